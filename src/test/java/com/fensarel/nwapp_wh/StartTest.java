package com.fensarel.nwapp_wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.fensarel.nwapp_wh.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_wh.user.PrivacyActivity;
import com.fensarel.nwapp_wh.user.login.LoginActivity;
import com.fensarel.nwapp_wh.util.ImageCode;
import com.fensarel.nwapp_wh.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The start path: splash, privacy consent, login and the two home screens. */
public class StartTest extends AppTest {

    private static Intent nextStartedWithin(long millis) {
        long end = System.currentTimeMillis() + millis;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            settle(100);
            next = nextStarted();
        }
        return next;
    }

    @Test
    public void splashRoutesFirstRunToPrivacyAndLaterStartsToTheHome() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        TextView user = welcome.findViewById(R.id.user);
        waitFor("copyright line", () -> user.getText().toString().startsWith("Copyright©"));
        assertEquals("Copyright©武汉国家基本气象观测站", user.getText().toString());
        Intent next = nextStartedWithin(6000);
        assertEquals(PrivacySelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.served("/api/customer/getToken"));
        assertTrue(SpUtil.getTokenNew(welcome).length() > 0);

        // Consent given: the countdown opens the HD home; the skip button routes by login state.
        SpUtil.putPrivacy(welcome, false);
        assertEquals(MainActivity_HD.class.getName(), nextStartedWithin(6000 + 0 * launch(WelcomeActivity.class).hashCode())
                .getComponent().getClassName());
        WelcomeActivity again = launch(WelcomeActivity.class);
        again.findViewById(R.id.tv_jump).performClick();
        assertEquals(LoginActivity.class.getName(), nextStartedWithin(2000).getComponent().getClassName());
    }

    @Test
    public void privacyAgreeLeadsToLoginRefuseClosesLinkOpensPolicy() {
        PrivacySelectActivity privacy = launch(PrivacySelectActivity.class);
        TextView detail = privacy.findViewById(R.id.privacy_detail_tv);
        ClickableSpan[] links = ((Spannable) detail.getText()).getSpans(0, detail.length(), ClickableSpan.class);
        links[0].onClick(detail);
        assertEquals(PrivacyActivity.class.getName(), nextStarted().getComponent().getClassName());

        privacy.findViewById(R.id.btn_agree).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
        assertTrue(JPushInterface.getRegistrationID(privacy).length() > 0);
        assertEquals(false, SpUtil.getPrivacy(privacy));

        PrivacySelectActivity refused = launch(PrivacySelectActivity.class);
        refused.findViewById(R.id.btn_refuse).performClick();
        assertTrue(refused.isFinishing());
        assertEquals(null, nextStarted());
    }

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
        fillLogin("13800000001", "Wh@12345", "zzzz");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        fillLogin("13800000001", "Wrong@123", null);
        waitFor("server message", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, nextStarted());

        LoginActivity ok = fillLogin("13800000001", "Wh@12345", null);
        waitFor("logged in", () -> SpUtil.isLogin(ok));
        assertEquals("1", SpUtil.getDeptype(ok));
        assertEquals(MainActivity.class.getName(), nextStartedWithin(5000).getComponent().getClassName());

        LoginActivity wuhan = fillLogin("13800000002", "Wh@12345", null);
        waitFor("deptype 2", () -> "2".equals(SpUtil.getDeptype(wuhan)));
        assertEquals(MainActivity_HD.class.getName(), nextStartedWithin(5000).getComponent().getClassName());
    }

    @Test
    public void smsLoginAndPasswordReset() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.pre_ll1).performClick();
        ((EditText) login.findViewById(R.id.et_input_acount_new)).setText("13800000002");
        login.findViewById(R.id.btn_getcode).performClick();
        waitFor("code sent", () -> server.served("/api/customer/message/verify"));
        settle(300);
        ((EditText) login.findViewById(R.id.et_input_code)).setText("000000x");
        login.findViewById(R.id.btn_login_new).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Reset an account no other test logs in with: the server keeps the new password.
        ((EditText) login.findViewById(R.id.et_input_acount)).setText("13800000004");
        login.findViewById(R.id.tv_rest_pwd).performClick();
        waitFor("reset", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("nw666"));
    }
}
