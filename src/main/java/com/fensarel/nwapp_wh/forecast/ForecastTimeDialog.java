/*
 * Shows a date picker in an untitled dialog and reports the chosen day as a zero-padded
 * year-month-day string. onCreateView inflates the layout, seeds the picker from a "dateTime"
 * argument or otherwise caps it at the present moment, and then initView wires the two image
 * buttons. Confirm sends the string to the target fragment through onActivityResult and to any
 * listener set through setConfirmListener, then closes the dialog. Cancel only closes it.
 */
package com.fensarel.nwapp_wh.forecast;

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

public class ForecastTimeDialog extends DialogFragment {

    private static int FRAGMNET_A_2_Fragment_B_REQUEST_CODE = 110;
    private DatePicker datePicker;
    /**
     * Values parsed from the argument. The month is zero-based, as DatePicker expects.
     */
    private int year, month, day;

    public ForecastTimeDialog() {
    }


    public OnConfirmListener getConfirmListener() {
        return confirmListener;
    }
    public interface NumberForecastTimeDialogListener {
        void getTimeData(String time);
    }
    private OnConfirmListener confirmListener;
    private Calendar cal;
    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
    private ImageView cancleTime,confirmTime;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View v = inflater.inflate(R.layout.live_numberforecast_datepicker, container);
        // Drops the dialog window's title bar so only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePicker = (DatePicker) v.findViewById(R.id.date_picker);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The argument is split on dashes into three integers, and the month part is reduced
            // by one, so "3" becomes picker month 2. A missing key, or fewer than three numeric
            // parts, throws here.
            String dateTime = bundle.getString("dateTime");
            year = Integer.parseInt(dateTime.split("-")[0]);
            month = Integer.parseInt(dateTime.split("-")[1])-1;
            day = Integer.parseInt(dateTime.split("-")[2]);
            datePicker.updateDate(year,month,day);
        }else {
            // Without arguments the picker cannot go past the present moment. With arguments no
            // maximum is set.
            datePicker.setMaxDate(new Date().getTime());
        }
        initView(v);
        return v;
    }

    protected void initView(View view) {
        //取消
        cancleTime=view.findViewById(R.id.cancel_time);
        cancleTime.setOnClickListener(new  View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmTime=view.findViewById(R.id.confirm_time);
        confirmTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String year = String.valueOf(datePicker.getYear());
                // DatePicker months run from 0 to 11, so one is added back, and a single digit
                // gets a leading zero: month index 2 gives "03".
                String month = String.valueOf(datePicker.getMonth() + 1);
                if(month.length() == 1){
                    month = "0" + month;
                }
                String day = String.valueOf(datePicker.getDayOfMonth());
                if(day.length() == 1){
                    day = "0" + day;
                }
                // Both delivery paths may fire. The target fragment receives request code 110 with
                // the date in the "time" extra.
                if (getTargetFragment() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("time", year+"-"+month+"-"+day);
                    getTargetFragment().onActivityResult(FRAGMNET_A_2_Fragment_B_REQUEST_CODE, Activity.RESULT_OK, intent);
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm(year+"-"+month+"-"+day);
                    dismiss();
                }
                dismiss();
            }
        });
    }
    public interface OnConfirmListener {

        /**
         * 确认选中的日期
         * @param times
         */
        void onConfirm(String times);

    }
}
