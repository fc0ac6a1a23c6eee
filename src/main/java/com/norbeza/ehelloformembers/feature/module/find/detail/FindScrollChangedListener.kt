/*
 * Implements the custom scroll view's scroll-change callback, which passes the current position
 * pair followed by the previous pair.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import com.norbeza.ehelloformembers.ui.widget.CustomScrollView

/**
 * @className FindScrollChangedListener
 * @classOverview 主界面滚动界面监听器，当自定义的ScrollView的滚动位置发生改变时才调用此监听器
 */
class FindScrollChangedListener : CustomScrollView.OnScrollViewScrollChangedListener {
    override fun onScrollChanged(
            dx: Int,
            dy: Int,
            oldDx: Int,
            oldDy: Int

    ) {
        //CustomScrollView滚动监听，这里可以根据需求在这个地方添加自定义代码
    }
}
