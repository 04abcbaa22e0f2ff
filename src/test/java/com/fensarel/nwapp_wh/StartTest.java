/*
 * Drives the app's start path under Robolectric against the server replacement. Each test launches
 * activities itself, runs the main looper with waitFor, settle or quiet until server answers reach
 * the screen, and checks the next started intent instead of letting it start. Logins go through
 * the real LoginActivity via fillLogin, so the deptype the server returns decides which home
 * opens: deptype 1 opens MainActivity and deptype 2 opens MainActivity_HD. The login and
 * loginWithYichangSaved helpers build the logged-in state the home tests begin from. The restore
 * tests save a plain host activity and build a new one from that state to see which dialog
 * fragments come back.
 */
package com.fensarel.nwapp_wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.bean.forecast.HourGrid;
import com.fensarel.nwapp_wh.citymanager.CityManageNew;
import com.fensarel.nwapp_wh.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_wh.user.PrivacyActivity;
import com.fensarel.nwapp_wh.user.login.LoginActivity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.ImageCode;
import com.fensarel.nwapp_wh.util.MD5Utils;
import com.fensarel.nwapp_wh.util.SpUtil;

import android.content.ComponentCallbacks2;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.List;

/** The start path: splash, privacy consent, login and the two home screens. */
public class StartTest extends AppTest {

    @Test
    public void splashRoutesFirstRunToPrivacyAndLaterStartsToTheHome() {
        // On a first run the splash requests fine location first, at index 0 of the permissions it
        // asks for, and fetches a token before routing.
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(welcome).getLastRequestedPermission().requestedPermissions[0]);
        TextView user = welcome.findViewById(R.id.user);
        waitFor("copyright line", () -> user.getText().toString().startsWith("Copyright©"));
        assertEquals("Copyright©武汉国家基本气象观测站", user.getText().toString());
        // The splash routes to the privacy screen only after the token call has been answered and
        // the token stored, which the next two assertions check.
        Intent next = waitStarted("the privacy screen");
        assertEquals(PrivacySelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.served("/api/customer/getToken"));
        assertTrue(SpUtil.getTokenNew(welcome).length() > 0);

