package com.fensarel.nwapp_wh.number_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.StartUtil;
import com.google.gson.Gson;

import org.angmarch.views.NiceSpinner;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;


/** Grid forecast outside Wuhan (StartUtil "gridforecast"): values on the map by lead time, a tapped point's forecast. */
public class GridForecastTest extends AppTest {

    /** The screen adds its value markers from a worker thread: a read that meets an add is retried. */
    private static List<Marker> markers(MapView map) {
        try {
            return map.getMap().getMapScreenMarkers();
        } catch (ConcurrentModificationException e) {
            return Collections.emptyList();
        }
    }

    @Test
    public void showsGridValuesStepsLeadTimeAndGivesAPointForecast() {
        // the 宜昌 account's station, as login stores it
        SpUtil.saveUserStaInfo(RuntimeEnvironment.getApplication(),
                "{\"name\":\"宜昌\",\"admincode\":\"420500\",\"city\":\"宜昌市\",\"county\":\"西陵区\"}");
        // the module menu's child (HdMenuActivity's grid) for a city outside Wuhan
        ChildrenBean child = new Gson().fromJson("{\"name\":\"格点预报\",\"path\":\"gridforecast\"}", ChildrenBean.class);
        StartUtil.start("预报产品", "格点预报", "宜昌", "420500", Robolectric.buildActivity(Activity.class).setup().get(), child);
        GridForecastActivity a = launch(nextStarted());
        MapView map = a.findViewById(R.id.map_view);
        waitFor("the grid values", () -> server.served("forecastData/gridTailor") && !markers(map).isEmpty());
        assertTrue(server.served("getNewestForecastTime?element=ER01"));
        TextView title = a.findViewById(R.id.tv_title);
        // the title is the newest issue (date and 08/20 slot shown) plus the first lead time; the start's
        // seek-bar setting also asks once with no element and date, and that answer may come first
        waitFor("the newest issue's title", () -> {
            String issue = ((TextView) a.findViewById(R.id.et_time_value)).getText() + " " + ((TextView) a.findViewById(R.id.sp_time_divider)).getText();
            String lead = ((TextView) a.findViewById(R.id.sp_fhour)).getText().toString();
            return issue.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d") && lead.matches("\\d+") && title.getText().toString().equals(DateUtils.format(
                    DateUtils.parseLongDate(issue, "yyyy-MM-dd HH") + Integer.parseInt(lead) * 3600000L, "yyyy年MM月dd日HH时"));
        });
        String first = title.getText().toString();

        a.findViewById(R.id.iv_forecast_next).performClick();
        assertTrue(title.getText().toString().compareTo(first) > 0);

        // a tap on a value marker
        Marker[] picked = new Marker[1];
        waitFor("a value of the next lead time", () -> {
            List<Marker> shown = markers(map);
            if (!shown.isEmpty()) picked[0] = shown.get(0);
            return picked[0] != null;
        });
        Marker marker = picked[0];
        Point p = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        waitFor("the point forecast", () -> server.served("allOneHourGrid")
                && a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f.getClass().getSimpleName().equals("GridForecastDialog")));
        String vis = ((TextView) ((androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("arriveStationDialog")).getDialog().findViewById(R.id.tv_vis)).getText().toString();
        assertTrue(vis, vis.matches("[1-9]\\d*\\.\\dkm"));
    }

    /** With no station stored the screen opens; next from the 20 run of a past day goes to the 08 run of the day after. */
    @Test
    public void opensWithoutAStationAndStepsFromThe20RunToTheNextDay() {
        GridForecastActivity a = launch(GridForecastActivity.class);
        TextView date = a.findViewById(R.id.et_time_value);
        NiceSpinner slot = a.findViewById(R.id.sp_time_divider);
        waitFor("the newest issue", () -> date.getText().length() > 0);
        date.setText(daysAgo(3, 0, "yyyy-MM-dd"));
        slot.setSelectedIndex(1);

        a.findViewById(R.id.iv_next).performClick();
        assertEquals(daysAgo(2, 0, "yyyy-MM-dd"), date.getText().toString());
        assertEquals("08", slot.getText().toString());
    }

    /** TempActivity (襄阳's 色斑图 button here, the Wuhan grid screens there): the colour-spot picture of an element. */
    @Test
    public void tempShowsTheColourSpotPictureOfTheChosenElement() {
        // a 襄阳 user's station (StartUtil "gridforecast" opens this screen with no extras)
        SpUtil.saveUserStaInfo(RuntimeEnvironment.getApplication(),
                "{\"name\":\"襄阳\",\"admincode\":\"420600\",\"city\":\"襄阳市\",\"county\":\"襄城区\"}");
        GridForecastActivity grid = launch(GridForecastActivity.class);
        assertTrue(visibleText(grid).contains("色斑图"));
        grid.findViewById(R.id.title_iv_temp).performClick();
        TempActivity a = launch(waitStarted("the colour-spot screen"));
        ImageView picture = a.findViewById(R.id.xy_color);
        waitFor("the rain picture", () -> picture.getDrawable() != null);
        assertTrue(server.served("xyColorSpotPicture?dateTime=" + DateUtils.formatNow("yyyyMMdd") + "0800&element=ER01&forecastTimes=1"));

        a.findViewById(R.id.rb_tmp).performClick();
        waitFor("the temperature picture", () -> server.served("xyForecast/file?path=TMP/"));
    }
}
