/*
 * Singleton callback for the second-confirmation result that shows the server's message as a
 * toast.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import com.norbeza.ehelloformembers.feature.module.timetable.detail.ScheduleRefreshModel
import com.norbeza.ehelloformembers.feature.module.timetable.detail.SecondConfirmScheduleBean
import com.mingyuechunqiu.agile.util.ToastUtils

/**
 * @className: SecondConfirmResultCallback
 * @packageName: com.norbeza.ehelloformembers.feature.module.find.detail
 * @description 确认第二次上课
 */
internal object SecondConfirmResultCallback : ScheduleRefreshModel.SecondConfirmScheduleCallback {

    override fun getSuccess(secondConfirmScheduleBean: SecondConfirmScheduleBean) {
        // Both branches toast msg, so the code value does not change what the user sees.
        if (secondConfirmScheduleBean.code == 200) {
            ToastUtils.showToast(secondConfirmScheduleBean.msg)
        } else ToastUtils.showToast(secondConfirmScheduleBean.msg)
    }
}
