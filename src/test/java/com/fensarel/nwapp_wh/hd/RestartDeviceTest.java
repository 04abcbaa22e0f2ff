/*
 * Finds the station with sid 57461 among the restart map's markers and taps it with a synthetic
 * down and up at its screen point. It then builds that station's info window through
 * RestartWinAdapter, lays it out and presses the reboot button of its one device row. The test
 * passes when the toast reads 重启成功 and the server has seen the execute call for device D57461-1.
 */
package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.RestartDeviceResult;
import com.fensarel.nwapp_wh.nwapp_hd.RestartDeviceActivity;
import com.fensarel.nwapp_wh.nwapp_hd.RestartWinAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A device station on the map → its window's reboot button sends the command, which the server records. */
public class RestartDeviceTest extends AppTest {

    @Test
    public void rebootFromTheStationWindow() {
        RestartDeviceActivity a = launch(RestartDeviceActivity.class);
        MapView mapView = a.findViewById(R.id.map_view);
        AMap map = mapView.getMap();
        waitFor("the device stations", () -> map.getMapScreenMarkers().size() >= 3);
        Marker yichang = null;
        for (Marker m : map.getMapScreenMarkers()) {
            // Markers are picked by the RestartDeviceResult.Result they carry as their object, not
            // by their position.
            if (m.getObject() instanceof RestartDeviceResult.Result && "57461".equals(((RestartDeviceResult.Result) m.getObject()).getSid())) yichang = m;
        }
        Point p = map.getProjection().toScreenLocation(yichang.getPosition());
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form the tap that the map turns into a
        // marker click.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        assertTrue(yichang.isInfoWindowShown());

        // the window the map shows for it, as its adapter builds it
        View window = new RestartWinAdapter(a, (RestartDeviceResult.Result) yichang.getObject()).getInfoWindow(yichang);
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        // The RecyclerView adds its row views only when it is laid out, so without measure and
        // layout getChildCount would stay 0; the width is fixed at 720 and the height capped at
        // 1280.
        window.layout(0, 0, 720, window.getMeasuredHeight());
        RecyclerView devices = window.findViewById(R.id.rv_view);
        assertEquals(1, devices.getChildCount());
        devices.getChildAt(0).findViewById(R.id.cq).performClick();
        waitFor("the answer", () -> "重启成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.served("device/execute?id=D57461-1"));
    }
}
