package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;

import java.util.Calendar;

/**
 * Date and time picker for the station screens. It opens on the "dateTime" argument (epoch millis;
 * now when absent or 0, the time of a text that did not parse) and hands the picked minute, as epoch millis, to the confirm listener.
 */
public class AutoStationTimeDialog extends DialogFragment {

    private DatePicker datePicker;
    private TimePicker timePicker;
    private OnConfirmListener confirmListener;
    private long minTime;

    public AutoStationTimeDialog() {
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /** The earliest day the date picker offers (epoch millis; 0 = no limit). */
    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.autostation_dialog_time, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker = view.findViewById(R.id.date_picker);
        timePicker = view.findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        if (minTime > 0) {
            datePicker.setMinDate(minTime);
        }

        Calendar cal = Calendar.getInstance();
        Bundle args = getArguments();
        if (args != null && args.getLong("dateTime") > 0) {
            cal.setTimeInMillis(args.getLong("dateTime"));
        }
        datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));

        ImageView cancel = view.findViewById(R.id.cancel_time);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImageView confirm = view.findViewById(R.id.confirm_time);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(getDateTime());
                }
                dismiss();
            }
        });
        return view;
    }

    /**
     * The picked date and time, seconds cut to zero.
     */
    private long getDateTime() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        return cal.getTimeInMillis();
    }

    public interface OnConfirmListener {
        /**
         * @param dateTime 选中的时间 (毫秒)
         */
        void onConfirm(long dateTime);
    }
}
