/*
 * Opens the drought monitor through StartUtil and waits for today's picture. It then checks the
 * day steps: a step past today is refused with a toast, and a step back shows and requests
 * yesterday. A second test destroys the screen right after creation, before its first answer
 * arrives.
 */
package com.fensarel.nwapp_wh.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.number_forecast.DryMonitorActivity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.StartUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The drought monitor (StartUtil "drought"/"dec_droughtmonitor") shows a day's picture and steps days. */
public class DryMonitorTest extends AppTest {

    @Test
    public void showsTheDaysPictureAndStepsBackButNotPastToday() {
        // The "drought" key routes StartUtil to DryMonitorActivity. The intent is then launched
        // from nextStarted.
        StartUtil.start("专业气象", "干旱监测", "宜昌", Robolectric.buildActivity(Activity.class).setup().get(), "drought");
        DryMonitorActivity a = launch(nextStarted());
        ImageView picture = a.findViewById(R.id.iv_drought);
        waitFor("today's drought picture", () -> picture.getDrawable() != null);
        String today = DateUtils.formatNow("yyyy-MM-dd");
        // The first request must ask for today, one monitor picture, page 0 and size 1.
        assertTrue(server.served("getDayImg?datetime=" + today + "&element=monitor&page=0&size=1&type=drought"));

        a.findViewById(R.id.iv_next).performClick();
        // Today is the newest day, so the next step is refused and only the toast changes.
        assertEquals("已是最新数据!", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.iv_prev).performClick();
        // Yesterday is now minus 86400000 ms, one day, in the same format as the time label.
        String yesterday = DateUtils.format(System.currentTimeMillis() - 86400000L, "yyyy-MM-dd");
        assertEquals(yesterday, ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
        waitFor("yesterday's request", () -> server.served("datetime=" + yesterday));
    }

    @Test
    public void leftBeforeThePictureArrivesStartsNoLoad() {
        // Only create runs before destroy, so the activity never becomes visible.
        Robolectric.buildActivity(DryMonitorActivity.class).create().destroy();
        quiet(); // the day's picture answers a destroyed activity: no image load may start for it
    }
}
