/*
 * Drives the special-network map screens the way the menus start them and checks each popup and
 * detail screen against what the local server answered. The helpers form one chain. openDetail
 * goes from a map, through the 江夏 station's popup, to the detail screen. answer asks the server
 * again for a request it logged, so the test gets the same JSON the app got. station picks record
 * 57494 out of a map's answer, and assertSeries checks a detail's chart and table against the
 * series answer. Tests mark the log size before a step so that servedSince looks only at requests
 * made after it.
 */
package com.fensarel.nwapp_wh.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.observestation.ObserveData;
import com.fensarel.nwapp_wh.live.traffic.AcidDetailActivity;
import com.fensarel.nwapp_wh.live.traffic.AnionDetailActivity;
import com.fensarel.nwapp_wh.live.traffic.AtmosphereActivity;
import com.fensarel.nwapp_wh.live.traffic.AtmosphereDetailActivity;
import com.fensarel.nwapp_wh.live.traffic.FarmActivity;
import com.fensarel.nwapp_wh.live.traffic.FarmDetailActivity;
import com.fensarel.nwapp_wh.live.traffic.RadiationActivity;
import com.fensarel.nwapp_wh.live.traffic.RadiationDetailActivity;
import com.fensarel.nwapp_wh.live.traffic.SoilWaterActivity;
import com.fensarel.nwapp_wh.live.traffic.SoilWaterDetailActivity;
import com.fensarel.nwapp_wh.live.traffic.SunlightActivity;
import com.fensarel.nwapp_wh.live.traffic.SunlightDetailActivity;
import com.fensarel.nwapp_wh.live.traffic.dialog.FarmDialog;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Special networks (StartUtil "dec_agme", "dec_soil"; the 实况监测 entries 大气成分, 日照, 辐射): a station's
 * popup on the map shows its values and opens its chart-and-table detail.
 */
public class NetworksTest extends AppTest {

