package com.fensarel.nwapp_wh.live;

import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.SatelliteProductActivity;

import org.junit.Test;

/** Job 7: satellite imagery played as frames. */
public class RadarSatelliteTest extends AppTest {

    @Test
    public void satelliteProductsLoadAndFollowTheChosenProduct() {
        SatelliteProductActivity activity = launch(SatelliteProductActivity.class);
        TextView progress = activity.findViewById(R.id.tv_progress);
        waitFor("FY4A cloud-mask frames", () -> progress.getText().toString().endsWith("/10"));
        assertTrue(server.served("sateName=FY4A&channel=new_clm"));
        ((RadioButton) activity.findViewById(R.id.rb_new_CLP)).setChecked(true);
        activity.findViewById(R.id.btn_search).performClick();
        waitFor("cloud-phase frames", () -> server.served("channel=new_clp"));
    }
}
