/*
 * Test of the Wuhan satellite screen. It waits for the first page of ten infrared FY4A_GIS frames,
 * steps back one, and checks that a play followed by a pause brings back the step arrows. It then
 * picks the third channel button, which must ask for water-vapour frames and load ten of them.
 */
package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;

import org.junit.Test;

public class WHMapSatelliteTest extends AppTest {

    @Test
    public void satelliteLoopOfTheChosenChannel() {
        WHMapSatelliteActivity a = launch(Wuhan.menu("实况监测", "卫星", "dec_sate"));
        TextView progress = a.findViewById(R.id.tv_progress);
        waitFor("frames loaded", () -> progress.getText().toString().equals("10/10"));
        // The exact query: page 0 of size 10, hence ten frames.
        assertTrue(server.served("/api/tile/sate/img?page=0&size=10&sateName=FY4A_GIS&channel=IR"));
        assertTrue(((TextView) a.findViewById(R.id.tv)).getText().toString().startsWith("卫星云图\n"));

        a.findViewById(R.id.iv_previous).performClick();
        waitFor("the frame before", () -> "9/10".equals(progress.getText().toString()));
        // a pause brings back the step arrows the play hid
        a.findViewById(R.id.play_button).performClick();
        a.findViewById(R.id.play_button).performClick();
        assertTrue(a.findViewById(R.id.iv_previous).isShown() && a.findViewById(R.id.iv_next).isShown());

        ((RadioButton) ((RadioGroup) a.findViewById(R.id.rg_mate)).getChildAt(2)).setChecked(true);
        waitFor("water-vapour frames", () -> server.served("channel=WV") && progress.getText().toString().equals("10/10"));
    }
}
