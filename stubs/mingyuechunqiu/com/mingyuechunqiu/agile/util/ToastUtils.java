package com.mingyuechunqiu.agile.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mingyuechunqiu.agile.frame.Agile;

/**
 * Stand-in for the Agile framework's ToastUtils (not served here): shows short Android toasts,
 * with the application context unless one is given. Calls from worker threads are posted to the
 * main thread, since some callers toast from a thread pool.
 */
public class ToastUtils {

    public static void showToast(String text) {
        showToast(Agile.getAppContext(), text);
    }

    public static void showToast(int resId) {
        Context context = Agile.getAppContext();
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(
                    () -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
        }
    }
}
