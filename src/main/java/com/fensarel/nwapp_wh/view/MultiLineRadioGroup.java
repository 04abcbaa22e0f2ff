/*
 * Keeps a single checked radio button across a layout tree whose buttons are not direct children.
 * A recursive walk finds the buttons, and each one gets the same child listener. When a button
 * becomes checked, setCheckedId records its id, unchecks the rest and calls the group listener.
 * Binding runs after inflation and again each time a direct child is added.
 */
package com.fensarel.nwapp_wh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio group whose buttons may sit in nested rows (any depth of layouts inside it): checking
 * one button unchecks every other button in the group and reports the new id.
 */
public class MultiLineRadioGroup extends LinearLayout {

    private int checkedId = View.NO_ID;
    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Set while the group itself changes button states, so the child listener ignores the
     * callbacks those changes fire.
     */
    private boolean protectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // An uncheck is ignored; only a button that turns checked changes the group.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            // Example: with A checked, tapping B checks B, this runs, and setCheckedId with B's id
            // unchecks A and reports B.
            setCheckedId(buttonView.getId());
        }
    };

    public MultiLineRadioGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows stack as in the group built in code, unless the layout gives an orientation.
        if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // onViewAdded fires only for direct children, so a button added to a row that is already
        // in the group is hooked only when the next bind runs.
        bindButtons();
    }

    /**
     * Hooks every button below this group; a button inflated already checked becomes the checked
     * one (the last such wins).
     */
    private void bindButtons() {
        for (RadioButton button : getAllRadioButton(this)) {
            if (button.getId() == View.NO_ID) {
                // A button with no id would share NO_ID with the empty state, so it gets a
                // generated id before that id is compared or stored.
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            // Skipping the button that is already checked keeps a rebind from reporting the same
            // id again.
            if (button.isChecked() && button.getId() != checkedId) {
                setCheckedId(button.getId());
            }
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
        protectFromCheckedChange = true;
        for (RadioButton button : getAllRadioButton(this)) {
            if (button.getId() != id && button.isChecked()) {
                button.setChecked(false);
            }
        }
        protectFromCheckedChange = false;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    /**
     * Every RadioButton inside the given group, in layout order.
     */
    public List<RadioButton> getAllRadioButton(ViewGroup group) {
        // Walks depth-first, so buttons in nested rows come out in the order they appear in the
        // layout.
        List<RadioButton> buttons = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                buttons.add((RadioButton) child);
            } else if (child instanceof ViewGroup) {
                buttons.addAll(getAllRadioButton((ViewGroup) child));
            }
        }
        return buttons;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * The listener hears NO_ID even when nothing was checked before.
     */
    public void clearCheck() {
        protectFromCheckedChange = true;
        for (RadioButton button : getAllRadioButton(this)) {
            button.setChecked(false);
        }
        protectFromCheckedChange = false;
        checkedId = View.NO_ID;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }
}
