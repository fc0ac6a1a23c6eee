package com.mingyuechunqiu.agile.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the Agile framework's BitmapUtils (not served here): downloads a picture and saves
 * it at a local path, on the calling thread.
 */
public class BitmapUtils {

    /**
     * Downloads the picture at urlStr, decodes it and writes it to filePath (PNG when the path ends
     * with ".png", JPEG otherwise), then reports to the listener. Blocks, so call it off the main
     * thread.
     */
    public static void saveBitmapToLocal(String urlStr, String filePath, OnDownloadBitmapListener listener) {
        Bitmap bitmap;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urlStr).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream is = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (IOException | RuntimeException e) {
            listener.onDownloadBitmapFailed("下载图片失败：" + e.getMessage());
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (bitmap == null) {
            listener.onDownloadBitmapFailed("图片解析失败");
            return;
        }
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            listener.onDownloadBitmapFailed("创建图片目录失败");
            return;
        }
        Bitmap.CompressFormat format = filePath.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream os = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, os)) {
                listener.onDownloadBitmapFailed("保存图片失败");
                return;
            }
        } catch (IOException e) {
            listener.onDownloadBitmapFailed("保存图片失败：" + e.getMessage());
            return;
        }
        listener.onDownloadBitmapSuccess(file);
    }

    public interface OnDownloadBitmapListener {

        void onDownloadBitmapSuccess(File file);

        void onDownloadBitmapFailed(String msg);
    }
}
