package com.mingyuechunqiu.agile.io;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the Agile framework's FilePathUtils (not served here): paths of files in the app's
 * cache folder (external when mounted, internal otherwise).
 */
public class FilePathUtils {

    /**
     * Path of cache/typeDir/moduleDir/fileName, creating the folders; null when they cannot be
     * made.
     */
    public static String getCacheFilePath(Context context, String fileName, String typeDir, String moduleDir) {
        if (context == null) {
            return null;
        }
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(new File(cacheDir, typeDir), moduleDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
