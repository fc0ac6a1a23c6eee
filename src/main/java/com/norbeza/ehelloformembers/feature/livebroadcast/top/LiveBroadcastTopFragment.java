/*
 * Top bar of the live room. initView inflates the layout, keeps the title text view and wires the
 * back button. A tap on back asks for confirmation through the shared HintManager, and on confirm
 * opens MainActivity and finishes the host activity. Hiding or showing the bar is delegated to the
 * presenter together with the fragment's root view. Page-view analytics are started in onResume
 * and ended in onPause.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.top;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.feature.livebroadcast.function.hint.HintManagerFactory;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 直播间头部界面UI实现
 */
public class LiveBroadcastTopFragment extends BaseNetPresenterFragment<LiveBroadcastTopContract.View<LiveBroadcastTopContract.Presenter>,
        LiveBroadcastTopContract.Presenter> implements LiveBroadcastTopContract.View<LiveBroadcastTopContract.Presenter>, View.OnClickListener {

    /**
     * Set in initView. It stays null before the view is created, which is why setLiveRoomTitle
     * checks it.
     */
    private AppCompatTextView tvTeacherName;

    @Override
    public void onResume() {
        super.onResume();
        // This start pairs with the onPageEnd call in onPause under the same page name. Renaming
        // one without the other breaks the page's timing.
        MobclickAgent.onPageStart("直播头部界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("直播头部界面");
    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    protected void releaseOnDestroyView() {

    }

    @Override
    protected android.view.View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_live_broadcast_top, container, false);
        AppCompatImageView ivBack = view.findViewById(R.id.iv_live_broadcast_top_back);
        tvTeacherName = view.findViewById(R.id.tv_live_broadcast_top_title);

        ivBack.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(android.view.View v) {
        if (v.getId() == R.id.iv_live_broadcast_top_back) {
            // The five-argument overload gives confirm and cancel labels. With a null title the
            // dialog shows only the exit question.
            HintManagerFactory.getInstance().showDialogHint(getContext(), null, getString(R.string.hint_ensure_exit),
                    (dialog, which) -> {
                        dialog.dismiss();
                        // The context can be null if the fragment is detached before the user
                        // confirms. In that case no MainActivity is started, but finishActivity
                        // still runs.
                        if (getContext() != null) {
                            Intent intent = new Intent(getContext(), MainActivity.class);
                            startActivity(intent);
                        }
                        finishActivity();
                    }, (dialog, which) -> dialog.dismiss());
        }
    }

    @Override
    public void setPresenter(LiveBroadcastTopContract.Presenter presenter) {
        // Stores the presenter in the base class's field. The show and hide methods below read it
        // from there.
        this.mPresenter = presenter;
    }

    @Override
    public void showToast(String hint) {
        super.showToast(hint);
    }

    @Override
    public void showToast(int resId) {
        super.showToast(resId);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public LiveBroadcastTopContract.Presenter initPresenter() {
        return new LiveBroadcastTopPresenter();
    }

    @Override
    public void showLoadingDialog(String message, boolean cancelable) {
        super.showLoadingDialog(message, cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(@LoadingDialogFragmentOption.LoadingImageType int imageType, LoadingDialogFragmentOption option) {
        // Passes the child fragment manager, so the loading dialog is managed inside this fragment
        // rather than the activity.
        super.showLoadingDialog(getChildFragmentManager(), imageType, option);
    }

    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption option) {
        super.showLoadingDialog(option);
    }

    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }

    /**
     * getView() is null before the view exists. The presenter returns early on a null container,
     * so an early call does nothing.
     */
    public void showOrHideContainerView(boolean isHide) {
        if (mPresenter != null) {
            mPresenter.showOrHideContainerView(getView(), isHide);
        }
    }

    public boolean isBeInHidden() {
        // Reports false, meaning shown, when no presenter is attached.
        return mPresenter != null && mPresenter.isBeInHidden();
    }

    public void setLiveRoomTitle(String roomTitle) {
        // A null or empty title leaves the current text in place.
        if (tvTeacherName != null && !TextUtils.isEmpty(roomTitle)) {
            tvTeacherName.setText(roomTitle);
        }
    }
}