    /**
     * Taps the 江夏 station on the map, checks that the popup shows the texts, then taps its detail button;
     * returns the detail screen it starts.
     */
    private static <T extends FragmentActivity> T openDetail(FragmentActivity map, Class<T> detail, String... shown) {
        // The station markers have to be on the map before the camera moves, or the tap can land
        // on an empty map.
        MapView mapView = map.findViewById(R.id.map_view);
        waitFor("stations", () -> !mapView.getMap().getMapScreenMarkers().isEmpty());
        LatLng jiangxia = new LatLng(30.35, 114.05);
        // The camera is centred on the station before the zoom, so the tap point is on screen at
        // the zoom level the marker hit test uses.
        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(jiangxia));
        mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(10)); // apart from 嘉鱼 and 鄂州
        // Taps the map at the station's own coordinates, which is the same point the marker is
        // anchored to.
        TrafficTest.tap(mapView, jiangxia);
        // The popup is shown as a fragment with the tag "arriveStationDialog", so its presence in
        // the fragment manager means the marker was hit.
        waitFor("station popup", () -> map.getSupportFragmentManager().findFragmentByTag("arriveStationDialog") != null);
        DialogFragment dialog = (DialogFragment) map.getSupportFragmentManager().findFragmentByTag("arriveStationDialog");
        String popup = visibleText(dialog.getView());
        // Every network's popup has to name station 57494 before the per-network values are
        // checked.
        assertTrue(popup, popup.contains("57494"));
        for (String value : shown) assertTrue(popup + " lacks " + value, popup.contains(value));
        // The detail button starts the next screen through an intent. nextStarted picks up that
        // intent, and launch then builds the activity from it.
        dialog.getView().findViewById(R.id.btn_look_detail).performClick();
        Intent intent = nextStarted();
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    /**
     * Waits until the chart has exactly the given number of data sets and its first set holds 25
     * entries, so the chart has been drawn from a complete answer.
     */
    private static void waitForSeries(FragmentActivity detail, int lines) {
        LineChart chart = detail.findViewById(R.id.chart_element);
        waitFor("series", () -> chart.getLineData() != null && chart.getLineData().getDataSetCount() == lines
                && chart.getLineData().getDataSetByIndex(0).getEntryCount() == 25);
    }

    /**
     * Opens the farm and soil-water networks from their menu paths and checks that each detail
     * screen asks for the station's series and draws it.
     */
    @Test
    public void farmAndSoilWaterStationsOpenTheirSeries() {
        // The city "宜昌" goes into StartUtil.start, and the farm popup must show the station's
        // region text "武汉 江夏区".
        FarmDetailActivity farm = openDetail(MenuStart.open("dec_agme", "宜昌", FarmActivity.class), FarmDetailActivity.class, "武汉 江夏区");
        waitForSeries(farm, 1);
        assertTrue(server.served("getPeriodTimeData?staid=57494&dataType=FARM"));
        // The table keeps its rows in a private "cells" array, read by reflection. The wait ends
        // once at least one row exists.
        waitFor("farm table", () -> ReflectionHelpers.<String[][]>getField(farm.findViewById(R.id.st_table), "cells").length > 0);
        JsonArray farmRecords = answer("dataType=FARM").getAsJsonArray("farmDataList"); // sunshine minutes shown in hours
        // The server's last record is the table's first row, because the table puts the latest
        // first. Column 8 holds the sunshine value: a last record of 90 minutes gives 90 / 60 =
        // 1.5, which should show as "1.5".
        assertEquals(String.format("%.1f", farmRecords.get(farmRecords.size() - 1).getAsJsonObject().get("sunHours").getAsDouble() / 60),
                ReflectionHelpers.<String[][]>getField(farm.findViewById(R.id.st_table), "cells")[0][8]);

        // The soil-water popup is given no expected values, so only the station id is checked
        // there.
        SoilWaterDetailActivity soil = openDetail(MenuStart.open("dec_soil", "宜昌", SoilWaterActivity.class), SoilWaterDetailActivity.class);
        // The soil-water chart is expected to carry 8 lines, against the farm chart's one.
        waitForSeries(soil, 8);
        assertTrue(server.served("getPeriodTimeData?staid=57494&dataType=ASW"));
        // The series request for soil water must also carry the element parameter SRHU.
        assertTrue(server.served("element=SRHU"));
    }

    /** A 武汉 user's farm map draws the 江夏 station (city 武汉, county 江夏区) once, labelled with the element picked. */
    @Test
    public void farmMapDrawsTheUsersJiangxiaStationOnce() {
        // The user's station info (武汉, admincode 420100) is saved before launch so the farm map is
        // set up for a 武汉 user.
        SpUtil.saveUserStaInfo(RuntimeEnvironment.getApplication(), "{\"name\":\"武汉\",\"admincode\":\"420100\",\"city\":\"武汉市\"}");
        FarmActivity farm = launch(FarmActivity.class);
        MapView mapView = farm.findViewById(R.id.map_view);
        waitFor("farm stations", () -> !mapView.getMap().getMapScreenMarkers().isEmpty());
        // Lets further marker updates land, so a duplicate drawn late would still be counted.
        quiet();
        // Exactly one ObserveData marker may carry sid 57494. Markers whose object is not
        // ObserveData are ignored.
        assertEquals(1, mapView.getMap().getMapScreenMarkers().stream()
                .filter(m -> m.getObject() instanceof ObserveData && "57494".equals(((ObserveData) m.getObject()).getSid())).count());

        // 10cm土壤湿度: its soil humidity
        farm.findViewById(R.id.sp_level).performClick();
        // Picks list item 16 of the element spinner, the entry the comment above names.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(16);
        quiet();
        // Takes the first station marker on the map. Its label is then rebuilt and compared with
        // the icon it was drawn with.
        com.amap.api.maps.model.Marker station = mapView.getMap().getMapScreenMarkers().stream()
                .filter(m -> m.getObject() instanceof ObserveData).findFirst().get();
        // Calls the activity's private getMyView with the dark-green marker layout and the
        // station's 10cm soil humidity. This builds the label the map should have used.
        android.view.View label = ReflectionHelpers.callInstanceMethod(FarmActivity.class, farm, "getMyView",
                ReflectionHelpers.ClassParameter.from(int.class, R.layout.radiation_dark_green_marker),
                ReflectionHelpers.ClassParameter.from(double.class, Double.parseDouble(((ObserveData) station.getObject()).getFarmData().getSoilHumi10())));
        // sameAs compares the two bitmaps pixel by pixel, so the marker's private icon must match
        // the expected label exactly.
        assertTrue(com.amap.api.maps.model.BitmapDescriptorFactory.fromView(label).getBitmap()
                .sameAs(ReflectionHelpers.<com.amap.api.maps.model.BitmapDescriptor>getField(station, "icon").getBitmap()));
    }

    /** A 武汉 user's soil-moisture map counts the 江夏 station once, and the depth picked stays in the title as the hour steps. */
    @Test
    public void wuhanSoilWaterCountsItsStationOnceAndKeepsTheDepth() {
        // The same 武汉 user info as the farm test, this time with the soil map opened through its
        // menu path.
        SpUtil.saveUserStaInfo(RuntimeEnvironment.getApplication(), "{\"name\":\"武汉\",\"admincode\":\"420100\",\"city\":\"武汉市\"}");
        SoilWaterActivity map = MenuStart.open("dec_soil", "宜昌", SoilWaterActivity.class);
        // The title's count text appears only after the stations are loaded. The exact count is
        // checked after quiet().
        waitFor("soil stations", () -> visibleText(map).contains("有效站点"));
        quiet();
        // "有效站点1/1" means the 江夏 station is counted once, both as a valid station and in the
        // total.
        assertTrue(visibleText(map), visibleText(map).contains("有效站点1/1"));
        map.findViewById(R.id.sp_level).performClick();
        // Item 3 of the depth spinner is the 40cm level, which the title is later expected to
        // show.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(3);
        quiet();
        // Stepping to the previous hour reloads the map. The title has to keep the depth picked
        // rather than fall back to the default.
        map.findViewById(R.id.prev).performClick();
        quiet();
        assertTrue(visibleText(map), visibleText(map).contains("(40cm"));
    }

    /** The server's answer to the app's last request that contains the part, asked again. */
    private static JsonObject answer(String part) {
        // line stays null if no logged request contains the part. The substring call then fails
        // with a NullPointerException.
        String line = null;
        synchronized (server.log) {
            // Scans the log under its monitor and keeps the last match, so the newest request
            // containing the part is the one used.
            for (String l : server.log) if (l.contains(part)) line = l;
        }
        // A log line holds a method, a space and the path with its query. The text after the first
        // space is appended to the server's base URL, and the request is sent again.
        try (Reader r = new InputStreamReader(new URL("http://127.0.0.1:" + server.port() + line.substring(line.indexOf(' ') + 1))
                .openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            // An I/O failure is wrapped unchecked so that callers inside lambdas and tests need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The 江夏 station's record of the network (key as the server names it) in the map's data. */
    private static JsonObject station(String mapRequest, String key) {
        // Waits only until the request has been served. The answer is then fetched again rather
        // than read from the app.
        waitFor(mapRequest, () -> server.served(mapRequest));
        // Looks through the map answer's "arriveList" for sid 57494 and returns that station's
        // network object under the given key.
        for (JsonElement e : answer(mapRequest).getAsJsonArray("arriveList")) {
            if (e.getAsJsonObject().get("sid").getAsString().equals("57494")) return e.getAsJsonObject().getAsJsonObject(key);
        }
        throw new AssertionError("57494 not in " + mapRequest);
    }

    /** A number as the popups show it (no trailing ".0"). */
    private static String shown(JsonObject record, String field) {
        // stripTrailingZeros removes ".0", and toPlainString prevents exponent form. For example,
        // 12.50 gives "12.5", and 10.0 gives "10" instead of "1E+1".
        return BigDecimal.valueOf(record.get(field).getAsDouble()).stripTrailingZeros().toPlainString();
    }

    /**
     * The detail's chart draws the server's series of the field, and its table has a row per record, the latest
     * first, with the field's value in the column after station, name and time.
     */
    private static void assertSeries(FragmentActivity detail, int table, String list, String field) {
        // Both the chart view and its line data must exist before the series can be compared.
        waitFor("chart", () -> detail.findViewById(R.id.chart_element) != null
                && ((LineChart) detail.findViewById(R.id.chart_element)).getLineData() != null);
        // Uses the newest series request for the station, the one that produced what the detail
        // now shows.
        JsonArray records = answer("getPeriodTimeData?staid=57494").getAsJsonArray(list);
        ILineDataSet line = ((LineChart) detail.findViewById(R.id.chart_element)).getLineData().getDataSetByIndex(0);
        assertEquals(records.size(), line.getEntryCount());
        for (int i = 0; i < records.size(); i++) {
            // Compares every point in order with a tolerance of 0.001, because the chart stores
            // its values as floats.
            assertEquals(records.get(i).getAsJsonObject().get(field).getAsFloat(), line.getEntryForIndex(i).getY(), 0.001f);
        }
        String[][] cells = ReflectionHelpers.getField(detail.findViewById(table), "cells");
        // The table must have one row per server record.
        assertEquals(records.size(), cells.length);
        double latest = records.get(records.size() - 1).getAsJsonObject().get(field).getAsDouble();
        // Column 3 follows station, name and time. The latest record, which is the last in the
        // answer, must be the table's first row.
        assertEquals(latest, Double.parseDouble(cells[0][3]), 0.001);
        // the chart's last time label is the table's latest time
        String label = ((LineChart) detail.findViewById(R.id.chart_element)).getXAxis().getValueFormatter().getFormattedValue(records.size() - 1, null);
        // Non-digits are removed from both strings so that different formats still compare. For
        // example, a label "14日08时" becomes "1408", which has to occur in the digits of the
        // table's fuller time.
        assertTrue(label + " vs " + cells[0][2], cells[0][2].replaceAll("\\D", "").contains(label.replaceAll("\\D", "")));
    }

    /** The 大气成分 map once its first (PM2.5) stations show. */
    private static AtmosphereActivity atmosphereMap() {
        // Opens the map the way a tap on the home module's 实况监测 popup entry does.
        AtmosphereActivity map = MenuStart.entry("实况监测", "大气成分", AtmosphereActivity.class);
        MapView mapView = map.findViewById(R.id.map_view);
        waitFor("PM2.5 stations", () -> !mapView.getMap().getMapScreenMarkers().isEmpty());
        return map;
    }

    @Test
    public void atmosphereCompositionStationOpensItsSeries() {
        AtmosphereActivity map = atmosphereMap();
        // The CAWN answer for Hubei supplies the expected popup values, so they come from the same
        // data the app loaded.
        JsonObject cawn = station("staLiveData?areaType=hb&dataType=CAWN", "cawnData");
        // The popup rounds PM2.5 and PM1 to whole numbers: 23.6 becomes "24μg/m³".
        AtmosphereDetailActivity detail = openDetail(map, AtmosphereDetailActivity.class,
                Math.round(cawn.get("pm25").getAsDouble()) + "μg/m³", Math.round(cawn.get("pm1").getAsDouble()) + "μg/m³");
        assertSeries(detail, R.id.st_table, "cawnDataList", "pm1");
    }

    /** A farm station's popup: a reading without sunshine shows a dash there, and 12.05 shows as 12.05. */
    @Test
    public void farmPopupShowsAMissingSunshineAndTwoDecimals() {
        // A bare FragmentActivity hosts the dialog, so the popup is tested without any map.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Gson builds the station from JSON in which the sunshine field is an empty string and the
        // temperature has two decimals.
        ObserveData station = new Gson().fromJson("{\"sid\":\"57494\",\"name\":\"江夏\",\"lat\":30.35,\"lon\":114.05,"
                + "\"farmData\":{\"temperature\":\"12.05\",\"sunHours\":\"\"}}", ObserveData.class);
        Bundle bundle = new Bundle();
        // FarmDialog reads its station from the "observeData" argument.
        bundle.putSerializable("observeData", station);
        FarmDialog dialog = new FarmDialog();
        dialog.setArguments(bundle);
        dialog.show(host.getSupportFragmentManager(), "farm");
        waitFor("farm popup", () -> dialog.getView() != null);
        // The empty sunshine value is expected as " -", with a leading space.
        assertEquals(" -", ((TextView) dialog.getView().findViewById(R.id.tv_sunHours)).getText().toString());
        // The temperature keeps both decimals and takes the ℃ unit, not a rounded value.
        assertEquals("12.05℃", ((TextView) dialog.getView().findViewById(R.id.tv_temp)).getText().toString());
    }

    /** A search after the PM2.5 tab is chosen draws the PM2.5 series, not PM1's. */
    @Test
    public void atmosphereDetailSearchKeepsTheChosenTab() {
        AtmosphereDetailActivity detail = openDetail(atmosphereMap(), AtmosphereDetailActivity.class);
        // The chart is a fragment in fl_container. The tab click has to wait until the first one
        // is attached.
        waitFor("chart", () -> detail.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        detail.findViewById(R.id.tv_pm25).performClick();
        quiet();
        // Keeps the fragment shown after the tab choice, so the search can be shown to replace it.
        Fragment tab = detail.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        detail.findViewById(R.id.btn_search).performClick();
        // The search counts as done only when a different fragment instance with a view sits in
        // the container.
        waitFor("reloaded chart", () -> {
            Fragment f = detail.getSupportFragmentManager().findFragmentById(R.id.fl_container);
            return f != null && f != tab && f.getView() != null;
        });
        Fragment shown = detail.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // The reloaded fragment's title must name PM2.5, the tab picked before the search.
        assertEquals("PM2.5质量浓度", ((TextView) shown.getView().findViewById(R.id.tv_title)).getText().toString());
        JsonArray records = answer("getPeriodTimeData?staid=57494").getAsJsonArray("cawnDataList");
        ILineDataSet line = ((LineChart) shown.getView().findViewById(R.id.chart_element)).getLineData().getDataSetByIndex(0);
        // The first point must equal the first record's pm25 value, not its pm1 value.
        assertEquals(records.get(0).getAsJsonObject().get("pm25").getAsFloat(), line.getEntryForIndex(0).getY(), 0.001f);
    }

    /** With the aerosol tab chosen, a time picked in the time field reloads the aerosol network, not acid rain. */
    @Test
    public void aerosolTimeChoiceReloadsTheAerosolNetwork() {
        AtmosphereActivity map = atmosphereMap();
        map.findViewById(R.id.tv_aerosol).performClick();
        // The aerosol tab loads from "live/aerosol". The wait ensures that request is in the log
        // before the mark is taken.
        waitFor("aerosol stations", () -> server.served("live/aerosol"));
        quiet();
        // Records taken after this size are those caused by the time choice.
        int mark = server.log.size();
        map.findViewById(R.id.time_value).performClick();
        waitFor("time dialog", () -> map.getSupportFragmentManager().findFragmentByTag("editTimeDialog") != null);
        ((DialogFragment) map.getSupportFragmentManager().findFragmentByTag("editTimeDialog")).getDialog().findViewById(R.id.confirm_time).performClick();
        quiet();
        assertTrue(server.servedSince(mark, "live/aerosol"));
        // "dataType=AR" is the acid-rain request, which must not be sent while the aerosol tab is
        // chosen.
        assertFalse(server.servedSince(mark, "dataType=AR"));
    }

    @Test
    public void negativeIonStationOpensItsSeries() {
        AtmosphereActivity map = atmosphereMap();
        map.findViewById(R.id.tv_anion).performClick();
        // The popup shows the ion count as a whole number followed by "个/立方厘米".
        AnionDetailActivity detail = openDetail(map, AnionDetailActivity.class,
                station("dataType=ANION", "anionData").get("anion").getAsInt() + "个/立方厘米");
        assertSeries(detail, R.id.st_table, "anionDataList", "anion");
    }

    /** Each negative-ion marker takes its band's colour: below 100 red, to 500 orange, to 1200 green, from 1200 blue. */
    @Test
    public void negativeIonMarkersShowTheirBandsColour() {
        AtmosphereActivity map = atmosphereMap();
        map.findViewById(R.id.tv_anion).performClick();
        // The ion stations have to be answered before their count is read from the answer.
        waitFor("ion stations", () -> server.served("dataType=ANION"));
        MapView mapView = map.findViewById(R.id.map_view);
        JsonArray stations = answer("dataType=ANION").getAsJsonArray("arriveList");
        // All markers have to be on the map, one per station in the answer, before the map is
        // drawn.
        waitFor("ion markers", () -> mapView.getMap().getMapScreenMarkers().size() == stations.size());
        // Renders the map view into a bitmap so that real pixel colours of the icons can be
        // sampled.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        mapView.draw(new android.graphics.Canvas(drawn));
        int checked = 0;
        for (JsonElement e : stations) {
            JsonObject st = e.getAsJsonObject();
            int ions = st.getAsJsonObject("anionData").get("anion").getAsInt();
            Integer top = iconTop(drawn, mapView, new LatLng(st.get("lat").getAsDouble(), st.get("lon").getAsDouble()));
            // Stations whose icon top is covered by another marker are skipped, because their
            // sampled pixel could be the other marker's colour.
            if (top == null) continue;
            checked++;
            float[] hsv = new float[3];
            android.graphics.Color.colorToHSV(top, hsv);
            // Hue ranges for each band, tested from low to high: fewer than 100 is red, below 500
            // orange, below 1200 green, and 1200 or more blue.
            float[] hues = ions < 100 ? new float[]{-15, 15} : ions < 500 ? new float[]{20, 45} : ions < 1200 ? new float[]{90, 150} : new float[]{195, 240};
            // Red wraps around 0°, so hues above 345 are moved below zero. For example, 350
            // becomes -10, which falls inside [-15, 15].
            float hue = hsv[0] > 345 ? hsv[0] - 360 : hsv[0];
            // Saturation above 0.4 rules out grey or white pixels that could still have a hue in
            // range.
            assertTrue(ions + " drawn in hue " + hsv[0], hsv[1] > 0.4f && hue >= hues[0] && hue <= hues[1]);
        }
        // At least four stations must be sampled, so that skipping covered icons cannot leave the
        // check empty.
        assertTrue(checked > 3);
    }

    /** The colour at the top of the icon of the marker standing on the place; null where another icon covers it. */
    private static Integer iconTop(android.graphics.Bitmap drawn, MapView mapView, LatLng at) {
        // Finds the marker placed at exactly this position. get() fails if there is none.
        com.amap.api.maps.model.Marker marker = mapView.getMap().getMapScreenMarkers().stream().filter(m -> m.getPosition().equals(at)).findFirst().get();
        android.graphics.Point p = mapView.getMap().getProjection().toScreenLocation(at);
        // Starts one pixel above the marker's anchor point and moves up while the next pixel still
        // hits this marker. top ends on the icon's highest row.
        int top = p.y - 1;
        while (marker.hit(mapView.getMap().getProjection(), p.x, top - 1) != null) top--;
        for (com.amap.api.maps.model.Marker other : mapView.getMap().getMapScreenMarkers()) {
            // Checks the sample point two rows below the top. If any other marker hits there, it
            // may be drawn over this one, so the method returns null.
            if (other != marker && other.hit(mapView.getMap().getProjection(), p.x, top + 2) != null) return null;
        }
        // Samples two rows inside the top edge so that the pixel lies within the icon's fill.
        return drawn.getPixel(p.x, top + 2);
    }

    @Test
    public void acidRainStationOpensItsSeries() {
        AtmosphereActivity map = atmosphereMap();
        map.findViewById(R.id.tv_acid).performClick();
        JsonObject ar = station("dataType=AR", "arData");
        // The popup shows the pH and the rain, the rain with "mm". Both are formatted by shown(),
        // without a trailing ".0".
        AcidDetailActivity detail = openDetail(map, AcidDetailActivity.class, shown(ar, "phrain"), shown(ar, "pre") + "mm");
        assertSeries(detail, R.id.st_table, "arDataList", "phrain");
    }

    @Test
    public void sunshineStationOpensItsSeries() {
        SunlightActivity map = MenuStart.entry("实况监测", "日照", SunlightActivity.class);
        SunlightDetailActivity detail = openDetail(map, SunlightDetailActivity.class,
                shown(station("dataType=SSD", "ssdData"), "rz") + "小时");
        assertSeries(detail, R.id.st_table, "ssdDataList", "rz");
    }

    @Test
    public void radiationStationOpensItsSeries() {
        RadiationActivity map = MenuStart.entry("实况监测", "辐射", RadiationActivity.class);
        JsonObject bf = station("dataType=Radiation", "radiationBfData");
        quiet(); // station() waits for the request only; the title takes its unit when the answer is drawn
        // the legend of the exposure's bands (0.18 to 7) is in its unit, as the title
        String shown = visibleText(map);
        // The map's legend and title must use the 兆焦/平方米 (MJ/m²) unit, and W/m² may appear nowhere
        // on screen.
        assertTrue(shown, shown.contains("兆焦/平方米") && shown.contains("(MJ/m²)") && !shown.contains("W/m²"));
        RadiationDetailActivity detail = openDetail(map, RadiationDetailActivity.class,
                shown(bf, "bfTotal") + "兆焦/平方米", shown(bf, "bfNet") + "兆焦/平方米");
        assertSeries(detail, R.id.st_table_BFL, "radiationBfDataList", "bfTotal");
    }

    /** Both series ask for the window as picked, to the minute, less the 8 hours of Beijing time the fields show. */
    @Test
    public void radiationSeriesAskForThePickedWindow() {
        RadiationActivity map = MenuStart.entry("实况监测", "辐射", RadiationActivity.class);
        RadiationDetailActivity detail = openDetail(map, RadiationDetailActivity.class);
        quiet();
        ((EditText) detail.findViewById(R.id.et_starttime)).setText(daysAgo(1, 9, "yyyy-MM-dd HH") + ":30");
        // The request should carry 09:30 less 8 hours, that is 01:30:00 on the same day, with the
        // seconds added.
        String utcStart = daysAgo(1, 1, "yyyy-MM-dd HH") + ":30:00";
        detail.findViewById(R.id.tv_FZD).performClick();
        quiet();
        // The FZD tab's series request must name element FZD and start at the converted time.
        assertEquals("FZD", lastParam("getPeriodTimeData", "element"));
        assertEquals(utcStart, lastParam("getPeriodTimeData", "startTime"));
        detail.findViewById(R.id.tv_BFL).performClick();
        quiet();
        // Switching to BFL must send the same converted start time, so the picked window is kept
        // across tabs.
        assertEquals("BFL", lastParam("getPeriodTimeData", "element"));
        assertEquals(utcStart, lastParam("getPeriodTimeData", "startTime"));
    }

    /** A series answered after the user left the screen (its state saved) leaves the app running. */
    @Test
    public void radiationSeriesAnsweredAfterLeavingKeepsTheApp() throws InterruptedException {
        RadiationActivity map = MenuStart.entry("实况监测", "辐射", RadiationActivity.class);
        Intent intent = openDetail(map, RadiationDetailActivity.class).getIntent();
        // A separate controller built from the detail's intent lets the test drive the screen's
        // pause, stop, restart and resume directly.
        ActivityController<RadiationDetailActivity> screen = Robolectric.buildActivity(RadiationDetailActivity.class, intent).setup();
        quiet();
        // The app's OkHttp dispatcher shows whether a call is still in flight.
        okhttp3.Dispatcher calls = RetrofitUtil.getClient().dispatcher();
        for (int tab : new int[]{R.id.tv_FZD, R.id.tv_BFL}) {
            int mark = server.log.size();
            screen.get().findViewById(tab).performClick();
            // Polls for at most 15 seconds until the request is logged and no call is still
            // running.
            long end = System.currentTimeMillis() + 15000;
            // answered, its handling waits on the main thread
            while ((!server.servedSince(mark, "getPeriodTimeData") || calls.runningCallsCount() > 0) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // The screen is stopped with the answer still waiting for the main thread. quiet()
            // then lets that handling run while the screen is stopped, and the test passes if
            // nothing throws.
            screen.pause().stop();
            quiet();
            screen.restart().resume();
        }
    }
}
