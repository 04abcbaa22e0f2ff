package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;

import org.junit.Test;

public class WhAutoTabsTest extends AppTest {

    /** The live screen the dashboard opens for dec_live: the station, radar, satellite and lightning maps as tabs. */
    @Test
    public void eachTabShowsItsMapFragment() {
        WhLogin.login("13800000002");
        WHAutoActivity activity = launch(WHAutoActivity.class);
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("wh_auto_0") instanceof WHAutoStationFragment);
        int[] tabs = {R.id.rb_wh_auto_radar, R.id.rb_wh_auto_sate, R.id.rb_wh_auto_lightning};
        Class<?>[] kinds = {WHLiveRadarFragment.class, WHMapSatelliteFragment.class, WHLightningFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            settle(300);
            Fragment shown = fm.findFragmentByTag("wh_auto_" + (i + 1));
            assertTrue(kinds[i].isInstance(shown) && shown.isVisible());
            assertFalse(fm.findFragmentByTag("wh_auto_" + i).isVisible());
        }
    }
}
