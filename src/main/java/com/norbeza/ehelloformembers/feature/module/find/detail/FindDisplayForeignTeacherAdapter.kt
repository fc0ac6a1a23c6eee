/*
 * Binds one foreign-teacher card in a horizontal list from a web bean: its title text and a
 * Glide-loaded cover, with the placeholder shown while loading and on error. Only the card
 * container is a child click, which FindDisplayAdapter forwards with the tapped web bean.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendWebBean

class FindDisplayForeignTeacherAdapter(layoutResId: Int, data: MutableList<RecommendWebBean?>?) :
    BaseQuickAdapter<RecommendWebBean?, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RecommendWebBean?) {
        // The shared normal layout includes a play icon, and it is hidden for these web cards.
        helper.setText(R.id.tv_find_display_normal_item_name, if (item != null) item.title else null)
            ?.setVisible(R.id.iv_find_display_normal_item_play, false)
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
