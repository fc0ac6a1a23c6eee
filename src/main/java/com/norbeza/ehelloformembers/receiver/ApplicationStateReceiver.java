/*
 * Deletes the downloaded update APK once this app has been installed, and shows a hint only when
 * the file was actually removed.
 */
package com.norbeza.ehelloformembers.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.util.DownloadUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;

import java.io.File;

/**
 * Description: 监听APP状态的Receiver,如安装时删除下载的APK
 *
 */
public class ApplicationStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A package broadcast's data string has the form "package:<name>"; for package a.b only
        // "package:a.b" matches, so installs of other apps are ignored.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                && ("package:" + context.getPackageName()).equals(intent.getDataString())) {//package added.
            String path = DownloadUtils.getDownloadApkDirectory();
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // The file is the package name plus .apk inside the download directory, the same name
            // InstallReceiver opens.
            File file = new File(path + File.separator + MyApplication.getAppContext().getPackageName() + ".apk");
            if (file.exists()) {
                if (file.delete()) {
                    ToastUtils.showToast(R.string.hint_delete_apk);
                }
            }
        }
    }
}
