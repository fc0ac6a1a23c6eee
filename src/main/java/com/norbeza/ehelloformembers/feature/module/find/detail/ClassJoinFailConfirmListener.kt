/*
 * Confirm-button listener for a sign-up failure dialog that closes the dialog and then broadcasts
 * a marker event.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import android.app.AlertDialog
import android.view.View

import com.norbeza.ehelloformembers.feature.module.timetable.bean.FinishScheduleMantleBusBean

import org.greenrobot.eventbus.EventBus

/**
 * @className: ClassJoinFailConfirmListener
 * @packageName: com.norbeza.ehelloformembers.feature.module.find.detail
 * @description 报名失败对话框点击确定按钮的监听器
 */
internal class ClassJoinFailConfirmListener(private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        alertDialog.dismiss()
        val bean = FinishScheduleMantleBusBean()
        bean.mantle = true
        // Sticky posting keeps the bean on the bus, so a sticky subscriber that registers after
        // this click still receives it.
        EventBus.getDefault().postSticky(bean)
    }
}
