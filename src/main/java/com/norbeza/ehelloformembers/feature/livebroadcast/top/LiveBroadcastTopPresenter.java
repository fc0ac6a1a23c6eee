/*
 * Animates the top container up by its own height to hide it and back down to show it.
 * isTopInHidden holds the target state, and each animator is created on its first use and reused
 * after that. There is no model, so initModel returns null and no network work is done. release
 * cancels both animators and resets the flag.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.top;

import android.animation.ObjectAnimator;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.norbeza.ehelloformembers.feature.livebroadcast.data.Constants;

/**
 * 直播间头部界面Presenter实现
 */
class LiveBroadcastTopPresenter extends LiveBroadcastTopContract.Presenter<LiveBroadcastTopContract.View, LiveBroadcastTopContract.Model> {

    private ObjectAnimator mShowAnimator;
    private ObjectAnimator mHideAnimator;
    /**
     * 顶部容器是否处于隐藏状态
     */
    private boolean isTopInHidden;

    @Override
    protected void requestModel(BaseParamsInfo paramsInfo) {

    }

    @Override
    public LiveBroadcastTopContract.Model initModel() {
        return null;
    }

    @Override
    protected void disconnectNet() {

    }

    @Override
    public void release() {
        if (mShowAnimator != null) {
            mShowAnimator.cancel();
            mShowAnimator = null;
        }
        if (mHideAnimator != null) {
            mHideAnimator.cancel();
            mHideAnimator = null;
        }
        // Only the flag is reset. The view keeps whatever translation it had.
        isTopInHidden = false;
    }

    @Override
    void showOrHideContainerView(android.view.View containerView, boolean isHide) {
        if (containerView == null) {
            return;
        }

        // The check and the animation run later on the view's message queue, so back-to-back calls
        // are handled in order against the updated flag.
        containerView.post(() -> {
            // A request for the current state is ignored. For example, two hide calls in a row
            // start only one animation.
            if (isTopInHidden == isHide) {
                return;
            }
            isTopInHidden = !isTopInHidden;
            if (isHide) {//设置需要隐藏
                if (mHideAnimator == null) {
                    // The offset is the height read on first use. The animator keeps that value,
                    // so a later change in height is not picked up.
                    mHideAnimator = ObjectAnimator.ofFloat(containerView, "translationY", 0, -containerView.getHeight())
                            .setDuration(Constants.ANIMATION_DURATION);
                } else {
                    // Cancels a run in progress before restarting from the start value.
                    mHideAnimator.cancel();
                }
                mHideAnimator.start();
            } else {
                isTopInHidden = false;
                if (mShowAnimator == null) {
                    mShowAnimator = ObjectAnimator.ofFloat(containerView, "translationY", -containerView.getHeight(), 0).setDuration(Constants.ANIMATION_DURATION);
                } else {
                    mShowAnimator.cancel();
                }
                mShowAnimator.start();
            }
        });
    }

    @Override
    boolean isBeInHidden() {
        return isTopInHidden;
    }
}
