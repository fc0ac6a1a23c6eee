/*
 * Forwards the exit-app broadcast to the listener given at construction; broadcasts with any other
 * action are ignored.
 */
package com.norbeza.ehelloformembers.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Description: 退出APP的Receiver
 *
 */
public class ExitAppReceiver extends BroadcastReceiver {

    public static final String RECEIVER_EXIT_APP = "com.norbeza.ehelloformembers.exitApp";

    public OnExitAppListener mListener;

    public ExitAppReceiver(OnExitAppListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (RECEIVER_EXIT_APP.equals(intent.getAction())) {
            // With a null listener the broadcast has no effect.
            if (mListener != null) {
                mListener.onExitApp();
            }
        }
    }

    public interface OnExitAppListener {
        void onExitApp();
    }

}
