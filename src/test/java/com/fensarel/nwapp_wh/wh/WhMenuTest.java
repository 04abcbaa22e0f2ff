package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.nwapp_hd.HdMenuActivity;
import com.fensarel.nwapp_wh.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_wh.user.FeedBackActivity;
import com.fensarel.nwapp_wh.user.login.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class WhMenuTest extends AppTest {

    static RecyclerView menu(WHFragmentNew dashboard) {
        RecyclerView menu = dashboard.requireView().findViewById(R.id.fragment_wh_rv_menu);
        waitFor("menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        menu.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 3000, 400);
        return menu;
    }

    /** The Wuhan account's module menu: the dashboard's own entries open their screens; an entry without children goes to StartUtil, one with children to HdMenuActivity. */
    @Test
    public void menuEntriesOpenTheirScreens() {
        MainActivity_HD home = launch(WhLogin.login("13800000002"));
        RecyclerView menu = menu(WhDashboardTest.dashboard(home));
        Map<String, Class<?>> expected = new LinkedHashMap<>();
        expected.put("实况监测", WHAutoActivity.class);
        expected.put("决策服务", WHCommonProductNewActivity.class);
        expected.put("预报预警", WHGridForecastNewActivity.class);
        expected.put("防雷检测", WHLightningDetectionActivity.class);
        expected.put("气象科普", WHWorkKnowledgeActivity.class);
        expected.put("在线互动", FeedBackActivity.class); // no children: StartUtil
        expected.put("专业服务", HdMenuActivity.class); // children: the sub-menu
        int checked = 0;
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            String name = ((TextView) item.findViewById(R.id.item_xy_main_menu_tv)).getText().toString();
            if (!expected.containsKey(name)) continue;
            item.performClick();
            Intent next = nextStarted();
            assertEquals(name, expected.get(name).getName(), next.getComponent().getClassName());
            checked++;
        }
        assertEquals(expected.size(), checked);
    }

    /**
     * 13800000007's 实况监测 is a sub-menu whose entries show no names: each shows a picture of its own (the icon
     * table's, or the one the server serves at the entry's icon path), and 雷电监测 opens the lightning map with the
     * strokes the server counted. (A tall screen holds all ten entries.)
     */
    @Test
    @Config(qualifiers = "w360dp-h1000dp-xhdpi")
    public void liveSubMenuEntryOpensTheLightningMap() {
        RecyclerView menu = menu(WhDashboardTest.dashboard(launch(WhLogin.login("13800000007"))));
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (((TextView) item.findViewById(R.id.item_xy_main_menu_tv)).getText().toString().equals("实况监测")) item.performClick();
        }
        GridView grid = ((HdMenuActivity) launch(nextStarted())).findViewById(R.id.gv_view);
        Set<Integer> pictures = new HashSet<>();
        waitFor("the entries' pictures", () -> {
            pictures.clear();
            for (int i = 0; i < grid.getChildCount(); i++) pictures.add(picture(grid.getChildAt(i).findViewById(R.id.iv_img)));
            return !pictures.contains(null) && pictures.size() == grid.getAdapter().getCount();
        });
        View lightning = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals("雷电监测")) lightning = grid.getChildAt(i);
        }
        lightning.findViewById(R.id.ll_root).performClick();
        TextView count = ((WHLightningActivity) launch(nextStarted())).findViewById(R.id.count);
        waitFor("last hour's strokes", () -> count.getText().toString().equals("3条闪电数据"));
    }

    /** The picture an image view shows, as a hash of its drawn pixels (null while it shows none). */
    private static Integer picture(ImageView image) {
        if (image.getDrawable() == null) return null;
        Bitmap b = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(b));
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return Arrays.hashCode(pixels);
    }

    /** In the dark blue theme the menu's white names stand on the theme's page, not on a white box of their own. */
    @Test
    public void menuNamesShowInTheDarkTheme() {
        MainActivity_HD home = launch(WhLogin.login("13800000002"));
        View v = WhDashboardTest.dashboard(home).requireView();
        while (com.fensarel.nwapp_wh.util.SpUtil.getStyle(home) != 2) v.findViewById(R.id.style_mode).performClick();
        RecyclerView menu = v.findViewById(R.id.fragment_wh_rv_menu);
        waitFor("menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        WHUserCenterTest.behind(home, menu, 12000); // lays the dashboard out at full length
        assertTrue(WHUserCenterTest.contrast(home, menu.getChildAt(0).findViewById(R.id.item_xy_main_menu_tv), 12000) > 0.5);
    }

    /** Not logged in, a menu entry offers the login instead of its screen. */
    @Test
    public void loggedOutMenuOffersLogin() {
        MainActivity_HD home = launch(MainActivity_HD.class);
        RecyclerView menu = menu(WhDashboardTest.dashboard(home));
        menu.getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
