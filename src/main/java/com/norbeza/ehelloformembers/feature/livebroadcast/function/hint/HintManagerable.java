/*
 * Contract for showing hints as toasts or dialogs. The overloads go from a bare message up to a
 * titled dialog with custom labels and listeners for both buttons. Callers reach it through
 * HintManagerFactory.getInstance.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.function.hint;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.StringRes;

public interface HintManagerable {

    void showToastHint(String hint);

    void showToastHint(@StringRes int resId);

    void showDialogHint(Context context, String hint);

    void showDialogHint(Context context, @StringRes int resId);

    void showDialogHint(Context context, String title, String message);

    void showDialogHint(Context context, String title, String message,
                        DialogInterface.OnClickListener positiveListener,
                        DialogInterface.OnClickListener negativeListener);

    /**
     * Most general form. In HintManager every other dialog overload ends up here.
     */
    void showDialogHint(Context context, String title, String message,
                        String positiveButton, DialogInterface.OnClickListener positiveListener,
                        String negativeButton, DialogInterface.OnClickListener negativeListener);
}
