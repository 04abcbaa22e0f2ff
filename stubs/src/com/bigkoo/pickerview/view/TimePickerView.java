// Stands in for Android-PickerView's TimePickerView (com.bigkoo.pickerview 4.x), which no registry here serves:
// a dialog with one wheel (NumberPicker) per shown column of year, month, day, hour, minute and second, kept within
// the range given; "确定" calls back with the chosen Date, "取消" calls the cancel listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final Calendar current = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Dialog dialog;
    private final FrameLayout dialogContainerLayout;

    public TimePickerView(TimePickerBuilder builder) {
        options = builder;
        if (builder.date != null) current.setTimeInMillis(builder.date.getTimeInMillis());
        current.set(Calendar.MILLISECOND, 0);
        clampToRange();

        LinearLayout content = new LinearLayout(builder.context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(builder.context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(builder.context);
        cancel.setText("取消");
        final Button submit = new Button(builder.context);
        submit.setText("确定");
        View space = new View(builder.context);
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        content.addView(bar);

        LinearLayout row = new LinearLayout(builder.context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= builder.type.length || !builder.type[i]) continue;
            final int index = i;
            NumberPicker wheel = new NumberPicker(builder.context);
            wheel.setWrapSelectorWheel(false);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    current.set(FIELDS[index], index == 1 ? newVal - 1 : newVal);
                    clampToRange();
                    refreshWheels();
                    if (options.timeSelectChangeListener != null) {
                        options.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
                    }
                }
            });
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        content.addView(row);
        refreshWheels();

        dialogContainerLayout = new FrameLayout(builder.context);
        dialogContainerLayout.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        FrameLayout root = new FrameLayout(builder.context);
        root.addView(dialogContainerLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog = new Dialog(builder.context);
        dialog.setContentView(root);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.cancelListener != null) options.cancelListener.onClick(v);
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(current.getTime(), v);
                dialog.dismiss();
            }
        });
    }

    /**
     * In this stub a Dialog is always built, so this is never null; in Android-PickerView it is
     * null unless the builder set isDialog(true).
     */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return dialogContainerLayout;
    }

    public void show() {
        dialog.show();
    }

    private void clampToRange() {
        if (options.startDate != null && current.before(options.startDate)) {
            current.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && current.after(options.endDate)) {
            current.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    private void refreshWheels() {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) continue;
            int lo, hi;
            if (i == 0) {
                int year = current.get(Calendar.YEAR);
                // Without a range, the year wheel here spans ten years either side of the current
                // year, whereas Android-PickerView defaults to 1900 through 2100.
                lo = options.startDate != null ? options.startDate.get(Calendar.YEAR) : year - 10;
                hi = options.endDate != null ? options.endDate.get(Calendar.YEAR) : year + 10;
            } else if (i == 1) {
                // Month and day wheels always show the full calendar span, and a value outside the
                // set range is only pulled back by clampToRange after a change, whereas
                // Android-PickerView narrows these wheels to the range.
                lo = 1;
                hi = 12;
            } else {
                lo = current.getActualMinimum(FIELDS[i]);
                hi = current.getActualMaximum(FIELDS[i]);
            }
            wheel.setMinValue(lo);
            wheel.setMaxValue(hi);
            wheel.setValue(current.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }
}
