package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/**
 * Stand-in for the JPush SDK's JPushMessageReceiver (push service, not served here): the app
 * declares a subclass in its manifest for the action "cn.jpush.android.intent.RECEIVE_MESSAGE"
 * with its package as category; the broadcasts JPushInterface sends there are turned into the
 * callbacks below.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only tag results get a callback, unlike the SDK's receiver.
        if ("cn.jpush.android.intent.RECEIVE_MESSAGE".equals(intent.getAction())
                && "tags".equals(intent.getStringExtra("operation"))) {
            onTagOperatorResult(context, new JPushMessage(intent.getIntExtra("sequence", 0),
                    intent.getIntExtra("errorCode", 0)));
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
