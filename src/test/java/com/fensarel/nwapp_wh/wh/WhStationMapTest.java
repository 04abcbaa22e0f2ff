package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.ContourHuangshiResponse;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveTempActivity;
import com.fensarel.nwapp_wh.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.Utils;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.List;

/**
 * The Wuhan station map (StartUtil dec_surf for 武汉). The server's Wuhan stations
 * (data/blocks/stations.json, adminCode 4201): five stations, one missing (新洲旧街), one flagged
 * suspicious (江夏金口).
 */
public class WhStationMapTest extends AppTest {

    /** 实况监测 → dec_surf for 武汉 opens the station map: station values arrive as markers, the map screenshot is saved, the station search lists and filters the server's stations and a found station opens its chart. */
    @Test
    public void stationMapShowsServerStationsAndOpensSearch() {
        WhLogin.login("13800000002");
        // 实况监测's child 自动站 in HdMenuActivity goes through StartUtil.
        Intent started = Wuhan.menu("实况监测", "自动站", "dec_surf");
        assertEquals(WHAutoStationActivity.class.getName(), started.getComponent().getClassName());
        WHAutoStationActivity map = launch(started);
        AMap aMap = ((MapView) map.findViewById(R.id.mv_autostation)).getMap();
        waitFor("station markers", () -> !aMap.getMapScreenMarkers().isEmpty());

        // the screenshot is named by the screen's title and holds the map as drawn
        map.findViewById(R.id.tv_download).performClick();
        File shot = new File(MyCollectionUtil.filePath, "自动站实况.png");
        waitFor("map screenshot saved", shot::isFile);
        Bitmap saved = BitmapFactory.decodeFile(shot.getPath());
        assertEquals(map.findViewById(R.id.mv_autostation).getWidth(), saved.getWidth());

        map.findViewById(R.id.iv_station_query).performClick();
        Intent search = nextStarted();
        assertEquals(StationSearchActivity.class.getName(), search.getComponent().getClassName());
        StationSearchActivity searchScreen = launch(search);
        ListView list = searchScreen.findViewById(R.id.lv_station_search);
        waitFor("stations", () -> list.getAdapter().getCount() > 1);
        ((EditText) searchScreen.findViewById(R.id.et_station_search)).setText("宜昌");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("宜昌（57461）"));
        list.performItemClick(null, 0, 0);
        Intent chart = nextStarted();
        assertEquals(LiveTempActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("57461", chart.getStringExtra("staNo"));
        // the range is sent in UTC (the JVM runs in Beijing time), and both charts of the hour get their series
        assertTrue(DateUtils.parseLongDate(chart.getStringExtra("endTime"), "yyyy-MM-dd HH:mm:ss") <= System.currentTimeMillis() - 8 * 3600_000L);
        LineChart second = ((LiveTempActivity) launch(chart)).findViewById(R.id.chart_second);
        waitFor("second chart", () -> second.getLineData() != null && second.getLineData().getDataSetCount() == 3);
    }

