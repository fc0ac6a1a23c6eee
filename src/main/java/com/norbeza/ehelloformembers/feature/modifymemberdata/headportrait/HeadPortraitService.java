/*
 * Downloads the head portrait in the background. onStartCommand reads the URL and target-path
 * extras and, when both are non-empty, hands them to HeadPortraitUtils.downloadPicture. The two
 * static flags are shared across the process: sIsStartDownload is true while a download runs, and
 * sIsComplete becomes true once it ends either way. showHeadPortrait reads these flags so it does
 * not start a second download. On success a local change broadcast tells registered delegates to
 * redraw, and in both outcomes the service stops itself.
 */
package com.norbeza.ehelloformembers.feature.modifymemberdata.headportrait;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norbeza.ehelloformembers.MyApplication;
import com.mingyuechunqiu.agile.util.BitmapUtils;

import java.io.File;

/**
 * Descruption :
 * 下载头像服务，会在后台自动下载头像
 */
public class HeadPortraitService extends Service {

    public static final String BUNDLE_HEAD_PORTRAIT_FILE_PATH = "BUNDLE_file_path";
    public static final String BUNDLE_HEAD_PORTRAIT_URL = "BUNDLE_head_portrait_url";
    /**
     * These are static, so they outlive the service instance and stay set until the process ends
     * or the setters reset them. sIsComplete also becomes true after a failure, so no later
     * download starts until setComplete(false) is called.
     */
    private static boolean sIsStartDownload;
    private static boolean sIsComplete;

    public HeadPortraitService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = "";
        String file_path = "";
        if (intent != null) {
            url = intent.getStringExtra(BUNDLE_HEAD_PORTRAIT_URL);
            file_path = intent.getStringExtra(BUNDLE_HEAD_PORTRAIT_FILE_PATH);
        }
        // A null intent or a missing extra starts nothing, and in that case the service does not
        // stop itself.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(file_path)) {
            sIsStartDownload = true;
            HeadPortraitUtils.downloadPicture(url, file_path, new BitmapUtils.OnDownloadBitmapListener() {
                @Override
                public void onDownloadBitmapSuccess(File file) {
                    sIsStartDownload = false;
                    sIsComplete = true;
                    //发送广播
                    Intent broadcastIntent = new Intent(HeadPortraitChangeReceiver.RECEIVER_CHANGE_HEAD_PORTRAIT);
                    LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(broadcastIntent);
                    //完成，停止服务
                    HeadPortraitService.this.stopSelf();
                }

                @Override
                public void onDownloadBitmapFailed(String msg) {
                    sIsStartDownload = false;
                    // A failure counts as complete too.
                    sIsComplete = true;
                    //完成，停止服务
                    HeadPortraitService.this.stopSelf();
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public static boolean isStartDownload() {
        return sIsStartDownload;
    }

    public static void setStartDownload(boolean startDownload) {
        sIsStartDownload = startDownload;
    }

    public static boolean isComplete() {
        return sIsComplete;
    }

    public static void setComplete(boolean complete) {
        sIsComplete = complete;
    }
}
