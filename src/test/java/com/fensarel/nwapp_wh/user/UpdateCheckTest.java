/*
 * Tests UpdateUtil's check against the stub server with a bare AppCompatActivity as host, reading
 * the offer from the UpdateDialog fragment tagged "UploadDialog". It covers the offer of 1.1,
 * stored as an UpdateInfo with versionCode 2, ignoring that version, silent checks against checks
 * the user asks for, an ignored older record, and the dialog restored from saved state.
 */
package com.fensarel.nwapp_wh.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.UpdateInfo;
import com.fensarel.nwapp_wh.update.UpdateDialog;
import com.fensarel.nwapp_wh.update.UpdateUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The update check against the server: a newer version is offered; once ignored, silent checks skip it. */
public class UpdateCheckTest extends UserPartTest {

    /**
     * Starts a check and waits until the server log grows, meaning the check's request arrived. It
     * then calls quiet() and returns the dialog, or null when none was shown. Going by the test's
     * comments, silent true is the automatic check and false the one the user asks for.
     */
    private static UpdateDialog check(AppCompatActivity host, boolean silent) {
        int served = server.log.size();
        UpdateUtil.checkUpdate(host, silent);
        waitFor("update check", () -> server.log.size() > served);
        quiet();
        return (UpdateDialog) host.getSupportFragmentManager().findFragmentByTag("UploadDialog");
    }

    @Test
    public void newerVersionOfferedIgnoredVersionNotOfferedAgainSilently() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UpdateDialog offer = check(host, true);
        assertEquals("1.1", ((TextView) offer.getView().findViewById(R.id.tv_version_code)).getText().toString());
        assertEquals("18.2M", ((TextView) offer.getView().findViewById(R.id.tv_update_size)).getText().toString());
        assertEquals(2, LitePal.findFirst(UpdateInfo.class).getVersionCode());
        assertTrue(UpdateUtil.hasUpdate(host));

        // tv_ignore marks the stored UpdateInfo as ignored; the test polls for that flag.
        offer.getView().findViewById(R.id.tv_ignore).performClick();
        waitFor("the version ignored", () -> LitePal.findFirst(UpdateInfo.class).isIgnored());
        assertFalse(UpdateUtil.hasUpdate(host));
        // With the version ignored, a silent check shows no dialog.
        assertNull(check(host, true));
        // Asked for by the user, the ignored version is shown again.
        assertEquals("1.1", ((TextView) check(host, false).getView().findViewById(R.id.tv_version_code)).getText().toString());

        // An ignored older version (1) does not hide the newer one.
        LitePal.deleteAll(UpdateInfo.class);
        // An older record (versionCode 1, ignored) replaces the stored one, saved through LitePal.
        new Gson().fromJson("{\"version\": \"1.0\", \"versionCode\": 1, \"ignored\": true}", UpdateInfo.class).save();
        // A new host is used so the dialog added to the first host is not found again.
        ActivityController<AppCompatActivity> later = Robolectric.buildActivity(AppCompatActivity.class).setup();
        assertEquals("1.1", ((TextView) check(later.get(), true).getView().findViewById(R.id.tv_version_code)).getText().toString());
        assertTrue(UpdateUtil.hasUpdate(later.get()));
        // The offer shown again in a restored process still names the version.
        Bundle state = new Bundle();
        // The bundle from this host recreates the activity and its fragments. The restored dialog
        // must show 1.1 without a new check.
        later.saveInstanceState(state);
        AppCompatActivity again = Robolectric.buildActivity(AppCompatActivity.class).setup(state).get();
        UpdateDialog restored = (UpdateDialog) again.getSupportFragmentManager().findFragmentByTag("UploadDialog");
        assertEquals("1.1", ((TextView) restored.getView().findViewById(R.id.tv_version_code)).getText().toString());
    }
}
