/*
 * Passes a new nickname from the change-nickname broadcast to the listener given at construction.
 */
package com.norbeza.ehelloformembers.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Description: 昵称更改监听的Receiver
 *
 */
public class NicknameChangeReceiver extends BroadcastReceiver {

    public static final String BUNDLE_NICKNAME = "BUNDLE_nickname";
    public static final String RECEIVER_CHANGE_NICKNAME = "com.norbeza.ehelloformembers.nickname";

    private OnNicknameChangeListener mListener;

    public NicknameChangeReceiver(OnNicknameChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (RECEIVER_CHANGE_NICKNAME.equals(intent.getAction())) {
            // A missing or empty nickname extra, or a null listener, is ignored, so the listener
            // only ever receives non-empty names.
            if (mListener != null && !TextUtils.isEmpty(intent.getStringExtra(BUNDLE_NICKNAME))) {
                mListener.onNicknameChange(intent.getStringExtra(BUNDLE_NICKNAME));
            }
        }
    }

    public interface OnNicknameChangeListener {
        void onNicknameChange(String nickname);
    }

}
