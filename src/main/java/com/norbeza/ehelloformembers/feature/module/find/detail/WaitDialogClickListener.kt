/*
 * Close-button listener for a waiting dialog; a click dismisses and then cancels the wrapped
 * dialog, with no event, request or analytics.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import android.app.AlertDialog
import android.view.View

/**
 * @className: WaitDialogClickListener
 * @packageName: com.norbeza.ehelloformembers.feature.module.find.detail
 * @description 等待对话框点击关闭的监听器
 */
internal class WaitDialogClickListener(private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        alertDialog.dismiss()
        alertDialog.cancel()
    }
}
