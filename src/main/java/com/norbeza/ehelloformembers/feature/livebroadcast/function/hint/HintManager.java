/*
 * Shows hints as toasts or alert dialogs. Toast calls go straight to ToastUtils. Each dialog
 * overload fills in the missing arguments and passes them down to the seven-argument
 * showDialogHint, which alone builds and shows the dialog.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.function.hint;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.util.ToastUtils;

class HintManager implements HintManagerable {

    @Override
    public void showToastHint(String hint) {
        ToastUtils.showToast(hint);
    }

    @Override
    public void showToastHint(int resId) {
        ToastUtils.showToast(resId);
    }

    @Override
    public void showDialogHint(Context context, String hint) {
        showDialogHint(context, null, hint);
    }

    @Override
    public void showDialogHint(Context context, int resId) {
        // The message is resolved from the context before the call, so the dialog only ever
        // receives plain text.
        showDialogHint(context, null, context.getString(resId));
    }

    @Override
    public void showDialogHint(Context context, String title, String message) {
        // Passes null labels and listeners, so a dialog from this path has a title and message but
        // no buttons.
        showDialogHint(context, title, message, null, null, null, null);
    }

    @Override
    public void showDialogHint(Context context, String title, String message, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // Uses the app's confirm and cancel strings as the button labels.
        showDialogHint(context, title, message, context.getString(R.string.confirm), positiveListener,
                context.getString(R.string.cancel), negativeListener);
    }

    @Override
    public void showDialogHint(Context context, String title, String message, String positiveButton, DialogInterface.OnClickListener positiveListener, String negativeButton, DialogInterface.OnClickListener negativeListener) {
        // With no context there is nothing to build a dialog from, so the call does nothing and
        // shows no dialog.
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // A button is added only when it has both a non-empty label and a listener. A label with a
        // null listener gives no button.
        if (!TextUtils.isEmpty(positiveButton) && positiveListener != null) {
            builder.setPositiveButton(positiveButton, positiveListener);
        }
        if (!TextUtils.isEmpty(negativeButton) && negativeListener != null) {
            builder.setNegativeButton(negativeButton, negativeListener);
        }
        builder.create().show();
    }
}
