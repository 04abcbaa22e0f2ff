/*
 * Builds a loading dialog in code: a vertical card holding a progress spinner and a line of text,
 * set as the content in the constructor. onCreate clears the window background so only the card's
 * rounded shape shows, and showLoading sets the text before it shows the dialog.
 */
package com.fensarel.nwapp_wh.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal "loading" box: a spinner over a short text on a dark rounded card. The screen dismisses it
 * when its request ends; back closes it too (a touch outside does not).
 */
public class LoadingView extends Dialog {

    private static final String DEFAULT_TEXT = "加载中...";

    /**
     * Protected so a subclass can restyle the card and the text after this constructor has built
     * them.
     */
    protected LinearLayout box;
    protected TextView textView;

    public LoadingView(Context context) {
        super(context);
        // The title feature must be requested before setContentView, which this constructor calls
        // at its end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        float density = context.getResources().getDisplayMetrics().density;

        box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * density);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (110 * density));
        GradientDrawable bg = new GradientDrawable();
        // Black at about 80% opacity, so the page stays faintly visible through the card.
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);

        ProgressBar progressBar = new ProgressBar(context);
        box.addView(progressBar, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));

        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        // With no unit given, setTextSize reads the value as sp.
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setText(DEFAULT_TEXT);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (10 * density);
        box.addView(textView, textParams);
        setContentView(box);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // The dialog's default window background would frame the card; a transparent one
            // leaves only the rounded card on screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showLoading() {
        showLoading(DEFAULT_TEXT);
    }

    /**
     * The text is replaced on every call, so showLoading() with no argument also resets a custom
     * text to the default.
     */
    public void showLoading(String text) {
        textView.setText(text);
        show();
    }
}
