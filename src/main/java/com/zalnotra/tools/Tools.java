/*
 * Helpers the room screens call: a hit test for touches in screen coordinates, a file-type check,
 * network and tablet checks, and reading a room property as a boolean. Two confirm dialogs report
 * their buttons through the nested callback interfaces.
 */
package com.zalnotra.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;

/**
 * Small helpers of the classroom kit: touch hit tests, file and device checks, and the kit's
 * confirm dialogs.
 */
public class Tools {

    /** Whether the touch's screen position falls inside the view. */
    public static boolean isInView(MotionEvent event, View view) {
        // A missing view is never hit, so callers may pass a view that does not exist yet.
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        // The view's location and getRawX/getRawY are both screen coordinates, so the test holds
        // whichever parent delivered the event. Edges count as inside. For example, a view at
        // (100, 200) of 50 by 40 contains raw x from 100 to 150 and raw y from 200 to 240.
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    public static boolean isMp4(String filetype) {
        // Case is ignored, and both "mp4" and "webm" answer true. Null answers false.
        return "mp4".equalsIgnoreCase(filetype) || "webm".equalsIgnoreCase(filetype);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A tablet: a large or extra-large screen. */
    public static boolean isPad(Context context) {
        // Only the size bits of screenLayout are compared. Large and extra-large pass; small and
        // normal do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A room property's truth: a Boolean, or the text "true". */
    public static boolean isTure(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Other values go through toString, so "TRUE" or any object printing "true" counts as
        // true. Null is false.
        return value != null && "true".equalsIgnoreCase(value.toString());
    }

    /** A confirm dialog; OK runs the callback. */
    public static void showDialog(Context context, int titleId, String message, final OnDialogClick click) {
        new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel has no listener, so only OK reaches the callback. click must not
                        // be null by the time OK is tapped.
                        click.dialog_ok((Dialog) dialog);
                    }
                })
                .show();
    }

    /** A dialog with both answers reported. */
    public static void showDialog(Context context, int titleId, String message, String cancel, String ok,
                                  final OnDialogClickListener click) {
        new AlertDialog.Builder(context)
                .setTitle(titleId)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.dialog_cancle((Dialog) dialog);
                    }
                })
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        click.dialog_ok((Dialog) dialog);
                    }
                })
                .show();
    }

    public interface OnDialogClick {
        void dialog_ok(Dialog dialog);
    }

    public interface OnDialogClickListener {
        void dialog_ok(Dialog dialog);

        void dialog_cancle(Dialog dialog);
    }
}
