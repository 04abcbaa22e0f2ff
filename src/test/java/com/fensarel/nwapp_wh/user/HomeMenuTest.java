package com.fensarel.nwapp_wh.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fensarel.nwapp_wh.MainActivity;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.forecast.WeatherForecastActivity;
import com.fensarel.nwapp_wh.live.traffic.TrafficStationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The deptype-1 home's module grid and the popup grids of its modules. */
public class HomeMenuTest extends UserPartTest {

    @Test
    public void moduleGridOpensFixedScreensAndPopupEntriesOpenTheirScreens() {
        Intent home = loginAs("13800000001");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = launch(home);
        GridView grid = main.findViewById(R.id.gv_view);
        grid.performItemClick(null, 0, 0); // 天气预报
        assertEquals(WeatherForecastActivity.class.getName(), nextStarted().getComponent().getClassName());

        grid.performItemClick(null, 1, 1); // 实况监测: its popup of entries
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("实况监测", ((TextView) pop.getContentView().findViewById(R.id.tv_name)).getText().toString());
        GridView children = pop.getContentView().findViewById(R.id.gv_view_child);
        ListAdapter adapter = children.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View item = adapter.getView(i, null, children);
            if ("交通".equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) {
                item.findViewById(R.id.ll_root).performClick();
            }
        }
        Intent traffic = nextStarted();
        assertEquals(TrafficStationActivity.class.getName(), traffic.getComponent().getClassName());
        launch(traffic);
    }
}
