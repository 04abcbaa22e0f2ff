/*
 * Tests of the Wuhan warning-signal map screen. The first runs the shared checks with
 * Asia/Shanghai as the default zone. Those checks count current warnings by level, open a list row
 * and a map marker's window row into the detail screen, and refresh without losing county borders
 * or doubling markers. The second reroutes the warnings request so that a warning issued one
 * second after now is added only to answers whose endTime reaches that moment. It then checks that
 * a refresh fetches it.
 */
package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.MapObject;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.MetroWarnReponse;
import com.fensarel.nwapp_wh.forecast.MetroWarnDetailActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class WHMapMetroWarnTest extends AppTest {

    @Test
    public void currentWuhanWarningsCountedByLevelAndOpened() {
        // The screen sends its time window in the phone's zone; the phones (and the server) are on Beijing time.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            showsWarnings();
        } finally {
            // Restoring in finally keeps the JVM-wide default zone for later tests even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    /** A warning issued after the screen opened is fetched by a refresh. */
    @SuppressWarnings("unchecked")
    @Test
    public void refreshFetchesAWarningIssuedSinceTheScreenOpened() {
        WHMapMetroWarnActivity a = launch(Wuhan.menu("预报预警", "预警信号", "dec_warnsign"));
        TextView valid = a.findViewById(R.id.tv_valid_warn);
        waitFor("warnings", () -> valid.getText().toString().equals("2"));
        quiet();
        // One second ahead, so the screen's first request, already answered, ended before this
        // warning existed.
        long issued = System.currentTimeMillis() + 1000;
        reroute("/api/warn/getWarnData", own -> r -> {
            List<Map<String, Object>> warnings = new ArrayList<>((List<Map<String, Object>>) own.handle(r));
            // The request's endTime comes as yyyyMMddHHmmss; only a window ending at or after the
            // issue time gets the new warning.
            if (new SimpleDateFormat("yyyyMMddHHmmss").parse(r.p("endTime")).getTime() >= issued) {
                // A copy of the first warning, so the original answer's map is untouched; the new
                // sid makes it a separate warning, and both its times are the issue time.
                Map<String, Object> wind = new LinkedHashMap<>(warnings.get(0));
                wind.put("sid", "2000");
                wind.put("stime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(issued));
                wind.put("ptime", wind.get("stime"));
                warnings.add(wind);
            }
            return warnings;
        });
        // Lets the clock pass the issue time before the refresh, so the refresh's endTime can
        // reach it.
        settle(2000);
        a.findViewById(R.id.iv_refresh).performClick();
        quiet();
        // The two warnings at opening plus the new one.
        assertEquals("3", valid.getText().toString());
    }

    private void showsWarnings() {
        WHMapMetroWarnActivity a = launch(Wuhan.menu("预报预警", "预警信号", "dec_warnsign"));
        TextView valid = a.findViewById(R.id.tv_valid_warn);
        waitFor("warnings", () -> valid.getText().toString().equals("2"));
        assertEquals("共2", ((TextView) a.findViewById(R.id.tv_warn_totle)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_warn_blue_city)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_warn_yellow_county)).getText().toString());

        RecyclerView list = a.findViewById(R.id.rv_view);
        waitFor("rows", () -> list.getChildCount() > 0);
        // Tapping the first row must start the detail screen with the row's warning as the
        // serializable "metroData" extra.
        list.getChildAt(0).findViewById(R.id.cl_root).performClick();
        Intent detail = nextStarted();
        assertEquals(MetroWarnDetailActivity.class.getName(), detail.getComponent().getClassName());
        MetroWarnReponse warn = (MetroWarnReponse) detail.getSerializableExtra("metroData");
        assertEquals("4201", warn.getStaids().substring(0, 4));

        // a warning's marker opens its window of warnings; a tap on the window's row opens that warning
        MapView map = a.findViewById(R.id.map_view);
        Marker marker = null;
        // A marker whose object is a List stands for a group of warnings; if there are several,
        // the last one found is tapped.
        for (Marker m : map.getMap().getMapScreenMarkers()) if (m.getObject() instanceof java.util.List) marker = m;
        Marker tapped = marker;
        tapMapUntil("the warnings' window", map, tapped.getPosition(), tapped::isInfoWindowShown);
        android.graphics.RectF window = tapped.infoWindowBounds(map.getMap().getProjection());
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the window's horizontal centre, 20 pixels below its top,
        // tap its first row.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, window.centerX(), window.top + 20, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, window.centerX(), window.top + 20, 0));
        assertEquals(MetroWarnDetailActivity.class.getName(), waitStarted("the warning's detail").getComponent().getClassName());

        // a refresh keeps the county borders and draws each group's marker once
        List<MapObject> drawn = ReflectionHelpers.getField(map.getMap(), "objects");
        waitFor("county borders", () -> drawn.stream().anyMatch(o -> o instanceof Polyline));
        int markers = map.getMap().getMapScreenMarkers().size();
        a.findViewById(R.id.iv_refresh).performClick();
        quiet();
        assertTrue(drawn.stream().anyMatch(o -> o instanceof Polyline));
        // The same marker count after the refresh shows that each group's marker is drawn once.
        assertEquals(markers, map.getMap().getMapScreenMarkers().size());
    }
}
