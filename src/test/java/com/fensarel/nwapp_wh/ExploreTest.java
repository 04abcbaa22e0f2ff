package com.fensarel.nwapp_wh;

import android.app.Activity;
import android.widget.EditText;

import com.fensarel.nwapp_wh.citymanager.CityManageNew;
import com.fensarel.nwapp_wh.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_wh.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_wh.user.login.LoginActivity;
import com.fensarel.nwapp_wh.util.ImageCode;
import com.fensarel.nwapp_wh.util.SpUtil;

import org.junit.Test;

public class ExploreTest extends AppTest {
    static void login(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_input_acount)).setText(phone);
        ((EditText) login.findViewById(R.id.et_input_password)).setText("Wh@12345");
        ((EditText) login.findViewById(R.id.et_input_image)).setText(ImageCode.getInstance().getCode());
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login", () -> SpUtil.isLogin(login));
        nextStarted();
    }

    static void dump(android.view.View v, String ind) {
        if (v instanceof androidx.viewpager.widget.ViewPager) {
            androidx.viewpager.widget.ViewPager vp = (androidx.viewpager.widget.ViewPager) v;
            System.out.println("VP " + v.getResources().getResourceEntryName(v.getId()));
            for (int i = 0; i < vp.getChildCount(); i++) System.out.println("  child " + vp.getChildAt(i) + " " + vp.getChildAt(i).getLayoutParams().getClass());
        }
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind);
    }

    static void walk(android.view.View v, String ind) {
        if (ind.length() > 40) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println("W" + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) walk(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void home1() {
        login("13800000001");
        CityManageNew c = new CityManageNew();
        c.setCityName("宜昌"); c.setLat(30.70); c.setLon(111.29); c.setHubei(true); c.setWeatherCode("1");
        WeatherDBOperate.getInstance().saveCityManage(c);
        Activity a = launch(MainActivity.class);
        settle(5000);
        System.out.println("TEXT1:\n" + visibleText(a));
        screenshot(a, "explore-main");
        System.out.println("LOG1 " + server.log);
    }

    @Test
    public void home2() {
        login("13800000002");
        org.robolectric.android.controller.ActivityController<MainActivity_HD> ctl = org.robolectric.Robolectric.buildActivity(MainActivity_HD.class).create().start().resume();
        Activity a = ctl.get();
        settle(3000);
        ctl.visible();
        settle(4000);
        System.out.println("TEXT2:\n" + visibleText(a));
        screenshot(a, "explore-hd");
        screenshot(a, "explore-hd");
        System.out.println("LOG2 " + server.log);
    }
}
