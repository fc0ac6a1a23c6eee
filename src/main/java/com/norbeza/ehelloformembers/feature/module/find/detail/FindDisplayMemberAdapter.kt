/*
 * Binds one member card in a horizontal list from a video bean. It uses the same normal layout as
 * the foreign-teacher cards but leaves the play icon as the layout defines it. The card container
 * is the only child click, which FindDisplayAdapter forwards with the tapped video. The cover
 * loads through Glide, with the placeholder shown while loading and on error.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoBean

class FindDisplayMemberAdapter(layoutResId: Int, data: MutableList<RecommendVideoBean?>?) :
    BaseQuickAdapter<RecommendVideoBean?, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RecommendVideoBean?) {
        helper.setText(R.id.tv_find_display_normal_item_name, if (item != null) item.title else null)
            ?.addOnClickListener(R.id.cv_find_display_normal_item_container)
        val imageView: AppCompatImageView? = helper.getView<AppCompatImageView>(R.id.iv_find_display_normal_item_bitmap)
        if (imageView != null) {
            Glide.with(mContext).load(if (item != null) item.coverUrl else null)
                .apply(
                    RequestOptions().placeholder(R.drawable.timetable_course_placeholder)
                        .error(R.drawable.timetable_course_placeholder)
                )
                .into(imageView)
        }
    }
}
