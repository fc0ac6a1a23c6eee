/*
 * Builds the pages of the sign-in pager from a list of beans that each carry a type code. getItem
 * creates a new LoginFragment for type 0 or a new RegisterFragment for type 1, and getCount
 * follows the list size, so an empty or null list yields no pages.
 */
package com.norbeza.ehelloformembers.feature.sign.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norbeza.ehelloformembers.feature.sign.login.LoginFragment;
import com.norbeza.ehelloformembers.feature.sign.register.RegisterFragment;
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment;

import java.util.List;

class SignMainFgPagerAdapter extends FragmentPagerAdapter {

    /**
     * The container also passes these codes to ViewPager.setCurrentItem as page positions, which
     * matches only while the list holds the login page first and the register page second.
     */
    static final int FRAGMENT_LOGIN = 0;
    static final int FRAGMENT_REGISTER = 1;
    private List<SignMainFgBean> mList;

    SignMainFgPagerAdapter(FragmentManager fm, List<SignMainFgBean> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        BaseNetPresenterFragment fgItem = null;
        if (mList != null && mList.size() != 0) {
            // The position indexes the list directly and the pager asks only for positions below
            // getCount. Only the two known type codes produce a fragment.
            switch (mList.get(position).getType()) {
                case FRAGMENT_LOGIN:
                    fgItem = new LoginFragment();
                    break;
                case FRAGMENT_REGISTER:
                    fgItem = new RegisterFragment();
                    break;
            }
        }
        return fgItem;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    static class SignMainFgBean {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
