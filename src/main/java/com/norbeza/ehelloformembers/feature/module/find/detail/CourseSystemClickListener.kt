/*
 * Handles a tap on the course-system button: it logs an analytics event, then asks the fragment's
 * activity to open the in-app web browser on a URL taken from the presenter's ad info.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import android.os.Bundle
import android.view.View

import com.norbeza.ehelloformembers.MyApplication
import com.mingyuechunqiu.agile.framework.function.TransferDataCallback
import com.umeng.analytics.MobclickAgent

/**
 * @className: CourseSystemClickListener
 * @packageName: com.norbeza.ehelloformembers.feature.module.find.detail
 * @description 点击开设课程体系按钮的回调监听器
 */
internal class CourseSystemClickListener(private val mFragment: FindFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        MobclickAgent.onEvent(MyApplication.getAppContext(), "homepage_children_curriculum_system_click")
        mFragment.callActivity(object : TransferDataCallback {
            override fun transferData(): Bundle? {
                val bundle = Bundle()
                bundle.putBoolean("BUNDLE_start_internal_container_page", true)
                bundle.putBoolean("BUNDLE_start_web_browser_page", true)
                // The URL is read only when transferData runs; if adInfo or its courseSystem is
                // null, the bundle holds a null URL.
                bundle.putString("BUNDLE_web_browser_url", mFragment.mPresenter.adInfo?.run {
                    courseSystem?.content
                })
                return bundle
            }
        })
    }
}
