/*
 * Builds the bundle that asks the activity to open the in-app web browser inside the internal
 * container on the given URL, using the same keys as the course-system click listener.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import android.os.Bundle

import com.mingyuechunqiu.agile.framework.function.TransferDataCallback

/**
 * @className: WebPageTransferDataCallback
 * @packageName: com.norbeza.ehelloformembers.feature.module.find.detail
 * @description 网页页面回调处理
 */
internal class WebPageTransferDataCallback(private val url: String?) : TransferDataCallback {

    override fun transferData(): Bundle {
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_start_internal_container_page", true)
        bundle.putBoolean("BUNDLE_start_web_browser_page", true)
        bundle.putString("BUNDLE_web_browser_url", url)
        return bundle
    }
}
