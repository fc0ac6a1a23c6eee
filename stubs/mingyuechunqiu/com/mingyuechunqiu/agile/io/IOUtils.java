package com.mingyuechunqiu.agile.io;

import android.text.TextUtils;

import java.io.File;

/**
 * Stand-in for the Agile framework's IOUtils (not served here): deletes local files.
 */
public class IOUtils {

    /**
     * Deletes the file at filePath; true only when a file was there and is gone.
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.isFile() && file.delete();
    }
}
