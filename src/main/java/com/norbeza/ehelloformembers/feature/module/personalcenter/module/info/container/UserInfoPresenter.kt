/*
 * Builds the two-tab layout for UserInfoFragment. initTabModuleList adds the tab labels, and
 * initFragmentModuleList sets a pager adapter holding the children and parent info fragments with
 * their matching names. It has no model, since initModel returns null, and disconnectNet and
 * release do nothing.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.container

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.mychildren.MyChildrenFragment
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.parentalinfo.ParentalInfoFragment
import com.google.android.material.tabs.TabLayout

/**
 * @description:个人信息Presenter
 */
class UserInfoPresenter : UserInfoContract.Presenter<UserInfoContract.View<*>, UserInfoContract.Model<*>>() {

    override fun initTabModuleList(tabLayout: TabLayout?) {
        // A null TabLayout gets no tabs.
        if (tabLayout == null) {
            return
        }
        tabLayout.addTab(tabLayout.newTab().setText("孩子信息"))
        tabLayout.addTab(tabLayout.newTab().setText("家长信息"))
    }

    override fun initFragmentModuleList(fragmentManager: FragmentManager?, vpList: ViewPager?) {
        // If either argument is null, no adapter is set; UserInfoFragment still links the tabs and
        // closes its dialog afterwards.
        if (fragmentManager == null || vpList == null) {
            return
        }
        // The two lists are index-aligned: index 0 is the children page and index 1 the parent
        // info page, the same positions UserInfoFragment.onPageSelected reports.
        val fragmentList = ArrayList<Fragment>(2)
        val nameList = ArrayList<String>(2)
        fragmentList.add(MyChildrenFragment())
        nameList.add("孩子信息")
        fragmentList.add(ParentalInfoFragment())
        nameList.add("家长信息")
        // UserInfoFragment passes its child fragment manager, so both pages are owned by that
        // fragment rather than the activity.
        vpList.adapter = UserInfoFragmentAdapter(
            fragmentManager,
            fragmentList,
            nameList
        )
    }

    override fun initModel(): UserInfoContract.Model<*>? {
        return null
    }

    override fun disconnectNet() {

    }

    override fun release() {
    }
}
