/*
 * Keeps one ImageView in step with the stored head portrait. Creating it through newInstance
 * registers a receiver with the app-wide LocalBroadcastManager, and each change broadcast redraws
 * the view via HeadPortraitUtils.showHeadPortrait. The manager holds the receiver, and the
 * receiver's lambda holds this delegate and its view, so release must be called to unregister and
 * drop both references.
 */
package com.norbeza.ehelloformembers.feature.modifymemberdata.headportrait;

import android.content.IntentFilter;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norbeza.ehelloformembers.MyApplication;

/**
 * Descruption :
 * 头像显示代理类，采用注册广播接收器
 */
public class HeadPortraitDelegate {

    private HeadPortraitChangeReceiver mReceiver;
    private ImageView ivHeadPortrait;

    private HeadPortraitDelegate() { }

    public static HeadPortraitDelegate newInstance(ImageView ivHeadPortrait) {
        HeadPortraitDelegate delegate = new HeadPortraitDelegate();
        delegate.ivHeadPortrait = ivHeadPortrait;
        delegate.registerHeadPortraitReceiver();
        return delegate;
    }

    /**
     * 解除资源方法，必须要调用，否则会导致内存泄露
     */
    public void release() {
        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mReceiver);
        mReceiver = null;
        ivHeadPortrait = null;
    }

    /*================================私有辅助方法区================================*/
    private void registerHeadPortraitReceiver() {
        if (mReceiver == null) {
            mReceiver = new HeadPortraitChangeReceiver(context -> {
                // Checked because release clears the view to null.
                if (context != null && ivHeadPortrait != null) {
                    HeadPortraitUtils.showHeadPortrait(context, ivHeadPortrait);
                }
            });
        }
        IntentFilter intentFilter = new IntentFilter(HeadPortraitChangeReceiver.RECEIVER_CHANGE_HEAD_PORTRAIT);
        // Registered on the application context rather than the view's, so the registration lasts
        // past the screen until release is called.
        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mReceiver, intentFilter);
    }
    /*===============================================================================*/
}
