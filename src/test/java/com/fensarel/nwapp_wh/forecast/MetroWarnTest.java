/*
 * Checks the warnings map and its history list against the test server's fixed set of warnings.
 * The map must show four current warnings, split by level and area, with one marker each. The
 * history adds the last 24 hours, and the test applies area and level filters and opens one row's
 * detail. The default time zone is set to Asia/Shanghai for the whole class and put back
 * afterwards, because the shown times depend on it.
 */
package com.fensarel.nwapp_wh.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.TimeZone;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.util.StartUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Warnings (StartUtil "dec_warn"/MainActivity's 气象灾害): the map's count table, the history with filters, one warning. */
public class MetroWarnTest extends AppTest {
    /**
     * Holds the JVM default time zone from before the class. restoreTime puts it back so later
     * test classes are not affected.
     */
    private static TimeZone saved;

    /** The app's users (and the server's times) are in Beijing time. */
    @BeforeClass
    public static void beijingTime() {
        saved = TimeZone.getDefault();
        // Every date the screens format or parse in this class uses Beijing time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @AfterClass
    public static void restoreTime() {
        TimeZone.setDefault(saved);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A RecyclerView off screen creates no rows until it is measured and laid out. Width is fixed
     * at 720 and height capped at 4000, so several rows exist before their text is read.
     */
    private static String rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, 4000);
        return visibleText(rv);
    }

    @Test
    public void mapCountsHistoryFiltersAndDetail() {
        // current warnings of the whole province (no user area): 寒潮 province blue, 大风 city blue, 大雾 city orange, 暴雨 county yellow
        StartUtil.start("预警", "气象预警", "宜昌", Robolectric.buildActivity(Activity.class).setup().get(), "dec_warn");
        MapMetroWarnActivity map = launch(nextStarted());
        // tv_valid_warn reaching 4 marks the end of the load; the totals below are read only after
        // it.
        waitFor("the current warnings", () -> text(map, R.id.tv_valid_warn).equals("4条"));
        assertEquals("共4", text(map, R.id.tv_warn_totle));
        assertEquals("1", text(map, R.id.tv_warn_blue_province));
        assertEquals("1", text(map, R.id.tv_warn_orange_city));
        assertEquals("1", text(map, R.id.tv_warn_yellow_county));
        MapView places = map.findViewById(R.id.map_view);
        // Markers are placed after the counts, so they get their own wait.
        waitFor("a marker for each warned place", () -> places.getMap().getMapScreenMarkers().size() == 4);

        map.findViewById(R.id.iv_more).performClick();
        Activity history = launch(nextStarted());
        // Five warnings fall in the last 24 hours; one of them is no longer valid.
        waitFor("the last 24 hours", () -> text(history, R.id.tv_total_warn).equals("5条"));
        assertEquals("1条", text(history, R.id.tv_invalid_warn));
        RecyclerView rv = history.findViewById(R.id.rv_view);
        // The county tab keeps the county rainstorm warning and drops the wind warnings, which are
        // city level.
        history.findViewById(R.id.tv_warn_county).performClick();
        assertTrue(rows(rv), rows(rv).contains("暴雨黄色预警信号") && !rows(rv).contains("大风"));

        // level filter 黄色 from the condition panel
        history.findViewById(R.id.tv_warn_more).performClick();
        history.findViewById(R.id.sp_warn_level).performClick();
        // The item at index 3 of the level list is the level named in the comment above.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(3);
        history.findViewById(R.id.tv_yes).performClick();
        // Confirming sends a new request with the level as warnClass, percent-encoded. The total
        // then falls to 2.
        waitFor("the yellow warnings", () -> server.served("warnClass=%E9%BB%84%E8%89%B2") && text(history, R.id.tv_total_warn).equals("2条"));
        assertTrue(rows(rv), rows(rv).contains("道路结冰黄色预警信号"));

        // a row opens the warning with its sign
        View row = rv.getChildAt(1).findViewById(R.id.cl_root);
        // Row index 1 exists only because rows(rv) has just laid out the list.
        row.performClick();
        Intent detail = nextStarted();
        assertEquals(MetroWarnDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity one = launch(detail);
        // The detail's title ends with the warning level, and its text holds the signal section.
        assertTrue(text(one, R.id.tv_warn_type).endsWith("黄色预警"));
        assertTrue(text(one, R.id.tv_content).contains("预警信号:"));
    }

    /** Back on the 全部 tab after a level tab, the counts are those of every warning of the list again. */
    @Test
    public void allTabCountsEveryWarningAgain() {
        Activity history = launch(MetroWarnActivity.class);
        waitFor("the last 24 hours", () -> text(history, R.id.tv_total_warn).equals("5条"));
        // The county tab narrows the list first, so the all tab below has to restore the counts.
        history.findViewById(R.id.tv_warn_county).performClick();
        history.findViewById(R.id.tv_warn_all).performClick();
        // All three counts must return to the unfiltered values: 5 in total, 4 valid and 1
        // invalid.
        assertEquals("5条", text(history, R.id.tv_total_warn));
        assertEquals("4条", text(history, R.id.tv_valid_warn));
        assertEquals("1条", text(history, R.id.tv_invalid_warn));
    }
}
