/*
 * Drives the city manager reached from the home's address label, and uses the city table in
 * WeatherDBOperate as the shared state that each step reads back. Cities are added through the add
 * helper, which replays the start-for-result round trip by hand. It reads the intent the manager
 * started and launches the add screen, then lets a lambda pick a city. It hands the add screen's
 * result back and waits for one more stored row. Other tests store cities before launching, then
 * check delete-and-return, the located-city tile that opens only after its weather arrives, and
 * locating from the add screen.
 */
package com.fensarel.nwapp_wh.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensarel.nwapp_wh.MainActivity;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.citymanager.AddCityActivity;
import com.fensarel.nwapp_wh.citymanager.AppGlobal;
import com.fensarel.nwapp_wh.citymanager.AppLocation;
import com.fensarel.nwapp_wh.citymanager.CityManageNew;
import com.fensarel.nwapp_wh.citymanager.CityManagerActivity;
import com.fensarel.nwapp_wh.citymanager.WeatherDBOperate;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** City management from the home's address: add (hot list, drill-down, pinyin search, location), refresh, delete, pick. */
public class CityManagerTest extends UserPartTest {

    /**
     * Builds every adapter row with a fresh view and joins their visible texts with '|'. A grid
     * holding only the add tile gives "+ 添加城市\n|".
     */
    private static String names(GridView grid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            sb.append(visibleText(grid.getAdapter().getView(i, null, grid))).append('|');
        }
        return sb.toString();
    }

    /** Taps the add tile, lets the add screen pick a city with the action, and hands its result back. */
    private static void add(CityManagerActivity manager, GridView grid, java.util.function.Consumer<AddCityActivity> pick) {
        // the add tile ignores taps within 500 ms of the last on the device's clock, which moves on here
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // Counts the rows before the add, so the final wait knows the new city itself was stored
        // and not some earlier write.
        int before = WeatherDBOperate.getInstance().loadCityManages().size();
        // add taps the grid's last position, where the add tile sits.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ShadowActivity.IntentForResult request = shadowOf(manager).getNextStartedActivityForResult();
        AddCityActivity add = launch(request.intent);
        pick.accept(add);
        // The add screen finishes after setting its result; taking the result any earlier would
        // read a code that is not yet set.
        waitFor("add screen finished", add::isFinishing);
        // Robolectric does not pass results between activities by itself, so the add screen's code
        // and intent go back to the manager here, keyed by the request intent.
        shadowOf(manager).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor("city saved", () -> WeatherDBOperate.getInstance().loadCityManages().size() == before + 1);
    }

    private static void tapGrid(AddCityActivity add, String name) {
        GridView g = add.findViewById(R.id.gv_add_city);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            // trim drops whitespace around a tile's text; the first tile equal to the name is
            // tapped, and the whole grid's text goes into the failure message when none matches.
            if (visibleText(g.getAdapter().getView(i, null, g)).trim().equals(name)) {
                g.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not in " + visibleText(g));
    }

    @Test
    public void addsRefreshesDeletesAndPicksCities() {
        MainActivity main = launch(loginAs("13800000001"));
        main.findViewById(R.id.tv_address).performClick();
        // The home opens the manager for a result, so the intent is taken from the shadow and
        // launched by hand; open.intent is kept so the result can be routed back later.
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        CityManagerActivity manager = launch(open.intent);
        GridView grid = manager.findViewById(R.id.gv_city_manage);
        assertEquals("+ 添加城市\n|", names(grid));
        // The grandparent of action_return starts with a plain colour background and waits until
        // it is replaced by a weather picture; contrast then checks that the 返回 label stays
        // readable on it.
        waitFor("the weather picture behind the screen", () -> !(((android.view.View) manager.findViewById(R.id.action_return).getParent().getParent()).getBackground() instanceof android.graphics.drawable.ColorDrawable));
        assertTrue("返回 on the weather picture", com.fensarel.nwapp_wh.wh.WHUserCenterTest.contrast(manager, manager.findViewById(R.id.action_return), 1280) > 0.5);

        // First add: the hot-city list is the add screen's opening page.
        add(manager, grid, a -> {
            assertEquals("热门城市", ((TextView) a.findViewById(R.id.gv_add_city_title)).getText().toString());
            tapGrid(a, "宜昌");
        });
        // Second add drills down from province to city; after 宜昌 the title becomes that city and
        // its counties are listed.
        add(manager, grid, a -> {
            a.findViewById(R.id.more_city_and_return_btn).performClick();
            tapGrid(a, "湖北");
            tapGrid(a, "宜昌");
            assertEquals("宜昌", ((TextView) a.findViewById(R.id.gv_add_city_title)).getText().toString());
            tapGrid(a, "宜都");
        });
        // Third add: typing pinyin fills the search list, and each entry's toString joins the
        // county, the city and the province.
        add(manager, grid, a -> {
            ((EditText) a.findViewById(R.id.search_city_edit_tv)).setText("zigui");
            ListView found = a.findViewById(R.id.lv_search_city);
            assertEquals("秭归-宜昌 - 湖北", found.getAdapter().getItem(0).toString());
            found.performItemClick(null, 0, 0);
        });
        add(manager, grid, a -> { // the location stand-in puts the device in 武汉 洪山区
            // Tapping 定位 does not finish the add screen at once; add's own wait covers the finish
            // once the fix arrives.
            tapGrid(a, "定位");
            assertFalse("the screen stays while locating", a.isFinishing());
        });
        // A tile that still shows "--" is taken as one whose weather has not loaded, and the 自动定位
        // tile only appears for the located city, so both checks must hold.
        waitFor("weather of the added cities", () -> names(grid).contains("自动定位") && !names(grid).contains("--"));
        String shown = names(grid);
        // 宜昌 was added first and keeps the first tile; each tile shows the name, a newline, and
        // then the weather.
        assertTrue(shown, shown.startsWith("宜昌\n"));
        assertTrue(shown, shown.contains("宜都\n") && shown.contains("秭归\n") && shown.contains("℃\n"));
        assertEquals("武汉", findCity("自动定位").getLocationCity());

        // Refresh asks the server for each city in turn.
        int served = server.log.size();
        // Taking the log size before the tap means only the refresh's requests are counted, and
        // four cities were added.
        manager.findViewById(R.id.action_refresh).performClick();
        // The refresh button is hidden while a pass runs and shows again when the pass ends.
        waitFor("refresh pass", () -> manager.findViewById(R.id.action_refresh).getVisibility() == android.view.View.VISIBLE);
        assertTrue(server.log.size() - served >= 4);

        // Edit mode: delete 宜都.
        manager.findViewById(R.id.action_edit).performClick();
        // Position 1 is 宜都, the second city added, and the check right after shows the delete acts
        // on the database at once, before action_accept.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_city_delete).performClick();
        assertEquals(null, findCity("宜都"));
        manager.findViewById(R.id.action_accept).performClick();

        // Picking 秭归 returns it to the home, which shows it.
        int zigui = names(grid).split("\\|").length;
        String[] rows = names(grid).split("\\|");
        for (int i = 0; i < rows.length; i++) if (rows[i].startsWith("秭归")) zigui = i;
        grid.performItemClick(null, zigui, zigui);
        // Picking a city finishes the manager with RESULT_OK, but the home only changes once that
        // result is handed to it.
        assertTrue(manager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(manager).getResultIntent());
        waitFor("the home on 秭归", () -> "秭归".equals(((TextView) main.findViewById(R.id.tv_address)).getText().toString()));
    }

    @Test
    public void deletingTheChosenCityReturnsTheHomeToTheFirstCityLeft() {
        // Two Hubei cities are stored before the home starts, so 宜昌 sits at row 0 and 宜都 at row 1.
        for (String name : new String[]{"宜昌", "宜都"}) {
            CityManageNew city = new CityManageNew();
            city.setCityName(name);
            city.setHubei(true);
            city.setWeatherCode("1");
            WeatherDBOperate.getInstance().saveCityManage(city);
        }
        MainActivity main = launch(loginAs("13800000001"));
        main.findViewById(R.id.tv_address).performClick();
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        CityManagerActivity manager = launch(open.intent);
        GridView grid = manager.findViewById(R.id.gv_city_manage);
        grid.performItemClick(null, 0, 0); // 宜昌 becomes the chosen city
        shadowOf(main).receiveResult(open.intent, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        assertEquals("宜昌", ((TextView) main.findViewById(R.id.tv_address)).getText().toString());

        main.findViewById(R.id.tv_address).performClick();
        ShadowActivity.IntentForResult again = shadowOf(main).getNextStartedActivityForResult();
        CityManagerActivity second = launch(again.intent);
        GridView cities = second.findViewById(R.id.gv_city_manage);
        second.findViewById(R.id.action_edit).performClick();
        // Row 0 is the chosen city; once it is deleted and the screen is left with 返回, the home
        // must fall back to the first city left, 宜都.
        cities.getAdapter().getView(0, null, cities).findViewById(R.id.iv_city_delete).performClick();
        second.findViewById(R.id.action_return).performClick();
        shadowOf(main).receiveResult(again.intent, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        waitFor("the home on 宜都", () -> "宜都".equals(((TextView) main.findViewById(R.id.tv_address)).getText().toString()));
    }

    @Test
    public void theLocatedCityIsOpenedOnlyOnceItsWeatherCame() {
        CityManageNew yichang = new CityManageNew();
        yichang.setCityName("宜昌");
        yichang.setHubei(true);
        yichang.setWeatherCode("1");
        WeatherDBOperate.getInstance().saveCityManage(yichang);
        // the home's fix: the manager adds a 自动定位 tile on start and asks for its weather
        AppGlobal.getInstance().setLocation(new AppLocation("", 30.51, 114.40, "420111", "湖北省", "武汉市", "", "洪山区", "", ""));
        CityManagerActivity manager;
        GridView grid;
        synchronized (server.log) { // the server answers no request until the taps are done
            manager = launch(CityManagerActivity.class);
            grid = manager.findViewById(R.id.gv_city_manage);
            // Three tiles: 宜昌, the located tile and the add tile.
            assertEquals(3, grid.getAdapter().getCount());
            grid.performItemClick(null, 1, 1); // the tile still without a name
            assertFalse(manager.isFinishing());
            // A long press on row 0 enters delete mode and action_accept leaves it, and the tap
            // after that must still be refused while the weather has not come.
            grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
            manager.findViewById(R.id.action_accept).performClick();
            grid.performItemClick(null, 1, 1); // after leaving delete mode too
            assertFalse(manager.isFinishing());
        }
        // Once the lock is released the server answers and the located tile gets its name.
        waitFor("the located city's weather", () -> names(grid).startsWith("宜昌\n") && names(grid).contains("自动定位\n"));
        grid.performItemClick(null, 1, 1);
        assertTrue(manager.isFinishing());
        // The test expects result code 10 when the located city is opened, unlike the RESULT_OK
        // that picking a stored city gives in the first test.
        assertEquals(10, shadowOf(manager).getResultCode());
    }

    @Test
    public void locatingFromTheAddScreenWaitsForTheFix() {
        // The add screen is launched directly, with no request from a manager.
        AddCityActivity search = launch(AddCityActivity.class);
        ((EditText) search.findViewById(R.id.search_city_edit_tv)).setText("定位");
        ((ListView) search.findViewById(R.id.lv_search_city)).performItemClick(null, 0, 0);
        assertFalse("the screen stays while locating", search.isFinishing());
        waitFor("the located city", search::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    }

    /**
     * Searches the stored cities for an exact name match and returns null when none matches, which
     * is what the delete step asserts.
     */
    private static CityManageNew findCity(String name) {
        List<CityManageNew> all = WeatherDBOperate.getInstance().loadCityManages();
        for (CityManageNew c : all) if (name.equals(c.getCityName())) return c;
        return null;
    }
}
