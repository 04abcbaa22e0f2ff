/*
 * Checks that TokenService renews the stored token through the stub server and schedules an alarm
 * that starts it again. After logging in, the test records the token and the server log length,
 * runs the service's create and startCommand through Robolectric, and waits for the stored token
 * to change. It then counts getToken requests made for userId 101 since that point, fires the
 * alarm's PendingIntent, and expects the next started service to be TokenService.
 */
package com.fensarel.nwapp_wh.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.fensarel.nwapp_wh.service.TokenService;
import com.fensarel.nwapp_wh.util.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The token service renews the token and sets the alarm whose receiver starts it again. */
public class TokenRefreshTest extends UserPartTest {

    @Test
    public void serviceRenewsTheTokenAndTheAlarmStartsItAgain() throws Exception {
        loginAs("13800000001");
        Context app = RuntimeEnvironment.getApplication();
        String before = SpUtil.getTokenNew(app);
        // The log size is taken before the service runs, so the subList below counts only the
        // requests it made; exactly one getToken is expected.
        int served = server.log.size();
        Robolectric.buildService(TokenService.class).create().startCommand(0, 1);
        waitFor("new token", () -> !before.equals(SpUtil.getTokenNew(app)));
        assertNotEquals("", SpUtil.getTokenNew(app));
        assertEquals(1, server.log.subList(served, server.log.size()).stream()
                .filter(l -> l.contains("/api/customer/getToken?userId=101")).count());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next alarm must be ELAPSED_REALTIME_WAKEUP.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the app's own start started it too
        alarm.operation.send();
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        waitFor("the service started again", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        Intent again = next[0];
        assertEquals(TokenService.class.getName(), again.getComponent().getClassName());
    }
}
