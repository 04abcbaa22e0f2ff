/*
 * Shows the live track data of several typhoons as tabs, one table fragment per typhoon. initParms
 * reads a serialized map from the "typhoon" extra, sorts its keys in descending string order, and
 * keeps only typhoons with non-empty live data. For each one it adds a tab title, taken from the
 * key after its last underscore, and a fragment. initData attaches a pager adapter over those
 * lists and links the TabLayout to the pager so the tabs take their titles from the adapter.
 */
package com.fensarel.nwapp_wh.live.traffic;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.live.TyphoonData;
import com.fensarel.nwapp_wh.bean.live.TyphoonDataEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TyphoonTableActivity extends BaseToolBarActivity {

    /**
     * title and fragments are filled together in initParms, so index i in one matches index i in
     * the other.
     */
    private List<String> title = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TabLayout titleTyphoon;
    private ViewPager vpTyhoon;

    public TyphoonTableActivity() {
        super(R.layout.activity_typhoon_table, R.string.title_activity_typhoon_table);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleTyphoon = (TabLayout) findViewById(R.id.title_typhoon);
        vpTyhoon = (ViewPager) findViewById(R.id.vp_typhoon);
    }

    @Override
    protected void initParms(Intent paramsBundle) {
        super.initParms(paramsBundle);
        Bundle bundle = paramsBundle.getExtras();
        if (bundle != null) {
            Map<String, TyphoonData> typhoonDataMap = (Map<String, TyphoonData>) bundle.getSerializable("typhoon");
            if (typhoonDataMap != null && typhoonDataMap.size() > 0) {
                Object[] keyArr = typhoonDataMap.keySet().toArray();
                // Descending string order, so for keys x_1 and x_2 the tab for x_2 comes first.
                Arrays.sort(keyArr, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return ((String) o2).compareTo((String) o1);
                    }

                });
                for (Object key : keyArr) {
                    TyphoonData typhoonData = typhoonDataMap.get(key);
                    // Takes the text after the last underscore; a key with no underscore gives
                    // lastIndexOf -1, so the whole key is used.
                    String code = ((String) key).substring(((String) key).lastIndexOf("_") + 1);
                    TyphoonTableFragment tableFragment;
                    if (typhoonData != null) {
                        List<TyphoonDataEntity> typhoonDataEntityList = typhoonData.getLiveData();
                        // A tab (title and fragment) is made only for typhoons with non-empty live
                        // data.
                        if (typhoonDataEntityList != null && typhoonDataEntityList.size() > 0) {
                            tableFragment = TyphoonTableFragment.newInstance(typhoonDataEntityList);
                            title.add(code);
                            fragments.add(tableFragment);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter holds the fragment list built in initParms; if nothing qualified, the pager
        // has no pages.
        vpTyhoon.setAdapter(new TableFragmentAdapter(getSupportFragmentManager(), fragments));
        titleTyphoon.setupWithViewPager(vpTyhoon);
    }

    /**
     * Serves the ready-made fragments by position and reads the outer title list for page titles,
     * relying on the two lists staying index-aligned.
     */
    private class TableFragmentAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments;

        TableFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title ==  null ? "": title.get(position);
        }
    }
}
