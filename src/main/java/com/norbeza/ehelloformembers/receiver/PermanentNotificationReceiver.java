/*
 * Handles a tap on the ongoing notification, whatever the broadcast's action: if the app is in the
 * background it starts the splash screen in a new task, otherwise it does nothing.
 */
package com.norbeza.ehelloformembers.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norbeza.ehelloformembers.feature.welcome.SplashActivity;
import com.mingyuechunqiu.agile.util.AppUtils;

/**
 * Description: 常驻通知栏Receiver
 *
 */
public class PermanentNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean flag = AppUtils.checkAppIsForeground(context);//应用不在前台时才打开闪屏页
        if (!flag) {
            Intent openIntent = new Intent(context, SplashActivity.class);
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openIntent);
        }
    }
}
