/*
 * Shows the loading screen for the live room. It reports page start and end to the analytics agent
 * while the fragment is resumed and records how long its view existed. A back button passes
 * control to the host activity.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * @desc：直播加载页面
 */
public class LiveBroadcastLoadingFragment extends BaseFragment {

    /**
     * Set when the view is built and reset to 0 after the duration is sent.
     */
    private long mShownStartTime;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("直播加载界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("直播加载界面");
    }

    /**
     * Sends the loading time in whole seconds; for example, a view created 4700 ms earlier reports
     * 4.
     */
    @Override
    protected void releaseOnDestroyView() {
        //计算直播等待时长
        MobclickAgent.onEventValue(MyApplication.getAppContext(), "live_loading_duration", null, (int)((System.currentTimeMillis() - mShownStartTime)/1000));
        //初始化开始时间
        mShownStartTime = 0;
    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_broadcast_loading, container, false);
        AppCompatImageView ivBack = view.findViewById(R.id.iv_live_broadcast_loading_back);
        // The back tap is handled only if the host activity implements Callback; null is passed as
        // the data.
        ivBack.setOnClickListener(v -> {
            if(getActivity() instanceof Callback){
                ((Callback) getActivity()).onCall(LiveBroadcastLoadingFragment.this, null);
            }
        });
        mShownStartTime = System.currentTimeMillis();
        return view;
    }
}
