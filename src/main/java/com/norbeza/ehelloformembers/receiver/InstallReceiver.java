/*
 * When a download completes, launches the system installer for the update APK. It first checks
 * that the APK has this app's package name and exactly the installed app's signing certificates.
 * The APK is looked up under a fixed name in the download directory, or in the cache directory
 * when that path is empty.
 */
package com.norbeza.ehelloformembers.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.norbeza.ehelloformembers.MyApplication;
import com.mingyuechunqiu.agile.util.DownloadUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Description: 安装APK的Receiver
 *
 */
public class InstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any completed download triggers the check, not only the update; an APK with another
        // package name or other signatures is rejected by hasMatchingSignature.
        if ("android.intent.action.DOWNLOAD_COMPLETE".equals(intent.getAction())) {
            startInstallActivity(context);
        }

    }

    private void startInstallActivity(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String path = DownloadUtils.getDownloadApkDirectory();
        if (TextUtils.isEmpty(path)) {
            path = context.getCacheDir().getAbsolutePath();
        }
        File file = new File(path + File.separator + MyApplication.getAppContext().getPackageName() + ".apk");
        if (!hasMatchingSignature(context, file)) {
            return;
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.norbeza.ehelloformembers.custom.updateapp", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    private static boolean hasMatchingSignature(Context context, File file) {
        if (!file.isFile()) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                || !context.getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] installed = installedInfo.signatures;
            if (installed == null || installed.length == 0) {
                return false;
            }
            // Signatures are compared as sets, so order does not matter but every certificate must
            // match: installed {A} against archive {A} passes, archive {A, B} fails.
            return new HashSet<>(Arrays.asList(installed)).equals(new HashSet<>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to read the installed package info is treated as a mismatch.
            return false;
        }
    }
}
