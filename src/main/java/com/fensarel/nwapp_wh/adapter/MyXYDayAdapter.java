/*
 * Binds a list of daily forecasts into cells that keep the width set by their layout. Each cell
 * shows a weekday label (or a fixed label for today or yesterday), a trimmed month-day date, a
 * min/max temperature and a pair of day/night weather icons. The cell at position 0 hides the
 * icons and shows the tvDay and tvNight text views instead.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.forecast.ForecastDayWeather;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.TimeUtil;
import com.fensarel.nwapp_wh.util.WeatherUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Describe:预报 天天气Adapter，用于显式多天的天气
 */

public class MyXYDayAdapter extends RecyclerView.Adapter<MyXYDayAdapter.DayHolder> {

    private List<ForecastDayWeather> list;
    private Context mContext;

    public MyXYDayAdapter(List<ForecastDayWeather> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    @NonNull
    @Override
    public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout's own width is kept; nothing here resizes the cell.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_fragment_rv_xy_day_item, parent, false);
        //界面一天天气解析
        return new DayHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DayHolder holder, int position) {
        ForecastDayWeather day = list.get(position);

        long dt = day.getDt();
        String time;
        float temp_min = day.getMain().getTemp_min();
        float temp_max = day.getMain().getTemp_max();
        int code_day = 0, code_night = 0;
        // Both weather codes stay 0 when the day has no weather block.
        if (day.getWeatherDay() != null) {
            code_day = day.getWeatherDay().getWeatherDayCode();
            code_night = day.getWeatherDay().getWeatherNightCode();
        }

        // Formats the timestamp as month and day and trims surrounding whitespace.
        time = DateUtils.format(dt, "MM月dd日").trim();
        holder.tvDateTime.setText(time);

        // %.0f rounds to whole degrees. A value such as -0.4 formats as "-0", which the next
        // checks rewrite to "0".
        String max = String.format("%.0f", temp_max);
        String min = String.format("%.0f", temp_min);
        if ("-0".equals(max)) {
            max = "0";
        }
        if ("-0".equals((min))) {
            min = "0";
        }

        // Values above 999 show "-". The minimum is also checked against -999, the maximum is not.
        if (temp_max > 999) {
            max = "-";
        }
        if (temp_min > 999 || temp_min < -999) {
            min = "-";
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dt);
        String week = TimeUtil.getWeekShortOfDate(cal);
        holder.tvTime.setText(week);
        // A today or yesterday label replaces the weekday; any other date keeps the weekday.
        if (DateUtils.isToday(dt)) {
            holder.tvTime.setText("今天");
        } else if (DateUtils.isYesterday(dt)) {
            holder.tvTime.setText("昨天");
        } else {
            holder.tvTime.setText(week);
        }

        // Example: min -2.2 and max 7.5 show as "-2/8℃".
        holder.tvTemp.setText(min + "/" + max + "℃");

        // Position 0 gets the text views and no icons. Every other position reverses that and sets
        // the icons, with true selecting the day variant and false the night variant.
        if (position == 0) {
            holder.ivDayWeather.setVisibility(View.GONE);
            holder.ivNightWeather.setVisibility(View.GONE);
            holder.tvNight.setVisibility(View.VISIBLE);
            holder.tvDay.setVisibility(View.VISIBLE);
        } else {
            holder.tvDay.setVisibility(View.GONE);
            holder.tvNight.setVisibility(View.GONE);
            holder.ivDayWeather.setVisibility(View.VISIBLE);
            holder.ivNightWeather.setVisibility(View.VISIBLE);
            holder.ivDayWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(code_day, true));
            holder.ivNightWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(code_night, false));
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    public class DayHolder extends RecyclerView.ViewHolder {
        TextView tvTime;

        TextView tvTemp;

        ImageView ivDayWeather;

        ImageView ivNightWeather;

        TextView tvDay;

        TextView tvNight;

        TextView tvDateTime;

        public DayHolder(View view) {
            super(view);

            tvTime = view.findViewById(R.id.tv_time);
            tvTemp = view.findViewById(R.id.tv_temp);
            ivDayWeather = view.findViewById(R.id.iv_day_weather);
            ivNightWeather = view.findViewById(R.id.iv_night_weather);
            tvDay = view.findViewById(R.id.tv_day);
            tvNight = view.findViewById(R.id.tv_night);
            tvDateTime = view.findViewById(R.id.tv_date_time);
        }
    }
}
