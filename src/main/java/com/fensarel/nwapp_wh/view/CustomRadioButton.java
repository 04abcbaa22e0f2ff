/*
 * Restyles a platform radio button into a tab, all in code, so every constructor ends in the same
 * look. init removes the round button, pads and centres the text, and installs a checked/unchecked
 * pair of backgrounds and a matching pair of text colours, which the framework swaps with the
 * checked state.
 */
package com.fensarel.nwapp_wh.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * A tab-style radio button: no round button, centred text on a rounded frame that fills blue and
 * turns the text white while checked.
 */
public class CustomRadioButton extends AppCompatRadioButton {

    private static final int CHECKED_COLOR = Color.parseColor("#3687FF");
    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#333333");

    public CustomRadioButton(Context context) {
        super(context);
        init();
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // A null button drawable removes the round indicator, so the text and background are the
        // only sign of the state.
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
        // Padding is given in dp and turned into pixels: at density 2 it is 20 px left and right
        // and 10 px top and bottom.
        int padH = (int) (10 * density);
        int padV = (int) (5 * density);
        setPadding(padH, padV, padH, padV);

        GradientDrawable checked = new GradientDrawable();
        checked.setColor(CHECKED_COLOR);
        checked.setCornerRadius(4 * density);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.WHITE);
        // The outline is one dp but never under 1 px; at density 0.75 the max gives 1.0 before the
        // cast, so the line stays visible.
        normal.setStroke((int) Math.max(1, density), CHECKED_COLOR);
        normal.setCornerRadius(4 * density);
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, and the empty set matches
        // anything, so the checked drawable must be added first.
        background.addState(new int[]{android.R.attr.state_checked}, checked);
        background.addState(new int[]{}, normal);
        setBackground(background);

        // The colour list follows the same rule: the checked entry comes before the empty
        // catch-all.
        setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{Color.WHITE, NORMAL_TEXT_COLOR}));
    }
}
