/*
 * Handles the confirm button of the one-more-lesson dialog: it logs an analytics event, calls
 * SecondConfirmSchedule on a fresh ScheduleRefreshModel with the schedule id, then
 * getSecondConfirmScheduleInfo with the shared SecondConfirmResultCallback, and finally dismisses
 * and cancels the dialog.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import android.app.AlertDialog
import android.view.View

import com.norbeza.ehelloformembers.MyApplication
import com.norbeza.ehelloformembers.feature.module.timetable.detail.ScheduleRefreshModel
import com.umeng.analytics.MobclickAgent

/**
 * @className: SecondConfirmClickListener
 * @packageName: com.norbeza.ehelloformembers.feature.module.find.detail
 * @description 再上一课确认
 */
internal class SecondConfirmClickListener(private val scheduleid: String?, private val alertDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        MobclickAgent.onEvent(MyApplication.getAppContext(), "schedule_confirm_second")
        val model = ScheduleRefreshModel()
        model.SecondConfirmSchedule(scheduleid)
        model.getSecondConfirmScheduleInfo(SecondConfirmResultCallback)
        alertDialog.dismiss()
        alertDialog.cancel()
    }
}
