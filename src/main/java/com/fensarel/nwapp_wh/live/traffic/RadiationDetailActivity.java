/*
 * Shows one station's radiation readings over a chosen time range, as a chart fragment in
 * fl_container and as a SmartTable below it, with a BFL and an FZD view of the same station. The
 * station, the element type and the initial one-day window come from the launching Intent. Each
 * query reads the two time fields, shifts them back eight hours, removes any old chart and asks
 * TileService.getPeriodTimeData for the current element. The success callback builds a new chart
 * fragment and fills the matching table. The shared field element decides which request runs and
 * what is sent, and selectIndex carries the selected tab across recreation.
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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.LivePeriodData;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.bean.observestation.RadiationBfData;
import com.fensarel.nwapp_wh.bean.observestation.RadiationFzdData;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_wh.live.traffic.fragment.RadiationDetailFragment;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.view.LoadingView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RadiationDetailActivity extends BaseToolBarActivity {
    private static final String TAG="SoilWaterDetailActivity";
    /**
     * True after btn_show_data has shown the current element's table, false after it hid both; the
     * tab clicks change table visibility without touching this flag.
     */
    private boolean isShowDetail;
    /**
     * Current element. It is sent as the last query parameter and picks which request Search
     * repeats, so it must be set before requestBFL or requestFZD runs. It starts as "BFL", which
     * matches the default tab.
     */
    private String element="BFL";
    /**
     * Constant data type sent with every period query, whichever element is selected.
     */
    private String dataType="Radiation";
    private LoadingView loadingView;
    private EditText etStartTime;
    private EditText etEndTime;
    private Button btnSearch;
    private Button btnShowData;
    private TextView tvSid;
    private TextView tvBFL;
    private TextView tvFZD;
    private SmartTable<RadiationBfData> stBfl;
    private SmartTable<RadiationFzdData> stFzd;
    /**
     * Station id and name from the Intent. They are used in every request, the subtitle and the
     * table's station name column.
     */
    private String sid;
    private String name;
    /**
     * Initial text for the two time fields, formatted "yyyy-MM-dd HH:mm". The request methods
     * declare their own locals of the same names, so these keep the first values.
     */
    private String startTime;
    private String endTime;
    private FragmentManager fragmentManager;
    /**
     * 0 when nothing was saved, 1 for the BFL tab, 2 for the FZD tab. Both 0 and 1 start on BFL.
     */
    private int selectIndex;

    /**
     * Hands the layout and the title resource to the base toolbar activity, which is assumed to
     * inflate them.
     */
    public RadiationDetailActivity() {
        super(R.layout.activity_radiation_detail,R.string.title_radiation_detail);
    }
    /**
     * Last chart fragment built for each element, kept so the next request can remove it from
     * fl_container before adding a new one.
     */
    private RadiationDetailFragment fragmentBfl;
    private RadiationDetailFragment fragmentFzd;

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        Bundle extras = intent.getExtras();
        if (extras!=null){
            ObserveData observeData = (ObserveData) extras.getSerializable("observeData");
            String elementType = extras.getString("elementType");
            sid = observeData.getSid();
            name = observeData.getName();
            //查询数据时间(北京时)的前1天
            long datetime;
            if ("BFL".equals(elementType)){
                datetime=DateUtils.parseLongDate(observeData.getRadiationBfData().getDatetime(), "yyyy-MM-dd HH:mm");
            }else if ("FZD".equals(elementType)){
                datetime=DateUtils.parseLongDate(observeData.getRadiationFzdData().getDatetime(), "yyyy-MM-dd HH:mm");
            }else {
                datetime=DateUtils.parseLongDate("", "yyyy-MM-dd HH:mm");
            }
            datetime=DateUtils.addHours(datetime,8);
            endTime = DateUtils.format(datetime, "yyyy-MM-dd HH:mm");
            startTime = DateUtils.format(DateUtils.addDays(datetime, -1), "yyyy-MM-dd HH:mm");
            Log.d(TAG, "站名: "+name);
            Log.d(TAG, "站号: "+sid);
            Log.d(TAG, "开始时间: "+startTime);
            Log.d(TAG, "结束时间: "+endTime);

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Encodes the selected tab as 1 for BFL, 2 for FZD and 0 if neither is selected, the same
        // scheme initData and setListener switch on.
        outState.putInt("selectIndex",tvBFL.isSelected()?1:tvFZD.isSelected()?2:0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds the views and applies the shared table style to both tables before any data
        // arrives. It then restores selectIndex so the later setup steps can use it.
        super.initView(savedInstanceState);
        tvSid = ((TextView) findViewById(R.id.tv_sid));
        etStartTime = findViewById(R.id.et_starttime);
        etEndTime = findViewById(R.id.et_endtime);
        btnSearch = findViewById(R.id.btn_search);
        btnShowData = findViewById(R.id.btn_show_data);
        tvBFL = findViewById(R.id.tv_BFL);
        tvFZD = findViewById(R.id.tv_FZD);
        stBfl = findViewById(R.id.st_table_BFL);
        stFzd = findViewById(R.id.st_table_FZD);
        configTable(stBfl);
        configTable(stFzd);
        if (savedInstanceState!=null){
            selectIndex = savedInstanceState.getInt("selectIndex");
        }
    }

    @Override
    protected void initData() {
        super.initData();
        loadingView= new LoadingView(this);
        tvSid.setText(sid);
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name + "  站号:" + sid);
        fragmentManager = getSupportFragmentManager();
        // Restores the element for the saved tab. Index 2 sets element to "FZD" before calling
        // requestFZD so the query asks for FZD data. Other indexes keep the default "BFL".
        switch (selectIndex){
            case 0:
            case 1:
                requestBFL();
                break;
            case 2:
                element="FZD";
                requestFZD();
                break;

        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Each view is registered with this activity, so taps arrive in onClick and are told apart
        // by view id.
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnShowData.setOnClickListener(this);
        tvFZD.setOnClickListener(this);
        tvBFL.setOnClickListener(this);

        // Shows the base class checkbox and uses it to show or hide ll_panel, the filter panel.
        // Its state has no effect on queries.
        cbCheck.setVisibility(View.VISIBLE);
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    findViewById(R.id.ll_panel).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.ll_panel).setVisibility(View.GONE);

                }
            }
        });

        // Marks the tab that initData loaded, using the same index mapping, so the selected tab
        // matches the data shown after recreation.
        switch (selectIndex){
            case 0:
            case 1:
                tvBFL.setSelected(true);
                break;
            case 2:
                tvFZD.setSelected(true);
                break;

        }
    }

    @Override
    public void onClick(View view) {
        // Handles the time fields, Search, the table toggle and the two tabs. Calls to the base
        // class run first for views it handles.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.et_starttime:
                // Opens the picker at the field's current time. On confirm, the chosen
                // milliseconds are written back in the same "yyyy-MM-dd HH:mm" format that the
                // Search check and the requests parse.
                showTimeDialog(String.valueOf(etStartTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateMills) {
                        etStartTime.setText(DateUtils.format(dateMills, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etStartTime: "+DateUtils.format(dateMills, "yyyy-MM-dd HH:mm"));
                    }
                });

                break;


            case R.id.et_endtime:
                showTimeDialog(String.valueOf(etEndTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateMills) {
                        etEndTime.setText(DateUtils.format(dateMills, "yyyy-MM-dd HH:mm"));
                        Log.d(TAG, "etEndTime: "+ DateUtils.format(dateMills, "yyyy-MM-dd HH:mm"));
                    }
                });

                break;
            case R.id.btn_search:
                // Checks the range before querying with the current element.
                String stimeStr = etStartTime.getText().toString();
                String etimeStr = etEndTime.getText().toString();
                Date stime = DateUtils.parseDate(stimeStr, "yyyy-MM-dd HH:mm");
                Date etime = DateUtils.parseDate(etimeStr, "yyyy-MM-dd HH:mm");
                int days = DateUtils.calcDaysInterval(stime, etime);
                // Plain string comparison works here because both fields use the same zero-padded
                // pattern, so text order matches time order. Equal times fail and show the
                // end-time message.
                if (etimeStr.compareTo(stimeStr) > 0) {
                    // The span comes from DateUtils.calcDaysInterval. Spans of 30 days or less
                    // query again, and longer ones show a toast without a request.
                    if (days <= 30) {
                        switch (element) {
                            case "BFL":
                                requestBFL();
                                break;
                            case "FZD":
                                requestFZD();
                                break;
                        }

                    } else {
                        showToast("查询时间间隔不能超过30天!");
                    }
                } else {
                    showToast("结束时间必须比开始时间大!");
                }
                break;

            case R.id.btn_show_data:
                // Toggles the detail table. Showing reveals only the current element's table and
                // hides the other. Hiding always hides both.
                if (!isShowDetail){
                    switch (element){
                        case "BFL":
                            stBfl.setVisibility(View.VISIBLE);
                            stFzd.setVisibility(View.GONE);
                            break;
                        case "FZD":
                            stFzd.setVisibility(View.VISIBLE);
                            stBfl.setVisibility(View.GONE);
                            break;

                    }
                    isShowDetail = true;

                }else {
                    stBfl.setVisibility(View.GONE);
                    stFzd.setVisibility(View.GONE);

                    isShowDetail = false;
                }

                break;
            case R.id.tv_BFL:
                // Selects BFL. element is set before requestBFL because the request sends element
                // as its query parameter. The title changes and the BFL table is shown right away,
                // even before new data arrives.
                tvBFL.setSelected(true);
                tvFZD.setSelected(false);

                element="BFL";
                requestBFL();
                //将标题加上曝辐量
                setTitle("曝辐量观测数据时序图");
                stBfl.setVisibility(View.VISIBLE);
                stFzd.setVisibility(View.GONE);
                break;
            case R.id.tv_FZD:
                // Mirror of the BFL tab for FZD: select the tab, set element, query, retitle and
                // show only the FZD table.
                tvBFL.setSelected(false);
                tvFZD.setSelected(true);
                element="FZD";
                requestFZD();
                //将标题加上辐照度
                setTitle("辐照度观测数据时序图");

                stFzd.setVisibility(View.VISIBLE);
                stBfl.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Queries FZD data for the range in the time fields and shows it. The loading view stays up
     * until onComplete.
     */
    private void requestFZD() {
        loadingView.showLoading();
        String date1 = etStartTime.getText().toString();
        String date2 = etEndTime.getText().toString();
        // The fields hold minutes only, so ":00" is added to match the "yyyy-MM-dd HH:mm:ss"
        // pattern used for parsing and for the query.
        date1=date1+":00";
        date2=date2+":00";
        // Moves both times back eight hours, undoing the shift used for display. An entered 08:00
        // is sent as 00:00 of the same day, and 03:00 is sent as 19:00 of the previous day.
        String startTime=DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(date1, "yyyy-MM-dd HH:mm:ss"),-8), "yyyy-MM-dd HH:mm:ss");
        String endTime=DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(date2, "yyyy-MM-dd HH:mm:ss"),-8), "yyyy-MM-dd HH:mm:ss");

        // The old chart is removed as the request starts, so a failed or null reply leaves no chart
        // of another range in fl_container.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (null != fragmentBfl) {
            ft.remove(fragmentBfl);
        }
        if (null!=fragmentFzd){
            ft.remove(fragmentFzd);
        }
        ft.commit();
        // Sends station, data type, shifted times and element. The reply is handled on the
        // callback, so the user can change tabs before it arrives.
        RetrofitUtil.getService(TileService.class)
                .getPeriodTimeData(sid, dataType,startTime,endTime,element)
                .enqueue(new DefaultCallBack<LivePeriodData>() {
                    @Override
                    protected void onSuccess(LivePeriodData data) {
                        // A null reply leaves the container empty, since the old chart was removed
                        // above, and leaves the table as it was.
                        if (data != null) {
                            fragmentFzd= RadiationDetailFragment.newInstance("瓦/平方米", "辐照度", data);
                            // commitAllowingStateLoss lets the commit go through even if the reply
                            // arrives after the activity saved its state, where a plain commit
                            // would throw.
                            fragmentManager.beginTransaction().replace(R.id.fl_container, fragmentFzd).commitAllowingStateLoss();

                            List<RadiationFzdData> radiationFzdDataList = data.getRadiationFzdDataList();
                            // An empty or null list skips the table update, so stFzd keeps its
                            // previous rows even though the chart has been replaced.
                            if (radiationFzdDataList!=null&&radiationFzdDataList.size()>0){
                                List<RadiationFzdData> list=new ArrayList<>();
                                // Builds a reversed copy for the table. A reply of [a, b, c] is
                                // shown as c, b, a, and the chart fragment gets the original order
                                // inside data.
                                for (int i = radiationFzdDataList.size() - 1; i >= 0; i--) {
                                    list.add(radiationFzdDataList.get(i));
                                }


                                Column<String> column = new Column<>("站号", "sid");
                                // The station id column stays fixed while the table scrolls
                                // sideways.
                                column.setFixed(true);
                                Column<String> column0 = new Column<>("站名", "sidName");
                                // Ignores the row's sidName value and prints the activity's
                                // station name on every row.
                                column0.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String o) {
                                        return name;
                                    }
                                });
                                Column<String> column1 = new Column<>("观测时间", "datetime");
                                // Parses the row time with seconds, converts it with
                                // DateUtils.utcToBj and prints the date and the time on two lines,
                                // which makes the cell narrower.
                                column1.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String o) {
                                        return DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(o, "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd\nHH:mm:ss");
                                    }
                                });
                                Column<Integer> column2 = new Column<>("总辐射", "fzdTotal");
                                column2.setFormat(new IFormat<Integer>() {
                                    @Override
                                    public String format(Integer integer) {
                                        // Values of 9999 or more are shown as "-", and others as
                                        // their decimal text. The same rule is used for all five
                                        // value columns.
                                        return integer>=9999?"-":""+integer;
                                    }
                                });
                                Column<Integer> column3 = new Column<>("净辐射", "fzdNet");
                                column3.setFormat(new IFormat<Integer>() {
                                    @Override
                                    public String format(Integer integer) {
                                        return integer>=9999?"-":""+integer;
                                    }
                                });

                                Column<Integer> column4 = new Column<>("直接辐射", "fzdDirect");
                                column4.setFormat(new IFormat<Integer>() {
                                    @Override
                                    public String format(Integer integer) {
                                        return integer>=9999?"-":""+integer;
                                    }
                                });
                                Column<Integer> column5 = new Column<>("散射辐射", "fzdScat");
                                column5.setFormat(new IFormat<Integer>() {
                                    @Override
                                    public String format(Integer integer) {
                                        return integer>=9999?"-":""+integer;
                                    }
                                });
                                Column<Integer> column6 = new Column<>("反射辐射", "fzdReflect");
                                column6.setFormat(new IFormat<Integer>() {
                                    @Override
                                    public String format(Integer integer) {
                                        return integer>=9999?"-":""+integer;
                                    }
                                });
                                // The empty title is not drawn, because configTable turns the
                                // table title off.
                                TableData<RadiationFzdData> tableData = new TableData<>("", list, column, column0, column1, column2,column3,column4,column5,column6);

                                //显示表格数据

                                stFzd.setTableData(tableData);
                            }
                        }
                    }

                    @Override
                    protected void onComplete() {
                        // The loading view is dismissed here, the only place either request
                        // dismisses it.
                        super.onComplete();
                        loadingView.dismiss();
                    }
                });

    }



    /**
     * Same flow as requestFZD for BFL data. The chart fragment gets a different unit and label,
     * and the table is built from RadiationBfData rows with Double values.
     */
    private void requestBFL() {
        loadingView.showLoading();
        String date1 = etStartTime.getText().toString();
        String date2 = etEndTime.getText().toString();
        date1=date1+":00";
        date2=date2+":00";
        // Same eight-hour back shift and added seconds as in requestFZD, so both elements query
        // the same window for the same field text.
        String startTime=DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(date1, "yyyy-MM-dd HH:mm:ss"),-8), "yyyy-MM-dd HH:mm:ss");
        String endTime=DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(date2, "yyyy-MM-dd HH:mm:ss"),-8), "yyyy-MM-dd HH:mm:ss");

        // Committed at once, as in requestFZD. Removing both fragments keeps a single chart in
        // fl_container.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (null != fragmentBfl) {
            ft.remove(fragmentBfl);
        }
        if (null!=fragmentFzd){
            ft.remove(fragmentFzd);
        }
        ft.commit();
        RetrofitUtil.getService(TileService.class)
                .getPeriodTimeData(sid, dataType,startTime,endTime,element)
                .enqueue(new DefaultCallBack<LivePeriodData>() {
                    @Override
                    protected void onSuccess(LivePeriodData data) {
                        if (data != null) {
                         // Built only on a non-null reply. Replacing fl_container after the
                         // removal above leaves exactly one chart in it.
                         fragmentBfl= RadiationDetailFragment.newInstance("兆焦/平方米", "曝辐量", data);
                            fragmentManager.beginTransaction().replace(R.id.fl_container, fragmentBfl).commitAllowingStateLoss();

                            List<RadiationBfData> radiationBfDataList = data.getRadiationBfDataList();
                            if (radiationBfDataList!=null&&radiationBfDataList.size()>0){
                                List<RadiationBfData> list=new ArrayList<>();
                                // Reversed copy for display, as in requestFZD. A one-item list is
                                // shown unchanged.
                                for (int i = radiationBfDataList.size() - 1; i >= 0; i--) {
                                    list.add(radiationBfDataList.get(i));
                                }


                                Column<String> column = new Column<>("站号", "sid");
                                column.setFixed(true);
                                Column<String> column0 = new Column<>("站名", "sidName");
                                column0.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String o) {
                                        return name;
                                    }
                                });
                                Column<String> column1 = new Column<>("观测时间", "datetime");
                                column1.setFormat(new IFormat<String>() {
                                    @Override
                                    public String format(String o) {
                                        return DateUtils.format(DateUtils.utcToBj(DateUtils.parseLongDate(o, "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd\nHH:mm:ss");
                                    }
                                });
                                Column<Double> column2 = new Column<>("总辐射", "bfTotal");
                                column2.setFormat(new IFormat<Double>() {
                                    @Override
                                    public String format(Double o) {
                                        // Doubles are printed through string concatenation, so a
                                        // value of 12.5 shows as "12.5" and a whole value of 3
                                        // shows as "3.0". Values of 9999 or more show "-".
                                        return o>=9999?"-":""+o;
                                    }
                                });
                                Column<Double> column3 = new Column<>("净辐射", "bfNet");
                                column3.setFormat(new IFormat<Double>() {
                                    @Override
                                    public String format(Double o) {
                                        return o>=9999?"-":""+o;
                                    }
                                });

                                Column<Double> column4 = new Column<>("直接辐射", "bfDirect");
                                column4.setFormat(new IFormat<Double>() {
                                    @Override
                                    public String format(Double o) {
                                        return o>=9999?"-":""+o;

                                    }
                                });
                                Column<Double> column5 = new Column<>("散射辐射", "bfScat");
                                column5.setFormat(new IFormat<Double>() {
                                    @Override
                                    public String format(Double o) {
                                        return o>=9999?"-":""+o;

                                    }
                                });
                                Column<Double> column6 = new Column<>("反射辐射", "bfReflect");
                                column6.setFormat(new IFormat<Double>() {
                                    @Override
                                    public String format(Double o) {
                                        return o>=9999?"-":""+o;

                                    }
                                });
                                TableData<RadiationBfData> tableData = new TableData<>("", list, column, column0, column1, column2,column3,column4,column5,column6);

                                //显示表格数据

                                stBfl.setTableData(tableData);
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

    /**
     * Opens AutoStationTimeDialog at the given time. The text is parsed to milliseconds and passed
     * in the "dateTime" argument, and the listener receives the confirmed milliseconds. Both time
     * fields use the "editTimeDialog" tag.
     */
    public void showTimeDialog(String date, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog editTimeDialog = new AutoStationTimeDialog();
        long aLong = DateUtils.parseLongDate(date, "yyyy-MM-dd HH:mm");
        Bundle args = new Bundle();
        args.putLong("dateTime", aLong);
        editTimeDialog.setArguments(args);
        editTimeDialog.setConfirmListener(listener);
        editTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Shared look for both tables. It turns off the row and column numbers and the title row, and
     * sets a white 12 header on a blue background with black 10 content. The header's vertical
     * padding of 16 dp is converted to pixels for this screen.
     */
    private void configTable(SmartTable table) {
        table.setZoom(true, 1f, 1f);
        TableConfig tableConfig = table.getConfig();
        tableConfig.setShowXSequence(false);
        tableConfig.setShowYSequence(false);
        tableConfig.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        tableConfig.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        tableConfig.setShowTableTitle(false);
        tableConfig.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        tableConfig.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }
}
