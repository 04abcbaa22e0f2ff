/*
 * Shows forecast air-quality values from one model as colored markers on an AMap map.
 * requestFirstData fetches, for pubTime and type, a map from publish time to a map from forecast
 * hour to points, keeps that hour map in tableResult and draws its earliest hour. requestData and
 * the hour arrows only redraw from that cache, keyed by the text in etTime2. The day arrows, the
 * day dialog and the model tab change pubTime or type and fetch again. addToMap picks each
 * marker's layout from the selected element's value bands and swaps the legend in ivColor; marker
 * clicks open a detail dialog.
 */
package com.fensarel.nwapp_wh.forecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.forecast.HbtPattern;
import com.fensarel.nwapp_wh.live.traffic.EnvironmentPatternTableActivity;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.EnvironmentPatternDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.Formator;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.view.CustomRadioButton;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class EnvironmentPatternActivity extends BaseToolBarActivity {

    private LoadingView loadingView;

    /**
     * Publish day sent with each fetch. It is empty until the day dialog or a day arrow sets it,
     * so the first fetch sends an empty string and shows whatever the service returns for that.
     */
    private String pubTime = "";
    /**
     * Greatest publish key seen in any response, compared as a string; nextTime refuses to step
     * past it. It is never lowered, even when a later response has no data.
     */
    private String latestTime = "";
    /**
     * Forecast hour string to the points for that hour, taken from the last key of the latest
     * response; requestData, the table button and the hour arrows all read from it.
     */
    private Map<String, List<HbtPattern>> tableResult;

    /**
     * Model code sent to the service and passed on to the table and detail screens; the type tab
     * sets it to camq or cmax.
     */
    private String type = "camq";
    /**
     * Pollutant name that picks which value addToMap reads. It is reread from the checked element
     * tab's text before each draw, so the tab labels must match the names tested in addToMap
     * exactly.
     */
    private String element = "PM2.5";


    /**
     * Largest forecast hour key in tableResult and the upper bound for nextTime2; null until the
     * first response with data.
     */
    private String latestTime2;
    /**
     * Forecast hour keys sorted ascending; its first entry is drawn after each load and its last
     * becomes latestTime2.
     */
    private List<String> timeList;

    private ImageView ivPanel;
    private FrameLayout ivColor;
    private Button btnTable;
    private RadioGroup elementTab;
    private RadioGroup typeTab;
    private EditText etTime;
    private EditText etTime2;

    private MapView mapView;
    private AMap aMap;

    public EnvironmentPatternActivity() {
        super(R.layout.activity_environment_pattern, R.string.title_activity_pattern_environment);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        loadingView = new LoadingView(this);

        mapView = (MapView) findViewById(R.id.map_view);
        // MapView needs onCreate with the saved state before getMap and any drawing.
        mapView.onCreate(savedInstanceState);
        // aMap is null only on the first pass, so these map settings are applied once.
        if (aMap == null) {
            aMap = mapView.getMap();

            UiSettings settings = aMap.getUiSettings();
            settings.setMyLocationButtonEnabled(true); // 是否显示定位按钮
            settings.setRotateGesturesEnabled(false); // 是否可旋转地图
            settings.setCompassEnabled(false); // 设置是否显示指南针

            MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类myLocationStyle.
            // With showMyLocation(false), locating runs but no location dot is drawn.
            myLocationStyle.showMyLocation(false);
            myLocationStyle.myLocationType(1);
            aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
            aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        }

        elementTab = (RadioGroup) findViewById(R.id.element_tab);
        typeTab = (RadioGroup) findViewById(R.id.type_tab);
        etTime = (EditText) findViewById(R.id.time_value);
        etTime2 = (EditText) findViewById(R.id.time_value2);
        btnTable = (Button) findViewById(R.id.btn_table);

        // The legend starts as the PM2.5 card, matching the default element.
        ivColor = $(R.id.iv_color);
        View view = LayoutInflater.from(this).inflate(R.layout.colorcard_live_pm251, ivColor, false);
        ivColor.addView(view);

        // Zoom 6, centered on 31.04 N, 112.5 E, frames the area the markers cover.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6);
        aMap.moveCamera(cameraUpdate);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5)));

        ivPanel = $(R.id.iv_panel);
        // Needs the element tab to have a checked button, since requestFirstData reads its text.
        requestFirstData();
    }

    /**
     * Fetches one publish day for pubTime and type, then draws the earliest forecast hour. The map
     * is cleared and the legend reset before the asynchronous call, so a failed or empty response
     * leaves an empty map. The loading view is closed in onComplete, not in onSuccess.
     */
    private void requestFirstData() {
        loadingView.showLoading();
        // Requires a checked element button: with none checked the id is -1, findViewById gives
        // null and the cast call throws.
        element = ((CustomRadioButton) findViewById(elementTab.getCheckedRadioButtonId())).getText().toString();

        aMap.clear();

        // Resets the legend to the PM2.5 card; addToMap swaps in the card for the chosen element
        // once points arrive.
        View view = LayoutInflater.from(this).inflate(R.layout.colorcard_live_pm251, ivColor, false);
        ivColor.removeAllViews();
        ivColor.addView(view);

        Services.getForecastService().getEnvironmentPattern(pubTime, type).enqueue(new DefaultCallBack<Map<String, Map<String, List<HbtPattern>>>>() {
            @Override
            protected void onSuccess(final Map<String, Map<String, List<HbtPattern>>> response) {
                // A null response leaves tableResult and the bounds from the previous load in
                // place.
                if (response != null) {
                    // Only the last key of the response survives the loop. That key becomes the
                    // publish time shown in etTime and the source of tableResult; the nextTime()
                    // bound only moves forward to it. With no key, the earlier table is dropped.
                    tableResult = null;
                    for (String temp : response.keySet()) {
                        etTime.setText(temp);
                        if (latestTime.compareTo(temp) < 0) {
                            latestTime = temp;
                        }
                        tableResult = response.get(temp);
                    }
                    // An empty hour map clears timeList but keeps the old latestTime2, and the map
                    // stays empty.
                    if (tableResult == null || tableResult.size() == 0) {
                        timeList = new ArrayList<>();
                        showToast("无数据!");
                        return;
                    }

                    timeList = new ArrayList<>();
                    // Keys are sorted as strings; with zero-padded yyyy-MM-dd HH text this is time
                    // order, e.g. hour 08 sorts before hour 20 on the same day.
                    Object[] key = tableResult.keySet().toArray();
                    Arrays.sort(key, new Comparator<Object>() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return ((String) o1).compareTo(((String) o2));
                        }
                    });
                    for (Object time : key) {
                        String t = (String) time;
                        timeList.add(t);
                    }
                    // The last key bounds nextTime2 while the first is shown and drawn, so each
                    // load starts at the earliest hour.
                    latestTime2 = timeList.get(timeList.size() - 1);
                    // This local shadows the latestTime field, which keeps the publish-day bound.
                    String latestTime = timeList.get(0);
                    etTime2.setText(latestTime);
                    List<HbtPattern> t2s = tableResult.get(latestTime);
                    // The subtitle shows the drawn hour reformatted from the key layout; the title
                    // is set only by the tabs and requestData.
                    setSubtitle("预报时间:" + DateUtils.reformat(latestTime, "yyyy-MM-dd HH", "yyyy年MM月dd日HH时"));
                    // Passes the element field as it stands when the response arrives, which may
                    // differ from the value read at the start of this call.
                    addToMap(t2s, element);
                }
            }

            @Override
            protected void onComplete() {
                loadingView.dismiss();
                super.onComplete();
            }
        });
    }

    /**
     * Redraws from the cached tableResult without a network call; before a response it only shows
     * a toast. The etTime2 text must match a key exactly.
     */
    private void requestData() {
        element = ((CustomRadioButton) findViewById(elementTab.getCheckedRadioButtonId())).getText().toString();
        // The title uses the type tab's label text, not the type code.
        String checkedText = ((CustomRadioButton) findViewById(typeTab.getCheckedRadioButtonId())).getText().toString();
        aMap.clear();

        // The map is already cleared, so an hour with no key leaves it empty while the toast
        // shows.
        String time = etTime2.getText().toString();
        List<HbtPattern> list = tableResult != null ? tableResult.get(time) : null;
        if (list != null && list.size() > 0) {
            // CO is titled in mg/m³, every other element in μg/m³.
            if ("CO".equals(element)) {
                setTitle("湖北省" + checkedText + "(" + element + " mg/m³)");
            } else {
                setTitle("湖北省" + checkedText + "(" + element + " μg/m³)");
            }
            addToMap(list, element);
        } else {
            showToast("无该时刻数据!");
        }
    }

    /**
     * Adds one marker per point, centered on its lat/lon. For the chosen element it reads that
     * value and picks one of six marker layouts by bands that differ per element; for example a
     * PM10 of 160 falls in 150 to 250 and gets the third layout. A value below 0 or past the top
     * band gets no icon set. Each marker carries its point as its object for the click listener.
     * The list must be non-null, and the legend is replaced once per point with the same card.
     */
    private void addToMap(List<HbtPattern> list, String element) {
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                HbtPattern t2 = list.get(i);

                LatLng latLng = new LatLng(t2.getLat(), t2.getLon());
                MarkerOptions mOptions = new MarkerOptions();
                mOptions.position(latLng).anchor(0.5F, 0.5F);
                // PM2.5 bands start at 0, 50, 100, 150, 200 and 300.
                if ("PM2.5".equals(element)) {
                    View view = LayoutInflater.from(this).inflate(R.layout.colorcard_live_pm251, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(view);
                    double value = t2.getPm2d5();
                    if (value >= 0 && value < 50) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                    } else if (value >= 50 && value < 100) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));
                    } else if (value >= 100 && value < 150) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));
                    } else if (value >= 150 && value < 200) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));
                    } else if (value >= 200 && value < 300) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));
                    } else if (value >= 300 && value < 9999) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));
                    }
                } else if ("PM10".equals(element)) {
                    View view = LayoutInflater.from(this).inflate(R.layout.colorcard_live_pm10, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(view);
                    double value = t2.getPm10();
                    if (value >= 0 && value < 50) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                    } else if (value >= 50 && value < 150) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));
                    } else if (value >= 150 && value < 250) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));
                    } else if (value >= 250 && value < 350) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));
                    } else if (value >= 350 && value < 420) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));
                    } else if (value >= 420 && value <= 9999) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));
                    }
                } else if ("SO2".equals(element)) {
                    View view = LayoutInflater.from(this).inflate(R.layout.colorcard_live_so2, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(view);
                    double value = t2.getSo2();
                    if (value >= 0 && value < 50) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                    } else if (value >= 50 && value < 150) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));
                    } else if (value >= 150 && value < 475) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));
                    } else if (value >= 475 && value < 800) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));
                    } else if (value >= 800 && value < 1600) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));
                    } else if (value >= 1600 && value <= 9999) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));
                    }
                } else if ("NO2".equals(element)) {
                    View view = LayoutInflater.from(this).inflate(R.layout.colorcard_live_no2, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(view);
                    double value = t2.getNo2();
                    if (value >= 0 && value < 40) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                    } else if (value >= 40 && value < 80) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));
                    } else if (value >= 80 && value < 180) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));
                    } else if (value >= 180 && value < 280) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));
                    } else if (value >= 280 && value < 565) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));
                    } else if (value >= 565 && value <= 9999) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));
                    }
                } else if ("CO".equals(element)) {
                    View view = LayoutInflater.from(this).inflate(R.layout.colorcard_live_co, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(view);
                    double value = t2.getCo();
                    if (value >= 0 && value < 2) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                    } else if (value >= 2 && value < 4) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));
                    } else if (value >= 4 && value < 14) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));
                    } else if (value >= 14 && value < 24) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));
                    } else if (value >= 24 && value < 36) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));
                    } else if (value >= 36 && value <= 9999) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));
                    }
                } else if ("O3".equals(element)) {
                    View view = LayoutInflater.from(this).inflate(R.layout.colorcard_live_o3, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(view);
                    double value = t2.getO3();
                    if (value >= 0 && value < 35) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                    } else if (value >= 35 && value < 75) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));
                    } else if (value >= 75 && value < 115) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));
                    } else if (value >= 115 && value < 150) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));
                    } else if (value >= 150 && value < 250) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));
                    } else if (value >= 250 && value <= 9999) {
                        mOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));
                    }
                }

                // An element matching no branch still adds a marker, just with no icon set.
                Marker marker = aMap.addMarker(mOptions);
                // The marker click listener casts this object back to HbtPattern.
                marker.setObject(t2);
            }
        }
    }


    /**
     * Routes the clicks registered in setListener. The table button and hour field work on the
     * cached tableResult, the day field fetches again, and the arrows step one of the two time
     * fields.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_table:
                // With a table but no points for the etTime2 hour, the button does nothing and
                // shows no toast.
                if (tableResult != null && tableResult.size() > 0) {
                    String time = etTime2.getText().toString();
                    List<HbtPattern> list = tableResult.get(time);
                    if (list != null && list.size() > 0) {
                        Intent intent = new Intent(this, EnvironmentPatternTableActivity.class);
                        Bundle bundle = new Bundle();
                        // The cached list itself goes into the bundle; the cast throws unless the
                        // runtime list class is Serializable.
                        bundle.putSerializable("environment", (Serializable) list);
                        bundle.putString("time", etTime2.getText().toString());
                        bundle.putString("type", type);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    showToast("没有相关预报数据!");
                }
                break;
            case R.id.time_value:
                // A confirmed day becomes pubTime and triggers a new fetch.
                showDayTimeDialog(etTime.getText().toString(), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String time) {
                        etTime.setText(time);
                        pubTime = time;
                        requestFirstData();
                    }
                });
                break;
            case R.id.time_value2:
                showTimeDialog(etTime2.getText().toString(), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        // The dialog returns epoch millis, formatted back to the key layout so
                        // requestData can look it up.
                        etTime2.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        requestData();
                    }
                });
                break;
            case R.id.prev2:
                prevTime2();
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.next2:
                nextTime2();
                break;
            case R.id.next:
                nextTime();
                break;
        }
    }

    /**
     * 弹出时间对话框
     *
     * @param defaultTime 默认时间
     */
    public void showTimeDialog(String defaultTime, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog timeListDialog = new AutoStationTimeDialog();

        // The shown hour text is parsed back to millis as the dialog's start value.
        long dateTime = DateUtils.parseLongDate(defaultTime, "yyyy-MM-dd HH");

        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        timeListDialog.setArguments(bundle);
        timeListDialog.setConfirmListener(listener);
        timeListDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    public void showDayTimeDialog(String defaultTime, ForecastTimeDialog.OnConfirmListener listener) {
        ForecastTimeDialog timeListDialog = new ForecastTimeDialog();

        Bundle bundle = new Bundle();
        // Unlike showTimeDialog, the day text goes to the dialog as a string; both dialogs use the
        // same tag.
        bundle.putString("dateTime", defaultTime);
        timeListDialog.setArguments(bundle);
        timeListDialog.setConfirmListener(listener);
        timeListDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Steps the publish day forward via Formator and fetches, but only while the new day is not
     * past latestTime. The comparison is on strings, which follows time order while both share the
     * zero-padded yyyy-MM-dd layout.
     */
    public void nextTime() {
        String time = etTime.getText().toString();
        // Empty until a load has put a publish key in the field.
        if (time.isEmpty()) {
            return;
        }
        String next = Formator.getTimeStrByAmount(time, "yyyy-MM-dd", "yyyy-MM-dd", 1, 6);
        if (latestTime.compareTo(next) >= 0) {
            etTime.setText(next);
            pubTime = next;
            requestFirstData();
        } else {
            showToast("已是最新数据!");
        }
    }

    public void nextTime2() {
        String time = etTime2.getText().toString();
        if (time.isEmpty()) {
            return;
        }
        // A step that lands after latestTime2 only shows a toast. A step inside the range moves
        // the field even to an hour with no key, and requestData then clears the map and shows its
        // own toast.
        String next = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
        // latestTime2 is null until a load has had data, which also blocks stepping.
        if (latestTime2 != null && latestTime2.compareTo(next) >= 0) {
            etTime2.setText(next);
            requestData();
        } else {
            showToast("已是最新数据!");
        }
    }

    /**
     * There is no lower bound. Any earlier day is requested, and an empty result only produces a
     * toast. Like the other steps, it does nothing while no load has filled the field (the first
     * one failed).
     */
    public void prevTime() {
        String time = etTime.getText().toString();
        if (time.isEmpty()) {
            return;
        }
        String next = Formator.getTimeStrByAmount(time, "yyyy-MM-dd", "yyyy-MM-dd", -1, 6);
        etTime.setText(next);
        pubTime = next;
        requestFirstData();
    }

    /**
     * No lower bound: the field keeps moving back past the earliest key, and each missing hour
     * clears the map and shows a toast.
     */
    public void prevTime2() {
        String time = etTime2.getText().toString();
        if (time.isEmpty()) {
            return;
        }
        String next = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
        etTime2.setText(next);
        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        $(R.id.togglebar).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
        $(R.id.next2).setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.prev2).setOnClickListener(this);
        btnTable.setOnClickListener(this);

        etTime.setOnClickListener(this);
        etTime2.setOnClickListener(this);

        // Changing the model fetches the current pubTime again; this title uses a fixed model name
        // plus the unit, while requestData titles use the tab text.
        typeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                element = ((CustomRadioButton) findViewById(elementTab.getCheckedRadioButtonId())).getText().toString();
                String unit = "CO".equals(element) ? " mg/m³)" : " μg/m³)";
                if (checkedId == R.id.rb_camq) {
                    type = "camq";
                    setTitle("湖北省WRF_CAMQ模式(" + element + unit);
                } else if (checkedId == R.id.rb_cmax) {
                    type = "cmax";
                    setTitle("湖北省WRF_CMAX模式(" + element + unit);
                }
                requestFirstData();
            }
        });

        // Changing the element only redraws from the cache; requestData rereads the element
        // itself.
        elementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                requestData();
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                HbtPattern pattern = (HbtPattern) marker.getObject();
                showMakerInfo(pattern);
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
    }

    /**
     * 点击地图上标记后 弹出的对话框
     */
    public void showMakerInfo(HbtPattern pattern) {
        // Passes the publish day from etTime, not the forecast hour in etTime2, together with the
        // point and the type.
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", pattern);
        bundle.putString("time", etTime.getText().toString());
        bundle.putString("type", type);
        EnvironmentPatternDialog dialog = new EnvironmentPatternDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * 自定义markerView
     */
    protected View getMyView(int layoutId, double value) {
        // Inflated without a parent so BitmapDescriptorFactory.fromView can render it as a marker
        // icon.
        View view = getLayoutInflater().inflate(layoutId, null);
        TextView tvValue = (TextView) view.findViewById(R.id.tv_marker_value);
        // Only values strictly between 0 and 9999 get a label, so 0 keeps the layout's own text;
        // e.g. 12.34 becomes 12.3 before Utils.deleteZero.
        if (value > 0 && value < 9999) {
            tvValue.setText(Utils.deleteZero("" + String.format("%1$.1f", value)));
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        // Location is turned off before the MapView is destroyed; each is null-checked in case
        // initView did not reach it.
        if (aMap != null) {
            aMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

}
