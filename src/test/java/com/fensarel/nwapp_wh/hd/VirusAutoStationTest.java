/*
 * Drives the area's live station map. Each test first waits for the count 有效站点3/4. It then taps
 * places on the map to open hospital, field mill and station dialogs, and switches the element,
 * hour and time range choices. It opens the rank popup and compares its rows with station lists
 * fetched straight from the same services. Expected lists are fetched with the dateTime the app
 * last sent, so both sides describe the same hour. Rows are read by binding each adapter position
 * by hand, and map taps go through tap, which centres and zooms the map before touching it.
 */
package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.SurfVisData;
import com.fensarel.nwapp_wh.bean.live.TrafficPeriodEntity;
import com.fensarel.nwapp_wh.live.traffic.dialog.VirusStationElementHourDialog;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.virus.VirusAutoStationActivity;
import com.fensarel.nwapp_wh.virus.VirusEfDeviceDialog;
import com.fensarel.nwapp_wh.virus.VirusTrafficChartActivity;
import com.fensarel.nwapp_wh.virus.VirusTrafficVisChartActivity;
import com.fensarel.nwapp_wh.virus.VirusVisChartActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * MainActivity's 病毒实况: the stations' temperatures with the good ones counted, a hospital of the area and a
 * field mill on the map; the rank table; the station dialogs and their charts.
 */
public class VirusAutoStationTest extends AppTest {

