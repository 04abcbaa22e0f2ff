/*
 * Tests of the Wuhan user centre, opened from the dashboard's user button after a login. The first
 * test walks the screen: the update dialog's width, clearing a 4096-byte cache file, privacy, the
 * introduction with its manual, and logout. behind renders the whole window into a 720-pixel-wide
 * bitmap and reads the pixel just inside a view. contrast compares that pixel with the text
 * colour. The second test, and the tab tests of the live screen, use contrast to check that labels
 * stand out in styles 3 and 0.
 */
package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.user.PrivacyActivity;
import com.fensarel.nwapp_wh.user.UserDetailActivity;
import com.fensarel.nwapp_wh.user.login.LoginActivity;
import com.fensarel.nwapp_wh.util.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class WHUserCenterTest extends AppTest {

    @Test
    public void updateCheckCacheClearingPrivacyIntroductionAndLogout() throws Exception {
        // the dashboard's user button opens the Wuhan user centre (WHUserActivity extends WHUserCenterActivity)
        View dashboard = WhDashboardTest.dashboard(launch(WhLogin.login("13800000002"))).requireView();
        dashboard.findViewById(R.id.user_detail).performClick();
        WHUserCenterActivity a = launch(nextStarted());
        // A file of zeros in the cache directory that clearing must delete.
        File cached = new File(a.getCacheDir(), "frames.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }

        a.findViewById(R.id.rl_update).performClick();
        waitFor("update dialog", () -> a.getSupportFragmentManager().findFragmentByTag("tag") instanceof UpdateDialog);
        // 立即更新 stands whole beside 以后再说 in the dialog, which is as wide as its content
        TextView confirm = ((UpdateDialog) a.getSupportFragmentManager().findFragmentByTag("tag")).requireView().findViewById(R.id.tv_update_confirm);
        waitFor("the dialog laid out", () -> confirm.getRootView().getWidth() > 0);
        // The confirm button must be at least as wide as its label measured with the button's own
        // paint, so the four characters are not cut.
        assertTrue("立即更新 width " + confirm.getWidth(), confirm.getWidth() >= confirm.getPaint().measureText("立即更新"));

        a.findViewById(R.id.clearcache_btn).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the clearing runs on a worker thread; its result reaches the screen with the toast
        waitFor("cache cleared", () -> !cached.exists() && "清除成功".equals(ShadowToast.getTextOfLatestToast()));
        // the dashboard's pictures may still be written to the image cache meanwhile: a few bytes at most
        String left = ((TextView) a.findViewById(R.id.tv_cache_size)).getText().toString();
        // Whatever is left is shown in Byte units, or nothing is shown.
        assertTrue(left, left.isEmpty() || left.endsWith("Byte"));

        a.findViewById(R.id.privacy).performClick();
        assertEquals(PrivacyActivity.class.getName(), nextStarted().getComponent().getClassName());

        a.findViewById(R.id.prointroduce_btn).performClick();
        Intent intro = nextStarted();
        assertEquals(IntroduceWHActivity.class.getName(), intro.getComponent().getClassName());
        IntroduceWHActivity i = launch(intro);
        assertEquals("软件介绍", ((TextView) i.findViewById(R.id.tv_title)).getText().toString());
        i.findViewById(R.id.tv_manual).performClick();
        Intent manual = nextStarted();
        assertEquals(WHWeatherBookActivity.class.getName(), manual.getComponent().getClassName());
        // The manual is passed as a relative path in the "url" extra.
        assertEquals("web/app_userManual_wh.pdf", manual.getStringExtra("url"));
        i.findViewById(R.id.back).performClick();
        // Back closes only the introduction; the user centre stays.
        assertTrue(i.isFinishing());
        assertFalse(a.isFinishing());

        assertTrue(a.findViewById(R.id.back).hasOnClickListeners());
        a.findViewById(R.id.user_detail).performClick();
        UserDetailActivity detail = launch(nextStarted());
        detail.findViewById(R.id.btn_logout).performClick();
        // Logout finishes the user centre, calls the logout endpoint and starts the login screen.
        waitFor("logged out", () -> a.isFinishing());
        assertTrue(server.served("/api/customer/city/sign/logout"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The colour drawn at the view's top-left corner (its padding: the background alone) when the screen is drawn. */
    static int behind(Activity a, View v, int height) {
        View decor = a.getWindow().getDecorView();
        // Measuring and laying out the decor at exactly 720 by height from the origin makes window
        // locations match bitmap pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, height);
        Bitmap bmp = Bitmap.createBitmap(720, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Two pixels into the view fall in its padding, where only its background is drawn.
        return bmp.getPixel(at[0] + 2, at[1] + 2);
    }

    /** How far the text's lightness lies from that of what is drawn behind it (0 to 1). */
    public static double contrast(Activity a, TextView t, int height) {
        int c = behind(a, t, height);
        int f = t.getCurrentTextColor();
        // A weighted difference of the channels, divided by 255 to give 0 to 1. For example, white
        // text on #333333 gives (255 − 51) / 255 = 0.8, and black on white gives 1.0.
        return Math.abs(0.299 * (Color.red(f) - Color.red(c)) + 0.587 * (Color.green(f) - Color.green(c)) + 0.114 * (Color.blue(f) - Color.blue(c))) / 255;
    }

    @Test
    public void labelsStandOnTheThemesPageInTheBlackThemeAndBackInTheWhite() {
        View dashboard = WhDashboardTest.dashboard(launch(WhLogin.login("13800000002"))).requireView();
        // Style 3 first, then style 0; the style button is clicked until SpUtil reports the wanted
        // style, and the user centre is opened anew for each.
        for (int style : new int[]{3, 0}) {
            while (SpUtil.getStyle(dashboard.getContext()) != style) dashboard.findViewById(R.id.style_mode).performClick();
            dashboard.findViewById(R.id.user_detail).performClick();
            WHUserCenterActivity a = launch(nextStarted());
            TextView label = a.findViewById(R.id.name1);
            // Labels are white in style 3 and #333333 in style 0, and they must differ from their
            // background by more than 0.5.
            assertEquals(style == 3 ? Color.WHITE : Color.parseColor("#333333"), label.getCurrentTextColor());
            assertTrue("软件介绍 in theme " + style, contrast(a, label, 1280) > 0.5);
        }
    }
}
