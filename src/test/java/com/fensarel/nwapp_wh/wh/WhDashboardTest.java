package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_wh.util.SpUtil;

import org.junit.Test;

public class WhDashboardTest extends AppTest {

    static WHFragmentNew dashboard(FragmentActivity home) {
        waitFor("dashboard", () -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WHFragmentNew));
        return (WHFragmentNew) home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WHFragmentNew).findFirst().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A Wuhan duty account lands on the dashboard: live values, extremes, sunrise, warnings, forecast pictures (a page opens the picture viewer) and the daily message come from the server; the theme switch moves on. */
    @Test
    public void dashboardShowsServerDataAndSwitchesTheme() {
        Intent home = WhLogin.login("13800000002");
        assertEquals(MainActivity_HD.class.getName(), home.getComponent().getClassName());
        MainActivity_HD activity = launch(home);
        View v = dashboard(activity).requireView();
        waitFor("live temperature", () -> text(v, R.id.temp).endsWith("℃"));
        waitFor("station extremes", () -> text(v, R.id.tv_pre_max_value).endsWith("mm"));
        assertTrue(text(v, R.id.tv_pre_max_station).length() > 0);
        waitFor("sunrise", () -> text(v, R.id.sun_start).matches("\\d\\d:\\d\\d"));
        waitFor("warnings in force", () -> text(v, R.id.tv_warn_num).matches("（[1-9]\\d*条）"));
        waitFor("Wuhan forecast pictures", () -> {
            ViewPager pager = v.findViewById(R.id.vp3);
            return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
        });
        waitFor("daily message", () -> text(v, R.id.tv_weather_message1).length() > 0);
        ViewPager pictures = v.findViewById(R.id.vp3);
        pictures.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pictures.layout(0, 0, 720, 600);
        pictures.getChildAt(0).performClick();
        Intent viewer = nextStarted();
        assertEquals(com.fensarel.nwapp_wh.wh.PictureViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(3, viewer.getStringArrayListExtra("file").size());
        screenshot(activity, "wh_dashboard");

        int style = SpUtil.getStyle(activity);
        v.findViewById(R.id.style_mode).performClick();
        assertEquals((style + 1) % 4, SpUtil.getStyle(activity));
    }
}
