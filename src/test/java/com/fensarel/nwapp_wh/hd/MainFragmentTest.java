/*
 * Checks a city page hosted in a bare FragmentActivity under Robolectric. The page is added with
 * fixed coordinates, and the test waits for the comparison with yesterday and for the day's
 * history request. It then reads the two date lines and taps the comparison to open the history
 * dialog. A second test removes the page at once and checks only that its live weather request was
 * still served.
 */
package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.nwapp_hd.MainFragment;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.TimeUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The per-city weather page (MainActivity_HD's pages): now, the date with its lunar date, the comparison with yesterday and the history of the day. */
public class MainFragmentTest extends AppTest {

    @Test
    public void cityPageWithTheDaysHistory() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The coordinates 30.7, 111.29 and the name 宜昌 are the values matched later, in the served
        // request and in the history dialog's text.
        MainFragment page = MainFragment.newInstance(30.7, 111.29, "宜昌", true, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView compare = page.getView().findViewById(R.id.tv_temp_compare);
        waitFor("the comparison with yesterday", () -> compare.getText().toString().startsWith("比昨天"));
        waitFor("the history of the day", () -> server.served("weatherHistoryToday?lat=30.7&lon=111.29"));
        quiet();
        // today's date, with its lunar date and weekday under it
        String date = ((TextView) page.getView().findViewById(R.id.tv_date)).getText().toString();
        java.util.Calendar day = java.util.Calendar.getInstance();
        // The shown date is parsed back with the pattern it is written in, and isToday then checks
        // that it names the current day.
        day.setTimeInMillis(DateUtils.parseLongDate(date, "yyyy年M月d日"));
        assertTrue(date, DateUtils.isToday(day.getTimeInMillis()));
        // Calendar.MONTH counts from 0, hence the +1 before asking for the lunar date; the second
        // line is the lunar date and the weekday joined by two spaces.
        assertEquals(TimeUtil.getLunar(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH))
                + "  " + TimeUtil.getWeekOfDate(day), ((TextView) page.getView().findViewById(R.id.tv_date1)).getText().toString());

        compare.performClick();
        TextView history = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_same_term_tv);
        assertTrue(history.getText().toString().contains("宜昌"));
    }

    /** A page closed before its live weather answers lets the answer go. */
    @Test
    public void pageClosedBeforeTheLiveWeatherAnswers() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainFragment page = MainFragment.newInstance(30.7, 111.29, "宜昌", true, 0);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The page is removed right after it is added, before the live weather answer can arrive,
        // so that answer reaches a page that is already gone.
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        quiet();
        assertTrue(server.served("current/weatherGrid?lat=30.7"));
    }
}
