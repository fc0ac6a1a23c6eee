package com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.container;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the user information screen; each page's title sits at the same index in the names.
 */
class UserInfoFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList;
    private final List<String> mNameList;

    UserInfoFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> nameList) {
        super(fm);
        mFragmentList = fragmentList;
        mNameList = nameList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null page list counts as no pages, so the pager shows nothing instead of failing.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    /**
     * TabLayout.setupWithViewPager takes the tab texts from here.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Names may be fewer than pages: a page past the end of the names gets a null title
        // instead of an exception.
        return mNameList == null || position >= mNameList.size() ? null : mNameList.get(position);
    }
}
