/*
 * Forwards local broadcasts whose action equals RECEIVER_CHANGE_HEAD_PORTRAIT to one replaceable
 * listener, passing along the receiving Context. HeadPortraitService sends this action after a
 * successful download, and HeadPortraitDelegate registers the receiver.
 */
package com.norbeza.ehelloformembers.feature.modifymemberdata.headportrait;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Descruption :
 * 头像更改接收器
 */
public class HeadPortraitChangeReceiver extends BroadcastReceiver {

    public static final String RECEIVER_CHANGE_HEAD_PORTRAIT = "com.norbeza.ehelloformembers.headPortrait";

    public interface OnHeadPortraitChangeListener{
        void onHeadPortraitChange(Context context);
    }

    private OnHeadPortraitChangeListener mListener;

    public HeadPortraitChangeReceiver(OnHeadPortraitChangeListener listener){
            mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions and a null listener are ignored, so clearing the listener through the
        // setter silences the receiver without unregistering it.
        if (RECEIVER_CHANGE_HEAD_PORTRAIT.equals(action) && mListener != null) {
            mListener.onHeadPortraitChange(context);
        }
    }

    public OnHeadPortraitChangeListener getOnHeadPortraitChangeListener() {
        return mListener;
    }

    public void setOnHeadPortraitChangeListener(OnHeadPortraitChangeListener listener) {
        this.mListener = listener;
    }
}
