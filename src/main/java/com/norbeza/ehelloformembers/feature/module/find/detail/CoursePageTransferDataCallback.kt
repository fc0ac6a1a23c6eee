/*
 * Builds the bundle that asks the hosting activity to open the course page inside the find
 * container, carrying the course title and the video collection.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import android.os.Bundle

import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoCollectionBean
import com.mingyuechunqiu.agile.framework.function.TransferDataCallback

/**
 * @className: CoursePageTransferDataCallback
 * @packageName: com.norbeza.ehelloformembers.feature.module.find.detail
 * @description 主界面课程界面回调处理
 */
internal class CoursePageTransferDataCallback(private val title: String?, private val videoCollectionBean: RecommendVideoCollectionBean?) : TransferDataCallback {

    override fun transferData(): Bundle? {
        val bundle = Bundle()
        // All three flags are set to true, and these keys must match the ones the receiving side
        // checks.
        bundle.putBoolean("BUNDLE_start_internal_container_page", true)
        bundle.putBoolean("BUNDLE_start_find_internal_container_page", true)
        bundle.putBoolean("BUNDLE_start_find_course_page", true)
        bundle.putString("BUNDLE_find_course_title", title)
        // A null collection is stored as a null Parcelable entry rather than being left out.
        bundle.putParcelable("BUNDLE_find_course_videos", videoCollectionBean)
        return bundle
    }
}
