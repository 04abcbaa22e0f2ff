/*
 * Robolectric tests of the radar loop, opened through StartUtil with the "dec_rada" path. The
 * first test saves a 宜昌 station and waits for the composite's frame counter and BJT time. It then
 * switches to a single station and searches, and checks that a request for 20 frames of that
 * region is sent. The second test presses play right after a new search and waits for that
 * search's request.
 */
package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.LiveRadarActivity;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.StartUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 宜昌's radar (StartUtil "dec_rada") plays the province composite, then 20 frames of the city's own station. */
public class LiveRadarTest extends AppTest {

    @Test
    public void compositeThenCityStation() {
        SpUtil.saveUserStaInfo(RuntimeEnvironment.getApplication(),
                "{\"name\":\"宜昌\",\"admincode\":\"420500\",\"city\":\"宜昌市\",\"county\":\"西陵区\"}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StartUtil.start("", "雷达", "宜昌", home, "dec_rada");
        LiveRadarActivity a = launch(nextStarted());
        TextView progress = a.findViewById(R.id.tv_progress);
        TextView time = a.findViewById(R.id.tv_title);
        // The progress text has the form "n/m", for example 1/20, and the title ends with BJT once
        // a frame is on show.
        waitFor("the composite's frames", () -> progress.getText().toString().matches("\\d+/\\d+") && time.getText().toString().endsWith("BJT"));
        assertTrue(server.served("radar/img?element=CR&height=&region=&"));

        // Switches to the single-station mode, then picks the second page tab before searching.
        a.findViewById(R.id.rb_single_radar).performClick();
        ((RadioGroup) a.findViewById(R.id.page_tab)).getChildAt(1).performClick();
        a.findViewById(R.id.btn_search).performClick();
        waitFor("20 of the city station's frames", () -> server.served("region=Z9717&page=0&size=20"));
    }

    /** Play pressed while a new search is on its way waits for its frames instead of playing the old ones. */
    @Test
    public void playWhileANewSearchLoads() {
        // No station is saved in this test. The screen still opens on the composite.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StartUtil.start("", "雷达", "宜昌", home, "dec_rada");
        LiveRadarActivity a = launch(nextStarted());
        TextView progress = a.findViewById(R.id.tv_progress);
        waitFor("the composite's frames", () -> progress.getText().toString().matches("\\d+/\\d+"));

        // Requests logged before the search are left out of the later check.
        int mark = server.log.size();
        a.findViewById(R.id.btn_search).performClick();
        // Play is pressed at once, before the search answer arrives.
        a.findViewById(R.id.btn_play_radar).performClick();
        waitFor("the new search's frames", () -> server.servedSince(mark, "radar/img"));
        // Lets the requests and frame loading finish before the test ends.
        quiet();
    }
}
