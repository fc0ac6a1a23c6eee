/*
 * Cancel-button listener for the one-more-lesson dialog; it dismisses and then cancels the dialog
 * it wraps, and does nothing else.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import android.app.AlertDialog
import android.view.View

/**
 * @className: SecondDialogCancelListener
 * @packageName: com.norbeza.ehelloformembers.feature.module.find.detail
 * @description 再上一课对话框点击取消的监听器
 */
internal class SecondDialogCancelListener(private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        alertDialog.dismiss()
        alertDialog.cancel()
    }
}
