/*
 * A date-picker dialog that returns the chosen day as a zero-padded "yyyy-MM-dd" string. If
 * arguments are present, it opens on the "dateTime" argument. Otherwise it opens on the current
 * day and caps the selectable range at now. On confirm, the string goes to the target fragment
 * through onActivityResult (request code 110, extra "time") when one is set, or else to the
 * hosting activity through the listener interface. Cancel only dismisses.
 */
package com.fensarel.nwapp_wh.number_forecast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 数值预报预报日期
 */
public class NumberForecastTimeDialog extends DialogFragment {
    private DatePicker datePicker;
    private int year;
    private int month;
    private int day;
    private Calendar cal;
    private ImageView cancleTime;
    private ImageView confirmTime;
    private NumberForecastTimeDialogListener numberForecastTimeDialogListener;



    //隐藏标题栏
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_numberforecast_datepicker, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);


        datePicker = (DatePicker) view.findViewById(R.id.date_picker);

        Bundle args = getArguments();
        // The "dateTime" argument must have at least three dash-separated integer parts, or
        // parseInt or the array index throws. The middle part is shifted to DatePicker's 0-based
        // month, so "x-07-15" opens on month index 6, day 15. No maximum date is set on this path.
        if(args != null){
            String dateTime = args.getString("dateTime");
            year = Integer.parseInt(dateTime.split("-")[0]);
            month = Integer.parseInt(dateTime.split("-")[1])-1;
            day = Integer.parseInt(dateTime.split("-")[2]);
            datePicker.updateDate(year,month,day);
        }else{
            Date date = new Date();
            datePicker.setMaxDate(date.getTime());
        }
        initView(view);

        return view;
    }


    /**
     * Callback used when the dialog has no target fragment. The hosting activity must implement
     * it.
     */
    public interface NumberForecastTimeDialogListener{
        void getTimeData(String data);
    }


    protected void initView(View view){
        cancleTime = (ImageView) view.findViewById(R.id.cancel_time);
        cancleTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmTime = (ImageView) view.findViewById(R.id.confirm_time);
        confirmTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = String.valueOf(datePicker.getYear());
                // DatePicker months are 0-based, so 1 is added back. Single digits are then
                // left-padded, so month index 2 becomes "3" and then "03", and day 9 becomes "09".
                String month = String.valueOf(datePicker.getMonth()+1);
                String day = String.valueOf(datePicker.getDayOfMonth());
                if(month.length()==1){
                    month = "0"+month;
                }
                if(day.length()==1){
                    day = "0"+day;
                }

                // A target fragment takes priority: it receives the result as if from an activity,
                // with RESULT_OK and the date in the "time" extra.
                if (getTargetFragment() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("time", year+"-"+month+"-"+day);
                    getTargetFragment().onActivityResult(110, Activity.RESULT_OK, intent);
                } else {
                    // Without a target fragment, the activity is cast to the listener, which
                    // throws ClassCastException if it does not implement
                    // NumberForecastTimeDialogListener.
                    numberForecastTimeDialogListener = (NumberForecastTimeDialogListener) getActivity();
                    numberForecastTimeDialogListener.getTimeData(year+"-"+month+"-"+day);
                }
                dismiss();
            }
        });
    }


}
