/*
 * Shows the hourly grid forecast at one point as a temperature line chart and a table. initData
 * labels the point, then asks TileService.allOneHourGrid for the hours at lat and lon, starting at
 * the passed bean's dtstr time. show draws the chart and builds the table only when the reply
 * holds at least one entry.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.number_forecast.GridForecastBean;
import com.fensarel.nwapp_wh.number_forecast.GridForecastDialogResponse;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.util.WeatherUtils;
import com.fensarel.nwapp_wh.view.LoadingView;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * Hourly forecast of one grid point (GridForecastDialog's bundle: "observeData", "address", "lat",
 * "lon"): TileService.allOneHourGrid from the point's forecast time, as a temperature curve and a
 * table of the hours.
 */
public class GridForecastDetailActivity extends BaseToolBarActivity {
    /**
     * Bean from the observeData extra; only its dtstr is used, as the time sent with the request.
     */
    private GridForecastBean observeData;
    private String address;
    private double lat;
    private double lon;
    private LoadingView loadingView;

    public GridForecastDetailActivity() {
        super(R.layout.activity_grid_forecast_detail, R.string.title_activity_grid_forecast_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            observeData = (GridForecastBean) bundle.getSerializable("observeData");
            address = bundle.getString("address");
            // Without extras, all four fields keep their defaults: null for the objects and 0.0
            // for lat and lon.
            lat = bundle.getDouble("lat");
            lon = bundle.getDouble("lon");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        loadingView = new LoadingView(this);
        ((TextView) $(R.id.tv_address)).setText(address + "  (" + lon + "," + lat + ")");
        loadingView.showLoading();
        RetrofitUtil.getService(TileService.class)
                .allOneHourGrid(observeData.getDtstr(), lat, lon)
                .enqueue(new DefaultCallBack<GridForecastDialogResponse>(this) {
                    @Override
                    protected void onSuccess(GridForecastDialogResponse data) {
                        // An empty or missing list leaves the chart and table untouched, and it
                        // also keeps show from calling list.get(0) on an empty list.
                        if (data != null && data.getList() != null && data.getList().size() > 0) {
                            show(data.getList());
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        loadingView.dismiss();
                    }
                });
    }

    private void show(List<GridForecastBean> list) {
        // The first entry's time is shown as the 起报 subtitle.
        setSubtitle("起报:" + list.get(0).getDtstr());
        List<String> xData = new ArrayList<>();
        List<Float> yData = new ArrayList<>();
        for (GridForecastBean bean : list) {
            // Chart labels keep only the day and hour, e.g. 08:00 on day 05 becomes "05日08时".
            xData.add(DateUtils.reformat(bean.getDtstr(), "yyyy-MM-dd HH:mm:ss", "dd日HH时"));
            yData.add((float) bean.getTemperature());
        }
        new LineChartRender((LineChart) $(R.id.chart_element)).setXData(xData).addDataSet(yData, "气温").render();

        SmartTable<GridForecastBean> stTable = $(R.id.st_table);
        // The table is styled here, each time show runs, and not when the view is set up.
        TableConfig tableConfig = stTable.getConfig();
        tableConfig.setShowXSequence(false);
        tableConfig.setShowYSequence(false);
        tableConfig.setShowTableTitle(false);
        tableConfig.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        tableConfig.setContentStyle(new FontStyle(this, 11, Color.BLACK));
        tableConfig.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 12));
        tableConfig.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
        Column<String> columnTime = new Column<>("时间", "dtstr");
        columnTime.setFormat(new IFormat<String>() {
            @Override
            public String format(String s) {
                return DateUtils.reformat(s, "yyyy-MM-dd HH:mm:ss", "MM-dd HH时");
            }
        });
        columnTime.setFixed(true);
        Column<Integer> columnWeather = new Column<>("天气", "weatherCode");
        columnWeather.setFormat(new IFormat<Integer>() {
            @Override
            public String format(Integer code) {
                // Adding "" turns whatever cvtWeatherCode2Text returns into the cell text.
                return WeatherUtils.cvtWeatherCode2Text(code) + "";
            }
        });
        Column<Double> columnTemp = new Column<>("气温(℃)", "temperature");
        Column<Double> columnWind = new Column<>("风", "windSpeed");
        columnWind.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double speed) {
                // Wind speed is halved and rounded to a whole 级 figure; Math.round rounds halves
                // up, so 7.0 becomes 3.5 and then "4级".
                return Math.round(speed / 2) + "级";
            }
        });
        Column<Double> columnDirection = new Column<>("风向", "windDirection");
        columnDirection.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double direction) {
                return Utils.getWindDirection(direction);
            }
        });
        Column<Double> columnRhu = new Column<>("湿度(%)", "rhu");
        Column<Integer> columnCloud = new Column<>("云量(%)", "cloud");
        // Column order comes from this argument list, not from the order of declaration, so
        // direction is shown before wind force. Each column reads the bean field named in its
        // constructor.
        stTable.setTableData(new TableData<>("", list, columnTime, columnWeather, columnTemp, columnDirection, columnWind, columnRhu, columnCloud));
    }
}
