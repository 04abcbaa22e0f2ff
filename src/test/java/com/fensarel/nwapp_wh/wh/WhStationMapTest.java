package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WhStationMapTest extends AppTest {

    /** 实况监测 → dec_surf for 武汉 opens the station map: station values arrive as markers, the map screenshot is saved, the station search lists and filters the server's stations. */
    @Test
    public void stationMapShowsServerStationsAndOpensSearch() {
        WhLogin.login("13800000002");
        // 实况监测's children as HdMenuActivity lists them; 自动站 goes through StartUtil.
        java.util.ArrayList<ChildrenBean> children = new Gson().fromJson("[{\"name\":\"自动站\",\"path\":\"dec_surf\"}]",
                new com.google.gson.reflect.TypeToken<java.util.ArrayList<ChildrenBean>>() {}.getType());
        com.fensarel.nwapp_wh.nwapp_hd.HdMenuActivity hdMenu = launch(new Intent(RuntimeEnvironment.getApplication(),
                com.fensarel.nwapp_wh.nwapp_hd.HdMenuActivity.class).putExtra("name", "实况监测").putExtra("children", children));
        android.widget.GridView grid = hdMenu.findViewById(R.id.gv_view);
        grid.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1200, android.view.View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 720, 1200);
        grid.getChildAt(0).findViewById(R.id.ll_root).performClick();
        Intent started = nextStarted();
        assertEquals(WHAutoStationActivity.class.getName(), started.getComponent().getClassName());

        WHAutoStationActivity map = launch(started);
        AMap aMap = ((MapView) map.findViewById(R.id.mv_autostation)).getMap();
        waitFor("station markers", () -> !aMap.getMapScreenMarkers().isEmpty());

        map.findViewById(R.id.tv_download).performClick();
        waitFor("map screenshot saved", () -> !MyCollectionUtil.getSdFileList().isEmpty());

        map.findViewById(R.id.iv_station_query).performClick();
        Intent search = nextStarted();
        assertEquals(StationSearchActivity.class.getName(), search.getComponent().getClassName());
        StationSearchActivity searchScreen = launch(search);
        ListView list = searchScreen.findViewById(R.id.lv_station_search);
        waitFor("stations", () -> list.getAdapter().getCount() > 1);
        ((EditText) searchScreen.findViewById(R.id.et_station_search)).setText("宜昌");
        assertEquals(1, list.getAdapter().getCount());
    }
}
