/*
 * Shows the detail screen for one station, opened from the station dialog with the station in the
 * "parmas" extra. initParms reads that extra into staInfoEntity. initData looks up the four video
 * tabs, marks the first one as selected and puts a MonitorVideoFragment into the fl_container
 * frame.
 */
package com.fensarel.nwapp_wh.monitor;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.StaInfoEntity;

/**
 * 站表到报详情
 */
public class StatueMonitorDetailActivity extends BaseToolBarActivity {

    private StaInfoEntity staInfoEntity;

    private TextView tvVideo1;
    private TextView tvVideo2;
    private TextView tvVideo3;
    private TextView tvVideo4;


    public StatueMonitorDetailActivity() {
        super(R.layout.activity_statue_monitor_detail, R.string.title_activity_statue_monitor);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // The cast reads the Serializable extra written by MonitorStationInfoDialog under the same
        // "parmas" key.
        staInfoEntity = (StaInfoEntity) parms.getSerializableExtra("parmas");
    }

    @Override
    protected void initData() {
        super.initData();

        tvVideo1 = findViewById(R.id.tv_video_1);
        tvVideo2 = findViewById(R.id.tv_video_2);
        tvVideo3 = findViewById(R.id.tv_video_3);
        tvVideo4 = findViewById(R.id.tv_video_4);

        // Only the first tab is set selected; the other three keep their default state.
        tvVideo1.setSelected(true);

        //展示视频

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        MonitorVideoFragment monitorVideoFragment=new MonitorVideoFragment();
        // replace removes any fragment already in fl_container before adding the new video
        // fragment.
        fragmentTransaction.replace(R.id.fl_container,monitorVideoFragment);
        fragmentTransaction.commit();

    }
}
