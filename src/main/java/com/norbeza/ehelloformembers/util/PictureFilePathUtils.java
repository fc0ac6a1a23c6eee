package com.norbeza.ehelloformembers.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.feature.modifymemberdata.headportrait.HeadPortraitUtils;

import java.io.File;

/**
 * Where the app keeps its pictures: the app's own picture directory on external storage, or
 * one inside its files directory when there is no external storage.
 */
public class PictureFilePathUtils {

    private PictureFilePathUtils() {
    }

    /**
     * @return a file Uri for the name in the picture directory; the file itself is not created
     */
    public static Uri getPictureFilePath(Context context, String fileName) {
        return Uri.fromFile(new File(getPictureDirectory(context), fileName));
    }

    /**
     * Deletes every stored head portrait, whatever user it belonged to, since the user id may
     * already be cleared when this runs.
     */
    public static void deleteHeadPortraitPicture() {
        // listFiles gives null when the directory cannot be listed.
        File[] files = getPictureDirectory(MyApplication.getAppContext()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Matched by name suffix, so the head portrait of every user goes, and only plain
            // files.
            if (file.isFile() && file.getName().endsWith(HeadPortraitUtils.HEAD_PORTRAIT_NAME)) {
                file.delete();
            }
        }
    }

    private static File getPictureDirectory(Context context) {
        // Null when external storage is not available.
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (directory == null) {
            directory = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // Created on lookup so a camera or download can write into it straight away.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }
}
