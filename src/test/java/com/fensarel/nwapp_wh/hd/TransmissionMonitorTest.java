/*
 * Stores a 宜昌 user, then checks that the transmission map shows that city's single station.
 * Tapping the station opens a dialog tagged "dialog", whose detail button starts the detail
 * activity. The detail's table must have 24 rows, led by that station. A confirmed time pick must
 * request the table again, and toggling station labels must leave the activity's markerList with
 * only the city's station.
 */
package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.MonitorSendBean;
import com.fensarel.nwapp_wh.monitor.TransmissionMonitorActivity;
import com.fensarel.nwapp_wh.monitor.TransmissionMonitorDetailActivity;
import com.fensarel.nwapp_wh.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The transmission map of the user's city → a station's dialog → its send/receive table of the last 24 hours. */
public class TransmissionMonitorTest extends AppTest {

    @Test
    public void cityStationToItsTable() {
        SpUtil.saveUserStaInfo(RuntimeEnvironment.getApplication(),
                "{\"name\":\"宜昌\",\"admincode\":\"420500\",\"city\":\"宜昌市\",\"county\":\"西陵区\"}");
        TransmissionMonitorActivity a = launch(TransmissionMonitorActivity.class);
        MapView mapView = a.findViewById(R.id.map_view);
        AMap map = mapView.getMap();
        // The test expects exactly one marker, the station of the stored city.
        waitFor("the city's station", () -> map.getMapScreenMarkers().size() == 1);
        assertTrue(server.served("transmission/sendRec?time="));
        Marker station = map.getMapScreenMarkers().get(0);
        Point p = map.getProjection().toScreenLocation(station.getPosition());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the marker's screen point form the tap that opens its dialog.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        waitFor("the station's dialog", () -> a.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("dialog");
        waitFor("the station's number", () -> dialog.getView() != null && visibleText(dialog.getView()).contains("57461"));

        dialog.getView().findViewById(R.id.btn_look_detail).performClick();
        Intent next = nextStarted();
        assertEquals(TransmissionMonitorDetailActivity.class.getName(), next.getComponent().getClassName());
        TransmissionMonitorDetailActivity detail = launch(next);
        View table = detail.findViewById(R.id.st_table);
        // The table keeps its rows in a private String[][] named cells, which is read by
        // reflection; its 24 rows are the 24 hours.
        waitFor("the 24 hours", () -> ((String[][]) ReflectionHelpers.getField(table, "cells")).length == 24);
        String[] row = ((String[][]) ReflectionHelpers.getField(table, "cells"))[0];
        // Column 0 holds the station number and column 1 holds its name.
        assertEquals("57461", row[0]);
        assertEquals("宜昌", row[1]);

        // one confirmed pick of the time reloads the table
        quiet();
        // The log length is taken once the earlier requests have settled, so servedSince(mark,
        // ...) counts only the request that the confirmed time causes.
        int mark = server.log.size();
        detail.findViewById(R.id.time_value).performClick();
        // The picker is a DialogFragment tagged editTimeDialog; its confirm button lives in the
        // dialog's own window, which is why it is looked up through getDialog().
        waitFor("the time picker", () -> detail.getSupportFragmentManager().findFragmentByTag("editTimeDialog") != null);
        ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("editTimeDialog")).getDialog().findViewById(R.id.confirm_time).performClick();
        waitFor("the table of the picked hour", () -> server.servedSince(mark, "transmission/table"));
    }

    /** A label toggle redraws only the user's city's stations, in place of the old markers. */
    @Test
    public void labelToggleKeepsTheCityStations() {
        SpUtil.saveUserStaInfo(RuntimeEnvironment.getApplication(),
                "{\"name\":\"宜昌\",\"admincode\":\"420500\",\"city\":\"宜昌市\",\"county\":\"西陵区\"}");
        TransmissionMonitorActivity a = launch(TransmissionMonitorActivity.class);
        AMap map = ((MapView) a.findViewById(R.id.map_view)).getMap();
        waitFor("the city's station", () -> map.getMapScreenMarkers().size() == 1);

        ((CheckBox) a.findViewById(R.id.cb_station_name)).setChecked(true);
        // Checking the box makes the activity redraw its markers; markerList, read by reflection,
        // must then hold one marker for sid 57461, not the old and new markers together.
        List<Marker> markers = ReflectionHelpers.getField(a, "markerList");
        assertEquals(1, markers.size());
        assertEquals("57461", ((MonitorSendBean) markers.get(0).getObject()).getSid());
    }
}
