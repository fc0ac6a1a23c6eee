/*
 * Binds one course card in the two-column grid: its title text and a cover image loaded by Glide,
 * with the placeholder drawable shown while loading and on error. Both the cover and the play icon
 * are registered as child clicks, which FindDisplayAdapter forwards as its internal click
 * callback.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoBean

class FindDisplayCourseAdapter(layoutResId: Int, data: MutableList<RecommendVideoBean?>?) :
    BaseQuickAdapter<RecommendVideoBean?, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RecommendVideoBean?) {
        helper.setText(R.id.tv_find_display_course_item_name, if (item != null) item.title else null)
            ?.addOnClickListener(R.id.iv_find_display_course_item_bitmap, R.id.iv_find_display_course_item_play)
        val imageView: AppCompatImageView? = helper.getView<AppCompatImageView>(R.id.iv_find_display_course_item_bitmap)
        if (imageView != null) {
            // These options are set as defaults on the request manager for mContext, not on this
            // single request.
            Glide.with(mContext).applyDefaultRequestOptions(
                RequestOptions()
                    .placeholder(R.drawable.timetable_course_placeholder)
                    .error(R.drawable.timetable_course_placeholder)
            )
                .load(if (item != null) item.coverUrl else null)
                .into(imageView)
        }
    }
}