    /**
     * The element, sub-element, quality and time choices: the subtitle counts the server's stations of the
     * choice, and the colour map shows the server's cells of the chosen sub-element.
     */
    @Test
    public void elementSubElementQualityTimeAndColourChoices() throws IOException {
        WHAutoStationActivity map = open();
        TextView subtitleElement = map.findViewById(R.id.tv1);
        TextView subtitle = map.findViewById(R.id.tv2);

        // 气温 offers its sub-elements; 最高气温 relabels the stations
        map.findViewById(R.id.tv_temp).performClick();
        PopupWindow[] pop = {null};
        waitFor("sub-elements", () -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        ListView subs = pop[0].getContentView().findViewById(R.id.list_view);
        assertEquals("最高气温", subs.getItemAtPosition(1));
        subs.performItemClick(null, 1, 1);
        assertTrue(subtitle.getText().toString(), subtitle.getText().toString().endsWith("有效站点3/5 最高气温 ℃"));
        // the chosen element's tab shows apart from the one left
        assertNotEquals(((TextView) map.findViewById(R.id.tv_pre)).getCurrentTextColor(), ((TextView) map.findViewById(R.id.tv_temp)).getCurrentTextColor());

        // the suspicious quality adds 江夏金口
        map.findViewById(R.id.cb_suspicious).performClick();
        waitFor("suspicious stations", () -> subtitle.getText().toString().endsWith("有效站点4/5 最高气温 ℃"));

        // time range: the four arrived stations of the range, one missing
        ((RadioButton) map.findViewById(R.id.rb_time)).setChecked(true);
        waitFor("range", () -> subtitle.getText().toString().contains("至") && subtitle.getText().toString().endsWith("有效站点4/5"));
        assertTrue(server.served("getAnyTimeData?adminCode=4201&stationType=1%2C2&elementType=pre"));
        ((RadioButton) map.findViewById(R.id.rb_single)).setChecked(true);
        waitFor("single time again", () -> subtitle.getText().toString().endsWith("最高气温 ℃"));

        // colour map of 最高气温: the cell at the map's centre has the server's colour
        map.findViewById(R.id.ll_station_color).performClick();
        waitFor("colour map", () -> "最高气温(单位:℃)".equals(subtitleElement.getText().toString()));
        ContourHuangshiResponse cells = Services.getMonitorService().getSingle2ColorMapByCode("420100", "temp", "1,2", "hour",
                lastParam("getSingleData2Json", "dateTime"), "getTempMax").execute().body();
        assertTrue(server.served("elementMethod=getTempMax"));
        MapView view = map.findViewById(R.id.mv_autostation);
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        ContourHuangshiResponse.FeaturesBean centre = null;
        Point at = null;
        for (ContourHuangshiResponse.FeaturesBean f : cells.getFeatures()) {
            List<List<Double>> ring = f.getGeometry().getCoordinates().get(0);
            Point p = view.getMap().getProjection().toScreenLocation(new LatLng(
                    (ring.get(0).get(1) + ring.get(2).get(1)) / 2, (ring.get(0).get(0) + ring.get(2).get(0)) / 2));
            if (at == null || Math.hypot(p.x - drawn.getWidth() / 2.0, p.y - drawn.getHeight() / 2.0)
                    < Math.hypot(at.x - drawn.getWidth() / 2.0, at.y - drawn.getHeight() / 2.0)) {
                at = p;
                centre = f;
            }
        }
        assertEquals(Color.parseColor(centre.getProperties().getFillColor()), drawn.getPixel(at.x, at.y));
        // the legend has a swatch of that colour: the map's bands are the card's
        ViewGroup swatches = (ViewGroup) ((ViewGroup) ((ViewGroup) map.findViewById(R.id.layout_colorcard)).getChildAt(0)).getChildAt(1);
        int fill = Color.parseColor(centre.getProperties().getFillColor());
        assertTrue(centre.getProperties().getFillColor(), java.util.stream.IntStream.range(0, swatches.getChildCount())
                .anyMatch(i -> ((ColorDrawable) swatches.getChildAt(i).getBackground()).getColor() == fill));

        // 风 chosen on the values, then the colour map: the wind-speed colour map
        map.findViewById(R.id.ll_station_color).performClick();
        map.findViewById(R.id.tv_wind).performClick();
        waitFor("wind values", () -> subtitle.getText().toString().contains("风"));
        int mark = server.log.size();
        map.findViewById(R.id.ll_station_color).performClick();
        waitFor("wind colour map", () -> server.servedSince(mark, "getSingleData2Json", "elementType=wind"));

        // the radar layer plays the frames of the chosen hour over the map
        map.findViewById(R.id.iv_station_radar).performClick();
        TextView radar = map.findViewById(R.id.tv_radar_title);
        waitFor("radar frames", () -> radar.getText().toString().endsWith(" BJT"));
        assertTrue(server.served("/api/tile/radar/getimg?element=CR"));
    }

    /** The rank table ranks the server's values of the sub-element; tapping 武汉 opens its hour, then (5分钟) its minute values. */
    @Test
    public void rankTableAndStationHourAndMinutePopups() throws IOException {
        WHAutoStationActivity map = open();
        List<SurfData> hour = Services.getMonitorService().getSurfDataByCode("4201", "temp", "1,2", "hour",
                lastParam("getSingleData", "dateTime")).execute().body().getArriveList();

        map.findViewById(R.id.iv_table_rank).performClick();
        PopupWindow rank = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View table = rank.getContentView();
        table.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 720, 1280);
        assertEquals("武汉自动站气温实况排名", ((TextView) table.findViewById(R.id.tv_table_title)).getText().toString());
        assertEquals("当前气温(℃)", ((TextView) table.findViewById(R.id.tv_table_element)).getText().toString());
        RecyclerView rows = table.findViewById(R.id.rv_table);
        assertEquals(hour.size(), rows.getAdapter().getItemCount());
        SurfData warmest = hour.stream().max(Comparator.comparing(s -> s.getSurfTempData().getTemperature())).get();
        View first = rows.getChildAt(0);
        assertEquals(warmest.getName(), ((TextView) first.findViewById(R.id.tv_table_station)).getText().toString());
        assertEquals(String.format("%.1f", warmest.getSurfTempData().getTemperature()),
                ((TextView) first.findViewById(R.id.tv_table_val)).getText().toString());
        rank.dismiss();
        // 风's 极大风: each station's gust
        map.findViewById(R.id.tv_wind).performClick();
        PopupWindow[] subs = {null};
        waitFor("wind's sub-elements", () -> (subs[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != rank && subs[0].isShowing());
        ((ListView) subs[0].getContentView().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        waitFor("wind values", () -> ((TextView) map.findViewById(R.id.tv2)).getText().toString().endsWith("极大风 m/s"));
        quiet();
        SurfData gustiest = Services.getMonitorService().getSurfDataByCode("4201", "wind", "1,2", "hour", lastParam("getSingleData", "dateTime"))
                .execute().body().getArriveList().stream().max(Comparator.comparing(s -> s.getSurfWindData().getWindSInstMax())).get();
        map.findViewById(R.id.iv_table_rank).performClick();
        PopupWindow gusts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        gusts.getContentView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        gusts.getContentView().layout(0, 0, 720, 1280);
        first = ((RecyclerView) gusts.getContentView().findViewById(R.id.rv_table)).getChildAt(0);
        assertEquals(gustiest.getName() + " " + gustiest.getSurfWindData().getWindSInstMax(), ((TextView) first.findViewById(R.id.tv_table_station)).getText()
                + " " + ((TextView) first.findViewById(R.id.tv_table_val)).getText());
        gusts.dismiss();
        map.findViewById(R.id.tv_temp).performClick();
        waitFor("temperature's sub-elements", () -> (subs[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != gusts && subs[0].isShowing());
        ((ListView) subs[0].getContentView().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
        waitFor("temperatures again", () -> ((TextView) map.findViewById(R.id.tv2)).getText().toString().endsWith("当前气温 ℃"));
        quiet();

        SurfData wuhan = hour.stream().filter(s -> "57494".equals(s.getSid())).findFirst().get();
        assertEquals(Utils.deleteZero(wuhan.getSurfTempData().getTemperature()) + "℃",
                dialogText(map, "elementContentHourDialog", R.id.temp));
        String maxTemp = ((TextView) ((androidx.fragment.app.DialogFragment) map.getSupportFragmentManager().findFragmentByTag("elementContentHourDialog")).getDialog().findViewById(R.id.maxtemp)).getText().toString();
        assertTrue(maxTemp, maxTemp.endsWith(" (" + (Integer.parseInt(wuhan.getSurfTempData().getDatetime().substring(11, 13)) + 7) % 24 + "时30分)"));
        dismiss(map, "elementContentHourDialog");

        int mark = server.log.size();
        map.findViewById(R.id.sp_hour_tab).performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        waitFor("minute data", () -> server.servedSince(mark, "hourType=minute"));
        quiet(); // the minute answer drawn, else the tap opens the minute popup on the hour markers
        SurfData wuhanMinute = Services.getMonitorService().getSurfDataByCode("4201", "temp", "1,2", "minute",
                lastParam("getSingleData", "dateTime")).execute().body().getArriveList()
                .stream().filter(s -> "57494".equals(s.getSid())).findFirst().get();
        assertEquals(Utils.deleteZero(wuhanMinute.getSurfTempData().getTemperature()) + "℃",
                dialogText(map, "elementContentMinuteDialog", R.id.temp));
    }

    /** The missing 新洲旧街's popup names it; its coordinates are for deptype 1 users only, so the Wuhan user's stay hidden. */
    @Test
    public void missingStationPopupHidesCoordinates() {
        WHAutoStationActivity map = open();
        assertEquals("新洲旧街", dialogText(map, map.findViewById(R.id.mv_autostation), Utils.convertLatLng(map, new LatLng(31.0, 114.85)),
                "lackAutoStationDialog", R.id.stationName));
        View dialog = ((androidx.fragment.app.DialogFragment) map.getSupportFragmentManager().findFragmentByTag("lackAutoStationDialog")).getView();
        assertFalse(dialog.findViewById(R.id.tv_lat).isShown() || dialog.findViewById(R.id.tv_lon).isShown());
    }

    /** The map as 实况监测 → 自动站 (dec_surf) opens it for the Wuhan user, with the stations of the hour shown. */
    private static WHAutoStationActivity open() {
        WHAutoStationActivity map = launch(Wuhan.menu("实况监测", "自动站", "dec_surf"));
        TextView subtitle = map.findViewById(R.id.tv2);
        waitFor("Wuhan's stations", () -> subtitle.getText().toString().endsWith("有效站点3/5 当前气温 ℃"));
        return map;
    }

    private static String dialogText(WHAutoStationActivity map, String tag, int id) {
        return dialogText(map, map.findViewById(R.id.mv_autostation), new LatLng(30.6, 114.05), tag, id);
    }
}
