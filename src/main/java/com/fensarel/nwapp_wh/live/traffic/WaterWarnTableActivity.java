/*
 * Lists the stations with water-level warnings for a chosen hour in a scrollable table. initView
 * puts the current hour in the time field, styles the table and requests the first data.
 * requestData fetches the warnings for the hour in the field. When an "extra" string came with the
 * intent, it keeps only stations in four named districts. It then rebuilds the columns and sets
 * them as the table data. Confirming a time in the picker queries again at once, and the Search
 * button queries again with the current field value.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.WaterData;
import com.fensarel.nwapp_wh.bean.live.WaterWarn;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class WaterWarnTableActivity extends BaseToolBarActivity {


    private EditText etTime;
    private Button btnSearch;
    private SmartTable<WaterWarn> stTable;
    /**
     * Any non-empty value turns on the district filter in requestData; the value itself is not
     * read anywhere else.
     */
    private String extra;

    public WaterWarnTableActivity() {
        super(R.layout.activity_water_warn_table, R.string.water_warn_table_title);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        extra = parms.getStringExtra("extra");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);

        etTime = (EditText) findViewById(R.id.time_value);
        btnSearch = (Button) findViewById(R.id.btn_search);

        // The field holds hour precision only, and requestData appends ":00:00" to make the query
        // time.
        etTime.setText(DateUtils.formatNow("yyyy-MM-dd HH"));

        stTable = (SmartTable<WaterWarn>) findViewById(R.id.st_table);
        // The table is styled before the first request, so the data that arrives is drawn with
        // this configuration.
        configTable(stTable);

        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();

        etTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.time_value:
                // Unlike the Search path, confirming a new hour writes it to the field and queries
                // straight away.
                showTimeDialog(String.valueOf(etTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        etTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                        requestData();
                    }
                });
                break;
            case R.id.btn_search:
                requestData();
                break;
        }
    }

    public void showTimeDialog(String startTime, final AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog fragment = new AutoStationTimeDialog();
        // 时间参数
        long defaultTime = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH");
        Bundle arguments = new Bundle();
        arguments.putLong("dateTime", defaultTime);
        fragment.setArguments(arguments);
        fragment.setConfirmListener(listener);
        fragment.show(getSupportFragmentManager(), "editTimeDialog");
    }


    private void requestData() {

        // Each request creates its own LoadingView. The callback captures this local, so
        // onComplete dismisses the view that this request showed.
        final LoadingView loadingView = new LoadingView(this);
        loadingView.showLoading();
        String time = etTime.getText().toString()+":00:00";
        Services.getMonitorService().getWaterWarnData(time).enqueue(new DefaultCallBack<WaterData>() {
            @Override
            protected void onSuccess(WaterData data) {
                // A null response leaves the current table as it is.
                if (data != null) {
                    List<WaterWarn> list = new ArrayList<>();
                    List<WaterWarn> waterWarns = data.getWaterWarns();

                    if(TextUtils.isEmpty(extra)){
                        // Without a filter the server list is used as is; a null list leaves the
                        // empty one in place.
                        if (waterWarns != null) {
                            list = waterWarns;
                        }
                    }else {
                        // 仅保留这四个地区的站点
                        if(waterWarns != null && waterWarns.size() > 0) {
                            for(WaterWarn waterWarn : waterWarns)
                            {
                                // A station is kept when its district contains any of the four
                                // names, and the server's order is kept; for example, a district
                                // that contains "随州" passes.
                                String district = waterWarn.getDistrict();
                                if(district.indexOf("孝感") != -1 || district.indexOf("随州") != -1 || district.indexOf("天门") != -1 || district.indexOf("荆门") != -1) {
                                    list.add(waterWarn);
                                }
                            }
                        }
                    }

                    // An empty result replaces the previous table data with an empty table.
                    if (list != null) {

                        // Each Column binds a header to a WaterWarn field by the given field name.
                        // Fixing the name column keeps station names in view while the other
                        // columns scroll sideways.
                        Column<String> nameCol = new Column<>("站名", "name");
                        nameCol.setFixed(true);
                        Column<String> sidCol = new Column<>("站号", "sid");
                        Column<String> districtCol = new Column<>("地区", "district");
                        // The variable names latCol and lonCol are swapped relative to their
                        // headers, but each header matches the field it is bound to.
                        Column<String> latCol = new Column<>("经度(E)", "lon");
                        Column<String> lonCol = new Column<>("纬度(N)", "lat");
                        Column<Double> waterCol = new Column<>("水位(m)", "water_level");
                        Column<Double> warnWaterCol = new Column<>("警戒水位(m)", "alert_level");
                        Column<Double> insureWaterCol = new Column<>("保证水位(m)", "guarantee_level");
                        Column<Double> flowCol = new Column<>("流量(m³/s)", "flow");
                        Column<Double> warnFlowCol = new Column<>("警戒流量(m³/s)", "alert_flow");
                        Column<Double> insureFlowCol = new Column<>("保证流量(m³/s)", "guarantee_flow");
                        Column<Double> waterRiseOrFallCol = new Column<>("水势", "water_potential");

                        // Negative flow values are shown as an empty cell; for example, -1.0 shows
                        // "" and 12.5 shows "12.5".
                        flowCol.setFormat(new IFormat<Double>() {
                            @Override
                            public String format(Double aDouble) {
                                if (aDouble < 0)
                                    return "";
                                return String.valueOf(aDouble);
                            }
                        });

                        // The numeric trend codes become symbols: 4 gives "↓", 5 gives "↑", 6
                        // gives "—", and any other value gives an empty cell.
                        waterRiseOrFallCol.setFormat(new IFormat<Double>() {
                            @Override
                            public String format(Double aDouble) {
                                if (aDouble == 4)
                                    return "↓";
                                else if (aDouble == 5)
                                    return "↑";
                                else if (aDouble == 6)
                                    return "—";
                                return "";
                            }
                        });
                        // Columns appear in the order passed here. The title is empty because
                        // configTable hides the table title.
                        TableData<WaterWarn> tableData = new TableData<>("", list, nameCol, sidCol, districtCol, latCol,lonCol, waterCol,warnWaterCol,insureWaterCol,flowCol,warnFlowCol,insureFlowCol,waterRiseOrFallCol);
                        stTable.setTableData(tableData);
                    }
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                loadingView.dismiss();
            }
        });
    }

    private void configTable(SmartTable smartTable) {

        // Zoom is turned off; 2.0 and 1.0 are the maximum and minimum scale values passed along
        // with that setting.
        smartTable.setZoom(false, 2.0f, 1.0f);

        TableConfig config = smartTable.getConfig();

        // 隐藏不需要的内容
        config.setShowXSequence(false);
        config.setShowYSequence(false);

        // 表头字体
        FontStyle columnTitleStyle = new FontStyle(this, 12, Color.WHITE);
        config.setColumnTitleStyle(columnTitleStyle);

        // 内容字体
        FontStyle contentStyle = new FontStyle(this, 10, Color.BLACK);
        config.setContentStyle(contentStyle);

        // 不显示标题
        config.setShowTableTitle(false);

        // A 16dp vertical padding for the header row is converted to pixels for this screen's
        // density.
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));

        config.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }
}
