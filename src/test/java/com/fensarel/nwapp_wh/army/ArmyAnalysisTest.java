package com.fensarel.nwapp_wh.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 9: military analysis (MainActivity's 军事分析 entry): a product's image frames on the map with the player. */
public class ArmyAnalysisTest extends AppTest {

    private static String text(ArmyAnalysisActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheChosenProductsFrames() {
        ArmyAnalysisActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), ArmyAnalysisActivity.class));
        waitFor("the cloud-top frames", () -> "8/8".equals(text(a, R.id.tv_progress)));
        assertTrue(server.served("jyh/img?type=cloud_top"));

        a.findViewById(R.id.iv_previous).performClick();
        assertEquals("7/8", text(a, R.id.tv_progress));

        // the drawer's temperature/humidity/pressure product, then its humidity
        a.findViewById(R.id.rb_temp_hum_prs).performClick();
        waitFor("the temperature frames", () -> server.served("jyh/img?type=ts") && "8/8".equals(text(a, R.id.tv_progress)));
        a.findViewById(R.id.rb_rhs).performClick();
        assertEquals("实况分析(湿度)", text(a, R.id.title));
        waitFor("the humidity frames", () -> server.served("jyh/img?type=rhs"));
    }
}
