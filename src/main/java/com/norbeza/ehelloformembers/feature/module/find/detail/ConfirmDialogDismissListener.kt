/*
 * Click listener that closes the confirm dialog it was built with; it holds no other state and
 * triggers no further action.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import android.app.AlertDialog
import android.view.View

/**
 * @className: ConfirmDialogDismissListener
 * @packageName: com.norbeza.ehelloformembers.feature.module.find.detail
 * @description 确认对话框点击关闭的监听器
 */
internal class ConfirmDialogDismissListener(private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        alertDialog.dismiss()
    }
}