        // Consent given: the countdown and the skip button both route by login state.
        SpUtil.putPrivacy(welcome, false);
        // This instance is left to its countdown. waitStarted moves the looper clock with real
        // time until the countdown fires.
        launch(WelcomeActivity.class);
        assertEquals(LoginActivity.class.getName(), waitStarted("the countdown's login").getComponent().getClassName());
        WelcomeActivity again = launch(WelcomeActivity.class);
        // A second splash is tapped through with the skip button instead of waiting out its
        // countdown.
        again.findViewById(R.id.tv_jump).performClick();
        assertEquals(LoginActivity.class.getName(), waitStarted("the login").getComponent().getClassName());
    }

    @Test
    public void deniedLocationAtTheSplashAsksToOpenItInTheAppSettings() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // Both results for the two permissions in needPermissions are denials, which makes the
        // splash explain why location is needed.
        welcome.onRequestPermissionsResult(0, welcome.needPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("定位权限"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button opens this app's system details page, where the permission can be
        // turned on.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, waitStarted("the app settings").getAction());
    }

    @Test
    public void splashStartedOfflineGoesOnWhenTheNetworkReturns() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The splash starts with no active network, and the original network info is kept so it
        // can be restored later.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Location is granted up front, so the splash does not stop at a permission request and
        // only the network holds it back.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        launch(WelcomeActivity.class);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // a device delivers it (sticky) on registering
        waitFor("the no-network prompt", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前无网络,请检查网络是否连接正常!", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // With the network back, the same broadcast is sent again. The splash must then close its
        // prompt and go on to ask for the located place's weather.
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the prompt closed and the located place's weather asked", () -> !prompt.isShowing() && server.served("/api/current/weatherGrid"));
    }

    @Test
    public void privacyAgreeLeadsToLoginRefuseClosesLinkOpensPolicy() {
        PrivacySelectActivity privacy = launch(PrivacySelectActivity.class);
        TextView detail = privacy.findViewById(R.id.privacy_detail_tv);
        // The policy sentence carries clickable spans, and the first one opens the full privacy
        // policy.
        ClickableSpan[] links = ((Spannable) detail.getText()).getSpans(0, detail.length(), ClickableSpan.class);
        links[0].onClick(detail);
        // The click starts the activity synchronously, so nextStarted is read without waiting.
        assertEquals(PrivacyActivity.class.getName(), nextStarted().getComponent().getClassName());

        privacy.findViewById(R.id.btn_agree).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Agreeing finishes the consent screen, registers for push (a registration id now exists)
        // and stores false as the consent flag.
        assertTrue(privacy.isFinishing());
        assertTrue(JPushInterface.getRegistrationID(privacy).length() > 0);
        assertEquals(false, SpUtil.getPrivacy(privacy));

        PrivacySelectActivity refused = launch(PrivacySelectActivity.class);
        // Refusing only finishes the screen, so no next activity is queued.
        refused.findViewById(R.id.btn_refuse).performClick();
        assertTrue(refused.isFinishing());
        assertEquals(null, nextStarted());
    }

    /**
     * Fills in and submits the password form. A null captcha takes the current code of the
     * ImageCode singleton, so the captcha check passes; any other string is typed as given.
     */
    private static LoginActivity fillLogin(String phone, String password, String captcha) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_input_acount)).setText(phone);
        ((EditText) login.findViewById(R.id.et_input_password)).setText(password);
        ((EditText) login.findViewById(R.id.et_input_image)).setText(captcha == null ? ImageCode.getInstance().getCode() : captcha);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginChecksCaptchaAndPasswordAndOpensTheHomeOfTheDeptype() {
        // A wrong captcha is rejected on the device, so its toast is already there without waiting
        // for the server.
        fillLogin("13800000001", "Wh@12345", "zzzz");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        fillLogin("13800000001", "Wrong@123", null);
        // With a correct captcha the server judges the password. Its refusal text is toasted and
        // no home activity is started.
        waitFor("server message", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, nextStarted());

        LoginActivity ok = fillLogin("13800000001", "Wh@12345", null);
        waitFor("logged in", () -> SpUtil.isLogin(ok));
        // The server's deptype 1 for this account is stored and routes to MainActivity.
        assertEquals("1", SpUtil.getDeptype(ok));
        assertEquals(MainActivity.class.getName(), waitStarted("the home").getComponent().getClassName());
        assertTrue("the login's token is kept for the requests", SpUtil.getTokenNew(ok).length() > 0);

        LoginActivity wuhan = fillLogin("13800000002", "Wh@12345", null);
        // The second account's deptype 2 routes to the Wuhan home instead.
        waitFor("deptype 2", () -> "2".equals(SpUtil.getDeptype(wuhan)));
        assertEquals(MainActivity_HD.class.getName(), waitStarted("the home").getComponent().getClassName());
    }

    @Test
    public void smsLoginAndPasswordReset() {
        LoginActivity login = launch(LoginActivity.class);
        // This switches the form to SMS login, which has its own account field.
        login.findViewById(R.id.pre_ll1).performClick();
        ((EditText) login.findViewById(R.id.et_input_acount_new)).setText("13800000002");
        login.findViewById(R.id.btn_getcode).performClick();
        // The code the server returns is held in the activity's verify field, which is read here
        // in place of the SMS.
        waitFor("code kept", () -> org.robolectric.util.ReflectionHelpers.getField(login, "verify") != null);
        // the button counts the minute down to 0s, then offers a new code
        TextView getCode = login.findViewById(R.id.btn_getcode);
        // 62 one-second steps of the looper clock run past the one-minute countdown. At no step
        // may the text turn negative, and afterwards the button offers a new code again.
        for (int s = 0; s < 62; s++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertTrue(getCode.getText().toString(), !getCode.getText().toString().startsWith("-"));
        }
        assertEquals("获取验证码", getCode.getText().toString());
        ((EditText) login.findViewById(R.id.et_input_code)).setText("000000x");
        // A code other than the held one is refused on the device with the same toast text as a
        // wrong captcha.
        login.findViewById(R.id.btn_login_new).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // the code the server sent (by SMS) logs in and opens the home of the account
        ((EditText) login.findViewById(R.id.et_input_code)).setText(org.robolectric.util.ReflectionHelpers.<String>getField(login, "verify"));
        login.findViewById(R.id.btn_login_new).performClick();
        waitFor("logged in by code", () -> SpUtil.isLogin(login));
        assertEquals(MainActivity_HD.class.getName(), waitStarted("the home").getComponent().getClassName());

        // A number the server does not know is refused: the user gets its reason, not a password.
        ((EditText) login.findViewById(R.id.et_input_acount)).setText("13900000009");
        // The reset reads the account from the password form's field, not from the SMS form's
        // field.
        login.findViewById(R.id.tv_rest_pwd).performClick();
        // The request is seen first, and quiet then lets its answer be handled before the toast is
        // read.
        waitFor("the refusal", () -> server.served("resetPassword?username=13900000009"));
        quiet();
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        // Reset an account no other test logs in with: the server keeps the new password.
        ((EditText) login.findViewById(R.id.et_input_acount)).setText("13800000004");
        login.findViewById(R.id.tv_rest_pwd).performClick();
        // Success is recognised by the new password, which contains nw666, appearing in the toast.
        waitFor("reset", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("nw666"));
        assertEquals("13800000004", lastParam("resetPassword", "username"));
    }

    /** Logs in through LoginActivity as the program does; the home it would open is left unstarted. */
    static void login(String phone) {
        // A null captcha, so only the account decides the outcome.
        LoginActivity login = fillLogin(phone, "Wh@12345", null);
        waitFor("login", () -> SpUtil.isLogin(login));
        // The home's intent is consumed here, so a test that logs in sees only the intents its own
        // steps cause.
        waitStarted("the home");
    }

    /** Logs in as the deptype-1 account with 宜昌 as its saved city. */
    static void loginWithYichangSaved() {
        login("13800000001");
        // The city is written straight into the city database after login, so the home launched
        // next finds 宜昌 among the saved cities.
        CityManageNew city = new CityManageNew();
        city.setCityName("宜昌");
        city.setLat(30.70);
        city.setLon(111.29);
        city.setHubei(true);
        city.setWeatherCode("1");
        WeatherDBOperate.getInstance().saveCityManage(city);
    }

    @Test
    public void homeOfDeptype1ShowsTheSavedCityWarningsAndModules() {
        loginWithYichangSaved();
        // The home is launched by hand because the intent from login was consumed.
        MainActivity home = launch(MainActivity.class);
        // The ticker shows one of the warnings in force for 宜昌 (4205) at a time, never 武汉's own.
        waitFor("current weather and a warning of 宜昌", () -> visibleText(home).contains("更新(宜昌站)")
                && (visibleText(home).contains("寒潮蓝色预警(省)") || visibleText(home).contains("大雾橙色预警(市)")));
        // Wuhan's own blue gale warning must not appear in 宜昌's ticker, while the modules 天气预报 and
        // 实况监测 must.
        String text = visibleText(home);
        assertTrue(text, text.contains("天气预报") && text.contains("实况监测"));
        assertTrue(text, !text.contains("大风蓝色预警"));
        // 宜昌 against yesterday (1.5℃ cooler), the hour strip from now and the emergency ticker (two notices, one shown)
        TextView compare = home.findViewById(R.id.tv_temp_compare);
        android.view.View strip = home.findViewById(R.id.rv_weather), emergency = home.findViewById(R.id.ll_emergency);
        // A 1.5℃ drop reads in whole degrees as 比昨天低2℃. The strip's first row is a time label and
        // then a temperature, and the emergency area shows exactly one of its two notices at a
        // time.
        waitFor("yesterday's comparison, the hour strip and an emergency notice", () -> compare.getText().toString().equals("比昨天低2℃")
                && visibleText(strip).matches("(?s)(现在|\\d\\d时|\\d\\d日)\n-?\\d+℃\n.+")
                && visibleText(emergency).matches("启动暴雨Ⅳ级应急响应\n|关于做好台风通知防御工作的通知\n"));
        // the strip's sunrise row (weather code -1) shows the sunrise picture and no weather name, not 暂无
        RecyclerView.Adapter<RecyclerView.ViewHolder> hours = ((RecyclerView) strip).getAdapter();
        // The adapter's rows are read by reflection to find the sunrise row, which carries 日出 in
        // its temperature field.
        List<HourGrid> rows = ReflectionHelpers.getField(hours, "list");
        int at = 0;
        while (!"日出".equals(rows.get(at).getTemperature())) at++;
        // A view holder of type 0 is created and bound by hand, because the sunrise row may be
        // scrolled out of view.
        RecyclerView.ViewHolder sunrise = hours.createViewHolder((RecyclerView) strip, 0);
        hours.bindViewHolder(sunrise, at);
        assertEquals("", ((TextView) sunrise.itemView.findViewById(R.id.tv_weather_type)).getText().toString());
        assertNotNull(((ImageView) sunrise.itemView.findViewById(R.id.iv_weather)).getDrawable());
        // the day tab, once the day forecast is in, draws the day strip from today
        quiet();
        home.findViewById(R.id.rl_day_forecast).performClick();
        waitFor("the day strip", () -> visibleText(strip).matches("(?s)今天\n-?\\d+/-?\\d+℃\n白天\n夜间\n\\d\\d月\\d\\d日\n.+"));
        // Screenshots are saved under target/screens for inspection and are not compared.
        screenshot(home, "home-deptype1");

        // a warning of the ticker opens the warning map on the user's own county (西陵区)
        ((android.widget.ViewFlipper) home.findViewById(R.id.nv_view)).getCurrentView().performClick();
        // The click on the flipper's current warning queued an intent, which is launched here as
        // Android would launch it.
        com.fensarel.nwapp_wh.forecast.MapMetroWarnActivity map = launch(nextStarted());
        // The map's count of valid warnings, such as 3条, appears once its data has arrived.
        waitFor("the warnings on the map", () -> ((TextView) map.findViewById(R.id.tv_valid_warn)).getText().toString().matches("\\d+条"));
    }

    /** A first city outside Hubei gets the typhoon notice: the newest typhoon and the Beijing time of its track's first point. */
    @Test
    public void homeOfACityOutsideHubeiNoticesTheNewTyphoon() throws Exception {
        login("13800000001");
        // Unlike the Hubei cities of the other tests, this one gets no setHubei(true) call.
        CityManageNew city = new CityManageNew();
        city.setCityName("福州");
        city.setLat(26.08);
        city.setLon(119.30);
        city.setWeatherCode("1");
        WeatherDBOperate.getInstance().saveCityManage(city);
        // The expected time comes from the same server data the app reads: the first track point
        // of typhoon 2519, before conversion.
        String first = Services.getMonitorService().getTyphoonById("2519").execute().body().get("2519_BABJ").getLiveData().get(0).getDatetime();
        MainActivity home = launch(MainActivity.class);
        android.view.View notice = home.findViewById(R.id.ll_emergency);
        waitFor("the typhoon notice", () -> visibleText(notice).contains("台风通知"));
        // The notice gives the first point's time converted by DateUtils.utcToBj into the 年月日时
        // form.
        assertEquals("台风通知: 第19号台风\"海葵\"生成(" + DateUtils.utcToBj(first, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时") + ")\n", visibleText(notice));
    }

    @Test
    public void homeOfDeptype1KeepsOnePagePerCityWhenRotated() {
        loginWithYichangSaved();
        // The activity is built through a controller so that this same activity can go through a
        // configuration change.
        org.robolectric.android.controller.ActivityController<MainActivity> home = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the hour strip", () -> visibleText(home.get().findViewById(R.id.rv_weather)).matches("(?s)(现在|\\d\\d时|\\d\\d日)\n-?\\d+℃\n.+"));
        // Counts the city pages before rotating, so the test can check that the restored activity
        // does not add pages on top of those the fragment manager brings back.
        long pages = home.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainFragment).count();
        // The landscape qualifier plus configurationChange recreates the activity with its
        // fragments restored.
        RuntimeEnvironment.setQualifiers("+land");
        home.configurationChange().visible();
        waitFor("the hour strip after the rotation", () -> visibleText(home.get().findViewById(R.id.rv_weather)).matches("(?s)(现在|\\d\\d时|\\d\\d日)\n-?\\d+℃\n.+"));
        // The page count after the rotation must equal the count before it.
        assertEquals(pages, home.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainFragment).count());
    }

    @Test
    public void homeOfOtherDeptypesShowsTitleWarningsAndTheWuhanDashboard() {
        login("13800000002");
        CityManageNew city = new CityManageNew();
        city.setCityName("武汉");
        city.setLat(30.59);
        city.setLon(114.30);
        city.setHubei(true);
        city.setWeatherCode("1");
        // A saved Wuhan city in Hubei for the deptype-2 home.
        WeatherDBOperate.getInstance().saveCityManage(city);
        MainActivity_HD home = launch(MainActivity_HD.class);
        waitFor("warnings", () -> visibleText(home).contains("大风蓝色预警"));
        // The deptype-2 home titles itself 武汉市气象 rather than with the city name.
        assertEquals("武汉市气象", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        // a notice opens the warning it shows
        com.fensarel.nwapp_wh.nwapp_hd.view.NoticeView notices = home.findViewById(R.id.tv_notice);
        // At least three notices are needed before the third can be clicked.
        waitFor("the notices", () -> notices.getChildCount() >= 3);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < notices.getChildCount(); i++) shown.append(((TextView) notices.getChildAt(i)).getText()).append('|');
        assertTrue(shown.toString(), !shown.toString().contains("大雾")); // 宜昌's city warning, not Wuhan's
        TextView third = (TextView) notices.getChildAt(2);
        // The click queues an intent whose metro extra is the warning opened. The notice text must
        // begin with that warning's type followed by its class.
        third.performClick();
        com.fensarel.nwapp_wh.bean.MetroWarnReponse opened =
                (com.fensarel.nwapp_wh.bean.MetroWarnReponse) nextStarted().getSerializableExtra("metro");
        assertTrue(third.getText().toString(), third.getText().toString().startsWith(opened.getWarntype() + opened.getWarnclass()));
        // The dashboard frame must have received its content.
        assertTrue(((FrameLayout) home.findViewById(R.id.main_activity_main_hd_fl)).getChildCount() > 0);
        screenshot(home, "home-hd");
    }

    /**
     * The Wuhan home's location prompt, rebuilt by the system when its host goes (a rotation), is not left as a prompt
     * without its text and action: the host's new instance shows its own prompt.
     */
    @Test
    public void locationPromptIsNotRebuiltEmpty() {
        // A plain AppCompatActivity hosts the dialog, so only the dialog's own restore behaviour
        // is exercised.
        org.robolectric.android.controller.ActivityController<androidx.appcompat.app.AppCompatActivity> host =
                org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        CommonDialog prompt = new CommonDialog();
        prompt.setContent("App需要获取定位权限:\n用于获取位置天气");
        prompt.setSubmitText("允许");
        prompt.show(host.get().getSupportFragmentManager(), "commonDialog");
        settle(100);
        // Before the rebuild the dialog shows its text and both buttons.
        assertEquals("App需要获取定位权限:\n用于获取位置天气\n取消\n允许\n", visibleText(prompt.getView()));
        android.os.Bundle state = new android.os.Bundle();
        // Saving the state and building a new activity from it is the rebuild that a rotation or a
        // restored process performs.
        host.saveInstanceState(state);
        androidx.appcompat.app.AppCompatActivity restored =
                org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup(state).get();
        settle(100);
        // The rebuilt host holds no dialog under the tag, rather than one without its text and
        // action.
        assertNull(restored.getSupportFragmentManager().findFragmentByTag("commonDialog"));
    }

    @Test
    public void warningsDialogKeepsItsWarningsWhenRestored() {
        // The warning is taken from the second row of the server's push data.
        com.fensarel.nwapp_wh.bean.MetroWarnReponse warn = new com.google.gson.Gson().fromJson(
                stubserver.Data.rows("user/pushes.json").get(1).get("warning"), com.fensarel.nwapp_wh.bean.MetroWarnReponse.class);
        org.robolectric.android.controller.ActivityController<androidx.appcompat.app.AppCompatActivity> host =
                org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup();
        com.fensarel.nwapp_wh.view.PushDialog dialog = new com.fensarel.nwapp_wh.view.PushDialog();
        dialog.setData(java.util.Collections.singletonList(warn));
        dialog.show(host.get().getSupportFragmentManager(), "tag");
        settle(100);
        android.os.Bundle state = new android.os.Bundle();
        host.saveInstanceState(state);
        androidx.appcompat.app.AppCompatActivity restored =
                org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup(state).get();
        settle(100);
        // The rebuilt dialog must still show the warning it was given before the rebuild.
        assertTrue(visibleText(restored.getSupportFragmentManager().findFragmentByTag("tag").getView()).contains("暴雨黄色预警"));
    }

    @Test
    public void loginOnAnotherPhoneSendsThisOneBackToLogin() throws Exception {
        // The third account opens the Wuhan home and logs in only here.
        login("13800000003");
        MainActivity_HD home = launch(MainActivity_HD.class);
        // The same account logs in on another phone.
        HttpURLConnection other = (HttpURLConnection) new URL("http://203.0.113.10:8082/api/customer/city/sign/accountPasswordLogin"
                + "?username=13800000003&password=" + MD5Utils.stringToMD5("13800000003Wh@12345").toUpperCase() + "&deviceid=other").openConnection(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port())));
        // A second password login for the same account with another device id. It is sent through
        // the server replacement as an HTTP proxy, so the host name in the URL is answered by the
        // replacement.
        other.setRequestMethod("POST");
        assertEquals(200, other.getResponseCode());
        // The app goes to the background and comes back.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        org.robolectric.Robolectric.buildActivity(MainActivity_HD.class).setup();
        // On return the app finds the login replaced: it clears this phone's login and opens
        // LoginActivity.
        waitFor("logged out", () -> !SpUtil.isLogin(home));
        assertEquals(LoginActivity.class.getName(), waitStarted("the login").getComponent().getClassName());
    }
}
