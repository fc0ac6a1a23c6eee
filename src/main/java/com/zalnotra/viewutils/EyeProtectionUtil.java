/*
 * Adds one full-screen tinted view to the window manager as an overlay that takes neither focus
 * nor touches, and removes it again. showDialog sends the user to the system overlay-permission
 * page for this package.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.zalnotra.R;

/** Eye protection: a warm, see-through layer over the whole screen. */
public class EyeProtectionUtil {

    /**
     * The layer currently added, or null. It makes a repeated open do nothing, makes a close with
     * nothing shown a no-op, and lets close remove the same view.
     */
    private static View sFilter;

    /** Shows (true) or removes (false) the layer; showing needs the draw-over-apps permission. */
    public static void openSuspensionWindow(Activity activity, boolean open) {
        // Both the window manager and the layer use the application context rather than the
        // activity passed in.
        WindowManager windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (!open) {
            if (sFilter != null) {
                windowManager.removeView(sFilter);
                sFilter = null;
            }
            return;
        }
        if (sFilter != null) {
            return;
        }
        // From API 26 on, apps must use TYPE_APPLICATION_OVERLAY, and older versions take
        // TYPE_PHONE. NOT_FOCUSABLE and NOT_TOUCHABLE let keys and touches pass to whatever lies
        // beneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        sFilter = new View(activity.getApplicationContext());
        sFilter.setBackgroundColor(0x33FFB300);
        windowManager.addView(sFilter, params);
    }

    /** Asks for the permission; the settings screen answers with request code 100. */
    public static void showDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.remind)
                .setMessage(R.string.tk_eye_protection_permission)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The package: URI opens this app's own entry on the overlay permission
                        // page.
                        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName())), 100);
                    }
                })
                .show();
    }
}
