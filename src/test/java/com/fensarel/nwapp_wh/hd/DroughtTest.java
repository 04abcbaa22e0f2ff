package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.DroughtActivity;
import com.fensarel.nwapp_wh.util.DateUtils;

import org.junit.Test;

/** Job 6 (StartUtil "dev_drought"): today's drought prediction, the next day's prediction, and an earlier day's monitor picture. */
public class DroughtTest extends AppTest {

    @Test
    public void predictionByDayAheadAndMonitorForEarlierDays() {
        DroughtActivity a = launch(DroughtActivity.class);
        ImageView picture = a.findViewById(R.id.xy_color);
        TextView time = a.findViewById(R.id.time);
        long now = System.currentTimeMillis();
        waitFor("today's prediction", () -> picture.getDrawable() != null
                && server.served("path=drought/" + DateUtils.format(now, "yyyyMMdd")));

        a.findViewById(R.id.iv_next).performClick();
        assertEquals(DateUtils.format(now + 86400000L, "yyyy-MM-dd"), time.getText().toString());
        waitFor("tomorrow's prediction", () -> server.served("path=drought/" + DateUtils.format(now + 86400000L, "yyyyMMdd")));

        a.findViewById(R.id.iv_previous).performClick();
        a.findViewById(R.id.iv_previous).performClick();
        String yesterday = DateUtils.format(now - 86400000L, "yyyy-MM-dd");
        assertEquals(yesterday, time.getText().toString());
        waitFor("yesterday's monitor picture", () -> server.served("getDayImg?datetime=" + yesterday + "&element=monitor"));
        assertTrue(server.served("type=drought"));
    }
}
