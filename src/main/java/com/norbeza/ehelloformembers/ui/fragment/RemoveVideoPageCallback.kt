/*
 * Supplies the Bundle the video page sends when its back button is pressed, with the remove-page
 * flag set to true.
 */
package com.norbeza.ehelloformembers.ui.fragment

import android.os.Bundle
import com.mingyuechunqiu.agile.framework.function.TransferDataCallback

object RemoveVideoPageCallback : TransferDataCallback {
    override fun transferData(): Bundle {
        val data = Bundle()
        data.putBoolean(HorizontalVideoFragment.BUNDLE_REMOVE_VIDEO_PAGE, true)
        return data
    }
}