    /** The user zooms in on the place and taps it. */
    private static void tap(MapView mapView, double lat, double lon) {
        // The camera moves first, centred on the place at zoom 14, so the projection that follows
        // gives an on-screen point for it.
        mapView.getMap().moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon), 14, 0, 0)));
        Point p = mapView.getMap().getProjection().toScreenLocation(new LatLng(lat, lon));
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at that point form a single tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    @Test
    public void stationsHospitalsAndFieldMills() {
        VirusAutoStationActivity a = launch(VirusAutoStationActivity.class);
        MapView mapView = a.findViewById(R.id.mv_autostation);
        // four stations of the area, one of them suspicious (not shown by default)
        waitFor("the station count", () -> visibleText(a).contains("有效站点3/4"));
        assertTrue(server.served("getSingleData/ncov?adminCode=4201&elementType=temp"));
        quiet(); // the hospitals and field mills come in their own answers

        tap(mapView, 30.66, 114.24);
        waitFor("the hospital's dialog", () -> a.getSupportFragmentManager().findFragmentByTag("armyAutostation") != null);
        DialogFragment hospital = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("armyAutostation");
        waitFor("the hospital's name", () -> hospital.getView() != null && visibleText(hospital.getView()).contains("武汉市金银潭医院"));
        // The hospital dialog is dismissed so that the next tap reaches the map, not the dialog.
        hospital.dismiss();

        tap(mapView, 30.35, 114.32);
        // The field mill dialog is looked up by its type among all fragments, not by a tag.
        waitFor("the field mill's dialog", () -> a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VirusEfDeviceDialog));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rankTableListsTheServersStationsByTemperature() throws IOException {
        VirusAutoStationActivity a = launch(VirusAutoStationActivity.class);
        waitFor("the station count", () -> visibleText(a).contains("有效站点3/4"));
        // Sending the page's own query again, with the dateTime it last used, gives the list the
        // table should rank.
        List<SurfData> stations = Services.getMonitorService().getVirusDataByCode("4201", "temp", "1,2", "hour",
                lastParam("getSingleData/ncov", "dateTime")).execute().body().getArriveList();

        a.findViewById(R.id.iv_table_rank).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(visibleText(pop.getContentView()).contains("当前气温(℃)"));
        RecyclerView table = pop.getContentView().findViewById(R.id.rv_table);
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) table.getAdapter();
        assertEquals(stations.size(), rows.getItemCount());
        // Starting from Float.MAX_VALUE lets the first row pass; every later row may not exceed
        // the row above it.
        float previous = Float.MAX_VALUE;
        for (int i = 0; i < rows.getItemCount(); i++) {
            // Each position is created and bound directly through the adapter, so every row is
            // read, including rows a RecyclerView would leave off screen.
            RecyclerView.ViewHolder row = rows.createViewHolder(table, 0);
            rows.bindViewHolder(row, i);
            String name = ((TextView) row.itemView.findViewById(R.id.tv_table_station)).getText().toString();
            float value = Float.parseFloat(((TextView) row.itemView.findViewById(R.id.tv_table_val)).getText().toString());
            // Rows are matched to stations by name; findFirst().get() throws if the table shows a
            // name the server did not return.
            SurfData station = stations.stream().filter(st -> st.getName().equals(name)).findFirst().get();
            // The shown temperature must agree with the server's value to within 0.05.
            assertEquals(station.getSurfTempData().getTemperature(), value, 0.05f);
            assertTrue("hottest first", value <= previous);
            previous = value;
        }
    }

    /** The wind and precipitation tabs' rank tables rank their sub-element (极大风, 1小时降水; trace as 0, no rain left out); the road temperature's is in ℃. */
    @Test
    public void windRainAndRoadTemperatureRankTables() throws IOException {
        VirusAutoStationActivity a = launch(VirusAutoStationActivity.class);
        waitFor("the station count", () -> visibleText(a).contains("有效站点3/4"));
        // Wind ranks the maximum instantaneous speed, largest first.
        assertEquals(sortedDown(tab(a, R.id.tv_wind, "wind").stream().map(s -> s.getSurfWindData().getWindSInstMax())), rank(a));
        // Worked case: 1-hour values 3.2, 0 and 999990 keep 3.2 and turn 999990 into 0, giving
        // [3.2, 0]; a value of 0, or anything above 999990, is dropped before ranking.
        assertEquals(sortedDown(tab(a, R.id.tv_pre, "pre").stream().map(s -> s.getSurfPreData().getPre1H())
                .filter(v -> v > 0 && v <= 999990).map(v -> v == 999990 ? 0f : v)), rank(a));

        // the road temperature tab's table is headed with its unit
        tab(a, R.id.tv_traffic_temp, "vis");
        a.findViewById(R.id.iv_table_rank).performClick();
        assertEquals("路面温度(℃)", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_table_element)).getText().toString());
    }

    /** Opens the element's tab: the server's stations of the time it shows. */
    private static List<SurfData> tab(VirusAutoStationActivity a, int id, String element) throws IOException {
        a.findViewById(id).performClick();
        waitFor("the " + element, () -> server.served("elementType=" + element));
        quiet();
        // The list is fetched again with the dateTime the page last sent, so it matches what the
        // tab shows.
        return Services.getMonitorService().getVirusDataByCode("4201", element, "1,2", "hour",
                lastParam("getSingleData/ncov", "dateTime")).execute().body().getArriveList();
    }

    /** Opens the rank table: the values of its rows, top first. */
    private static List<Float> rank(VirusAutoStationActivity a) {
        a.findViewById(R.id.iv_table_rank).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<Float> values = rows(pop.getContentView().findViewById(R.id.rv_table));
        // The popup is dismissed so the next click opens a fresh one, which getLatestPopupWindow
        // then returns.
        pop.dismiss();
        return values;
    }

    /** The values of a rank table's rows, top first. */
    @SuppressWarnings("unchecked")
    private static List<Float> rows(RecyclerView table) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) table.getAdapter();
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.createViewHolder(table, 0);
            rows.bindViewHolder(row, i);
            values.add(Float.parseFloat(((TextView) row.itemView.findViewById(R.id.tv_table_val)).getText().toString()));
        }
        return values;
    }

    private static List<Float> sortedDown(java.util.stream.Stream<Float> values) {
        // Collections.reverseOrder sorts the largest first, the order the rank tables are expected
        // to keep.
        return values.sorted(Collections.reverseOrder()).collect(Collectors.toList());
    }

    @Test
    public void stationDialogsShowTheServersValuesAndOpenTheirCharts() throws IOException {
        VirusAutoStationActivity a = launch(VirusAutoStationActivity.class);
        waitFor("the station count", () -> visibleText(a).contains("有效站点3/4"));

        // The visibility tab is opened first, because the dialog's visibility field is checked
        // against the vis list.
        a.findViewById(R.id.tv_vis).performClick();
        waitFor("the visibility", () -> visibleText(a).contains("能见度 km"));
        List<SurfData> stations = Services.getMonitorService().getVirusDataByCode("4201", "vis", "1,2", "hour",
                lastParam("getSingleData/ncov", "dateTime")).execute().body().getArriveList();
        // 57494 serves as the weather station and T1001 as the highway station; get() throws if
        // either is missing from the list.
        SurfData wuhan = station(stations, "57494");
        SurfData highway = station(stations, "T1001");

        // a weather station: its visibility and the visibility chart of its series
        DialogFragment dialog = tapStation(a, wuhan);
        // Utils.deleteZero formats the server's value before the metre unit is appended, and the
        // result must equal the dialog's text.
        assertEquals(Utils.deleteZero(wuhan.getSurfVisData().getVis1Mi()) + "m", text(dialog, R.id.visibility));
        Intent chart = open(dialog, R.id.tv_element_vis, VirusVisChartActivity.class);
        List<Float> vis = new ArrayList<>();
        // The chart's own startTime and endTime extras are reused, so the series fetched here
        // covers the range the chart asks for.
        for (SurfVisData d : Services.getMonitorService().getPeriodTimeData("vis", "57494", chart.getStringExtra("startTime"), "hour",
                chart.getStringExtra("endTime")).execute().body().getSurfVisData()) vis.add(d.getVis1Mi());
        assertEquals(vis, series(launch(chart)));

        // a highway station: its road visibility and road temperature, each with its chart
        dialog = tapStation(a, highway);
        assertEquals(Utils.deleteZero(highway.getTraffic_vis()) + "m", text(dialog, R.id.visibility));
        chart = open(dialog, R.id.tv_element_vis, VirusTrafficVisChartActivity.class);
        // Highway records come from TileService, with an empty second argument, for the chart's
        // time range.
        List<TrafficPeriodEntity> records = RetrofitUtil.getService(TileService.class).getTrafficDetailData("T1001", "", "hour",
                chart.getStringExtra("startTime"), chart.getStringExtra("endTime")).execute().body().getDataList();
        records.sort(Comparator.comparing(TrafficPeriodEntity::getDatetime)); // drawn oldest on the left
        // Each value is turned into a float through its string form, then compared with what
        // series returns.
        assertEquals(records.stream().map(r -> Float.parseFloat(r.getVisibility() + "")).collect(Collectors.toList()), series(launch(chart)));

        // Road temperature is a separate tab, so the highway dialog is opened again there to show
        // its temperature.
        a.findViewById(R.id.tv_traffic_temp).performClick();
        waitFor("the road temperature", () -> visibleText(a).contains("路面温度 ℃"));
        dialog = tapStation(a, highway);
        assertEquals(Utils.deleteZero(highway.getTraffic_temp()) + "℃", text(dialog, R.id.temp));
        chart = open(dialog, R.id.tv_element_temp, VirusTrafficChartActivity.class);
        // The records fetched for the visibility chart, already sorted, also give the expected
        // road temperature series.
        assertEquals(records.stream().map(r -> Float.parseFloat(r.getTemperature() + "")).collect(Collectors.toList()), series(launch(chart)));
    }

    /** 5分钟 降水: the station's popup gives the time of its record in Beijing time, the time the user chose. */
    @Test
    public void fiveMinuteRainPopupShowsTheChosenBeijingTime() {
        VirusAutoStationActivity a = launch(VirusAutoStationActivity.class);
        waitFor("the station count", () -> visibleText(a).contains("有效站点3/4"));
        a.findViewById(R.id.tv_pre).performClick();
        waitFor("the precipitation", () -> server.served("elementType=pre"));
        quiet(); // the hour answer drawn first, so it cannot land over the minute one
        // Requests counted from this point on are the ones the minute choice causes.
        int mark = server.log.size();
        a.findViewById(R.id.sp_hour_tab).performClick();
        // Item 1 in the hour spinner's list is the 5-minute choice, which shows up as a request
        // with hourType=minute.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        waitFor("the minute data", () -> server.servedSince(mark, "hourType=minute"));
        quiet();
        // The popup's record time must equal the chosen time shown in time_value, with ":00" added
        // for the seconds; the tap lands at 30.6, 114.05 after conversion to map coordinates.
        assertEquals(((TextView) a.findViewById(R.id.time_value)).getText() + ":00", dialogText(a, a.findViewById(R.id.mv_autostation),
                Utils.convertLatLng(a, new LatLng(30.6, 114.05)), "elementContentMinuteDialog", R.id.dateTime));
    }

    /** 任意时次 from the time choice: the range's precipitation, then the highest temperature, each titled with its unit and ranked. */
    @Test
    public void timeRangeShowsTheChosenElement() {
        VirusAutoStationActivity a = launch(VirusAutoStationActivity.class);
        waitFor("the station count", () -> visibleText(a).contains("有效站点3/4"));
        a.findViewById(R.id.sp_time_tab).performClick();
        // Item 1 in the time spinner's list opens the time range view, which starts on
        // precipitation.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        waitFor("the range's precipitation", () -> visibleText(a).contains("降水观测数据(单位:mm)"));
        // the six choices stand in one row that scrolls sideways: the last keeps its width and its one line
        RadioButton snow = a.findViewById(R.id.anytime_element_tab_opt6);
        // A width above 0 and a single line show that the sixth option is laid out in full rather
        // than squeezed.
        assertTrue(snow.getWidth() > 0 && snow.getLineCount() == 1);
        ((RadioButton) a.findViewById(R.id.anytime_element_tab_opt2)).performClick();
        waitFor("the range's highest temperature", () -> visibleText(a).contains("最高气温观测数据(单位:℃)"));
        quiet();
        // the rank table ranks the range's highest temperatures
        a.findViewById(R.id.iv_table_rank).performClick();
        View table = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("最高气温(℃)", ((TextView) table.findViewById(R.id.tv_table_element)).getText().toString());
        // The table's text must contain " 至 "; the whole text serves as the failure message.
        assertTrue(visibleText(table), visibleText(table).contains(" 至 "));
        List<Float> values = rows((RecyclerView) table.findViewById(R.id.rv_table));
        // The values must already be in descending order.
        assertEquals(sortedDown(values.stream()), values);

        snow.performClick();
        waitFor("the range's snow depth", () -> server.served("elementType=snowDepth"));
        quiet();
        a.findViewById(R.id.iv_table_rank).performClick();
        assertEquals("积雪深度(厘米)", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_table_element)).getText().toString());
    }

    /** 任意时次 precipitation with a station of trace rain (999990): the rank table lists it as 0, last. */
    @Test
    public void timeRangeRankListsTraceRainAsZero() {
        String path = "/api/current/auto/getAnyTimeData/ncov";
        // reroute wraps the handler for the path: range is the previous handler, whose JSON answer
        // is taken and whose first arriveList entry gets pre 999990, the trace value.
        reroute(path, range -> r -> {
            JsonObject out = (JsonObject) range.handle(r);
            out.getAsJsonArray("arriveList").get(0).getAsJsonObject().addProperty("pre", 999990);
            return out;
        });
        VirusAutoStationActivity a = launch(VirusAutoStationActivity.class);
        waitFor("the station count", () -> visibleText(a).contains("有效站点3/4"));
        a.findViewById(R.id.sp_time_tab).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        waitFor("the range's precipitation", () -> visibleText(a).contains("降水观测数据(单位:mm)"));
        quiet();
        List<Float> values = rank(a);
        // The trace station must come out as exactly 0, in last place, with the list still
        // descending.
        assertEquals(0f, values.get(values.size() - 1), 0);
        assertEquals(sortedDown(values.stream()), values);
    }

    private static SurfData station(List<SurfData> stations, String sid) {
        return stations.stream().filter(s -> sid.equals(s.getSid())).findFirst().get();
    }

    /** Taps the station's marker (drawn at its position converted to the map's coordinates) until its dialog shows. */
    private static DialogFragment tapStation(VirusAutoStationActivity a, SurfData station) {
        MapView mapView = a.findViewById(R.id.mv_autostation);
        LatLng p = Utils.convertLatLng(a, new LatLng(station.getLat(), station.getLon()));
        // A one-element array holds the time of the next allowed tap, because the lambda cannot
        // assign a local variable; starting at 0 makes the first check tap at once.
        long[] nextTap = {0};
        waitFor("the dialog of " + station.getName(), () -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // A dialog of the right type may still show another station, so only a matching
                // stationName ends the wait.
                if (f instanceof VirusStationElementHourDialog && station.getName().equals(text((DialogFragment) f, R.id.stationName))) return true;
            }
            if (System.currentTimeMillis() > nextTap[0]) {
                tap(mapView, p.latitude, p.longitude);
                // At least 500 ms pass between taps, so the map is not tapped on every check.
                nextTap[0] = System.currentTimeMillis() + 500;
            }
            return false;
        });
        // The dialog is returned by its tag, elementContentHourDialog, the same tag that open
        // later waits on to disappear.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("elementContentHourDialog");
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    /** Taps the dialog's element row: the chart activity it starts, the dialog closed. */
    private static Intent open(DialogFragment dialog, int id, Class<? extends Activity> chart) {
        // The host is captured before the click, because requireActivity throws once the dialog
        // has closed and been detached.
        FragmentActivity host = dialog.requireActivity();
        dialog.getView().findViewById(id).performClick();
        Intent intent = nextStarted();
        assertEquals(chart.getName(), intent.getComponent().getClassName());
        // The tapped row closes the dialog; waiting for its tag to vanish stops the next
        // tapStation call from finding the old dialog.
        waitFor("the dialog closed", () -> host.getSupportFragmentManager().findFragmentByTag("elementContentHourDialog") == null);
        return intent;
    }

    /** The values the chart activity draws, once its series came. */
    private static List<Float> series(Activity chart) {
        LineChart line = chart.findViewById(R.id.chart_element);
        // The data sets may be set after the activity starts, so the wait needs line data with at
        // least one set.
        waitFor("the series", () -> line.getLineData() != null && line.getLineData().getDataSetCount() > 0);
        List<Float> values = new ArrayList<>();
        // The Y values of all data sets are joined in order, so a chart with one series gives its
        // points from left to right.
        for (ILineDataSet set : line.getLineData().getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) values.add(((Entry) set.getEntryForIndex(i)).getY());
        }
        return values;
    }
}
