/*
 * Builds the bundle that asks the activity to open the video player page, with the title and URL
 * taken from the recommended video bean.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import android.os.Bundle

import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoBean
import com.mingyuechunqiu.agile.framework.function.TransferDataCallback

/**
 * @className: PlayCourseVideoTransferDataCallback
 * @packageName: com.norbeza.ehelloformembers.feature.module.find.detail
 * @description 从主界面进入课程视频播放界面的回调
 */
internal class PlayCourseVideoTransferDataCallback(private val bean: RecommendVideoBean?) : TransferDataCallback {

    override fun transferData(): Bundle {
        val bundle = Bundle()
        bundle.putBoolean("BUNDLE_start_video_page", true)
        // A null bean yields null title and URL entries rather than leaving the keys out.
        bundle.putString("BUNDLE_video_title", bean?.run { title })
        bundle.putString("BUNDLE_video_url", bean?.run { videoUrl })
        return bundle
    }
}
