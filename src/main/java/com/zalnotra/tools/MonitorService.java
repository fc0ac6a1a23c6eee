/*
 * Keeps a notification up for the app, built from the logo and name in FunctionSetManage. On
 * Android 8.0 and later, the service enters the foreground on a high-importance channel when it is
 * created and again on each start command. Earlier versions only post the notification. The start
 * intent can name an activity that opens when the notification is tapped. Every post and cancel
 * uses id 10086, and isStartFore records whether stopForeground is needed on teardown.
 */
package com.zalnotra.tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.zalnotra.R;

/**
 * 前台通知服务，任务被移除或服务销毁时取消通知
 */
public class MonitorService extends Service {
    /**
     * The extra's value is the fully qualified class name of the activity to open from the
     * notification.
     */
    public static final String KEY = "ClassName";

    private NotificationManager manager;
    private boolean isStartFore;

    @Override
    public IBinder onBind(Intent intent) {
        // Any bind attempt throws, so clients must start this service rather than bind to it.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Going foreground here means the service is in the foreground before onStartCommand runs.
        // This first notification has no tap action.
        if (Build.VERSION.SDK_INT >= 26) {
            int notificationId = 10086;
            Notification.Builder builder = new Notification.Builder(this);
            builder.setTicker(getString(FunctionSetManage.getInstance().getAppName()))
                    .setSmallIcon(FunctionSetManage.getInstance().getAppLogo())
                    .setAutoCancel(true)
                    .setContentTitle(getString(FunctionSetManage.getInstance().getAppName()))
                    .setContentText(getString(R.string.back_hint, getString(FunctionSetManage.getInstance().getAppName())));
            //创建通知渠道
            String channelId = "CHANNEL_ONE_ID";
            String channelName = "CHANNEL_ONE_ID";
            // Creating a channel with an id that already exists does not make a duplicate, so
            // repeating this in onStartCommand is harmless.
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelId);
            startForeground(notificationId, builder.build());
            isStartFore = true;
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //创建一个通知
        Notification.Builder builder = new Notification.Builder(this);
        if (intent != null) {
            //点击通知 跳转到指定的 Activity
            Intent backIntent = null;
            // A missing extra gives a null name, and Class.forName then throws
            // NullPointerException. Both that case and an unknown class fall back to an empty
            // Intent.
            String className = intent.getStringExtra(KEY);
            try {
                //全路径名 必须是这种路径 包名.类名
                backIntent = new Intent(this, Class.forName(className));
            } catch (ClassNotFoundException | NullPointerException e) {
                e.printStackTrace();
                backIntent = new Intent();
            }
            // SINGLE_TOP reuses the activity if it is already on top instead of stacking a copy.
            // With request code 0 and FLAG_UPDATE_CURRENT, each start updates the same pending
            // intent's extras.
            backIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            //点击通知后启动程序
            PendingIntent pampIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                    backIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setTicker(this.getString(FunctionSetManage.getInstance().getAppName()))
                    .setSmallIcon(FunctionSetManage.getInstance().getAppLogo())
                    .setContentIntent(pampIntent)
                    .setAutoCancel(true)
                    .setContentTitle(this.getString(FunctionSetManage.getInstance().getAppName()))
                    .setContentText(this.getString(R.string.back_hint, this.getString(FunctionSetManage.getInstance().getAppName())));
        } else {
            builder.setTicker(this.getString(FunctionSetManage.getInstance().getAppName()))
                    .setSmallIcon(FunctionSetManage.getInstance().getAppLogo())
                    .setAutoCancel(true)
                    .setContentTitle(this.getString(FunctionSetManage.getInstance().getAppName()))
                    .setContentText(this.getString(R.string.back_hint, this.getString(FunctionSetManage.getInstance().getAppName())));
        }
        //8.0 及以上通过通知渠道以前台服务方式显示
        if (Build.VERSION.SDK_INT >= 26) {
            // This uses the same id as onCreate, so it replaces the earlier notification with one
            // that has the tap action.
            int notificationId = 10086;
            //创建通知渠道
            String channelId = "CHANNEL_ONE_ID";
            String channelName = "CHANNEL_ONE_ID";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelId);
            startForeground(notificationId, builder.build());
            isStartFore = true;
        } else {
            // Before 8.0, the notification is posted under the same id and isStartFore stays
            // false, so teardown only cancels it.
            manager.notify(10086, builder.build());
        }
        // The base return value requests a restart, which can deliver a null intent; the branch
        // above without a tap action covers that case.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the task cancels the notification and leaves the foreground. Clearing the flag
        // lets onDestroy skip a second stopForeground.
        if (manager != null) {
            manager.cancel(10086);
        }
        if (isStartFore) {
            stopForeground(true);
        }
        isStartFore = false;
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is the same teardown as onTaskRemoved, needed when the service is stopped without
        // its task being removed.
        if (manager != null) {
            manager.cancel(10086);
        }
        if (isStartFore) {
            stopForeground(true);
        }
        isStartFore = false;
    }

}
