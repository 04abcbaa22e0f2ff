/*
 * Shows live conditions, hourly and daily forecasts, a compare-with-yesterday line and historical
 * climate text for one location inside a fragment created from a latitude, longitude and city
 * name. initData reads the arguments and starts requestData. The live-weather callback fills the
 * header, and its onComplete then starts either the hourly and daily requests or the daily request
 * alone. The hourly request also fetches sunrise and sunset and splices marker rows into the hour
 * list. Fields such as hourList, dayList, messageDay, hourGridMessage, currentWeather and
 * historyStr carry results from these asynchronous callbacks to the tab and dialog click
 * listeners, and two inner adapters draw the lists in a horizontal RecyclerView.
 */
package com.fensarel.nwapp_wh.nwapp_hd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.WeatherActivity;
import com.fensarel.nwapp_wh.base.BaseFragment;
import com.fensarel.nwapp_wh.bean.CompareTempResponse;
import com.fensarel.nwapp_wh.bean.forecast.ForecastDayWeather;
import com.fensarel.nwapp_wh.bean.forecast.HourGrid;
import com.fensarel.nwapp_wh.bean.forecast.HourGridMessage;
import com.fensarel.nwapp_wh.bean.forecast.MessageDay;
import com.fensarel.nwapp_wh.bean.live.Coord;
import com.fensarel.nwapp_wh.bean.live.CurrentWeather;
import com.fensarel.nwapp_wh.bean.live.Main;
import com.fensarel.nwapp_wh.bean.live.Rain;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.bean.live.Weather;
import com.fensarel.nwapp_wh.bean.live.Wind;
import com.fensarel.nwapp_wh.bean.main.HistoryToday;
import com.fensarel.nwapp_wh.bean.main.StaHistoryTodayEntity;
import com.fensarel.nwapp_wh.bean.main.SunRiseMsg;
import com.fensarel.nwapp_wh.bean.user.CustomerBean;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.citymanager.CityManageNew;
import com.fensarel.nwapp_wh.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_wh.event.ReloadVideoEvent;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.net.api.ForecastService;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.util.DateUtil;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.TimeUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.util.WeatherUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "MainFragment";
    private TextView tvTemperature, tvFlag;
    private ImageView ivWeather;
    private TextView tvWeather;
    private View v_divider;
    private TextView tvPublishTime, tvHourPublishTime;
    private TextView tvDate;
    private TextView tvDate1;
    private TextView tvWindDesc;
    private TextView tvPreDesc;
    private TextView tvWindSpeedDesc;
    private TextView tvTempCompare;
    private TextView tvHumDesc;
    private RelativeLayout rlDayForecast;
    private RelativeLayout rlHourForecast;
    private View viewHourForecast;
    private View viewDayForecast;
    private TextView tvHourForecast;
    private TextView tvDayForecast;
    /**
     * Coordinates stay at 0.0 until initData copies them from the arguments, and onDestroy sets
     * them back to 0.0.
     */
    private double lat = 0.0;
    private double lon = 0.0;
    /**
     * Only carried through: read from the arguments in initData and forwarded unchanged to
     * WeatherActivity in onClick.
     */
    private int num;
    /**
     * Filled by requestHourData and then edited in place by its sunrise callback. The hour-tab
     * listener builds its adapter from whatever this holds at click time, which can still be null.
     */
    private List<HourGrid> hourList;
    /**
     * Filled by either daily request and null until one of them succeeds; the day adapter treats
     * null as an empty list.
     */
    private List<ForecastDayWeather> dayList;
    /**
     * Stored only by requestDayData so the day-tab listener can show its update time;
     * requestDayDataOnly leaves it unset.
     */
    private MessageDay messageDay;
    private RecyclerView rvWeather;
    /**
     * Together with a non-empty cityName, decides in the live callback's onComplete whether the
     * hour tab is shown and hourly data requested.
     */
    private boolean isHubei;
    private TextView tvHistoryWeather;
    /**
     * Source of the update time shown when the hour tab is clicked; null until the hourly request
     * succeeds.
     */
    private HourGridMessage hourGridMessage;
    /**
     * Parsed from the live record's time string and used only to format the publish time.
     */
    private Date date;
    private Context context;
    /**
     * Set by the live callback. requestHourData reads it to overwrite the first hour, and because
     * requestHourData is only started from that callback's onComplete, the live result, if there
     * is one, is already stored by then.
     */
    private CurrentWeather currentWeather;
    private String cityName = "";
    /**
     * Built by the history-today callback and shown by the compare dialog; while it is empty the
     * dialog keeps its layout's own text.
     */
    String historyStr;

    /**
     * Packs the values into the arguments Bundle under the same keys initData reads back, so they
     * survive the system recreating the fragment. Renaming a key here needs the same change in
     * initData.
     */
    public static MainFragment newInstance(double lat, double lon, String cityName, boolean isHubei, int num) {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);
        bundle.putString("cityName", cityName);
        bundle.putInt("num", num);
        bundle.putBoolean("isHubei", isHubei);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_main2;
    }


    /**
     * Binds every view that later callbacks and listeners write to, so it must run before any
     * request started in initData returns. The horizontal layout manager makes the forecast list
     * scroll sideways.
     */
    @Override
    protected void initView() {
        super.initView();
        context = getActivity();
        $(R.id.ll_forecast10day).setOnClickListener(this);
        tvFlag = (TextView) $(R.id.tv_flag);
        tvTemperature = (TextView) $(R.id.tv_temperature);
        tvWeather = (TextView) $(R.id.tv_weather);
        v_divider = $(R.id.fragment_main_v_divider);
        ivWeather = (ImageView) $(R.id.iv_weather);
        tvPublishTime = (TextView) $(R.id.tv_publish_time);
        tvHourPublishTime = (TextView) $(R.id.tv_hour_update_time);
        tvDate = (TextView) $(R.id.tv_date);
        tvDate1 = (TextView) $(R.id.tv_date1);
        tvHistoryWeather = (TextView) $(R.id.tv_history_weather);
        tvWindDesc = (TextView) $(R.id.tv_wind_desc);
        tvHumDesc = (TextView) $(R.id.tv_hum_desc);
        tvPreDesc = (TextView) $(R.id.tv_pre_desc);
        tvWindSpeedDesc = (TextView) $(R.id.tv_wind_speed_desc);
        tvTempCompare = (TextView) $(R.id.tv_temp_compare);
        rlHourForecast = (RelativeLayout) $(R.id.rl_hour_forecast);
        rlDayForecast = (RelativeLayout) $(R.id.rl_day_forecast);
        tvHourForecast = (TextView) $(R.id.tv_hour_forecast);
        tvDayForecast = (TextView) $(R.id.tv_day_forecast);
        viewHourForecast = $(R.id.view_hour_forecast);
        viewDayForecast = $(R.id.view_day_forecast);
        rvWeather = (RecyclerView) $(R.id.rv_weather);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvWeather.setLayoutManager(manager);
        // The stored customer record is JSON parsed with Gson. Only a citycode of exactly "jx"
        // makes the weather icon, weather text and divider visible; any other or missing value
        // leaves them as the layout defines.
        String customer = SpUtil.getCustomer(context);
        if (!TextUtils.isEmpty(customer)) {
            CustomerBean customerBean = new Gson().fromJson(customer, CustomerBean.class);
            String citycode = customerBean.getCitycode();
            if (!TextUtils.isEmpty(citycode)) {
                if (citycode.equals("jx")) {
                    ivWeather.setVisibility(View.VISIBLE);
                    tvWeather.setVisibility(View.VISIBLE);
                    v_divider.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Without arguments nothing is requested and only the history click listener is attached.
     * Otherwise initDate starts the compare-with-yesterday request and requestData starts the live
     * and history requests, all asynchronous, before the tab and dialog listeners are attached.
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        if (arguments != null) {
            lat = arguments.getDouble("lat");
            lon = arguments.getDouble("lon");
            cityName = arguments.getString("cityName");
            num = arguments.getInt("num");
            isHubei = arguments.getBoolean("isHubei");
            initDate();
            Log.e("test", "initData" + cityName);
            requestData(lat, lon);
            // Selecting the hour tab highlights its label and underline, shows the hourly update
            // time and rebuilds the adapter from the current hourList. When the list is null or
            // empty, the flag text reports that there is no hourly forecast. If hourGridMessage is
            // still null, the previous update text stays.
            rlHourForecast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvHourForecast.setTextColor(getActivity().getResources().getColor(R.color.white));
                    tvDayForecast.setTextColor(getActivity().getResources().getColor(R.color.white_2));
                    viewHourForecast.setVisibility(View.VISIBLE);
                    viewDayForecast.setVisibility(View.INVISIBLE);
                    if (hourGridMessage != null) {
                        String updateTime = hourGridMessage.getUpdateTime();
                        if (!TextUtils.isEmpty(updateTime)) {
                            // reformat turns the server's full timestamp into hours and minutes.
                            // For example, a value ending in 14:05:00 is shown as 14:05 followed
                            // by the updated suffix.
                            String time = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            tvHourPublishTime.setText(time + "更新");
                        } else {
                            tvHourPublishTime.setText("--");
                        }
                    }
                    rvWeather.setAdapter(new MyHourAdapter(hourList));
                    if (hourList != null && hourList.size() > 0) {
                        tvFlag.setVisibility(View.GONE);
                    } else {
                        tvFlag.setText("暂无小时预报");
                        tvFlag.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Opens a dialog holding the historical climate text from historyStr. The window width
            // is set to match the parent before show, so the dialog spans the screen width.
            tvTempCompare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View view = View.inflate(getActivity(), R.layout.dialog_same_term, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_style);
                    AlertDialog dialog = builder.create();
                    Window window = dialog.getWindow();
                    TextView termText = (TextView) view.findViewById(R.id.dialog_same_term_tv);
                    if (!TextUtils.isEmpty(historyStr)) {
                        termText.setText(historyStr);
                    }
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT; // 设置宽度
                    window.setAttributes(layoutParams);
                    dialog.setView(view);
                    dialog.show();
                }
            });
            // Mirror of the hour tab: highlights the day tab, shows messageDay's update time and
            // binds dayList. It shows the no-trend-forecast flag when the list is null or empty.
            // Only requestDayData stores messageDay, so after requestDayDataOnly the update text
            // is left as it was.
            rlDayForecast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvHourForecast.setTextColor(getActivity().getResources().getColor(R.color.white_2));
                    tvDayForecast.setTextColor(getActivity().getResources().getColor(R.color.white));
                    viewHourForecast.setVisibility(View.INVISIBLE);
                    viewDayForecast.setVisibility(View.VISIBLE);
                    if (messageDay != null) {
                        String updateTime = messageDay.getUpdateTime();
                        if (!TextUtils.isEmpty(updateTime)) {
                            String time = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            tvHourPublishTime.setText(time + "更新");
                        } else {
                            tvHourPublishTime.setText("--");
                        }
                    }
                    rvWeather.setAdapter(new MyDayAdapter(dayList));
                    if (dayList != null && dayList.size() > 0) {
                        tvFlag.setVisibility(View.GONE);
                    } else {
                        tvFlag.setText("暂无趋势预报");
                        tvFlag.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        // Attached whether or not arguments were present. The dialog opens only when
        // tvHistoryWeather already holds text, which arrives through the handler from the station
        // request.
        tvHistoryWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = tvHistoryWeather.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    View view = View.inflate(getActivity(), R.layout.dialog_main_history, null);
                    TextView tv_history_dialog = (TextView) view.findViewById(R.id.tv_history_dialog);
                    tv_history_dialog.setText(text);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.setView(view);
                    alertDialog.show();
                }

            }
        });
    }

    /**
     * Renders one cell per daily forecast and keeps the given list reference as its data source.
     */
    class MyDayAdapter extends RecyclerView.Adapter<DayHolder> {
        private List<ForecastDayWeather> list;

        public MyDayAdapter(List<ForecastDayWeather> list) {
            this.list = list;
        }

        /**
         * Each cell is forced to one seventh of the screen width, so seven days fit across the
         * display whatever width the item layout declares. For example, a 1080-pixel-wide screen
         * gives 154-pixel cells by integer division.
         */
        @Override
        public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_fragment_rv_day_item, parent, false);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            view.getLayoutParams().width = w_screen / 7;
            return new DayHolder(view);
        }

        /**
         * Formats the date, weekday and min/max temperature of one day. When weatherDay is
         * missing, both codes stay 0 for the icon lookup.
         */
        @Override
        public void onBindViewHolder(DayHolder holder, int position) {
            ForecastDayWeather dayWeather = list.get(position);
            long dt = dayWeather.getDt();
            float min = dayWeather.getMain().getTemp_min();
            float max = dayWeather.getMain().getTemp_max();
            int dayCode = 0;
            int nightCode = 0;
            if (dayWeather.getWeatherDay() != null) {
                dayCode = dayWeather.getWeatherDay().getWeatherDayCode();
                nightCode = dayWeather.getWeatherDay().getWeatherNightCode();
            }
            String dateTime = DateUtils.format(dt, "MM月dd日");
            holder.tvDateTime.setText(dateTime);
            // Rounding to whole degrees can give negative zero; for example, -0.4 formats as -0.
            // The next checks replace that with 0.
            String tempMax = String.format("%.0f", max);
            String tempMin = String.format("%.0f", min);
            if ("-0".equals(tempMax)) {
                tempMax = "0";
            }
            if ("-0".equals(tempMin)) {
                tempMin = "0";
            }
            // Values above 999 count as missing and are shown as a dash. The minimum is also
            // checked below -999, while the maximum is checked only on the high side.
            if(max>999){
                tempMax="-";
            }
            if(min>999 || min<-999){
                tempMin="-";
            }
            // The weekday is computed first and is then replaced by the today or yesterday label
            // when dt falls on one of those days.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dt);
            String week = TimeUtil.getWeekShortOfDate(calendar);
            holder.tvTime.setText(week);
            if (DateUtils.isToday(dt)) {
                holder.tvTime.setText("今天");
            } else if (DateUtils.isYesterday(dt)) {
                holder.tvTime.setText("昨天");
            } else {
                holder.tvTime.setText(week);
            }
            holder.tvTemp.setText(tempMin + "/" + tempMax + "℃");
            // The first cell shows the day and night text labels instead of icons. Every later
            // cell hides the labels and shows day and night icons chosen from the two codes.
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
                holder.ivDayWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(dayCode, true));
                holder.ivNightWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(nightCode, false));
            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Looks up the item's views once per cell, so binding only sets their content.
     */
    class DayHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvTemp;
        ImageView ivDayWeather;
        ImageView ivNightWeather;
        TextView tvDay;
        TextView tvNight;
        TextView tvDateTime;

        public DayHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvTemp = (TextView) itemView.findViewById(R.id.tv_temp);
            ivDayWeather = (ImageView) itemView.findViewById(R.id.iv_day_weather);
            ivNightWeather = (ImageView) itemView.findViewById(R.id.iv_night_weather);
            tvDay = (TextView) itemView.findViewById(R.id.tv_day);
            tvNight = (TextView) itemView.findViewById(R.id.tv_night);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_date_time);
        }
    }

    /**
     * Renders hourly cells, including the sunrise and sunset marker rows that requestHourData
     * splices in.
     */
    class MyHourAdapter extends RecyclerView.Adapter<HourHolder> {
        private List<HourGrid> list;
        /**
         * Reassigned on every bind before it is used, so no value carries over from one cell to
         * the next.
         */
        private boolean isDay = false;

        public MyHourAdapter(List<HourGrid> list) {
            this.list = list;
        }

        @Override
        public HourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_fragment_rv_hour_item, parent, false);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            view.getLayoutParams().width = w_screen / 7;
            return new HourHolder(view);
        }

        @Override
        public void onBindViewHolder(HourHolder holder, int position) {
            // The hour may be a two-digit hour, a time with minutes from a marker row, or the now
            // label given to the first row. Only the part before a colon is used for the day test.
            HourGrid hourGrid = list.get(position);
            int weaCodeTemp = hourGrid.getWeatherCode();
            String hourTime = hourGrid.getHour();
            String hour = hourTime;
            if (hourTime.contains(":")) {
                String[] split = hourTime.split(":");
                hour = split[0];
            }
            // Day is decided by string order, which matches clock order for two-digit hours. From
            // 07 up to 17 counts as day; for example, 06 and 18 are night and 12 is day.
            if (hour.compareTo("18") < 0 && hour.compareTo("07") >= 0) {
                //白天
                isDay = true;
            } else {
                //夜晚
                isDay = false;
            }
            // The first row, renamed to the now label, is drawn as day unless the marker check
            // below changes it.
            if (hour.equals("现在")) {
                isDay = true;
            }
            // How the label is chosen: a time with a colon (marker rows) is shown as is, hour 00
            // shows the day of the month instead, the now label is shown as is, and any other hour
            // gets the hour suffix. For example, 14 becomes 14时.
            String hourTime1 = "";
            if (hourGrid.getHour().contains(":")) {
                hourTime1 = hourGrid.getHour();
            } else if ("00".equals(hourGrid.getHour())) {
                hourTime1 = DateUtils.format(hourGrid.getDt(), "dd日");
            } else if (hourGrid.getHour().indexOf("现在") != -1) {
                hourTime1 = hourGrid.getHour();
            } else {
                hourTime1 = hourGrid.getHour() + "时";
            }
            holder.tvTime.setText(hourTime1);
            String temperature = hourGrid.getTemperature();
            // Marker rows carry their label in the temperature field and also set the icon state:
            // sunrise counts as day, sunset as night. Every other row must hold a number that
            // parseFloat accepts, or it throws.
            if ("日出".equals(temperature)) {
                holder.tvTemp.setText(temperature);
                isDay = true;
            } else if ("日落".equals(temperature)) {
                holder.tvTemp.setText(temperature);
                isDay = false;
            } else {
                //温度
                float v = Float.parseFloat(temperature);
                // Rounds to the nearest whole degree, so 23.6 becomes 24. Rounded values of 999 or
                // more count as missing and are shown as a dash.
                int i = Math.round(v);
                if (i >= 999) {
                    holder.tvTemp.setText("-" + "℃");
                } else {
                    holder.tvTemp.setText(i + "℃");
                }
            }
            // 天气信息
            holder.ivWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weaCodeTemp, isDay));
            // The marker rows' codes, -1 for sunrise and -2 for sunset, go through the same icon
            // and text lookups as real weather codes.
            holder.tvWeatherType.setText(WeatherUtils.cvtWeatherCode2Text(weaCodeTemp));
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Looks up the hourly item's views once per cell, so binding only sets their content.
     */
    class HourHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvTemp;
        ImageView ivWeather;
        TextView tvWeatherType;

        public HourHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvTemp = (TextView) itemView.findViewById(R.id.tv_temp);
            ivWeather = (ImageView) itemView.findViewById(R.id.iv_weather);
            tvWeatherType = (TextView) itemView.findViewById(R.id.tv_weather_type);
        }
    }

    /**
     * 请求趋势预报
     */
    private void requestDayData(double lat, double lon) {
        // Fetches the daily forecast for the layout that has the hour tab, without displaying it.
        // The result is only stored in messageDay and dayList for the day-tab listener. A null
        // body shows the flag view with whatever text it already holds.
        Call<MessageDay> call = RetrofitUtil.getService(ForecastService.class).dailyGrid(lat, lon);
        call.enqueue(new DefaultCallBack<MessageDay>() {

            @Override
            protected void onSuccess(MessageDay messageDay) {
                if (messageDay != null) {
                    MainFragment.this.messageDay = messageDay;
                    dayList = messageDay.getList();
                } else {
                    tvFlag.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 请求趋势预报并直接显示
     */
    private void requestDayDataOnly(double lat, double lon) {
        // Used when the hour tab is hidden: fetches the daily forecast and binds it at once, with
        // the same update-time and empty-list handling as the day-tab listener. It stores dayList
        // but not messageDay, and a null body changes nothing.
        Call<MessageDay> call = RetrofitUtil.getService(ForecastService.class).dailyGrid(lat, lon);
        call.enqueue(new DefaultCallBack<MessageDay>() {

            @Override
            protected void onSuccess(MessageDay messageDay) {
                if (messageDay != null) {
                    dayList = messageDay.getList();
                    String updateTime = messageDay.getUpdateTime();
                    if (!TextUtils.isEmpty(updateTime)) {
                        String time = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                        tvHourPublishTime.setText(time + "更新");
                    } else {
                        tvHourPublishTime.setText("--");
                    }
                    rvWeather.setAdapter(new MyDayAdapter(dayList));
                    if (dayList != null && dayList.size() > 0) {
                        tvFlag.setVisibility(View.GONE);
                    } else {
                        tvFlag.setText("暂无趋势预报");
                        tvFlag.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 请求小时预报,并插入日出日落项
     */
    private void requestHourData(double lat, double lon) {
        // Fetches the hourly forecast and shows its update time. When the first row falls in the
        // same hour as the live record, it overwrites that row with live data. It then asks for
        // today's sunrise and sunset to splice marker rows in, and the adapter is bound only when
        // that second request completes.
        Call<HourGridMessage> call = RetrofitUtil.getService(ForecastService.class).hour(lat, lon);
        call.enqueue(new DefaultCallBack<HourGridMessage>() {
            @Override
            protected void onSuccess(HourGridMessage hourGridMessage) {
                if (hourGridMessage != null) {
                    MainFragment.this.hourGridMessage = hourGridMessage;
                    hourList = hourGridMessage.getList();
                    String updateTime = hourGridMessage.getUpdateTime();
                    if (!TextUtils.isEmpty(updateTime)) {
                        String time = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                        tvHourPublishTime.setText(time + "更新");
                    } else {
                        tvHourPublishTime.setText("--");
                    }
                    if (hourList != null && hourList.size() > 0) {
                        HourGrid start = hourList.get(0);
                        long dt = start.getDt();
                        if (currentWeather != null) {
                            // The live timestamp is shifted by eight hours, the same shift
                            // requestData applies to station times. Both times are then compared
                            // at hour resolution: when they format to the same date and hour, the
                            // first row is treated as the current hour.
                            long dt1 = currentWeather.getDt() + 8 * 60 * 60 * 1000;
                            String format = DateUtils.format(dt, "yyyy-MM-dd HH");
                            String format1 = DateUtils.format(dt1, "yyyy-MM-dd HH");
                            if (format.equals(format1)) {//说明是当前小时
                                Main main = currentWeather.getMain();
                                if (main != null) {
                                    //当前小时气温
                                    start.setTemperature(main.getTemperature() + "");
                                }
                                Weather weather = currentWeather.getWeather();
                                if (weather != null) {
                                    String weatherCode = weather.getWeatherCode();
                                    if (!TextUtils.isEmpty(weatherCode)) {
                                        // A decimal live weather code is cut at its last dot
                                        // before parsing, so "7.0" becomes 7.
                                        int code = Integer.parseInt(weatherCode.contains(".") ? weatherCode.substring(0, weatherCode.lastIndexOf(".")) : weatherCode);
                                        start.setWeatherCode(code);
                                    }
                                }
                            }
                        }
                        // Today's date in yyyy-MM-dd selects which day's sunrise and sunset are
                        // returned.
                        String yyyyMMdd = DateUtils.formatNow("yyyy-MM-dd");
                        Services.getMonitorService().getSunRise(lat, lon, yyyyMMdd).enqueue(new DefaultCallBack<SunRiseMsg>() {
                            @Override
                            protected void onSuccess(SunRiseMsg sunRiseMsg) {
                                // Only the sunrise hour is needed to place its marker. For sunset
                                // both hour and minute are kept, to decide whether the clock is
                                // still before it. Missing or colonless values leave the 00
                                // defaults; for example, sunrise 05:42 gives 05, and sunset 19:08
                                // gives 19 and 08.
                                SunRiseMsg.Result result = sunRiseMsg.getResult();
                                String sunrise = result.getSunrise();
                                String sunset = result.getSunset();
                                String one = "00";
                                String two = "00";
                                String three = "00";
                                if (!TextUtils.isEmpty(sunrise)) {
                                    if (sunrise.contains(":")) {
                                        String[] split = sunrise.split(":");
                                        one = split[0];
                                    }
                                }
                                if (!TextUtils.isEmpty(sunset)) {
                                    if (sunset.contains(":")) {
                                        String[] split = sunset.split(":");
                                        two = split[0];
                                        three = split[1];
                                    }
                                }
                                // The sunrise marker goes right after the first row whose hour
                                // equals the sunrise hour, and at most one is inserted. Rows still
                                // hold their real hours here, because the first row has not yet
                                // been renamed.
                                for (int i = 0; i < hourList.size(); i++) {
                                    String hour = hourList.get(i).getHour();
                                    if (one.equals(hour)) {//日出所在小时
                                        HourGrid hourGrid = new HourGrid();
                                        hourGrid.setWeatherCode(-1);
                                        hourGrid.setTemperature("日出");
                                        hourGrid.setHour(sunrise);
                                        hourList.add(i + 1, hourGrid);
                                        break;
                                    }
                                }
                                // The first row's original hour is saved before the row is renamed
                                // to the now label, because the sunset search below may need to
                                // match that row by its real hour.
                                String firstHour = hourList.get(0).getHour();
                                hourList.get(0).setHour("现在");
                                Calendar calendar = Calendar.getInstance();
                                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                                int minute = calendar.get(Calendar.MINUTE);
                                int Minute = Integer.parseInt(three);
                                int Hour = Integer.parseInt(two);
                                // Compares the current clock hour with the sunset hour. Past the
                                // sunset hour, or in it but past its minute, index 0 is removed
                                // and no sunset marker is added. For example, with sunset 19:08, a
                                // clock time of 19:20 removes index 0, while 19:05 puts the marker
                                // after the row whose original hour is 19.
                                if (hour > Hour) {//已过日落的小时,去掉第一项
                                    hourList.remove(0);
                                } else if (hour == Hour) {//日落所在小时
                                    if (minute > Minute) {
                                        hourList.remove(0);
                                    } else {
                                        // Within the sunset hour, the search uses firstHour for
                                        // index 0, since that row now shows the now label. The
                                        // return ends the callback after one insertion; onComplete
                                        // then binds the list.
                                        for (int i = 0; i < hourList.size(); i++) {
                                            String hour1 = i == 0 ? firstHour : hourList.get(i).getHour();
                                            if (two.equals(hour1)) {
                                                HourGrid hourGrid = new HourGrid();
                                                hourGrid.setWeatherCode(-2);
                                                hourGrid.setTemperature("日落");
                                                hourGrid.setHour(sunset);
                                                hourList.add(i + 1, hourGrid);
                                                return;
                                            }
                                        }
                                    }
                                } else {//日落之前,插入日落项
                                    // Before the sunset hour, the marker goes after the first row
                                    // whose hour equals the sunset hour. Index 0 cannot match
                                    // because it now holds the now label. If no row matches, no
                                    // marker is added.
                                    for (int i = 0; i < hourList.size(); i++) {
                                        String hour1 = hourList.get(i).getHour();
                                        if (two.equals(hour1)) {
                                            HourGrid hourGrid = new HourGrid();
                                            hourGrid.setWeatherCode(-2);
                                            hourGrid.setTemperature("日落");
                                            hourGrid.setHour(sunset);
                                            hourList.add(i + 1, hourGrid);
                                            return;
                                        }
                                    }
                                }
                            }

                            // The adapter is bound here rather than in onSuccess, so it gets the
                            // list after any markers have been spliced in.
                            @Override
                            protected void onComplete() {
                                super.onComplete();
                                rvWeather.setAdapter(new MyHourAdapter(hourList));
                            }
                        });
                        // The flag is hidden as soon as the hour list is known to be non-empty,
                        // before the sunrise response arrives.
                        tvFlag.setVisibility(View.GONE);
                    } else {
                        tvFlag.setText("暂无小时预报");
                        tvFlag.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 请求实时天气
     */
    private void requestData(double lat, double lon) {
        // Starts the live-weather request, the station message request when station info is
        // stored, and the history-today request. The forecast requests are chained from the live
        // request's onComplete, so they run after currentWeather has been set.
        Call<com.fensarel.nwapp_wh.bean.live.Message> currentCall = Services.getMonitorService().currentWeatherByLatLon(lat, lon);
        currentCall.enqueue(new DefaultCallBack<com.fensarel.nwapp_wh.bean.live.Message>(context) {
            @Override
            protected void onSuccess(com.fensarel.nwapp_wh.bean.live.Message currentWeatherMsg) {
                if (currentWeatherMsg != null) {
                    currentWeather = currentWeatherMsg.getResult();
                    // dataSource decides how the publish time is shown. Station records get eight
                    // hours added before formatting, so 06:30 becomes 14时30分; other records show
                    // the parsed time unchanged. A missing time string shows a dash in either
                    // case.
                    String dataSource = currentWeatherMsg.getDataSource();
                    if (currentWeather != null) {
                        String dtstr = currentWeather.getDtstr();
                        if (!TextUtils.isEmpty(dtstr)) {
                            date = DateUtils.parseDate(dtstr,"yyyy-MM-dd HH:mm:ss");
                            if (TextUtils.equals("station", dataSource)) {
                                //站点数据的时间需加8小时
                                String dateString = DateUtil.date2String("HH时mm分", DateUtil.calculateByHour(date, 8));
                                tvPublishTime.setText(dateString + "更新");
                            } else {
                                String dateString = DateUtil.date2String("HH时mm分", date);
                                tvPublishTime.setText(dateString + "更新");
                            }
                        } else {
                            if (TextUtils.equals("station", dataSource)) {
                                tvPublishTime.setText("-".concat("更新"));
                            }
                            else {
                                tvPublishTime.setText("-".concat("更新"));
                            }
                        }
                        Rain rain = currentWeather.getRain();
                        // 999999 marks absent rain data, which later shows as a dash. Present
                        // precipitation is rounded half up to one decimal, so 1.25 becomes 1.3.
                        // Values of 9999 or more, or -999 or less, become 0 and display as no
                        // precipitation.
                        float pre = 999999.0f;
                        if (rain != null) {
                            float pre1h = rain.getPre1h();
                            BigDecimal b = new BigDecimal(pre1h);
                            pre = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            if (pre >= 9999.0 || pre <= -999.0f) {
                                pre = 0;
                            }
                        }

                        Weather weather = currentWeather.getWeather();
                        if (weather != null) {
                            String weatherMsg = weather.getWeatherMsg();
                            // The overcast and clear descriptions get the day suffix appended
                            // before they are displayed and stored.
                            if ("阴".equals(weatherMsg) || "晴".equals(weatherMsg)) {
                                weatherMsg = weatherMsg + "天";
                            }
                            tvWeather.setText(weatherMsg);
                            String weatherCode = weather.getWeatherCode();
                            // The current conditions are saved as a city-manager entry: name,
                            // code, description, temperature when it lies between -999 and 9999,
                            // and whether the reported province equals 湖北省.
                            CityManageNew cityManageNew = new CityManageNew();
                            cityManageNew.setCityName(cityName);
                            cityManageNew.setWeatherCode(weatherCode);
                            cityManageNew.setWeatherType(weatherMsg);
                            Main main2 = currentWeather.getMain();
                            if (main2 != null) {
                                float temperature = main2.getTemperature();
                                if (temperature <= 9999.0f && temperature >= -999.0f) {
                                    String temperature1 = temperature + "℃";
                                    cityManageNew.setTemp(temperature1);
                                }
                            }
                            String province = currentWeather.getLocal().getProvince();
                            if ("湖北省".equals(province)) {
                                cityManageNew.setHubei(true);
                            } else {
                                cityManageNew.setHubei(false);
                            }


                            WeatherDBOperate.getInstance().saveCityManage(cityManageNew);

                            // The code text is reduced to an integer for the icon. Empty, 暂无 or
                            // null text gives 0, and a decimal form such as 7.0 is cut at its last
                            // dot to 7; any other non-numeric text makes parseInt throw.
                            String weatherCodeStr = "0";
                            if (!TextUtils.isEmpty(weatherCode) && !"暂无".equals(weatherCode) && !"null".equals(weatherCode)) {
                                if (weatherCode.contains(".")) {
                                    weatherCodeStr = weatherCode.substring(0, weatherCode.lastIndexOf("."));
                                } else weatherCodeStr = weatherCode;
                            }
                            int code = Integer.parseInt(weatherCodeStr);
                            // The icon is chosen only after the sunrise lookup decides between the
                            // day and night variants.
                            requestIvWeather(code, lat, lon, ivWeather);
                        } else {
                            // Without weather data, the icon shows the not-available image and the
                            // city entry is stored with code 0 and the no-data description. The
                            // temperature and province are still stored when present.
                            ivWeather.setImageResource(R.mipmap.wp_na);
                            CityManageNew cityManageNew = new CityManageNew();
                            cityManageNew.setCityName(cityName);
                            String weatherCodeStr = "0";
                            cityManageNew.setWeatherCode(weatherCodeStr);

                            cityManageNew.setWeatherType("暂无");

                            Main main2 = currentWeather.getMain();
                            if (main2 != null) {
                                float temperature = main2.getTemperature();
                                if (temperature <= 9999.0f && temperature >= -999.0f) {
                                    String temperature1 = temperature + "℃";
                                    cityManageNew.setTemp(temperature1);
                                }
                            }
                            String province = currentWeather.getLocal().getProvince();
                            if ("湖北省".equals(province)) {
                                cityManageNew.setHubei(true);
                            } else {
                                cityManageNew.setHubei(false);
                            }

                            WeatherDBOperate.getInstance().saveCityManage(cityManageNew);
                        }

                        Coord coord = currentWeather.getCoord();
                        double stalat = coord.getLat();
                        double stalon = coord.getLon();
                        // Wind direction and speed default to a dash when the wind object is
                        // missing; otherwise the Utils helpers turn them into text.
                        Wind wind = currentWeather.getWind();
                        String windDesc = "-";
                        String windSpeedDesc = "-";
                        if (wind != null) {
                            float direction = wind.getDirection();
                            float speed = wind.getSpeed();
                            windDesc = Utils.getWindDirection(direction);
                            windSpeedDesc = Utils.windSpeedToLevelStr(speed);
                        }
                        Main main = currentWeather.getMain();
                        String humidityStr = "-";
                        String temperatureStr = "-";
                        if (main != null) {
                            float temperature = main.getTemperature();
                            float humidity = main.getHumidity();
                            Log.d(TAG, "humidity: " + humidity);
                            // Humidity is shown without decimals by cutting the float's text at
                            // the dot, so 65.0 becomes 65. Values above 99999, or at or below
                            // -999, become a dash.
                            humidityStr = humidity + "";
                            if (humidity > 99999 || humidity <= -999) {
                                humidityStr = "-";
                            }
                            if (humidityStr.indexOf(".") != -1) {
                                humidityStr = humidityStr.substring(0, humidityStr.indexOf("."));
                            }
                            Log.d(TAG, "humidityStr: " + humidityStr);
                            // Temperature is shown only within -999 to 9999, otherwise as a dash.
                            // tvTemperature keeps its old text when main is missing.
                            if (temperature <= 9999.0f && temperature >= -999.0f) {
                                temperatureStr = temperature + "℃";
                            }
                            tvTemperature.setText(temperatureStr);
                        }
                        tvHumDesc.setText("湿度 " + humidityStr + "% ");
                        tvWindDesc.setText(windDesc);
                        tvWindSpeedDesc.setText(windSpeedDesc);
                        // Zero rain, including out-of-range values reset to 0 above, shows the
                        // no-precipitation text. Absent data shows a dash with the mm unit, and
                        // anything else shows the rounded amount in mm.
                        String preStr = " -";
                        if (pre != 999999.0f) {
                            preStr = pre + "";
                        }

                        if (pre == 0) {
                            tvPreDesc.setText("无降水");
                        } else {
                            tvPreDesc.setText(preStr + "mm");
                        }

                    }


                }
            }

            @Override
            protected void onFail(Call<com.fensarel.nwapp_wh.bean.live.Message> call, Throwable t) {
            }

            // Runs the forecast step after the live request. The null-activity check stops it once
            // the fragment is no longer attached, since the following lines read resources from
            // the activity. Named Hubei cities get both tabs with the hour tab preselected and
            // both forecasts requested; other cities hide the hour tab and show the daily list
            // directly.
            @Override
            protected void onComplete() {
                super.onComplete();
                if (getActivity() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(cityName) && isHubei) {
                    rlHourForecast.setVisibility(View.VISIBLE);
                    tvHourForecast.setTextColor(getActivity().getResources().getColor(R.color.white));
                    tvDayForecast.setTextColor(getActivity().getResources().getColor(R.color.white_2));
                    viewHourForecast.setVisibility(View.VISIBLE);
                    viewDayForecast.setVisibility(View.INVISIBLE);
                    requestHourData(lat, lon);
                    requestDayData(lat, lon);
                } else {
                    rlHourForecast.setVisibility(View.GONE);
                    tvDayForecast.setTextColor(getActivity().getResources().getColor(R.color.white));
                    viewDayForecast.setVisibility(View.VISIBLE);
                    requestDayDataOnly(lat, lon);
                }
            }
        });
        // If user station info is stored, its name is URL-encoded into a fixed HTTP endpoint and
        // fetched with a new OkHttp client. OkHttp delivers the response on a background thread,
        // so the body is posted through handler, which sets tvHistoryWeather.
        String userStaInfo = SpUtil.getUserStaInfo(getActivity());
        if (!TextUtils.isEmpty(userStaInfo)) {
            StaInfoBean staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            String name = staInfoBean.getName();
            String url = "http://203.0.113.10:8082/api/forecast/dailyMsg?city=";
            url = url + Uri.encode(name);
            Log.d(TAG, "url: " + url);
            Request req = new Request.Builder().url(url).build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            OkHttpClient client = clientBuilder.build();
            client.newCall(req).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    if (response.body() != null) {
                        try {
                            // string() reads the whole body once. The text becomes the message
                            // object and is cast back to String in handleMessage.
                            String result = response.body().string();
                            Message message = Message.obtain();
                            message.obj = result;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        //根据经纬度获得历史今天的数据
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in yyyy-MM-dd is sent with the coordinates, narrowed to float, to fetch
        // climate records for this day.
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String nowDate = simpleDateFormat.format(curDate);
        Call<HistoryToday> historyTodayCall = Services.getMonitorService().getWeatherHistoryToday((float) lat, (float) lon, "" + nowDate);
        historyTodayCall.enqueue(new DefaultCallBack<HistoryToday>() {
            @Override
            protected void onSuccess(HistoryToday historyToday) {
                // Builds the two-sentence climate summary stored in historyStr. Each part starts
                // as a dash placeholder and is replaced only when the record supplies a value.
                if (historyToday != null) {
                    StaHistoryTodayEntity staHistoryTodayEntity = historyToday.getStaHistoryTodayEntity();
                    StaInfoEntity staInfoEntity = historyToday.getStaInfoEntity();
                    String start = " - ";
                    String stationName = " - ", sid = " - ", tempMaxOyear = "", tempMinOyear = "";
                    String months = " - ";
                    String maxExtreme = "";
                    String minExtreme = "";
                    String avgDayTemp = " - ";
                    String avgMonthTemp = " - ";
                    String maxDayTemp = " - ";
                    String maxMonthTemp = " - ";
                    String minDayTemp = " - ";
                    String minMonthTemp = " - ";
                    String avgDayRain = " - ";
                    String avgMonthRain = " - ";
                    if (staHistoryTodayEntity != null) {
                        // Month and day are taken from the record's datetime with leading zeros
                        // removed (03 becomes 3) to form the day and month labels.
                        if (!TextUtils.isEmpty(staHistoryTodayEntity.getDatetime())) {
                            String datetime = staHistoryTodayEntity.getDatetime();
                            String format1 = DateUtils.reformat(datetime, "yyyy-MM-dd", "MM");
                            String format2 = DateUtils.reformat(datetime, "yyyy-MM-dd", "dd");
                            if (format1.startsWith("0")) {
                                format1 = format1.substring(1);
                            }
                            if (format2.startsWith("0")) {
                                format2 = format2.substring(1);
                            }
                            start = format1 + "月" + format2 + "日";
                            months = format1 + "月";
                        }
                        String temMaxOday = staHistoryTodayEntity.getTemMaxOday();
                        tempMaxOyear = staHistoryTodayEntity.getTemMaxOyear();
                        String temMinOday = staHistoryTodayEntity.getTemMinOday();
                        tempMinOyear = staHistoryTodayEntity.getTemMinOyear();
                        // The extreme-date notes use the current calendar month, not the record's
                        // month. Each is added only when its day text is non-empty and sorts at or
                        // before 999 as a string; for example, 15 qualifies.
                        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                        if (!TextUtils.isEmpty(temMaxOday) && temMaxOday.compareTo("999") <= 0) {
                            maxExtreme = "(" + tempMaxOyear + "年" + month + "月" + temMaxOday + "日)";
                        }
                        if (!TextUtils.isEmpty(temMinOday) && temMinOday.compareTo("999") <= 0) {
                            minExtreme = "(" + tempMinOyear + "年" + month + "月" + temMinOday + "日)";
                        }
                        // Each average or extreme is shown only when present and not above 99999;
                        // larger values count as missing and keep the dash.
                        avgDayRain = staHistoryTodayEntity.getPreDay() != null && !(staHistoryTodayEntity.getPreDay().doubleValue() > 99999) ? staHistoryTodayEntity.getPreDay() + "" : " - ";
                        avgMonthRain = staHistoryTodayEntity.getPreMonth() != null && !(staHistoryTodayEntity.getPreMonth().doubleValue() > 99999) ? staHistoryTodayEntity.getPreMonth() + "" : " - ";
                        avgDayTemp = staHistoryTodayEntity.getTempDay() != null && !(staHistoryTodayEntity.getTempDay().doubleValue() > 99999) ? staHistoryTodayEntity.getTempDay() + "" : " - ";
                        avgMonthTemp = staHistoryTodayEntity.getTempMonth() != null && !(staHistoryTodayEntity.getTempMonth().doubleValue() > 99999) ? staHistoryTodayEntity.getTempMonth() + "" : " - ";
                        maxDayTemp = staHistoryTodayEntity.getMaxtempDay() != null && !(staHistoryTodayEntity.getMaxtempDay().doubleValue() > 99999) ? staHistoryTodayEntity.getMaxtempDay() + "" : " - ";
                        maxMonthTemp = staHistoryTodayEntity.getMaxtempMonth() != null && !(staHistoryTodayEntity.getMaxtempMonth().doubleValue() > 99999) ? staHistoryTodayEntity.getMaxtempMonth() + "" : " - ";
                        minDayTemp = staHistoryTodayEntity.getMintempDay() != null && !(staHistoryTodayEntity.getMintempDay().doubleValue() > 99999) ? staHistoryTodayEntity.getMintempDay() + "" : " - ";
                        minMonthTemp = staHistoryTodayEntity.getMintempMonth() != null && !(staHistoryTodayEntity.getMintempMonth().doubleValue() > 99999) ? staHistoryTodayEntity.getMintempMonth() + "" : " - ";
                    }
                    if (staInfoEntity != null) {
                        if (!TextUtils.isEmpty(staInfoEntity.getSid()))
                            sid = staInfoEntity.getSid();
                        if (!TextUtils.isEmpty(staInfoEntity.getName()))
                            stationName = staInfoEntity.getName();

                        // Everything from the last 站 character onward is cut, so the summary can
                        // append 站 itself without doubling it.
                        if (stationName.lastIndexOf("站") != -1) {
                            stationName = stationName.substring(0, stationName.lastIndexOf("站"));
                        }
                    }
                    // The summary has a daily part and a monthly part separated by a newline, and
                    // each names the station and its id.
                    start = new StringBuilder(
                            "    " + start + stationName + "站" + "(" + sid + ")" + " 30年平均日值: 累年20-20时平均降水量" + avgDayRain +
                                    "mm,累年日平均气温" + avgDayTemp +
                                    "℃,累年平均日最高气温" + maxDayTemp +
                                    "℃,累年平均日最低气温" + minDayTemp +
                                    "℃;\n    " + months +
                                    stationName +
                                    "站" + "(" + sid + ")" +
                                    " 30年平均月值: 累年20-20时平均降水量" + avgMonthRain + "mm,累年月平均气温" + avgMonthTemp + "℃,极端最高气温" + maxMonthTemp + "℃" + maxExtreme
                                    + ",极端最低气温" + minMonthTemp + "℃" + minExtreme + "。").toString();
                    historyStr = start;
                }

            }
        });
    }


    /**
     * Fetches the one-hour forecast and takes the first row's weather code. It posts a
     * ReloadVideoEvent with that code on the default EventBus, writes the code's text form into
     * the given TextView and sets the icon through requestIvWeather. A null or empty list changes
     * nothing.
     */
    private void requestHubeiTemp(TextView textView, ImageView iv, double lat, double lon) {
        Log.d(TAG, "onSuccess: 湖北省的实况使用新接口的数据");
        Call<HourGridMessage> callHour = RetrofitUtil.getService(ForecastService.class).oneHourWeather(lat, lon);
        callHour.enqueue(new DefaultCallBack<HourGridMessage>() {

            @Override
            protected void onSuccess(HourGridMessage sixHour) {
                if (sixHour != null) {
                    List<HourGrid> list = sixHour.getList();
                    if (list != null && list.size() > 0) {
                        HourGrid hourGrid = list.get(0);
                        int code = hourGrid.getWeatherCode();
                        //根据天气切换视频
                        EventBus.getDefault().post(new ReloadVideoEvent(code));
                        textView.setText(WeatherUtils.cvtWeatherCode2Text(code));
                        requestIvWeather(code, lat, lon, iv);
                    }

                }
            }
        });
    }


    // 处理Handler发来的消息
    Handler handler = new Handler() {
        // Runs on the thread whose Looper the no-argument Handler bound to when the fragment was
        // constructed, which lets the background OkHttp callback update the view.
        @Override
        public void handleMessage(Message msg) {
            tvHistoryWeather.setText((String) msg.obj);
        }
    };

    /**
     * Chooses the day or night icon by checking whether the current HH:mm lies between today's
     * sunrise and sunset. The times are compared as strings, which follows clock order when both
     * are zero-padded. For example, with sunrise 06:30 and sunset 18:40, 07:15 is day and 19:00 is
     * night.
     */
    private void requestIvWeather(int code, double lat, double lon, ImageView iv) {
        String yyyyMMdd = DateUtils.formatNow("yyyy-MM-dd");
        Services.getMonitorService().getSunRise(lat, lon, yyyyMMdd).enqueue(new DefaultCallBack<SunRiseMsg>() {
            @Override
            protected void onSuccess(SunRiseMsg sunRiseMsg) {
                String nowTime = DateUtils.formatNow("HH:mm");
                SunRiseMsg.Result result = sunRiseMsg.getResult();
                String sunrise = result.getSunrise();
                boolean isDay = false;
                if (nowTime.compareTo(result.getSunset()) < 0 && nowTime.compareTo(sunrise) >= 0) {
                    //白天
                    isDay = true;
                }
                iv.setImageResource(WeatherUtils.cvtWeatherCode2Icon(code, isDay));
            }
        });
    }

    /**
     * Requests the compare-with-yesterday text and shows -- when it is empty. onComplete then
     * writes today's Gregorian date and the lunar date with its weekday.
     */
    private void initDate() {
        Call<CompareTempResponse> call = RetrofitUtil.getService(MonitorService.class).compareYestodayweather(lat, lon);
        call.enqueue(new DefaultCallBack<CompareTempResponse>() {
            @Override
            protected void onSuccess(CompareTempResponse dataEntity) {
                if (dataEntity != null) {
                    String data = dataEntity.getData();
                    if (TextUtils.isEmpty(data))
                        tvTempCompare.setText("--");
                    else tvTempCompare.setText(data);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                Calendar calendar = Calendar.getInstance();
                String week = TimeUtil.getWeekOfDate(calendar);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                String lunar = TimeUtil.getLunar(year, month, day);
                tvDate.setText(year + "年" + month + "月" + day + "日");
                tvDate1.setText(lunar + "  " + week);
            }
        });
    }

    /**
     * Only the ten-day forecast area is handled. It opens WeatherActivity with the coordinates
     * narrowed to float, the city name and num.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_forecast10day:
                Intent intent = new Intent(context, WeatherActivity.class);
                Bundle bundle = new Bundle();
                bundle.putFloat("lat", (float) lat);
                bundle.putFloat("lon", (float) lon);
                bundle.putString("cityName", cityName);
                bundle.putInt("num",num);
                Log.d(TAG, "lat: " + lat + "=====lon: " + lon);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }


    /**
     * Resets the location fields. Requests still in flight are unaffected, because each request
     * method received lat and lon as its own parameters when it was started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        lat = 0.0;
        lon = 0.0;
        cityName = "";
    }
}
