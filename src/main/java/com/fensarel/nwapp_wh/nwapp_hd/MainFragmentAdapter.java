/*
 * A FragmentPagerAdapter over a caller-supplied list of MainFragment pages. The page count and
 * each page come straight from that list, which the adapter keeps by reference. Nothing in the
 * class adds titles, so getPageTitle returns null for every position.
 */
package com.fensarel.nwapp_wh.nwapp_hd;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @类说明： MainFragment列表的fragmentAdapter
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

    private List<String> mTitles;
    List<MainFragment> fragmentList;
    FragmentManager fm;

    @Override
    public long getItemId(int position) {
        return fragmentList.get(position).hashCode();
    }

    /**
     * The behavior argument is accepted but never passed to the superclass.
     */
    public MainFragmentAdapter(FragmentManager fm, List<MainFragment> fragmentList, int behavior) {
        super(fm);
        this.fm = fm;
        mTitles = new ArrayList<>();
        this.fragmentList = fragmentList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position < mTitles.size() ? mTitles.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

}
