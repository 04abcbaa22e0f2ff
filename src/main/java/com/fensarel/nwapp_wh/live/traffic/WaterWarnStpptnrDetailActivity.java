/*
 * Shows the hourly rainfall of one station as a bar chart over a time window the user picks.
 * initParms reads the station from the intent and sets a default window covering the last 24
 * hours. initData copies that window into the two edit texts and then calls requestData.
 * requestData always reads the window back from the edit texts, so later queries use whatever the
 * user changed there. onClick opens a time picker for either edit text, and the Search button
 * checks the window before it queries again; the returned records become the bars and the marker
 * labels.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.StPptnR;
import com.fensarel.nwapp_wh.live.traffic.detail.BarChartRender;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.view.LineChartMarkView;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WaterWarnStpptnrDetailActivity extends BaseToolBarActivity {

    private static final String TAG = "WaterWarnDetailActivity";
    /**
     * The station and time fields are only set in initParms when the intent has extras; startTime
     * and endTime hold "yyyy-MM-dd HH" strings with no minutes or seconds.
     */
    private String sid,name,startTime,endTime;
    private TextView tvSid;
    private EditText etStartTime;
    private EditText etEndTime;
    private Button btnSearch;
    private BarChart barChart;
    private LoadingView loadingView;
    private YAxis rightYaxis;
    private YAxis leftYAxis;
    private XAxis xAxis;
    private Legend legend;
    private LimitLine limitLine;

    public WaterWarnStpptnrDetailActivity() {
        super(R.layout.activity_water_warn_stppnr_detail, R.string.title_activity_water_warn_detail);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        Bundle extras = parms.getExtras();
        if(extras != null) {
            StPptnR waterWarn = (StPptnR) extras.getSerializable("WaterWarn");
            sid = waterWarn.getStcd();
            name = waterWarn.getStnm();
            // The current time is formatted to hour precision and parsed back so that the window
            // starts on a whole hour, not the current minute.
            String cureentTime = DateUtils.formatNow("yyyy-MM-dd HH");
            long curentLongTime = DateUtils.parseLongDate(cureentTime, "yyyy-MM-dd HH");
            endTime = cureentTime;
            // The start is exactly one day before the rounded end; for example, at 14:37 the end
            // becomes "… 14" today and the start "… 14" yesterday.
            startTime = DateUtils.format(DateUtils.addDays(curentLongTime, -1), "yyyy-MM-dd HH");
            Log.d(TAG, "站名: " + sid);
            Log.d(TAG, "站号: " + name);
            Log.d(TAG, "开始时间: " + startTime);
            Log.d(TAG, "结束时间: " + endTime);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSid = (TextView)findViewById(R.id.tv_sid);
        etStartTime = (EditText) findViewById(R.id.et_starttime);
        etEndTime = (EditText) findViewById(R.id.et_endtime);
        btnSearch = (Button)findViewById(R.id.btn_search);
        barChart = (BarChart)findViewById(R.id.bar_chart);
    }

    @Override
    protected void initData() {
        super.initData();
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name + "  站号:" + sid);
        // This must run after the edit texts are filled, because requestData reads the window from
        // them and not from the fields.
        requestData();
    }

    private void requestData() {
        loadingView.showLoading();
        // The edit texts hold "yyyy-MM-dd HH", so ":00:00" is appended to build a full timestamp
        // for the query, for example "… 14" becomes "… 14:00:00".
        final String startTime = etStartTime.getText().toString()+":00:00";
        final String endTime = etEndTime.getText().toString()+":00:00";

        Services.getMonitorService().getPrecipitationByStartAndEnd(sid, startTime, endTime).enqueue(new DefaultCallBack<List<StPptnR>>() {
            @Override
            protected void onSuccess(List<StPptnR> data) {
                // A null or empty result leaves the previous chart in place; the loading view is
                // still dismissed in onComplete.
                if(data != null && data.size() > 0) {

                    // The records are sorted in ascending order by comparing tm strings; this
                    // matches time order while every tm uses the same fixed-width "yyyy-MM-dd
                    // HH:mm:ss" layout that the reformat below expects.
                    Collections.sort(data, new Comparator<StPptnR>() {
                        @Override
                        public int compare(StPptnR o1, StPptnR o2) {
                            return o1.getTm().compareTo(o2.getTm());//返回的正负，判断是升序还是降序
                        }
                    });

                    // The x labels line up by index with the sorted records; a tm of "… 10
                    // 14:00:00" becomes the label "10日14时".
                    List<String> xStr = new ArrayList<String>();
                    for(int i=0;i<data.size();i++) {
                        String time = DateUtils.reformat(data.get(i).getTm(),"yyyy-MM-dd HH:mm:ss","dd日HH时");
                        xStr.add(time);
                    }

                    // Each drp value is turned into a float through its string form, which gives
                    // one bar height per record in the same order as xStr.
                    List<Float> yStr = new ArrayList<>();
                    for(int i=0;i<data.size();i++) {
                        yStr.add(Float.parseFloat(data.get(i).getDrp()+""));
                    }

                    BarChartRender barChartRender = new BarChartRender(barChart);
                    barChartRender.setXData(xStr);
                    barChartRender.setCustomerColor(Color.GREEN);
                    barChartRender.addDataSet(yStr,"雨量");
                    // DefaultValueRangeAdjuster is an inner class, so it has to be created through
                    // this renderer instance with the qualified new.
                    barChartRender.setValueRangeAdjuster(barChartRender.new DefaultValueRangeAdjuster());
                    barChartRender.render();

                    // The marker gets the same sorted list so that a bar's x index maps back to
                    // its own record.
                    setBarMarkerView(data);
                }
            }
            @Override
            protected void onComplete() {
                super.onComplete();
                loadingView.dismiss();
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        // cbCheck is inherited from the base activity; checking it shows the ll_panel view and
        // unchecking it removes that view from the layout with GONE.
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    findViewById(R.id.ll_panel).setVisibility(View.VISIBLE);
                }
                else {
                    findViewById(R.id.ll_panel).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.et_starttime:
                // Confirming a time only rewrites the edit text at hour precision; no query is
                // made until Search is pressed.
                showTimeDialog(etStartTime.getText()+":00:00", new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        etStartTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                        Log.d(TAG, "etStartTime: " + DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                    }
                });
                break;
            case R.id.et_endtime:
                showTimeDialog(etEndTime.getText()+":00:00", new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        etEndTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                        Log.d(TAG, "etEndTime: " + DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                    }
                });
                break;
            case R.id.btn_search:
                // Both texts are extended to full timestamps before checking, the same way
                // requestData builds them.
                String startTime = etStartTime.getText().toString() + ":00:00";
                String endTime = etEndTime.getText().toString() + ":00:00";
                int days = DateUtils.calcDaysInterval(DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm"),
                        DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm"));
                // Plain string comparison gives time order here because both strings share one
                // fixed-width format. An equal start and end is rejected, and the 30-day limit is
                // checked only after the order check passes.
                if (endTime.compareTo(startTime) > 0) {
                    if (days <= 30) {
                        requestData();
                    } else {
                        showToast("查询时间间隔不能超过30天!");
                    }
                } else {
                    showToast("结束时间必须比开始时间大!");
                }
                break;
        }
    }

    /**
     * The text is parsed with the pattern "yyyy-MM-dd HH:mm" and passed to the dialog as the
     * "dateTime" long argument, so the picker opens on the current value. The listener receives
     * the chosen time in milliseconds.
     */
    public void showTimeDialog(String startTime, final AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog fragment = new AutoStationTimeDialog();
        // 时间参数
        long defaultTime = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm");
        Bundle arguments = new Bundle();
        arguments.putLong("dateTime", defaultTime);
        fragment.setArguments(arguments);
        fragment.setConfirmListener(listener);
        fragment.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Styles a line data set with one colour for both the line and its circles, and fills the area
     * under the line; a null mode falls back to CUBIC_BEZIER.
     */
    private void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode)
    {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.f);

        if(mode == null)
        {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        }
        else
        {
            lineDataSet.setMode(mode);
        }
    }

    /**
     * The marker's formatter turns the highlighted x value into a list index by truncating it. For
     * example, 3.0 shows dataList.get(3).getTm(), so dataList must be in the same order as the
     * bars. The invalidate call redraws the chart with the marker attached.
     */
    public void setBarMarkerView(List<StPptnR> dataList){
        LineChartMarkView markView = new LineChartMarkView(this, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return dataList.get((int)value).getTm();
            }
        },"雨量","mm");
        markView.setChartView(barChart);
        barChart.setMarker(markView);
        barChart.invalidate();
    }

}
