/*
 * Drives the user centre through its buttons after a real login with the base class's loginAs,
 * with the stub server answering. openCentre launches the home that login starts and follows the
 * iv_my tap. The tests cover the nickname and cache size, clearing the cache after a confirm
 * dialog, and the update dialog leading UpdateService to download the APK and start an installer.
 * They also cover a missing download that stops the service and can be retried, the password
 * change and logout that return to the login screen, and the about, introduction and update-record
 * screens.
 */
package com.fensarel.nwapp_wh.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.MainActivity;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.service.UpdateService;
import com.fensarel.nwapp_wh.user.login.LoginActivity;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.wh.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.Data;

/** The user centre reached from the home: nickname, cache, update download, account, about, intro, records. */
public class UserCentreTest extends UserPartTest {

    /**
     * Logs in as the phone number, launches the home, taps the "my" icon and launches the screen
     * that the tap started.
     */
    private static UserCenterActivity openCentre(String phone) {
        MainActivity main = launch(loginAs(phone));
        main.findViewById(R.id.iv_my).performClick();
        return launch(nextStarted());
    }

    @Test
    public void centreShowsNicknameClearsCacheAndDownloadsTheNewVersion() throws Exception {
        // 4096 zero bytes in the cache give the size label something to show in KB and the
        // clearing something to remove.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tiles.bin");
        Files.write(cached.toPath(), new byte[4096]);
        UserCenterActivity centre = openCentre("13800000001");
        assertEquals("宜昌预报员", ((TextView) centre.findViewById(R.id.user_tv)).getText().toString());
        assertTrue(((TextView) centre.findViewById(R.id.tv_cache_size)).getText().toString().endsWith("KB"));

        // Clearing asks first; the positive button of the latest AlertDialog confirms it.
        centre.findViewById(R.id.clearcache_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("cache cleared", () -> "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());

        centre.findViewById(R.id.rl_update).performClick();
        // The wait covers both the fragment and its view, since the view exists only after the
        // fragment is added.
        waitFor("update offered", () -> centre.getSupportFragmentManager().findFragmentByTag("tag") != null
                && centre.getSupportFragmentManager().findFragmentByTag("tag").getView() != null);
        UpdateDialog dialog = (UpdateDialog) centre.getSupportFragmentManager().findFragmentByTag("tag");
        TextView content = dialog.getView().findViewById(R.id.tv_update_content);
        waitFor("the update's notes", () -> "1. 新增雷电监测；\n2. 修复已知问题。".equals(content.getText().toString()));
        // The one instance of the download service, which Android would bind and start.
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // A bindService for UpdateService gets this instance's binder, so the download the dialog
        // starts and the test's own onStartCommand call reach the same service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(centre, UpdateService.class), service.onBind(null));
        dialog.getView().findViewById(R.id.tv_update_confirm).performClick();
        // Started services are read in order, and any that are not UpdateService are skipped.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The app's own start also started TokenService.
        while (download != null && !download.getComponent().getClassName().equals(UpdateService.class.getName())) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // The URL extra points at the version-2 APK on the server.
        assertTrue(download.getStringExtra(UpdateService.URL).endsWith("/api/customer/appVersion/updateApp?path=apk/nwapp_wh-2.apk"));
        // Robolectric only records startService, so the test delivers the start command itself.
        service.onStartCommand(download, 0, 1);
        // The download lands at welcome/wh.apk under the external files directory and must match
        // the fixture byte for byte.
        File apk = new File(service.getExternalFilesDir("welcome"), "wh.apk");
        Intent install = waitStarted("the installer");
        // The installer intent is recognised by the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(Data.file("files/apk/nwapp_wh-2.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void missingDownloadStartsNoInstallerAndCanBeRetried() {
        UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
        // The nwapp_wh-9.apk path, which the test name calls missing.
        Intent missing = new Intent().putExtra(UpdateService.URL, RetrofitUtil.host + "/api/customer/appVersion/updateApp?path=apk/nwapp_wh-9.apk");
        service.onStartCommand(missing, 0, 1);
        // The service gives up by calling stopSelf, and no installer is started.
        waitFor("the download given up", () -> shadowOf(service).isStoppedBySelf());
        assertNull(nextStarted());
        // A second start with id 2 makes a second request for the same file.
        service.onStartCommand(missing, 0, 2);
        waitFor("the download retried", () -> server.log.stream().filter(l -> l.contains("nwapp_wh-9.apk")).count() == 2);
    }

    @Test
    public void accountDetailChangesPasswordAndLogsOut() {
        UserCenterActivity centre = openCentre("13800000005");
        centre.findViewById(R.id.user_detail).performClick();
        UserDetailActivity detail = launch(nextStarted());
        assertEquals("13800000005", ((TextView) detail.findViewById(R.id.tv_username)).getText().toString());
        detail.findViewById(R.id.ll_rest_password).performClick();
        // Tapping to reset the password opens a PopupWindow, taken as the application's latest
        // popup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_old_pwd)).setText("Wh@12345");
        ((EditText) pop.getContentView().findViewById(R.id.et_new_pwd)).setText("Yc@67890");
        ((EditText) pop.getContentView().findViewById(R.id.et_new_pwd_again)).setText("Yc@6789");
        // The confirmation differs from the new password by one character, so the confirm is
        // refused with a toast.
        pop.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("两次新密码不一致!", ShadowToast.getTextOfLatestToast());
        ((EditText) pop.getContentView().findViewById(R.id.et_new_pwd_again)).setText("Yc@67890");
        // With matching passwords, the change succeeds, the login state is cleared, the login
        // screen starts and the centre finishes.
        pop.getContentView().findViewById(R.id.btn_confirm).performClick();
        waitFor("password changed", () -> "密码修改成功,请重新登录!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(SpUtil.isLogin(detail));
        assertTrue(centre.isFinishing()); // LogoutEvent closes the centre

        // The new password logs in; logout goes back to the login screen.
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_input_acount)).setText("13800000005");
        ((EditText) login.findViewById(R.id.et_input_password)).setText("Yc@67890");
        ((EditText) login.findViewById(R.id.et_input_image)).setText(com.fensarel.nwapp_wh.util.ImageCode.getInstance().getCode());
        // The captcha field is filled from the ImageCode singleton's current code, so the login
        // passes its check.
        login.findViewById(R.id.btn_login).performClick();
        waitFor("login with the new password", () -> SpUtil.isLogin(login));
        UserDetailActivity again = launch(UserDetailActivity.class);
        again.findViewById(R.id.btn_logout).performClick();
        waitFor("logged out", () -> !SpUtil.isLogin(again));
        // The logout request names the account, and the detail screen finishes.
        assertTrue(server.served("/api/customer/city/sign/logout?username=13800000005"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void aboutIntroduceAndUpdateRecords() {
        UserCenterActivity centre = openCentre("13800000001");
        centre.findViewById(R.id.aboutus_btn).performClick();
        AboutActivity about = launch(nextStarted());
        TextView office = about.findViewById(R.id.tv_office);
        // The office text is filled in only later, so the wait comes before the exact check.
        waitFor("office", () -> office.getText().length() > 0);
        assertEquals("承办：武汉国家基本气象观测站", office.getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());

        centre.findViewById(R.id.prointroduce_btn).performClick();
        IntroduceActivity intro = launch(nextStarted());
        // The introduction loads a product-description page in its WebView; the shadow reports the
        // last URL loaded.
        assertEquals("产品介绍", ((TextView) intro.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("http://203.0.113.10:8082/productDesc/city_wh.html",
                shadowOf((WebView) intro.findViewById(R.id.webview)).getLastLoadedUrl());

        centre.findViewById(R.id.update_record_btn).performClick();
        UpdateRecordActivity records = launch(nextStarted());
        RecyclerView list = records.findViewById(R.id.rv_view);
        // The stub server lists two update records.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
