/*
 * Shows the waiting-for-class screen in the live classroom by inflating its layout, and reports
 * analytics page start and end as it resumes and pauses.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 直播教室，上课等待页面
 */
public class LiveBroadcastClassBeginLoadingFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same page name so the analytics library can pair them into one
        // visit.
        MobclickAgent.onPageStart("直播等待上课界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("直播等待上课界面");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_broadcast_class_begin_loading, container, false);
    }

    @Override
    protected void releaseOnDestroyView() {

    }

    @Override
    protected void releaseOnDestroy() {

    }

}
