package com.mingyuechunqiu.agile.util;

import android.content.Context;
import android.os.Environment;

import com.mingyuechunqiu.agile.frame.Agile;

import java.io.File;

/**
 * Stand-in for the Agile framework's DownloadUtils (not served here): the folder downloaded APKs
 * go to, the app's external files "Download" folder.
 */
public class DownloadUtils {

    /**
     * Absolute path of the APK download folder, or null when external storage is not available.
     */
    public static String getDownloadApkDirectory() {
        Context context = Agile.getAppContext();
        if (context == null) {
            return null;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir == null ? null : dir.getAbsolutePath();
    }
}
