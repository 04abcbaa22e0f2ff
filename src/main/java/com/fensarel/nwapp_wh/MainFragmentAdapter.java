package com.fensarel.nwapp_wh;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of MainActivity: one MainFragment per saved city.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {
    private final List<MainFragment> fragmentList;

    public MainFragmentAdapter(FragmentManager fm, List<MainFragment> fragmentList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    /** A new fragment at a position gets a new id, so the pager does not reuse the old page. */
    @Override
    public long getItemId(int position) {
        return fragmentList.get(position).hashCode();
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
