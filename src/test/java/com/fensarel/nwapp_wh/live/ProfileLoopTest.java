/*
 * Opens the GNSS screen, waits for its ten-frame loop to load and steps back one frame. It then
 * opens the microwave-radiometer screen and switches to the second station, which should load that
 * station's loop.
 */
package com.fensarel.nwapp_wh.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.GNSSActivity;
import com.fensarel.nwapp_wh.live.traffic.MWRActivity;

import org.junit.Test;

/** The GNSS and microwave-radiometer screens of MainActivity's menu load their image loops. */
public class ProfileLoopTest extends AppTest {

    @Test
    public void gnssShowsNewestFrameAndMwrFollowsTheChosenStation() {
        GNSSActivity gnss = launch(GNSSActivity.class);
        TextView progress = gnss.findViewById(R.id.tv_progress);
        // The progress reads "10/10" once all ten frames are in and the newest one is shown.
        waitFor("GNSS frames", () -> "10/10".equals(progress.getText().toString()));
        assertTrue(server.served("/api/tile/livepicture/img?type=gnss&element=PWV"));
        gnss.findViewById(R.id.iv_previous).performClick();
        // The previous button steps back one frame, to "9/10".
        assertEquals("9/10", progress.getText().toString());

        MWRActivity mwr = launch(MWRActivity.class);
        RadioGroup stations = mwr.findViewById(R.id.rg_station_tab);
        ((RadioButton) stations.getChildAt(1)).setChecked(true);
        waitFor("MWR frames of 宜昌", () -> server.served("element=T_57461"));
        TextView time = mwr.findViewById(R.id.tv_time);
        waitFor("MWR newest time", () -> time.getText().length() > 0);
    }
}
