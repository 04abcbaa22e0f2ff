package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.dialog.LightningDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.ThunderTwoMarkerInfoDialog;

import org.junit.Test;

public class WHLightningTest extends AppTest {

    @Test
    public void strokesByRangeAndLastHoursWithStatisticsAndStrokeDialog() {
        WHLightningActivity a = launch(Wuhan.menu("实况监测", "闪电", "light"));
        TextView count = a.findViewById(R.id.count);
        waitFor("last hour's strokes", () -> count.getText().toString().equals("3条闪电数据"));
        assertTrue(server.served("/api/current/thunder/getAnyTimeTwoThunderHourData"));
        a.findViewById(R.id.lightning_statistics).performClick();
        settle(100);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("arriveStationDialog") instanceof LightningDialog);
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("arriveStationDialog")).dismiss();

        ((RadioButton) a.findViewById(R.id.cb_two_thunder)).setChecked(true);
        waitFor("last hours of Hubei", () -> server.served("/api/current/thunder/getTwoThunderHourData?hour=1&province=")
                && count.getText().toString().equals("3条闪电数据"));

        MapView mapView = a.findViewById(R.id.map_view);
        Point p = mapView.getMap().getProjection().toScreenLocation(new LatLng(30.62, 114.21));
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        settle(100);
        ThunderTwoMarkerInfoDialog stroke = (ThunderTwoMarkerInfoDialog) a.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertEquals("汉阳区", ((TextView) stroke.getDialog().findViewById(R.id.tv_county)).getText().toString());
    }
}
