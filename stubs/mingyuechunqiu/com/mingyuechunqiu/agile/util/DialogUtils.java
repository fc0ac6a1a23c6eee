package com.mingyuechunqiu.agile.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Agile framework's DialogUtils (not served here): the dialog shown after a
 * permission was refused, which offers to open the app's system settings page.
 */
public class DialogUtils {

    public static void showSetPermissionsDialog(Fragment fragment, int messageResId) {
        if (fragment != null) {
            showSetPermissionsDialog(fragment.getActivity(), messageResId);
        }
    }

    public static void showSetPermissionsDialog(Activity activity, int messageResId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("需要权限")
                .setMessage(messageResId)
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
