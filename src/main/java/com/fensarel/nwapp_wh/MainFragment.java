/*
 * Shows the live weather for one location passed in as arguments, plus a horizontal strip that
 * switches between an hourly and a daily forecast. initData reads the arguments, then starts the
 * yesterday-comparison request (initDate) and the live-weather request (requestData) in parallel.
 * When the live request completes, cityName and isHubei decide whether both hourly and daily
 * forecasts load with the hour tab selected, or only the daily forecast loads and shows at once.
 * The fields hourList, dayList, hourGridMessage and messageDay are filled by asynchronous
 * callbacks and read later by the tab click listeners. Sunrise and sunset times from the monitor
 * service add marker entries to the hourly list and choose day or night icons; a history text
 * arrives through OkHttp and is handed to the main thread by a Handler.
 */
package com.fensarel.nwapp_wh;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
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
import com.fensarel.nwapp_wh.bean.live.Weather;
import com.fensarel.nwapp_wh.bean.live.Wind;
import com.fensarel.nwapp_wh.bean.main.SunRiseMsg;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * The fragment is its own click listener only for the ten-day forecast container registered in
 * initView; the tab and history listeners are anonymous classes attached in initData.
 */
public class MainFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "MainFragment";
    private Context context;
    private TextView tvFlag, tvTemperature, tvWeather, tvPublishTime, tvDate, tvDate1, tvHistoryWeather, tvWindDesc, tvHumDesc, tvPreDesc,
            tvTempCompare;
    private TextView tvHourPublishTime;
    private RecyclerView rvWeather;
    private ImageView ivWeather;
    /**
     * Null until a daily forecast response arrives; MyDayAdapter tolerates null by reporting zero
     * items.
     */
    private List<ForecastDayWeather> dayList;
    /**
     * The sunrise callback in requestHourData changes this list in place: it inserts sunrise and
     * sunset markers and may remove the first entry. Any adapter built from it shares the same
     * list object.
     */
    private List<HourGrid> hourList;
    /**
     * Assigned only by requestDayData, not by requestDayDataOnly, so in the daily-only path it
     * stays null.
     */
    private MessageDay messageDay;
    private TextView tvHourForecast, tvDayForecast;
    private View viewHourForecast, viewDayForecast;
    private RelativeLayout rlHourForecast, rlDayForecast;
    /**
     * Kept so the hour tab listener can redisplay the hourly update time after the user switches
     * tabs.
     */
    private HourGridMessage hourGridMessage;

    /**
     * The bundle keys written here must match the ones read in initData. num is not used for
     * display; onClick passes it on to WeatherActivity.
     */
    public static MainFragment newInstance(double lat, double lon, String cityName, boolean isHubei, int num) {
        MainFragment newFragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);
        bundle.putString("cityName", cityName);
        bundle.putInt("num", num);
        bundle.putBoolean("isHubei", isHubei);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    protected void initView() {
        super.initView();
        // Holds the hosting activity. It is passed to the live-weather DefaultCallBack and used as
        // the Intent context in onClick.
        context = getActivity();
        $(R.id.ll_forecast10day).setOnClickListener(this);
        tvFlag = (TextView) $(R.id.tv_flag);
        tvTemperature = (TextView) $(R.id.tv_temperature);
        tvWeather = (TextView) $(R.id.tv_weather);
        ivWeather = (ImageView) $(R.id.iv_weather);
        tvPublishTime = (TextView) $(R.id.tv_publish_time);
        tvHourPublishTime = (TextView) $(R.id.tv_hour_update_time);
        tvDate = (TextView) $(R.id.tv_date);
        tvDate1 = (TextView) $(R.id.tv_date1);
        tvHistoryWeather = (TextView) $(R.id.tv_history_weather);
        tvWindDesc = (TextView) $(R.id.tv_wind_desc);
        tvHumDesc = (TextView) $(R.id.tv_hum_desc);
        tvPreDesc = (TextView) $(R.id.tv_pre_desc);
        tvTempCompare = (TextView) $(R.id.tv_temp_compare);
        rlHourForecast = (RelativeLayout) $(R.id.rl_hour_forecast);
        rlDayForecast = (RelativeLayout) $(R.id.rl_day_forecast);
        tvHourForecast = (TextView) $(R.id.tv_hour_forecast);
        tvDayForecast = (TextView) $(R.id.tv_day_forecast);
        viewHourForecast = $(R.id.view_hour_forecast);
        viewDayForecast = $(R.id.view_day_forecast);
        rvWeather = (RecyclerView) $(R.id.rv_weather);
        // Horizontal strip. Each adapter forces its item width to one seventh of the screen width,
        // so about seven entries fit on screen at once.
        rvWeather.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Defaults that stay in effect when no arguments bundle is present. In that case initData
     * loads nothing.
     */
    private double lat = 0.0;
    private double lon = 0.0;
    private String cityName = "";
    private int num;
    private boolean isHubei;

    @Override
    protected void initData() {
        super.initData();
        // Without arguments, nothing is requested and the tab and history listeners are never
        // attached.
        Bundle bundle = getArguments();
        if (bundle != null) {
            lat = bundle.getDouble("lat");
            lon = bundle.getDouble("lon");
            cityName = bundle.getString("cityName");
            num = bundle.getInt("num");
            isHubei = bundle.getBoolean("isHubei");
            // initDate and requestData run in parallel with no fixed completion order. The
            // forecast requests start only from the live request's onComplete.
            initDate();
            requestData(lat, lon);
            // Hour tab: highlights its label and underline, dims the day tab, then shows whatever
            // hourList currently holds. If the hourly response has not arrived yet, the strip is
            // empty and the flag text says there is no hourly forecast.
            rlHourForecast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvHourForecast.setTextColor(getActivity().getResources().getColor(R.color.white));
                    tvDayForecast.setTextColor(getActivity().getResources().getColor(R.color.white_2));
                    viewHourForecast.setVisibility(View.VISIBLE);
                    viewDayForecast.setVisibility(View.INVISIBLE);
                    // The update time is rewritten only when an hourly message exists; otherwise
                    // the label keeps its previous text. A value whose time part is 08:30:00
                    // becomes "08:30" followed by the updated suffix.
                    if (hourGridMessage != null) {
                        String updateTime = hourGridMessage.getUpdateTime();
                        if (!TextUtils.isEmpty(updateTime)) {
                            String s = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            tvHourPublishTime.setText(s + "更新");
                        } else tvHourPublishTime.setText("--");
                    }
                    // A new adapter is built on every tap over the same hourList reference, so the
                    // inserted sunrise and sunset markers stay in place.
                    rvWeather.setAdapter(new MainFragment.MyHourAdapter(hourList));
                    if (hourList != null && hourList.size() > 0) {
                        tvFlag.setVisibility(View.GONE);
                    } else {
                        tvFlag.setText("暂无小时预报");
                        tvFlag.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Day tab, the mirror of the hour tab, using dayList and the daily update time.
            rlDayForecast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvHourForecast.setTextColor(getActivity().getResources().getColor(R.color.white_2));
                    tvDayForecast.setTextColor(getActivity().getResources().getColor(R.color.white));
                    viewHourForecast.setVisibility(View.INVISIBLE);
                    viewDayForecast.setVisibility(View.VISIBLE);
                    // Both messages must be non-null. Because messageDay is set only by
                    // requestDayData, in the daily-only path this block is skipped and the label
                    // keeps the time written by requestDayDataOnly.
                    if (hourGridMessage != null && messageDay != null) {
                        String updateTime = messageDay.getUpdateTime();
                        if (!TextUtils.isEmpty(updateTime)) {
                            String s = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            tvHourPublishTime.setText(s + "更新");
                        } else tvHourPublishTime.setText("--");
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
            // Opens a dialog with the history text already shown in tvHistoryWeather. An empty
            // label opens nothing, which is the case until the history request has delivered its
            // body.
            tvHistoryWeather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = tvHistoryWeather.getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        View view = View.inflate(getActivity(), R.layout.dialog_main_history, null);
                        TextView textView = view.findViewById(R.id.tv_history_dialog);
                        // All spaces are removed first. If a semicolon remains, only the first two
                        // segments are kept, each indented on its own line. For example, "a; b; c"
                        // becomes an indented "a" line and an indented "b" line.
                        String replace = s.replace(" ", "");
                        if (replace.contains(";")) {
                            String[] split = replace.split(";");
                            // String.split never returns null, so only the length check matters.
                            // "x;" splits to a single element, so that text is shown unchanged
                            // with its semicolon.
                            if (split != null && split.length > 1) {
                                replace = "        " + split[0] + "\n        " + split[1];
                            }
                        }
                        textView.setText(replace);
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setView(view);
                        alertDialog.show();
                    }
                }
            });

        }
    }

    /**
     * Used when the hour tab is shown first. It only stores the daily data and does not touch the
     * adapter, so the daily list appears only after the user taps the day tab.
     */
    private void requestDayData(double lat, double lon) {
        //请求逐日预报
        RetrofitUtil.getService(ForecastService.class).dailyGrid(lat, lon).enqueue(new DefaultCallBack<MessageDay>() {
            @Override
            protected void onSuccess(MessageDay messageDay) {
                if (messageDay != null) {
                    MainFragment.this.messageDay = messageDay;
                    dayList = messageDay.getList();
                } else {
                    // On a null response the flag is shown with whatever text it already had; no
                    // daily message text is set here.
                    tvFlag.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Used when the hour tab is hidden. It stores the list, writes the daily update time and
     * installs the day adapter as soon as the data arrives. It does not store messageDay.
     */
    private void requestDayDataOnly(double lat, double lon) {
        //请求逐日预报并直接显示
        RetrofitUtil.getService(ForecastService.class).dailyGrid(lat, lon).enqueue(new DefaultCallBack<MessageDay>() {
            @Override
            protected void onSuccess(MessageDay messageDay) {
                if (messageDay != null) {
                    dayList = messageDay.getList();
                    //更新时间
                    String updateTime = messageDay.getUpdateTime();
                    if (!TextUtils.isEmpty(updateTime)) {
                        String s = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                        tvHourPublishTime.setText(s + "更新");
                    } else tvHourPublishTime.setText("--");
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
     * Loads the hourly grid, stores it, then for a non-empty list asks for today's sunrise and
     * sunset. The adapter is installed only in that nested call's onComplete, so the markers are
     * already in the list when items are first bound.
     */
    private void requestHourData(double lat, double lon) {
        RetrofitUtil.getService(ForecastService.class).hour(lat, lon).enqueue(new DefaultCallBack<HourGridMessage>() {
            @Override
            protected void onSuccess(HourGridMessage hourGridMessage) {
                if (hourGridMessage != null) {
                    MainFragment.this.hourGridMessage = hourGridMessage;
                    hourList = hourGridMessage.getList();
                    //更新时间
                    String updateTime = hourGridMessage.getUpdateTime();
                    if (!TextUtils.isEmpty(updateTime)) {
                        String s = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                        tvHourPublishTime.setText(s + "更新");
                    } else tvHourPublishTime.setText("--");

                    // With a non-empty list, the flag is hidden right away, although the strip
                    // fills only after the sunrise request finishes.
                    if (hourList != null && hourList.size() > 0) {

                        String curDate = DateUtils.formatNow("yyyy-MM-dd");

                        // Nested request. Everything below edits hourList in place before the
                        // adapter is created.
                        Services.getMonitorService().getSunRise(lat, lon, curDate).enqueue(new DefaultCallBack<SunRiseMsg>() {
                            @Override
                            protected void onSuccess(SunRiseMsg sunRiseMsg) {
                                SunRiseMsg.Result result = sunRiseMsg.getResult();
                                String sunrise = result.getSunrise();//日出 06:52
                                String sunset = result.getSunset();//日落

                                // Only the hour part of sunrise is kept for matching; "06:52"
                                // gives "06". The default "00" keeps the comparison non-null when
                                // no usable sunrise is returned. Matching is a plain string
                                // compare, so forecast hours must be two-digit strings such as
                                // "06".
                                String sunriseTime = "00";
                                if (!TextUtils.isEmpty(sunrise) && sunrise.contains(":")) {
                                    sunriseTime = sunrise.split(":")[0];
                                }

                                String sunset_minus = "00";
                                String sunsetTime = "00";
                                // "18:35" gives sunsetTime "18" and sunset_minus "35". Without a
                                // colon both stay "00", which parses to hour 0 and minute 0 below.
                                if (!TextUtils.isEmpty(sunset) && sunset.contains(":")) {
                                    sunsetTime = sunset.split(":")[0];
                                    sunset_minus = sunset.split(":")[1];
                                }

                                //找到与日出小时相同的位置
                                for (int i = 0; i < hourList.size(); i++) {
                                    if (sunriseTime.equals(hourList.get(i).getHour())) {
                                        //把sunrise添加到 hourList对应位置的后面
                                        HourGrid hourGrid = new HourGrid();
                                        hourGrid.setWeatherCode(-1);
                                        hourGrid.setTemperature("日出");
                                        hourGrid.setHour(sunrise);
                                        hourList.add(i + 1, hourGrid);
                                        break;
                                    }
                                }

                                // The first entry is relabelled as "now" after the sunrise
                                // insertion. It no longer carries its hour string, so the sunset
                                // search below cannot match it.
                                hourList.get(0).setHour("现在");

                                int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY); //时  //0-23小时
                                int curMinute = Calendar.getInstance().get(Calendar.MINUTE);//分  //0-59分
                                int sunZ = Integer.parseInt(sunset_minus);
                                int sunLDSHour = Integer.parseInt(sunsetTime);
                                // Compares the clock with sunset, taking sunset at 18:35 as an
                                // example. At 19:10 the hour 19 exceeds 18, so the first entry,
                                // just labelled "now", is removed and no sunset marker is added.
                                // At 18:20 the minute 20 is not past 35, so a marker is inserted.
                                // At 18:50 the first entry is removed. Before hour 18 a marker is
                                // inserted.
                                if (curHour > sunLDSHour) {//remove 0位置元素
                                    hourList.remove(0);
                                } else if (curHour == sunLDSHour) {
                                    if (curMinute > sunZ) {
                                        hourList.remove(0);
                                    } else {
                                        // Same search as the sunrise insertion: the first entry
                                        // whose hour equals the sunset hour gets a sunset marker
                                        // right after it. If no entry matches, nothing is
                                        // inserted.
                                        for (int i = 0; i < hourList.size(); i++) {
                                            if (sunsetTime.equals(hourList.get(i).getHour())) {
                                                //把sunset添加到 hourList对应位置的下面
                                                HourGrid hourGrid = new HourGrid();
                                                // Code -2 tags the sunset marker. MyHourAdapter
                                                // decides day or night for markers from the label
                                                // text, not from this code.
                                                hourGrid.setWeatherCode(-2);
                                                hourGrid.setTemperature("日落");
                                                hourGrid.setHour(sunset);
                                                hourList.add(i + 1, hourGrid);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < hourList.size(); i++) {
                                        if (sunsetTime.equals(hourList.get(i).getHour())) {
                                            //把sunset添加到 hourList对应位置的下面
                                            HourGrid hourGrid = new HourGrid();
                                            hourGrid.setWeatherCode(-2);
                                            hourGrid.setTemperature("日落");
                                            hourGrid.setHour(sunset);
                                            hourList.add(i + 1, hourGrid);
                                            break;
                                        }
                                    }
                                }

                            }

                            @Override
                            protected void onComplete() {
                                super.onComplete();
                                // The hour adapter is created here rather than in onSuccess, so
                                // the list is bound only after the marker edits above.
                                rvWeather.setAdapter(new MyHourAdapter(hourList));
                            }
                        });

                        tvFlag.setVisibility(View.GONE);
                    } else {
                        tvFlag.setText("暂无小时预报");
                        tvFlag.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    //显示历史天气接口返回的内容
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // msg.obj is the raw response body string from the history request. It is shown as
            // received, without parsing.
            tvHistoryWeather.setText((String) msg.obj);
        }
    };

    /**
     * Requests live weather for the coordinates, fills the top panel and saves a city summary
     * record. It also starts the independent history-text request below. The forecast requests are
     * chained from this call's onComplete.
     */
    private void requestData(double lat, double lon) {
        Services.getMonitorService().currentWeatherByLatLon(lat, lon).enqueue(new DefaultCallBack<com.fensarel.nwapp_wh.bean.live.Message>(context) {
            @Override
            protected void onSuccess(com.fensarel.nwapp_wh.bean.live.Message message) {
                if (message != null) {
                    // Kept in the field currentWeather. The dtstr value is parsed into the field
                    // date.
                    currentWeather = message.getResult();
                    String dataSource = message.getDataSource();
                    if (currentWeather != null) {
                        long observationTime = currentWeather.getDt();
                        String dtstr = currentWeather.getDtstr();
                        if (!TextUtils.isEmpty(dtstr)) {
                            date = DateUtils.parseDate(dtstr, "yyyy-MM-dd HH:mm:ss");
                            // For station data, a trailing station suffix in the name is cut at
                            // its last occurrence and then added back inside parentheses, so a
                            // name "X站" shows as "(X站)". The shown hour is shifted by 8 hours: a
                            // dtstr hour of 02 is shown as "10时".
                            if (TextUtils.equals("station", dataSource)) {
                                String stationName = currentWeather.getName();
                                if (stationName.lastIndexOf("站") != -1) {
                                    stationName = stationName.substring(0, stationName.lastIndexOf("站"));
                                }
                                String time = DateUtil.date2String("HH时", DateUtil.calculateByHour(date, 8));
                                tvPublishTime.setText(time + "更新" + "(" + stationName + "站)");
                            } else {
                                String time = DateUtil.date2String("HH时", date);
                                tvPublishTime.setText(time + "更新");
                            }
                        } else {
                            if (TextUtils.equals("station", dataSource)) {
                                String stationName = currentWeather.getName();
                                if (stationName.lastIndexOf("站") != -1) {
                                    stationName = stationName.substring(0, stationName.lastIndexOf("站"));
                                }
                                tvPublishTime.setText("-" + "更新" + "(" + stationName + "站)");
                            } else {
                                tvPublishTime.setText("-" + "更新");
                            }
                        }

                        // 999999 marks that no rain object was present and later shows as " -".
                        // Otherwise the hourly rain is rounded half-up to one decimal, so 0.25
                        // becomes 0.3. A value of 9999 or more, or -999 or less, becomes 0, which
                        // displays as no precipitation.
                        float value = 999999;
                        Rain rain = currentWeather.getRain();
                        if (rain != null) {
                            float rainMm = rain.getPre1h();//降水量单位 毫米
                            BigDecimal bigDecimal = new BigDecimal(rainMm);
                            value = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                            if (value >= 9999 || value <= -999)
                                value = 0;// 判断缺省值
                        }

                        Weather weather = currentWeather.getWeather();
                        if (weather != null) {
                            String weatherMsg = weather.getWeatherMsg();
                            // Two specific one-character condition texts get a suffix character
                            // before they are displayed and saved.
                            if ("阴".equals(weatherMsg) || "晴".equals(weatherMsg)) {
                                weatherMsg += "天";
                            }
                            tvWeather.setText(weatherMsg);
                            String weatherCode = weather.getWeatherCode();
                            // Builds the summary record saved for the city list: name, weather
                            // code, text, and the temperature only when it is within -999 to 9999.
                            // The isHubei flag comes from the province in this response, not from
                            // the isHubei argument.
                            CityManageNew cityManage = new CityManageNew();
                            cityManage.setCityName(cityName);
                            cityManage.setWeatherCode(weatherCode);
                            cityManage.setWeatherType(weatherMsg);

                            Main main = currentWeather.getMain();
                            if (main != null) {
                                float Value = main.getTemperature();
                                if (Value <= 9999 && Value >= -999.0)
                                    cityManage.setTemp(Value + "℃");
                            }

                            if ("湖北省".equals(currentWeather.getLocal().getProvince())) {
                                cityManage.setHubei(true);
                            } else {
                                cityManage.setHubei(false);
                            }
                            WeatherDBOperate.getInstance().saveCityManage(cityManage);

                            // Codes may arrive as decimal strings; "1.0" becomes "1" before
                            // parseInt. Text that is still non-numeric after the cut would throw
                            // here.
                            if (weatherCode.contains(".")) {
                                weatherCode = weatherCode.substring(0, weatherCode.lastIndexOf("."));
                            }
                            // The icon is set later, after a sunrise lookup decides between the
                            // day and night variant.
                            requestIvWeather(Integer.parseInt(weatherCode), lat, lon, ivWeather);
                        } else {
                            // Without a weather object, the not-available icon is shown at once
                            // and the saved record uses code "0" and a placeholder type.
                            ivWeather.setImageResource(R.mipmap.wp_na);
                            CityManageNew cityManage = new CityManageNew();
                            cityManage.setCityName(cityName);
                            cityManage.setWeatherCode("0");
                            cityManage.setWeatherType("暂无");
                            Main main = currentWeather.getMain();
                            if (main != null) {
                                float Value = main.getTemperature();
                                if (Value <= 9999 && Value >= -999.0)
                                    cityManage.setTemp(Value + "℃");
                            }

                            if ("湖北省".equals(currentWeather.getLocal().getProvince())) {
                                cityManage.setHubei(true);
                            } else {
                                cityManage.setHubei(false);
                            }
                            WeatherDBOperate.getInstance().saveCityManage(cityManage);
                        }

                        Coord coord = currentWeather.getCoord();
                        double latitude = coord.getLat();
                        double longitude = coord.getLon();
                        String windDir = "";
                        String windLevel = "";
                        Wind wind = currentWeather.getWind();
                        if (wind != null) {
                            float direction = wind.getDirection();
                            float speed = wind.getSpeed();
                            // Direction and speed are converted to display text by Utils. Without
                            // a wind object, both parts become dashes.
                            windDir = Utils.getWindDirection(direction);//风向
                            windLevel = Utils.windSpeedToLevelStr(speed); //风力等级
                        } else {
                            windDir = "-";
                            windLevel = "-";
                        }

                        String humidityStr = "-";
                        String tempstr = "-";
                        Main main = currentWeather.getMain();
                        if (main != null) {
                            float temp = main.getTemperature();
                            float humidity = main.getHumidity();//湿度
                            Log.d(TAG, "humidity: " + humidity);

                            // The humidity float is turned into text and cut at the dot, so 65.0
                            // becomes "65". Values above 99999 or at most -999 become "-". The
                            // label then reads as humidity 65%.
                            humidityStr = humidity + "";
                            if (humidity > 99999 || humidity <= -999) {
                                humidityStr = "-";
                            }

                            if (humidityStr.indexOf(".") != -1) {
                                humidityStr = humidityStr.substring(0, humidityStr.indexOf("."));
                            }

                            Log.d(TAG, "humidityStr: " + humidityStr);

                            // The temperature keeps Java float formatting, so 23.5 shows as
                            // "23.5℃" and 23 shows as "23.0℃". Without a main object,
                            // tvTemperature is not updated.
                            if (temp <= 9999 && temp >= -999) tempstr = temp + "℃";
                            tvTemperature.setText(tempstr);
                        }
                        tvHumDesc.setText("湿度 " + humidityStr + "% ");
                        tvWindDesc.setText(windDir + windLevel);
                        // Three cases. Exactly 0 shows no precipitation. The 999999 marker shows "
                        // -" in front of the mm unit. Any other value, such as 0.3, shows as
                        // 0.3mm.
                        String preString = value != 999999 ? (value + "") : " -";
                        if (value == 0) {
                            tvPreDesc.setText("无降水");
                        } else {
                            tvPreDesc.setText("降水 " + preString + "mm");
                        }
                    }
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // Returns early when the fragment is detached, because the color lookups below
                // need the activity.
                if (getActivity() == null) return;
                // A named location in the region flag gets both tabs, with the hour tab selected
                // and both forecasts requested. Otherwise the hour tab is hidden and only the
                // daily forecast is loaded and shown at once.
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

            @Override
            protected void onFail(Call<com.fensarel.nwapp_wh.bean.live.Message> call, Throwable t) {
            }
        });


        //查询历史天气接口
        //获取缓存中的站点信息
        String strStaInfo = SpUtil.getUserStaInfo(getActivity());
        // History text is requested only when station info is cached in preferences. The cached
        // JSON is parsed with Gson, and the station name becomes the city query parameter.
        if (!TextUtils.isEmpty(strStaInfo)) {
            StaInfoBean staInfoBean = new Gson().fromJson(strStaInfo, StaInfoBean.class);

            String cityname = staInfoBean.getName();
            String url = "http://203.0.113.10:8082/api/forecast/dailyMsg?city=" + cityname;

            /**
             * 发送请求
             */
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            //创建okhttpclient发送okhttp请求
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            //发送请求
            okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                /**
                 * 使用okhttpclient成功从后台获取数据response得到响应
                 */
                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    // OkHttp runs this callback on a background thread, so the body is posted
                    // through handler to reach the view on the main thread. The body can be read
                    // only once, which is why it is read here into a string.
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            String res = response.body().string();
                            Message message = Message.obtain();
                            message.obj = res;
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    //失败的回调
                }
            });

        }


    }

    /**
     * Loads the one-hour grid and uses the first entry's code three ways: it posts a
     * ReloadVideoEvent on the default EventBus, sets the weather text, and requests the matching
     * icon. An empty or null list changes nothing.
     */
    private void requestHubeiTemp(TextView tvWeather, ImageView ivWeather, double lat, double lon) {

        Log.d(TAG, "onSuccess: 湖北省的实况使用新接口的数据");
        RetrofitUtil.getService(ForecastService.class).oneHourWeather(lat, lon).enqueue(new DefaultCallBack<HourGridMessage>() {
            @Override
            protected void onSuccess(HourGridMessage HourGridMsg) {
                if (HourGridMsg != null) {
                    List<HourGrid> grids = HourGridMsg.getList();
                    if (grids != null && grids.size() > 0) {
                        int weatherCode = grids.get(0).getWeatherCode();
                        EventBus.getDefault().post(new ReloadVideoEvent(weatherCode));
                        tvWeather.setText(WeatherUtils.cvtWeatherCode2Text(weatherCode));
                        requestIvWeather(weatherCode, lat, lon, ivWeather);
                    }
                }
            }
        });
    }

    /**
     * Decides day or night by comparing "HH:mm" strings, then sets the icon for that code. With
     * sunrise "06:52" and sunset "18:35", "12:00" and "06:52" count as day, while "18:35" and
     * "05:00" count as night because the upper bound is strict. This works only with zero-padded
     * 24-hour times.
     */
    private void requestIvWeather(int weatherCode, double lat, double lon, ImageView ivWeather) {
        String curDate = DateUtils.formatNow("yyyy-MM-dd");
        Services.getMonitorService().getSunRise(lat, lon, curDate).enqueue(new DefaultCallBack<SunRiseMsg>() {
            @Override
            protected void onSuccess(SunRiseMsg sunRiseMsg) {
                String curTime = DateUtils.formatNow("HH:mm");//06:52
                SunRiseMsg.Result result = sunRiseMsg.getResult();
                //当前时间在日出和日落之间为白天
                String sunrise = result.getSunrise();
                String sunset = result.getSunset();
                boolean flag = curTime.compareTo(sunset) < 0 && curTime.compareTo(sunrise) >= 0;
                ivWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherCode, flag));
            }
        });
    }

    /**
     * Filled by requestData from the observation time string.
     */
    private Date date;
    private CurrentWeather currentWeather;

    private void initDate() {
        // Fetches the comparison with yesterday's weather and shows the returned text as is. An
        // empty text, or one containing "999" anywhere, shows "--".
        RetrofitUtil.getService(MonitorService.class).compareYestodayweather(lat, lon).enqueue(new DefaultCallBack<CompareTempResponse>() {
            @Override
            protected void onSuccess(CompareTempResponse compareTempResponse) {
                if (compareTempResponse != null) {
                    String data = compareTempResponse.getData();
                    if (!TextUtils.isEmpty(data) && !data.contains("999")) {
                        tvTempCompare.setText(data);
                    } else {
                        tvTempCompare.setText("--");
                    }
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // The date labels are set in onComplete, so they are written whatever the
                // comparison result. Calendar months start at zero, hence the +1. The second label
                // joins the lunar date and the weekday.
                Calendar calendar = Calendar.getInstance();
                String weekOfDate = TimeUtil.getWeekOfDate(calendar);//星期
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                String lunar = TimeUtil.getLunar(year, month, day);
                tvDate.setText(year + "年" + month + "月" + day + "日");
                tvDate1.setText(lunar + "  " + weekOfDate);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_forecast10day) {
            // The coordinates are narrowed to float here, under the same key names that hold
            // doubles in this fragment's arguments, so the receiver must read them with getFloat.
            Intent intent = new Intent(context, WeatherActivity.class);
            Bundle bundle = new Bundle();
            bundle.putFloat("lat", (float) lat);
            bundle.putFloat("lon", (float) lon);
            bundle.putString("cityName", cityName);
            bundle.putInt("num", num);
            Log.d(TAG, "lat: " + lat + "=====lon: " + lon);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the location fields when the fragment is destroyed.
        lat = 0.0;
        lon = 0.0;
        cityName = "";
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_main;
    }

    /**
     * Daily strip adapter. It reads the list passed in and never changes it.
     */
    class MyDayAdapter extends RecyclerView.Adapter<DayHolder> {
        private List<ForecastDayWeather> list;

        public MyDayAdapter(List<ForecastDayWeather> list) {
            this.list = list;
        }


        @Override
        public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_fragment_rv_day_item, parent, false);
            //1 准确获取itemView的宽度 屏幕宽度的 1/7
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            int pixels = displayMetrics.widthPixels;
            // Each item is one seventh of the screen width, so about seven days are visible. The
            // LayoutParams exist because the view was inflated with the parent, even though it was
            // not attached.
            int width = pixels / 7;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = width;
            return new DayHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull DayHolder holder, int position) {
            ForecastDayWeather dayWeather = list.get(position);
            long dt = dayWeather.getDt();
            // getMain() must be non-null for every daily entry, since it is read without a check.
            // The weather codes default to 0 when weatherDay is missing.
            float min = dayWeather.getMain().getTemp_min();
            float max = dayWeather.getMain().getTemp_max();
            int weatherCodeDay = 0;
            int weatherCodeNight = 0;
            if (dayWeather.getWeatherDay() != null) {
                weatherCodeDay = dayWeather.getWeatherDay().getWeatherDayCode();
                weatherCodeNight = dayWeather.getWeatherDay().getWeatherNightCode();
            }

            holder.tvDateTime.setText(DateUtils.format(dt, "MM月dd日"));

            // "%.0f" rounds to a whole number, so -0.3 formats as "-0", which is replaced by "0".
            // A max above 999 shows "-", and a min outside -999 to 999 shows "-".
            String tempMax = String.format("%.0f", max);
            String tempMin = String.format("%.0f", min);
            if ("-0".equals(tempMax)) {
                tempMax = "0";
            }
            if ("-0".equals(tempMin)) {
                tempMin = "0";
            }
            if (max > 999) {
                tempMax = "-";
            }
            if (min > 999 || min < -999) {
                tempMin = "-";
            }

            //日期
            Calendar calendar = Calendar.getInstance();
            // dt is treated as epoch milliseconds here and in the DateUtils calls. The label is
            // today, yesterday, or else the short weekday name.
            calendar.setTimeInMillis(dt);

            String week = TimeUtil.getWeekShortOfDate(calendar);
            holder.tvTime.setText(week);

            if (DateUtils.isToday(dt)) {
                holder.tvTime.setText("今天");
            } else {
                if (DateUtils.isYesterday(dt)) {
                    holder.tvTime.setText("昨天");
                } else {
                    holder.tvTime.setText(week);
                }
            }
            holder.tvTemp.setText(tempMin + "/" + tempMax + "℃");

            // The first entry shows text labels in place of the day and night icons. The other
            // entries show both icons and hide the text.
            if (position == 0) {//第一项隐藏天气图标，显示文字
                holder.ivDayWeather.setVisibility(View.GONE);
                holder.ivNightWeather.setVisibility(View.GONE);
                holder.tvNight.setVisibility(View.VISIBLE);
                holder.tvDay.setVisibility(View.VISIBLE);
            } else {
                holder.tvDay.setVisibility(View.GONE);
                holder.tvNight.setVisibility(View.GONE);
                holder.ivDayWeather.setVisibility(View.VISIBLE);
                holder.ivNightWeather.setVisibility(View.VISIBLE);
                holder.ivDayWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherCodeDay, true));
                holder.ivNightWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherCodeNight, false));
            }


        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

    }

    class DayHolder extends RecyclerView.ViewHolder {
        TextView tvTime, tvTemp, tvDateTime;
        ImageView ivDayWeather, ivNightWeather;
        TextView tvDay, tvNight;

        public DayHolder(@NonNull View itemView) {
            super(itemView);
            // The time label uses the tv_week view; tv_date_time holds the month and day.
            tvTime = itemView.findViewById(R.id.tv_week);
            tvTemp = itemView.findViewById(R.id.tv_temp);

            ivDayWeather = itemView.findViewById(R.id.iv_day_weather);
            ivNightWeather = itemView.findViewById(R.id.iv_night_weather);

            tvDay = itemView.findViewById(R.id.tv_day);
            tvNight = itemView.findViewById(R.id.tv_night);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
        }
    }


    //Hour
    class MyHourAdapter extends RecyclerView.Adapter<HourHolder> {
        /**
         * The list is the same object as hourList, including the sunrise and sunset markers.
         */
        private List<HourGrid> list;
        /**
         * Recomputed on every bind, so its starting value has no effect.
         */
        private boolean isDay = false;//不是白天

        public MyHourAdapter(List<HourGrid> list) {
            this.list = list;
        }

        @Override
        public HourHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_fragment_rv_hour_item, parent, false);
            //1 准确获取itemView的宽度 屏幕宽度的 1/7
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            int pixels = displayMetrics.widthPixels;
            int width = pixels / 7;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = width;
            return new HourHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull HourHolder holder, int position) {
            HourGrid hourGrid = list.get(position);

            int weatherCode = hourGrid.getWeatherCode();
            String h = hourGrid.getHour();
            // Marker hours such as "06:52" are reduced to "06" for the day test.
            if (h.contains(":")) {
                h = hourGrid.getHour().split(":")[0];
            }
            //根据小时判断是否白天
            isDay = h.compareTo("18") < 0 && h.compareTo("07") >= 0;
            if (h.equals("现在")) isDay = true;

            // Markers show their full "HH:mm" time. The "00" hour shows the day of month from dt.
            // The "now" entry shows its label, and any other hour is followed by the hour unit.
            if (hourGrid.getHour().contains(":")) {
                holder.tvTime.setText(hourGrid.getHour());
            } else {
                if ("00".equals(hourGrid.getHour())) {
                    holder.tvTime.setText(DateUtils.format(hourGrid.getDt(), "dd日"));
                } else {
                    if (hourGrid.getHour().indexOf("现在") != -1) {
                        holder.tvTime.setText(hourGrid.getHour());
                    } else {
                        holder.tvTime.setText(hourGrid.getHour() + "时");
                    }
                }
            }

            //日出日落状态
            String temperature = hourGrid.getTemperature();
            // For markers, the label text overrides the hour test: sunrise means day and sunset
            // means night. Other entries parse the temperature as a float and round it, so "23.6"
            // shows 24. A value of 999 or more shows a dash.
            if ("日出".equals(temperature)) {
                holder.tvTemp.setText(temperature);
                isDay = true;
            } else {
                if ("日落".equals(temperature)) {
                    holder.tvTemp.setText(temperature);
                    isDay = false;
                } else {
                    int round = Math.round(Float.parseFloat(temperature));
                    if (round >= 999) {
                        holder.tvTemp.setText("-" + "℃");
                    } else {
                        holder.tvTemp.setText(round + "℃");
                    }
                }
            }

            holder.ivWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherCode, isDay));
            holder.tvWeatherType.setText(WeatherUtils.cvtWeatherCode2Text(weatherCode));
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

    }

    class HourHolder extends RecyclerView.ViewHolder {
        TextView tvTime, tvTemp, tvWeatherType;
        ImageView ivWeather;

        public HourHolder(@NonNull View itemView) {
            super(itemView);
            // The time label reuses the tv_week id, the same as in the daily item layout.
            tvTime = itemView.findViewById(R.id.tv_week);
            tvTemp = itemView.findViewById(R.id.tv_temp);
            ivWeather = itemView.findViewById(R.id.iv_weather);
            tvWeatherType = itemView.findViewById(R.id.tv_weather_type);
        }
    }

}
