package com.fensarel.nwapp_wh;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import java.util.List;

/**
 * The pages of MainActivity: one MainFragment per saved city.
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {
    private final List<MainFragment> fragmentList;

    public MainFragmentAdapter(FragmentManager fm, List<MainFragment> fragmentList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
        // An activity recreated (rotation) builds its pages anew in onCreate: the pages its fragment manager restored
        // would stay beside them, so they go.
        FragmentTransaction restored = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof MainFragment && !f.requireActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                restored.remove(f);
            }
        }
        restored.commitNowAllowingStateLoss();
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
