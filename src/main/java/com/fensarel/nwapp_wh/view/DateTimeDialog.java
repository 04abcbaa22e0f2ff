/*
 * Builds a dialog fragment from views made in code: a spinner-style date picker above a 24-hour
 * time picker and two buttons, all inside a scroll view. onCreateView seeds both pickers once from
 * a Calendar, and the confirm button reads them back through getPickedTime before closing the
 * dialog.
 */
package com.fensarel.nwapp_wh.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Picks a date and a time (24 h, to the minute). It opens on the "dateTime" argument (ms; now if
 * absent or 0, a time the screen could not parse) and hands the picked moment in ms to the
 * confirm listener.
 */
public class DateTimeDialog extends DialogFragment {

    /**
     * Optional; with none set, confirm only closes the dialog.
     */
    private OnConfirmListener confirmListener;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public DateTimeDialog() {
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is shown as a plain view rather than as a dialog, so
        // the title is removed only when a dialog exists.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        Calendar calendar = Calendar.getInstance();
        Bundle bundle = getArguments();
        // getLong gives 0 for a missing key, so a missing argument and a value of 0 or less all
        // leave the calendar at the current time.
        if (bundle != null && bundle.getLong("dateTime") > 0) {
            calendar.setTimeInMillis(bundle.getLong("dateTime"));
        }

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        datePicker = new DatePicker(getContext(), null, 0, android.R.style.Widget_DatePicker); // spinners: calendar and clock overran a small screen
        datePicker.setCalendarViewShown(false);
        // Calendar and DatePicker both count months from zero, so the month passes through
        // unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker);

        timePicker = new TimePicker(getContext());
        timePicker.setIs24HourView(true);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        root.addView(timePicker);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button confirm = new Button(getContext());
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(getPickedTime());
                }
                dismiss();
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        android.widget.ScrollView scroll = new android.widget.ScrollView(getContext()); // 确定 stays reachable on a short screen
        scroll.addView(root);
        return scroll;
    }

    /**
     * clear zeroes every field first, so the result has 0 seconds and 0 milliseconds; picking
     * 08:30 gives the millis of 08:30:00.000 in the device's default time zone.
     */
    long getPickedTime() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getHour(), timePicker.getMinute(), 0);
        return picked.getTimeInMillis();
    }

    public interface OnConfirmListener {
        void onConfirm(long dateTime);
    }
}
