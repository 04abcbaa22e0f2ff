package com.fensarel.nwapp_wh.test;

import static org.junit.Assert.assertEquals;

import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.SeekbarTestActivity;
import com.fensarel.nwapp_wh.TestActivity;

import org.junit.Test;

/** Job 11: the test screens, opened by name. */
public class TestScreensTest extends AppTest {

    @Test
    public void mapScreensOpenAtTheirViewAndMirrorTheZoom() {
        TestActivity map = launch(TestActivity.class);
        MapView view = map.findViewById(R.id.map_view);
        assertEquals(4f, view.getMap().getCameraPosition().zoom, 0f);
        assertEquals(new LatLng(30.14, 109.0), view.getMap().getCameraPosition().target);

        SeekbarTestActivity seek = launch(SeekbarTestActivity.class);
        MapView seekMap = seek.findViewById(R.id.map_view);
        seekMap.getMap().moveCamera(CameraUpdateFactory.zoomTo(9.6f));
        settle(100);
        assertEquals(6, ((SeekBar) seek.findViewById(R.id.seekBar)).getProgress());
        // the map stops at zoom 13
        seekMap.getMap().moveCamera(CameraUpdateFactory.zoomTo(16));
        settle(100);
        assertEquals("10", ((TextView) seek.findViewById(R.id.tv_zoom)).getText().toString());
    }
}
