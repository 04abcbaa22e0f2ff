/*
 * Shows a daily forecast chart for a coordinate passed in the starting intent. initView reads lat,
 * lon, cityName and num from the extras, initData starts loadData, and a swipe refresh calls it
 * again. Each response fills the chart, update time and location label through loadDailyGridData.
 * Selecting a chart item rewrites the description line and sets the background from that day's
 * weather code. The first selection is today's record when one exists.
 */
package com.fensarel.nwapp_wh;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.forecast.ForecastDayWeather;
import com.fensarel.nwapp_wh.bean.forecast.MessageDay;
import com.fensarel.nwapp_wh.cache.DefaultCity;
import com.fensarel.nwapp_wh.cache.LocationCache;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.util.WeatherUtils;
import com.fensarel.nwapp_wh.view.WeatherView;

import java.util.List;

public class WeatherActivity extends BaseToolBarActivity {
    private static final String TAG = "WeatherActivity";
    SwipeRefreshLayout refreshLayout;
    WeatherView dailyWeather;
    TextView dailyDescTv;
    TextView dailyNoData;
    TextView dailyLocationTv;
    TextView updateTimeTv;
    /**
     * Coordinates from the intent extras, sent as they are in each forecast request.
     */
    private float lon,lat;
    private String cityName;

    public WeatherActivity() {
        super(R.layout.activity_weather, R.string.title_activity_weather);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setToolBarBgColor(0);

        refreshLayout = (SwipeRefreshLayout) $(R.id.refresh);
        dailyWeather = (WeatherView) $(R.id.chart_daily_weather);
        dailyDescTv = (TextView) $(R.id.tv_daily_desc);
        dailyLocationTv = (TextView) $(R.id.tv_daily_location);
        updateTimeTv = (TextView) $(R.id.tv_update_time);
        dailyNoData = (TextView) $(R.id.tv_daily_nodata);
        dailyNoData.setVisibility(View.INVISIBLE);

        // getExtras is used without a null check, so the activity must be started with extras
        // holding lat, lon, cityName and num.
        Bundle bundle = getIntent().getExtras();
        lat = bundle.getFloat("lat");
        lon = bundle.getFloat("lon");
        cityName = bundle.getString("cityName");
        int num = bundle.getInt("num");
        Log.d(TAG, "lat: " + lat + ",lon" + lon );
        // The label shows the cached location city with the passed lon and lat, in that argument
        // order. The local cityName shadows the field of the same name.
        if (num == 0){ //0为显示的当前定位位置
            DefaultCity locationCity = LocationCache.getLocationCity();
            if (locationCity != null){
                String cityName = locationCity.getCityName();
                dailyLocationTv.setText(String.format(getResources().getString(R.string.location_latlon_desc),
                        cityName, lon, lat));
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        loadData();
    }

    @Override
    protected void setListener() {
        super.setListener();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        dailyWeather.setOnItemSelectListener(new WeatherView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int position, ForecastDayWeather data) {
                setWeatherText(data);

                // The background changes only when the day has weather codes; the text updates in
                // both cases.
                if(data.getWeatherDay()!=null) {
                    Utils.setGSBackgroudByWeatherCode(WeatherActivity.this, data.getWeatherDay().getWeatherDayCode());
                }
            }
        });
    }

    public void setWeatherText(ForecastDayWeather data) {
        long forecastTime = data.getDt();
        int day_interval = DateUtils.calcDaysInterval(System.currentTimeMillis(), forecastTime);
        String day_text;
        // Labels the day by its offset from now: -1 is yesterday, 0 is today, and any other
        // offset, such as 1 or -2, shows the weekday name.
        if(day_interval==-1) {
            day_text="昨天";
        } else if(day_interval==0) {
            day_text="今天";
        } else {
            day_text= DateUtils.getDayOfWeek(forecastTime);
        }

        // Without day weather only the min and max temperatures are shown, through the
        // noweather_daily_desc format.
        if(data.getWeatherDay()!=null) {
            int weatherDayCode = data.getWeatherDay().getWeatherDayCode();
            int weatherNightCode = data.getWeatherDay().getWeatherNightCode();
            String weatherDayText = WeatherUtils.cvtWeatherCode2Text(weatherDayCode);
            String weatherNightText = WeatherUtils.cvtWeatherCode2Text(weatherNightCode);
            dailyDescTv.setText(String.format(getResources().getString(R.string.daily_desc), day_text, weatherDayText, weatherNightText,
                    data.getMain().getTemp_min(), data.getMain().getTemp_max()));
        } else {
            dailyDescTv.setText(String.format(getResources().getString(R.string.noweather_daily_desc), day_text, data.getMain().getTemp_min(), data.getMain().getTemp_max()));
        }
    }

    public void loadData() {
        // The spinner shows for the request and is hidden in onComplete.
        refreshLayout.setRefreshing(true);

        Services.getForecastService().dailyGrid(lat, lon).enqueue(new DefaultCallBack<MessageDay>() {
            @Override
            protected void onSuccess(MessageDay result) {
                // For station data the location label is replaced with the city name and station
                // name, overriding what initView set.
                if("station".equals(result.getDataSource())) {
                    dailyLocationTv.setText(String.format(getResources().getString(R.string.location_station_desc),
                            cityName, result.getName()));
                }
                loadDailyGridData(result);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void loadDailyGridData(MessageDay dailyGridWeatherCondition) {
        // The no-data label is shown first and hidden only at the end. Every early return (a null
        // result, an empty list, or a list emptied by dropping the first day) leaves it visible.
        dailyNoData.setVisibility(View.VISIBLE);
        if(dailyGridWeatherCondition==null) return;
        String updateTimeStr=dailyGridWeatherCondition.getUpdateTime();
        if (!TextUtils.isEmpty(updateTimeStr)) {
            // Parses the server time as yyyy-MM-dd HH:mm:ss and shows it as year, month, day, hour
            // and minute. An empty string leaves the previous text in place.
            long updateTime = DateUtils.parseLongDate(updateTimeStr,"yyyy-MM-dd HH:mm:ss");
            updateTimeTv.setText(DateUtils.format(updateTime,"yyyy年MM月dd日 HH:mm更新"));
        }

        List<ForecastDayWeather> records = dailyGridWeatherCondition.getList();
        if(records==null||records.size()==0) return;

        ForecastDayWeather itemOfFirstDay = records.get(0);
        // A first day whose max or min temperature exceeds 99 is removed before charting. Only
        // index 0 is checked.
        if (itemOfFirstDay.getMain().getTemp_max() > 99f
                || itemOfFirstDay.getMain().getTemp_min() > 99f) {
            records.remove(0);
        }

        if (records.size() == 0) return;

        dailyWeather.setData(records);
        int pos=0;
        // Picks the first record whose day offset from now is 0. If none matches, pos stays 0. For
        // records of yesterday, today and tomorrow, pos becomes 1.
        for(int i=0;i<records.size();i++) {
            ForecastDayWeather ow=records.get(i);
            int interval=DateUtils.calcDaysInterval(System.currentTimeMillis(),ow.getDt());
            if(interval==0) {
                pos=i;
                break;
            }
        }

        dailyWeather.selectItem(pos);
        dailyNoData.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
