package com.fensarel.nwapp_wh.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.FarmActivity;
import com.fensarel.nwapp_wh.live.traffic.FarmDetailActivity;
import com.fensarel.nwapp_wh.live.traffic.SoilWaterActivity;
import com.fensarel.nwapp_wh.live.traffic.SoilWaterDetailActivity;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;

/** Job 3 (StartUtil "dec_agme", "dec_soil"): special networks: a station's popup on the map opens its chart-and-table detail. */
public class NetworksTest extends AppTest {

    /** Taps the 江夏 station on the map, then the popup's detail button; returns the detail screen it starts. */
    private static <T extends FragmentActivity> T openDetail(FragmentActivity map, Class<T> detail) {
        MapView mapView = map.findViewById(R.id.map_view);
        waitFor("stations", () -> !mapView.getMap().getMapScreenMarkers().isEmpty());
        TrafficTest.tap(mapView, new LatLng(30.35, 114.05));
        waitFor("station popup", () -> map.getSupportFragmentManager().findFragmentByTag("arriveStationDialog") != null);
        DialogFragment dialog = (DialogFragment) map.getSupportFragmentManager().findFragmentByTag("arriveStationDialog");
        assertTrue(visibleText(dialog.getView()).contains("57494"));
        dialog.getView().findViewById(R.id.btn_look_detail).performClick();
        Intent intent = nextStarted();
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    private static void waitForSeries(FragmentActivity detail, int lines) {
        LineChart chart = detail.findViewById(R.id.chart_element);
        waitFor("series", () -> chart.getLineData() != null && chart.getLineData().getDataSetCount() == lines
                && chart.getLineData().getDataSetByIndex(0).getEntryCount() == 25);
    }

    @Test
    public void farmAndSoilWaterStationsOpenTheirSeries() {
        FarmDetailActivity farm = openDetail(MenuStart.open("dec_agme", "宜昌", FarmActivity.class), FarmDetailActivity.class);
        waitForSeries(farm, 1);
        assertTrue(server.served("getPeriodTimeData?staid=57494&dataType=FARM"));

        SoilWaterDetailActivity soil = openDetail(MenuStart.open("dec_soil", "宜昌", SoilWaterActivity.class), SoilWaterDetailActivity.class);
        waitForSeries(soil, 8);
        assertTrue(server.served("getPeriodTimeData?staid=57494&dataType=ASW"));
        assertTrue(server.served("element=SRHU"));
    }
}
