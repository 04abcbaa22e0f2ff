/*
 * Taps the equipment map at 30.6, 114.05 until a dialog tagged "Dialog" appears, then waits for
 * its values. It checks that the dialog's detail button starts StatueMonitorDetailActivity with
 * the same station. It also checks that the detail page opens on its first video tab.
 */
package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;
import com.fensarel.nwapp_wh.monitor.MonitorVideoFragment;
import com.fensarel.nwapp_wh.monitor.StatueMonitorActivity;
import com.fensarel.nwapp_wh.monitor.StatueMonitorDetailActivity;

import org.junit.Test;

/** A tapped station of the equipment map → its info dialog → the detail page with the video tabs. */
public class StatueMonitorTest extends AppTest {

    @Test
    public void stationOnTheMapOpensItsDetail() {
        StatueMonitorActivity a = launch(StatueMonitorActivity.class);
        MapView mapView = a.findViewById(R.id.map_view);
        tapMapUntil("the station dialog", mapView, new LatLng(30.6, 114.05),
                () -> a.getSupportFragmentManager().findFragmentByTag("Dialog") != null);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Dialog");
        // The dialog's view exists before its values arrive; text containing 纬度 shows they are
        // filled in, so the name read next belongs to the station.
        waitFor("the station's values", () -> dialog.getView() != null && visibleText(dialog.getView()).contains("纬度"));
        String name = ((TextView) dialog.getView().findViewById(R.id.stationName)).getText().toString();

        dialog.getView().findViewById(R.id.btn_look_detail).performClick();
        Intent next = nextStarted();
        assertEquals(StatueMonitorDetailActivity.class.getName(), next.getComponent().getClassName());
        // The station travels as a serialized StaInfoEntity under the extra key "parmas", spelled
        // as it stands.
        assertEquals(name, ((StaInfoEntity) next.getSerializableExtra("parmas")).getName());
        StatueMonitorDetailActivity detail = launch(next);
        assertTrue(detail.findViewById(R.id.tv_video_1).isSelected());
        // The first video tab must be selected, and the container must already hold a
        // MonitorVideoFragment.
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof MonitorVideoFragment);
    }
}
