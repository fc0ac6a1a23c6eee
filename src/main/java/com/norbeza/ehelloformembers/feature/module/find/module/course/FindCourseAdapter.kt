/*
 * Adapts a mixed list of head and info items for a RecyclerView, with BaseMultiItemQuickAdapter
 * choosing each row's layout from the item's type. Head rows get no data. Info rows get the video
 * title, a mask and lock shown only for items that aren't free, and child click listeners. They
 * also get a Glide-loaded cover and horizontal padding that alternates by adapter position. Items
 * carry their type, their video and a mutable free flag.
 */
package com.norbeza.ehelloformembers.feature.module.find.module.course

import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoBean
import com.mingyuechunqiu.agile.util.ScreenUtils

/**
 * <pre>
 *     desc   : 发现课程适配器
 * </pre>
 */
class FindCourseAdapter(data: MutableList<FindCourseAdapterItem>?) :
    BaseMultiItemQuickAdapter<FindCourseAdapter.FindCourseAdapterItem, BaseViewHolder>(data) {

    companion object {
        const val ITEM_TYPE_HEAD = 0 //头布局类型
        const val ITEM_TYPE_INFO = 1 //内容类型
    }

    /**
     * Maps each type constant to its row layout, so every item's getItemType must return one of
     * these two values.
     */
    init {
        addItemType(ITEM_TYPE_HEAD, R.layout.rv_find_course_head_item)
        addItemType(ITEM_TYPE_INFO, R.layout.rv_find_course_info_item)
    }

    override fun convert(helper: BaseViewHolder, item: FindCourseAdapterItem?) {
        // A null item or an unregistered type matches no branch, and the row is left as inflated.
        when (item?.itemType) {
            ITEM_TYPE_HEAD -> {
            }
            ITEM_TYPE_INFO -> {
                // Example: an item with beFree false shows both the mask and the lock, while
                // beFree true hides both; taps on the three listed views go to the adapter's child
                // click listener.
                helper.setText(R.id.tv_find_course_item_name, item.video?.title)
                    ?.setVisible(R.id.iv_find_course_item_mask, !item.beFree)
                    ?.setVisible(R.id.iv_find_course_item_lock, !item.beFree)
                    ?.addOnClickListener(
                        R.id.iv_find_course_item_bitmap,
                        R.id.iv_find_course_item_mask,
                        R.id.iv_find_course_item_play
                    )
                val container =
                    helper.getView<ViewGroup>(R.id.cl_find_course_item_container)//主容器
                val bitmapImageView =
                    helper.getView<AppCompatImageView>(R.id.iv_find_course_item_bitmap)//显示图片的图片框
                bitmapImageView?.run {
                    // The same drawable is shown while loading and on failure, so a null or broken
                    // cover URL still shows it.
                    Glide.with(mContext).load(item.video?.coverUrl).apply(
                        RequestOptions()
                            .placeholder(R.drawable.timetable_course_placeholder)
                            .error(R.drawable.timetable_course_placeholder)
                    ).into(this)
                }
                val resources = mContext?.resources
                if (resources != null) {
                    val paddingLR = ScreenUtils.getPxFromDp(resources, 24f).toInt()
                    val paddingMid = ScreenUtils.getPxFromDp(resources, 12f).toInt()
                    // Example: with 24dp outer and 12dp inner padding, position 0 gets 12dp left
                    // and 24dp right, and position 1 gets 24dp left and 12dp right. NO_POSITION
                    // (-1) gives -1 % 2 = -1 and is padded like an odd row.
                    val paddingLeft =
                        if (helper.adapterPosition % 2 == 0) paddingMid else paddingLR
                    val paddingRight =
                        if (helper.adapterPosition % 2 == 0) paddingLR else paddingMid
                    container?.setPadding(paddingLeft, 0, paddingRight, 0)
                }
            }
        }
    }

    /**
     * type fixes the layout for the item's whole life. beFree is a var, so the lock state can
     * change and takes effect the next time the row is bound.
     */
    class FindCourseAdapterItem(
        private val type: Int,
        val video: RecommendVideoBean?,
        var beFree: Boolean = false
    ) : MultiItemEntity {

        override fun getItemType(): Int {
            return type
        }
    }

}
