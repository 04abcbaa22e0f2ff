package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.number_forecast.NumberForecastTimeDialog;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.view.ruler.RulerView;
import com.fensarel.nwapp_wh.view.ruler.ScrollRulerLayout;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class WHGridForecastTest extends AppTest {

    @Test
    public void gridForecastColourImageValuesAndWindBarbs() {
        WHGridForecastNewActivity a = launch(Wuhan.menu("预报预警", "格点预报", "gridforecast"));
        waitFor("colour image", () -> server.served("/whscreens/contour.png"));
        // the legend names the bands of the colour image (ER01: 0.1, 1.6, 7, 15, 40, 50 mm)
        String legend = visibleText(a);
        assertTrue(legend, legend.contains("1小时降水(mm)") && legend.contains("0.1-1.6") && legend.contains("40-50") && legend.contains("≥50"));
        String next = ((TextView) a.findViewById(R.id.next)).getText().toString();
        assertTrue(next, java.util.stream.IntStream.range(0, 10).mapToLong(d -> DateUtils.addDays(System.currentTimeMillis(), d))
                .anyMatch(t -> next.equals(DateUtils.getDayOfWeek(t) + "\n" + DateUtils.format(t, "dd"))));
        assertTrue(server.served("/api/forecast/forecastData/getNewestForecastTime?element=ER01"));
        assertTrue(server.served("/api/forecast/forecastData/getGridFilePathAndTimeIndex?company=BFWH&element=ER01"));
        BubbleSeekBar gap = a.findViewById(R.id.bubble_seek_bar);
        assertEquals(5f, gap.getMax(), 0);

        a.findViewById(R.id.show_img).performClick();
        AMap map = ((MapView) a.findViewById(R.id.map_view)).getMap();
        waitFor("grid values", () -> map.getMapScreenMarkers().size() > 0);
        assertTrue(server.served("/api/forecast/forecastData/gridTailor"));

        // the date field opens the date dialog on the issue's day; the day chosen there is asked for next
        TextView date = a.findViewById(R.id.et_time_value);
        String issueDay = date.getText().toString().substring(0, 10);
        date.performClick();
        waitFor("date dialog", () -> a.getSupportFragmentManager().findFragmentByTag("editTimeDialog") != null);
        // the calendar takes its own width in the dialog, not that of the 40dp buttons under it
        android.view.View picker = ((NumberForecastTimeDialog) a.getSupportFragmentManager().findFragmentByTag("editTimeDialog")).requireView().findViewById(R.id.date_picker);
        waitFor("the dialog laid out", () -> picker.getRootView().getWidth() > 0);
        assertTrue("date picker width " + picker.getWidth(), picker.getWidth() > a.getWindow().getDecorView().getWidth() / 2);
        ((NumberForecastTimeDialog) a.getSupportFragmentManager().findFragmentByTag("editTimeDialog"))
                .requireView().findViewById(R.id.confirm_time).performClick();
        assertEquals(issueDay, date.getText().toString());

        // element 风: wind barbs at the grid points
        a.findViewById(R.id.sp_type_new).performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // a barb, not one of the value labels (zIndex 10) that may still stand there
        waitFor("wind barbs", () -> server.served("EDA10") && map.getMapScreenMarkers().stream().anyMatch(m -> m.getZIndex() != 10));
    }

    /** The ruler moved to its last day label (+18 days): the last forecast, +240 h, is shown and asked for. */
    @Test
    public void lastDayLabelShowsTheLastForecast() {
        WHGridForecastNewActivity a = launch(Wuhan.menu("预报预警", "格点预报", "gridforecast"));
        waitFor("colour image", () -> server.served("/whscreens/contour.png"));
        String issue = ((TextView) a.findViewById(R.id.et_time_value)).getText().toString();
        RulerView ruler = ((ScrollRulerLayout) a.findViewById(R.id.ruler_view)).getmRulerView();
        ruler.next(ruler.getSize() - 1 - ruler.getCurrentIndex());
        assertEquals(ruler.getSize() - 9, ruler.getCurrentIndex());
        quiet();
        assertEquals(DateUtils.addHoursFormat(DateUtils.parseLongDate(issue, "yyyy-MM-dd HH:mm:ss"), 240, "yyyy-MM-dd HH:mm:ss"),
                lastParam("getGridFilePathAndTimeIndex", "forecastTime"));
    }

    /** The server answers the grid file request with no file (a null body): the loading box closes. */
    @Test
    public void gridFileAnswerWithoutAFileClosesTheLoadingBox() {
        reroute("/api/forecast/forecastData/getGridFilePathAndTimeIndex", file -> r -> "null");
        WHGridForecastNewActivity a = launch(Wuhan.menu("预报预警", "格点预报", "gridforecast"));
        waitFor("the grid file asked for", () -> server.served("/api/forecast/forecastData/getGridFilePathAndTimeIndex?"));
        quiet();
        assertFalse(((android.app.Dialog) ReflectionHelpers.getField(a, "promptDialog")).isShowing());
    }
}
