/*
 * Click listener for the hide button of a sign-up failure dialog; it only dismisses the dialog and
 * posts no event, unlike the confirm-button listener.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import android.app.AlertDialog
import android.view.View

/**
 * @className: ClassJoinFailDismissListener
 * @packageName: com.norbeza.ehelloformembers.feature.module.find.detail
 * @description 报名失败对话框点击隐藏按钮的回调监听器
 */
internal class ClassJoinFailDismissListener(private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        alertDialog.dismiss()
    }
}
