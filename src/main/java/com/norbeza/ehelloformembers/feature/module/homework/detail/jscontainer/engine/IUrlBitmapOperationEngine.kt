package com.norbeza.ehelloformembers.feature.module.homework.detail.jscontainer.engine

import android.app.Activity
import android.webkit.WebView

import com.mingyuechunqiu.agile.base.presenter.engine.IBasePresenterEngine
import com.mingyuechunqiu.agile.util.BitmapUtils

/**
 * description:图片操作引擎层
 *
 */
interface IUrlBitmapOperationEngine : IBasePresenterEngine {

    /**
     * 保存Bitmap到本地
     *
     * @param bitmapUrl Bitmap网络地址
     * @param filePath  保存到本地的路径，可以为null
     * @param listener  下载回调
     */
    fun saveBitmapToLocal(bitmapUrl: String, filePath: String?, listener: BitmapUtils.OnDownloadBitmapListener)

    /**
     * 处理WebView长按Bitmap事件
     *
     * @param activity 当前活动
     * @param webView  要处理的[WebView]
     * @param filePath 本地保存地址，如果要自定义地址，可以传非null值
     * @param listener [BitmapUtils.OnDownloadBitmapListener]
     * @return 是否消费
     */
    fun handleOnLongClickBitmap(activity: Activity, webView: WebView, filePath: String?, listener: BitmapUtils.OnDownloadBitmapListener): Boolean
}
