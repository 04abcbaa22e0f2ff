/*
 * Checks the home's module grid for users logged in by phone number. Each module either starts a
 * screen at once or opens a popup grid whose entries start screens, and nextStarted collects the
 * intents so they can be launched. Product screens show their product through a viewer fragment in
 * fl_container, read by shown. The last test stores a city with coordinates and opens its daily
 * forecast from the home page fragment. It then drives the ten-day chart with touch events and
 * checks that the description follows the selected day.
 */
package com.fensarel.nwapp_wh.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp_wh.MainActivity;
import com.fensarel.nwapp_wh.MainFragment;
import com.fensarel.nwapp_wh.WeatherActivity;
import com.fensarel.nwapp_wh.citymanager.CityManageNew;
import com.fensarel.nwapp_wh.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.view.WeatherView;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.forecast.MetroForecastActivity;
import com.fensarel.nwapp_wh.forecast.PubTrafficActivity;
import com.fensarel.nwapp_wh.forecast.WeatherForecastActivity;
import com.fensarel.nwapp_wh.live.traffic.TrafficStationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The deptype-1 home's module grid and the popup grids of its modules. */
public class HomeMenuTest extends UserPartTest {

    @Test
    public void moduleGridOpensFixedScreensAndPopupEntriesOpenTheirScreens() {
        Intent home = loginAs("13800000001");
        // loginAs returns the intent that starts the home for this user.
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
        // The 交通 entry is found by its label instead of its position; each row is built with a
        // fresh view and the click goes to its ll_root.
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View item = adapter.getView(i, null, children);
            if ("交通".equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) {
                item.findViewById(R.id.ll_root).performClick();
            }
        }
        Intent traffic = nextStarted();
        assertEquals(TrafficStationActivity.class.getName(), traffic.getComponent().getClassName());
        // Launching the traffic screen checks that it starts without failing.
        launch(traffic);
    }

    /** The product a product screen shows (ProductBaseActivity's viewer fragment), or null before it is loaded. */
    private static Product shown(ProductBaseActivity a) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Returns the Product stored under "product" in the fragment's arguments, or null while
        // fl_container is still empty.
        return f == null ? null : (Product) f.getArguments().getSerializable("product");
    }

    /** A new deptype-1 user: the 气候预测 module lists the module's menu entries, 专业服务's 交通 opens the traffic products. */
    @Test
    public void newUsersClimateModuleAndServicePopupOpenTheirProducts() {
        MainActivity main = launch(loginAs("13800000006"));
        GridView grid = main.findViewById(R.id.gv_view);
        // For this user position 1 is 气候预测, not 实况监测 as in the first test, so the grid's order
        // depends on the user.
        grid.performItemClick(null, 1, 1); // 气候预测
        MetroForecastActivity climate = launch(nextStarted());
        waitFor("the first entry's newest product", () -> shown(climate) != null);
        assertEquals("湖北省延伸期气候趋势预测", shown(climate).getName());
        // tv_category shows the tree of the module's entries, and its visible text must hold the
        // yearly forecast but not the autumn flood forecast.
        climate.findViewById(R.id.tv_category).performClick();
        String tree = visibleText(climate.findViewById(R.id.ll_tree));
        assertTrue(tree, tree.contains("湖北省年度气候趋势预测") && !tree.contains("湖北省秋汛预报"));

        grid.performItemClick(null, 2, 2); // 专业服务: its popup of entries
        GridView children = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_view_child);
        // Position 7 of this popup is 交通.
        children.getAdapter().getView(7, null, children).findViewById(R.id.ll_root).performClick(); // 交通
        PubTrafficActivity traffic = launch(nextStarted());
        waitFor("the traffic report", () -> shown(traffic) != null);
        // issued daily at 12时 (ForecastRoutes.products): today's once it is past noon
        String issue = daysAgo(java.time.LocalTime.now().getHour() >= 12 ? 0 : 1, 12, "yyyy年MM月dd日HH时");
        // The product name and the spinner's label are joined with a space.
        assertEquals("交通气象信息专报 " + issue, shown(traffic).getName() + " " + ((TextView) traffic.findViewById(R.id.sp_file)).getText());
    }

    @Test
    public void cityPageOpensTheDailyForecastChartOfItsCityAndDay() {
        CityManageNew yichang = new CityManageNew();
        yichang.setCityName("宜昌");
        yichang.setLat(30.692);
        yichang.setLon(111.286);
        yichang.setHubei(true);
        yichang.setWeatherCode("2");
        WeatherDBOperate.getInstance().saveCityManage(yichang);
        MainActivity main = launch(loginAs("13800000001"));
        // The home's page fragment is picked from the fragment list, and its onClick is called
        // with the ten-day view.
        MainFragment page = (MainFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainFragment).findFirst().get();
        page.onClick(page.getView().findViewById(R.id.ll_forecast10day));
        WeatherActivity weather = launch(nextStarted());
        TextView desc = weather.findViewById(R.id.tv_daily_desc);
        waitFor("daily forecast", () -> desc.getText().length() > 0);
        // Server data for 宜昌: day codes 2, 2, 7, ... (阴, 阴, 小雨), mean 11℃ range 9℃.
        assertEquals("今天：白天阴，夜间多云，气温7.0～16.0℃", desc.getText().toString());
        // the screen clears its bar over the weather picture: the white title keeps the bar's blue behind it
        android.view.View root = (android.view.View) weather.findViewById(R.id.refresh).getParent();
        waitFor("the weather picture", () -> root.getBackground() != null);
        assertTrue("天气详情 on the weather picture", com.fensarel.nwapp_wh.wh.WHUserCenterTest.contrast(weather, weather.findViewById(R.id.title), 1280) > 0.4);
        // the ten days run past the screen's edge: a finger's slow drag along them brings the last in, a tap selects it
        android.view.View decor = weather.getWindow().getDecorView();
        android.view.View days = weather.findViewById(R.id.chart_daily_weather);
        // The chart reaches a width of 1200 only once all ten days are laid out.
        waitFor("the ten days laid out", () -> days.getWidth() == 1200);
        int[] at = new int[2];
        days.getLocationInWindow(at);
        // 200 px below the chart's top edge, inside the chart.
        float y = at[1] + 200;
        long t = android.os.SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 700, y, 0));
        // Ten moves of 68 px each, one second apart, take x from 700 to 700 − 680 = 20, which is
        // where the UP lands.
        for (int i = 1; i <= 10; i++) decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 * i, MotionEvent.ACTION_MOVE, 700 - 68 * i, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 10000, MotionEvent.ACTION_UP, 20, y, 0));
        // A separate down and up at x 700, 50 ms apart and a second after the drag, acts as a tap.
        decor.dispatchTouchEvent(MotionEvent.obtain(t + 11000, t + 11000, MotionEvent.ACTION_DOWN, 700, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t + 11000, t + 11050, MotionEvent.ACTION_UP, 700, y, 0));
        // Nine days ahead is the tenth day counting today; getDayOfWeek gives the label the
        // description must start with.
        String tenth = DateUtils.getDayOfWeek(System.currentTimeMillis() + 9 * 86400000L);
        assertTrue(desc.getText().toString(), desc.getText().toString().startsWith(tenth + "：白天"));
        ((WeatherView) weather.findViewById(R.id.chart_daily_weather)).selectItem(2);
        String third = DateUtils.getDayOfWeek(System.currentTimeMillis() + 2 * 86400000L);
        assertTrue(desc.getText().toString(), desc.getText().toString().startsWith(third + "：白天"));
    }
}
