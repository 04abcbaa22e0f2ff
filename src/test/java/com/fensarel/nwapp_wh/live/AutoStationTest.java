/*
 * Exercises the station observation map against the test server, reading the activity's private
 * curSurfData list by reflection to compare the popup ranking table with the loaded values. It
 * covers national and area stations, hourly rain and gust ranking, the any-time range, and the
 * colour map. It ends with voice search, which narrows the stations to one district. Several steps
 * wait for pending answers first so a late one cannot overwrite what is checked next.
 */
package com.fensarel.nwapp_wh.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.speech.EventManagerFactory;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.live.traffic.NewAutoStationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The station observation map: station values, any-time range, colour map, ranking table, voice district search. */
public class AutoStationTest extends AppTest {

    @Test
    public void stationsColourMapRankingAndVoiceSearch() {
        NewAutoStationActivity activity = launch(NewAutoStationActivity.class);
        // "有效站点3/3" is the valid-station count the screen shows once Hubei's three national
        // stations are drawn.
        waitFor("national stations of Hubei", () -> visibleText(activity).contains("有效站点3/3"));
        // The first load asks for Hubei (hb), precipitation, station type 1 and hourly data.
        assertTrue(server.served("getSingleData?areaType=hb&elementType=pre&stationType=1&hourType=hour"));

        activity.findViewById(R.id.tv_table_rank).performClick();
        // The ranking table opens in a PopupWindow, found as the application's latest one.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = pop.getContentView().findViewById(R.id.rv_table);
        waitFor("ranking rows", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        pop.dismiss();

        // the area stations' 1小时降水 (yesterday 05, when 黄陂木兰 and 夷陵三斗坪 rain) ranks each station's hour rain, the wettest first
        ((TextView) activity.findViewById(R.id.time_value)).setText(daysAgo(1, 5, "yyyy-MM-dd HH"));
        ((RadioButton) activity.findViewById(R.id.rb_area_station)).setChecked(true);
        // Area stations are requested with stationType=2; quiet() then lets the answer settle
        // before curSurfData is read.
        waitFor("area stations' rain", () -> server.served("stationType=2"));
        quiet();
        List<SurfData> area = ReflectionHelpers.getField(activity, "curSurfData");
        // Values above 9999 count as 0 here, so they can never be taken as the largest hour rain.
        float wettest = (float) area.stream().mapToDouble(d -> d.getSurfPreData().getPre1H() > 9999 ? 0 : d.getSurfPreData().getPre1H()).max().getAsDouble();
        activity.findViewById(R.id.tv_table_rank).performClick();
        RecyclerView areaRows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_table);
        // Rows only exist after measure and layout; row 0 is then the top of the ranking.
        areaRows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        areaRows.layout(0, 0, 720, 1200);
        assertTrue(wettest > 0);
        // The top row's text must equal the largest hour rain, within 0.05.
        assertEquals(wettest, Float.parseFloat(((TextView) areaRows.getChildAt(0).findViewById(R.id.tv_table_val)).getText().toString()), 0.05f);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        ((RadioButton) activity.findViewById(R.id.rb_country_station)).setChecked(true);
        waitFor("national stations again", () -> visibleText(activity).contains("有效站点3/3"));

        // 极大风 ranks the stations by their gust speeds, highest first
        ((RadioButton) activity.findViewById(R.id.wind)).setChecked(true);
        // Switching to wind replaces curSurfData asynchronously, so the wait lasts until its first
        // entry carries wind data.
        waitFor("wind data", () -> {
            List<SurfData> data = ReflectionHelpers.getField(activity, "curSurfData");
            return data != null && !data.isEmpty() && data.get(0).getSurfWindData() != null;
        });
        activity.findViewById(R.id.tv_table_rank).performClick();
        RecyclerView windRows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_table);
        waitFor("wind ranking rows", () -> windRows.getAdapter() != null && windRows.getAdapter().getItemCount() == 3);
        windRows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        windRows.layout(0, 0, 720, 1200);
        float[] gusts = new float[3];
        // The three gust texts read top to bottom must be positive at the head and never increase.
        for (int i = 0; i < 3; i++) gusts[i] = Float.parseFloat(((TextView) windRows.getChildAt(i).findViewById(R.id.tv_table_val)).getText().toString());
        assertTrue(java.util.Arrays.toString(gusts), gusts[0] > 0 && gusts[0] >= gusts[1] && gusts[1] >= gusts[2]);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        ((RadioButton) activity.findViewById(R.id.pre)).setChecked(true);

        ((RadioButton) activity.findViewById(R.id.rb_any_time)).setChecked(true);
        // Choosing any-time calls getAnyTimeData for Hubei; single time is restored afterwards.
        waitFor("any-time range", () -> server.served("/api/current/auto/getAnyTimeData?areaType=hb"));
        ((RadioButton) activity.findViewById(R.id.rb_single_time)).setChecked(true);

        ((RadioButton) activity.findViewById(R.id.show_colormap)).setChecked(true);
        // the image comes through Glide, after the answer; drawn late, it would retitle the station map
        waitFor("colour map drawn", () -> ReflectionHelpers.getField(activity, "colorMapOverlay") != null);
        // The colour map data comes from the colorMap getSingleData call for Hubei.
        assertTrue(server.served("/api/current/colorMap/getSingleData?areaType=hb"));

        // The log size is remembered so the wait below needs a request made after this point.
        int mark = server.log.size();
        ((RadioButton) activity.findViewById(R.id.show_station)).setChecked(true);
        // the stations of Hubei again: their answer must come before the district's, which it would overwrite
        okhttp3.Dispatcher calls = com.fensarel.nwapp_wh.net.RetrofitUtil.getClient().dispatcher();
        // The OkHttp dispatcher having no running or queued calls shows the station answer has
        // arrived before voice search begins.
        waitFor("Hubei's stations again", () -> server.log.size() > mark && calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // The voice search is expected to hear the value set in the system property nwapp.speech.
        System.setProperty("nwapp.speech", "宜昌市");
        activity.findViewById(R.id.iv_voice_recognise).performClick();
        TextView search = activity.findViewById(R.id.auto_complete_tv);
        waitFor("heard district", () -> "宜昌市".equals(search.getText().toString()));
        // EventManagerFactory.SENT records the commands sent to the speech engine, and one of them
        // must start recognition.
        assertTrue(EventManagerFactory.SENT.stream().anyMatch(c -> c.startsWith("asr.start")));
        // The heard district leads to a request filtered by adminCode=4205.
        waitFor("stations of the district", () -> server.served("adminCode=4205"));
        // only 宜昌's national station, not those of 武汉 and 钟祥
        waitFor("宜昌's station alone", () -> visibleText(activity).contains("有效站点1/1"));
        List<SurfData> yichang = ReflectionHelpers.getField(activity, "curSurfData");
        // The one remaining station is expected to have the id 57461.
        assertEquals("57461", yichang.get(0).getSid());
    }
}
