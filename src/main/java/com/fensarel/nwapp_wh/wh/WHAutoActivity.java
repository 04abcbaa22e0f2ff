package com.fensarel.nwapp_wh.wh;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;

/**
 * Wuhan live monitoring: the automatic-station, radar, satellite and lightning maps as four tabs.
 * Each map fragment is added the first time its tab is chosen and hidden while another tab shows.
 */
public class WHAutoActivity extends BaseToolBarActivity {
    private final Fragment[] fragments = new Fragment[4];
    private int current = -1;

    public WHAutoActivity() {
        super(R.layout.activity_wh_auto, R.string.title_activity_wh_auto);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RadioGroup tabs = findViewById(R.id.rg_wh_auto_tab);
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_wh_auto_station) {
                show(0);
            } else if (checkedId == R.id.rb_wh_auto_radar) {
                show(1);
            } else if (checkedId == R.id.rb_wh_auto_sate) {
                show(2);
            } else if (checkedId == R.id.rb_wh_auto_lightning) {
                show(3);
            }
        });
        tabs.check(R.id.rb_wh_auto_station);
    }

    private Fragment create(int index) {
        switch (index) {
            case 0:
                WHAutoStationFragment station = new WHAutoStationFragment();
                station.setSelect(0);
                return station;
            case 1:
                return new WHLiveRadarFragment();
            case 2:
                return new WHMapSatelliteFragment();
            default:
                return new WHLightningFragment();
        }
    }

    void show(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && fragments[current] != null) {
            ft.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            // a recreated activity (rotation) gets back the tabs its fragment manager restored
            fragments[index] = getSupportFragmentManager().findFragmentByTag("wh_auto_" + index);
        }
        if (fragments[index] == null) {
            fragments[index] = create(index);
            // added hidden, then shown: a tab hears onHiddenChanged(false) on its first showing too (the satellite tab loads then)
            getSupportFragmentManager().beginTransaction().add(R.id.fl_wh_auto_content, fragments[index], "wh_auto_" + index)
                    .hide(fragments[index]).commitNowAllowingStateLoss();
        }
        ft.show(fragments[index]);
        ft.commitAllowingStateLoss();
        current = index;
    }
}
