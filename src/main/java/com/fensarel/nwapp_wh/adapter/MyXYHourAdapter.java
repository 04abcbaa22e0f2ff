/*
 * Binds a list of hourly forecasts into cells one seventh of the screen wide, using its own item
 * layout. Each cell shows a time label, a temperature or a sunrise/sunset marker, a weather icon
 * and weather text. The hour text and the markers decide whether the icon uses its day or night
 * variant.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.forecast.HourGrid;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.WeatherUtils;

import java.util.List;

/**
 * Describe:预报 小时Adapter，用于显式一天24小时天气情况
 */

public class MyXYHourAdapter extends RecyclerView.Adapter<MyXYHourAdapter.HourHolder> {

    /**
     * Shared scratch value rewritten on every bind; it carries nothing from one row to the next.
     */
    private boolean isDay = false;
    private List<HourGrid> list;
    private Context mContext;

    public MyXYHourAdapter(List<HourGrid> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public HourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_fragment_rv_xy_hour_item, parent, false);
        //界面每小时天气解析
        final int width = mContext.getResources().getDisplayMetrics().widthPixels;
        // Seven cells span the display width; a 720 px screen gives 102 px each.
        view.getLayoutParams().width = width / 7;
        return new HourHolder(view);
    }

    @Override
    public void onBindViewHolder(HourHolder holder, int position) {
        HourGrid hour = list.get(position);
        int weatherCode = hour.getWeatherCode();

        String hh = hour.getHour();
        // Keeps only the part before the colon, so "19:00" becomes "19".
        if (hh.contains(":")) {
            hh = hour.getHour().split(":")[0];
        }
        // This is a string comparison, so only two-digit hours "07" to "17" count as day; "9"
        // compares above "18" and counts as night.
        if (hh.compareTo("18") < 0 && hh.compareTo("07") >= 0) {
            isDay = true;
        } else {
            isDay = false;
        }

        // That fixed label always counts as day.
        if (hh.equals("现在")) {
            isDay = true;
        }

        // Checked in order: text with a colon stays as is; "00" becomes the day of month from dt;
        // text containing the fixed label stays; anything else gets an hour suffix, so "05"
        // becomes "05时".
        String time = hour.getHour().contains(":") ? hour.getHour() : "00".equals(hour.getHour()) ? DateUtils.format(hour.getDt(), "dd日") : hour.getHour().indexOf("现在") != -1 ? hour.getHour() : hour.getHour() + "时";
        String temp = hour.getTemperature();

        holder.tvTime.setText(time);

        // The two marker strings replace the temperature and force the day or night icon,
        // overriding the hour check above.
        if ("日出".equals(temp)) {
            holder.tvTemp.setText(temp);
            isDay = true;
        } else if ("日落".equals(temp)) {
            holder.tvTemp.setText(temp);
            isDay = false;
        } else {
            // Any other text must parse as a number, or parseFloat throws. Example: "-1.5" rounds
            // to -1 and shows "-1℃"; 999 or more shows "-℃".
            int tempInt = Math.round(Float.parseFloat(temp));
            holder.tvTemp.setText((tempInt >= 999 ? "-" : tempInt) + "℃");
        }

        // The icon uses the final value of isDay; the weather text depends only on the code.
        holder.ivWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherCode, isDay));
        holder.tvWeatherType.setText(WeatherUtils.cvtWeatherCode2Text(weatherCode));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    class HourHolder extends RecyclerView.ViewHolder {

        TextView tvTime;

        TextView tvTemp;

        ImageView ivWeather;

        TextView tvWeatherType;

        public HourHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvTemp = (TextView) view.findViewById(R.id.tv_temp);
            ivWeather = view.findViewById(R.id.iv_weather);
            tvWeatherType = view.findViewById(R.id.tv_weather_type);
        }
    }
}
