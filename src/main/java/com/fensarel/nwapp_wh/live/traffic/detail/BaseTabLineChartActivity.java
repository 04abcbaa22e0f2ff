/*
 * Builds a tabbed chart screen for one station. initView reads the station, element, hour type and
 * time window from the launching intent, requests the period data once and, on success, asks the
 * subclass for one fragment per tab. Only then are the pager adapter and tabs set up, so no tabs
 * show until the response arrives. Tab titles come from the constructor array by position, so it
 * needs at least as many entries as the subclass returns fragments.
 */
package com.fensarel.nwapp_wh.live.traffic.detail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.SurfDataBean;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabLineChartActivity extends BaseToolBarActivity {
    String staNo;
    String staName;
    private String eleType;
    protected String hourType;
    private String startTime;
    private String endTime;
    private TabLayout elementTab;
    private NoScrollViewPager elementPager;
    /**
     * Starts empty and is replaced by the subclass's list on success; the adapter reads it by
     * position.
     */
    List<BaseLineChartFragment> fragments = new ArrayList<>();
    private String[] titles;

    /**
     * Entry i of titles names the fragment at index i.
     */
    public BaseTabLineChartActivity(int innerLayout, String[] titles) {
        super(R.layout.activity_live24pre, innerLayout);
        this.titles = titles;
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Intent intent = getIntent();
        // The extras are read here in initView, not in initParms, which only calls the base class.
        staNo = intent.getStringExtra("staNo");
        staName = intent.getStringExtra("staName");
        setSubtitle("站名：" + staName + " 站号：" + staNo);
        eleType = intent.getStringExtra("eleType");
        hourType = intent.getStringExtra("hourType");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        Log.d(TAG, "staid: " + staNo + "  ,elementType:" + eleType + "  ,startTime" + startTime + "  ,endTime:" + endTime);
        // The service receives start and end as the raw extra strings, together with element type,
        // station and hourType.
        Services.getMonitorService().getPeriodTimeData(eleType, staNo, startTime, hourType, endTime)
                .enqueue(new DefaultCallBack<SurfDataBean>() {
                             @Override
                             protected void onSuccess(SurfDataBean data) {
                                 fragments = getFragments(data, startTime, endTime);

                                 elementPager = findViewById(R.id.vp_element);
                                 elementPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
                                 elementTab = findViewById(R.id.tab_element);
                                 elementTab.setupWithViewPager(elementPager);
                             }
                         }

                );
    }
    /**
     * Builds the tab fragments from the response; st and et are the window strings from the
     * intent.
     */
    public abstract List<BaseLineChartFragment> getFragments(SurfDataBean surfDataBean, String st, String et);


    /**
     * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager and calls getItem
     * only for a position whose fragment is not there yet.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
