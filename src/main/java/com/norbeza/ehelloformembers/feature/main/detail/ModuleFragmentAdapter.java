package com.norbeza.ehelloformembers.feature.main.detail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the main screen, one per bottom tab, in the order of the list given.
 */
class ModuleFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mList;

    /**
     * getItem hands out the listed instances themselves, so callers can reach the live page.
     */
    ModuleFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is the tab index, so reordering the list reorders the tabs.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is then never called and needs no null guard.
        return mList == null ? 0 : mList.size();
    }
}
