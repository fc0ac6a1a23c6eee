/*
 * Binds the Find display list, where each row is either a section header or a nested RecyclerView
 * of recommendations. Each row object reports its type, and the init block maps that type to a
 * layout. convert then checks the matching subclass, builds an inner adapter over a copy of the
 * collection's list, and attaches it. Taps inside any inner list go to the single
 * OnInternalItemClickListener given at construction, along with the row type and the tapped bean.
 * The caller can therefore handle every nested tap in one place.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail

import android.view.View
import com.norbeza.ehelloformembers.feature.module.find.detail.FindDisplayAdapter.FindDisplayAdapterItem

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoBean
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendVideoCollectionBean
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendWebBean
import com.norbeza.ehelloformembers.data.bean.netBean.RecommendWebCollectionBean
import com.mingyuechunqiu.agile.ui.adapter.ColorDividerItemDecoration
import com.norbeza.ehelloformembers.ui.adapter.SpaceItemDecoration
import com.mingyuechunqiu.agile.util.ScreenUtils

/**
 * 发现展示Adapter<br></br>
 *
 */
class FindDisplayAdapter(
    data: MutableList<FindDisplayAdapterItem>?,
    private val listener: OnInternalItemClickListener
) :
    BaseMultiItemQuickAdapter<FindDisplayAdapterItem, BaseViewHolder>(data) {

    /**
     * Each row type placed in the data needs a layout registered in init, since getItemType on the
     * row is what the base adapter uses to pick one.
     */
    companion object {
        //Item类型
        const val ITEM_TYPE_HEAD: Int = 0//标头
        const val ITEM_TYPE_COURSE: Int = 1//课程
        const val ITEM_TYPE_MEMBER: Int = 2//成员
        const val ITEM_TYPE_FOREIGN_TEACHER: Int = 3//外教
        const val ITEM_TYPE_BASELINE: Int = 4//基线作用，无实际功能
        const val ACTION_TYPE_VIDEO: Int = 1//视频触发类型
        const val ACTION_TYPE_WEB: Int = 2//网页触发类型
        const val DISPLAY_TYPE_HORIZONTAL: Int = 1//水平显示
        const val DISPLAY_TYPE_VERTICAL: Int = 2//垂直显示
    }

    init {
        //单布局对应itemType值与layoutId
        addItemType(ITEM_TYPE_HEAD, R.layout.rv_find_display_head_item)
        addItemType(ITEM_TYPE_COURSE, R.layout.rv_find_display_content_course_item)
        addItemType(ITEM_TYPE_MEMBER, R.layout.rv_find_display_content_member_item)
        addItemType(ITEM_TYPE_FOREIGN_TEACHER, R.layout.rv_find_display_content_foreign_teacher_item)
        addItemType(ITEM_TYPE_BASELINE, R.layout.rv_find_display_content_baseline_item)
    }

    /**
     * Picks a branch by the row's type, then checks that the item is the subclass that type
     * expects. A null item, or a type paired with the wrong subclass, binds nothing. A recycled
     * row is set up again on every bind: layout manager, decoration, padding and a new inner
     * adapter.
     */
    override fun convert(helper: BaseViewHolder, item: FindDisplayAdapterItem?) {
        when (item?.itemType) {
            ITEM_TYPE_HEAD -> {
                if (item is FindDisplayHeadAdapterItem) {
                    // Registering the more label as a child click lets the outer adapter's
                    // item-child click listener handle taps on it, not the internal listener.
                    helper.setText(R.id.tv_find_display_head_item_name, item.name)
                        ?.setVisible(R.id.tv_find_display_head_item_more, item.hasMore)
                        ?.addOnClickListener(R.id.tv_find_display_head_item_more)
                }
            }
            ITEM_TYPE_COURSE -> {
                val recyclerView: RecyclerView? =
                    helper.getView<RecyclerView>(R.id.rv_find_display_content_course_item)
                // Courses show as a two-column grid, and a new manager is created on each bind.
                recyclerView?.layoutManager =
                    GridLayoutManager(
                        mContext, 2
                    )
                // This method adds one decoration per bind, so a recycled row still carries the
                // one from its previous bind. It is dropped first so the spacing doesn't stack.
                if ((recyclerView?.itemDecorationCount ?: 0) > 0) {
                    for (i in 0 until (recyclerView?.itemDecorationCount ?: 0)) {
                        recyclerView?.removeItemDecorationAt(i)
                    }
                }
                recyclerView?.addItemDecoration(
                    SpaceItemDecoration(
                        ScreenUtils.getPxFromDp(
                            mContext.resources, 6f
                        ).toInt()
                    )
                )
                //设置左右边距
                val scale = mContext.resources.displayMetrics.widthPixels * 0.048f
                // Side padding is 4.8% of the screen width, cut down to whole pixels. On a 1080 px
                // wide screen, 1080 * 0.048 = 51.84, giving 51 px on the left and right.
                recyclerView?.setPadding(scale.toInt(), 0, scale.toInt(), 0)
                if (item is FindDisplayVideoAdapterItem) {
                    val bean = item.item
                    // The inner list holds the same beans in the same order as simpleVideos, so an
                    // inner position indexes simpleVideos directly in the click callback. A null
                    // collection or a null list gives an empty inner list.
                    val data: MutableList<RecommendVideoBean?> = ArrayList()
                    if (bean != null && bean.simpleVideos != null) {
                        for (videoBean in bean.simpleVideos!!) {
                            data.add(videoBean)
                        }
                    }
                    val adapter = FindDisplayCourseAdapter(R.layout.rv_find_display_course_item, data)
                    adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
                        // Sends the tapped video with a null web bean. The video is null only when
                        // the collection or its list is null.
                        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                            //嵌套的点击事件触发外部事件统一处理
                            listener.onInternalItemClicked(
                                item.itemType,
                                if (bean?.simpleVideos != null) bean.simpleVideos!![position] else null,
                                null,
                                view
                            )
                        }
                    })
                    recyclerView?.adapter = adapter
                }
            }
            ITEM_TYPE_MEMBER, ITEM_TYPE_FOREIGN_TEACHER -> {
                // Member and foreign-teacher rows share this horizontal list setup. They differ
                // only in the view id and the inner adapter.
                val recyclerView: RecyclerView? = helper.getView<RecyclerView>(
                    if (item?.itemType == ITEM_TYPE_MEMBER)
                        R.id.rv_find_display_content_member_item
                    else
                        R.id.rv_find_display_content_foreign_teacher_item
                )
                //设置左右边距
                val scale = mContext.resources.displayMetrics.widthPixels * 0.048f
                // Uses the same 4.8%-of-width side padding as the course row, for example 51 px on
                // a 1080 px wide screen.
                recyclerView?.setPadding(scale.toInt(), 0, scale.toInt(), 0)
                recyclerView?.layoutManager = LinearLayoutManager(
                    mContext,
                    RecyclerView.HORIZONTAL, false
                )
                // Drops the decoration left from an earlier bind of this recycled row, as in the
                // course branch.
                if ((recyclerView?.itemDecorationCount ?: 0) > 0) {
                    for (i in 0 until (recyclerView?.itemDecorationCount ?: 0)) {
                        recyclerView?.removeItemDecorationAt(i)
                    }
                }
                // The divider is built with a 10 dp size converted to pixels for this screen's
                // density.
                recyclerView?.addItemDecoration(
                    ColorDividerItemDecoration(
                        ScreenUtils.getPxFromDp(
                            mContext.resources, 10f
                        ).toInt(), 0, 0, 1
                    )
                )
                when (item?.itemType) {
                    ITEM_TYPE_MEMBER -> {
                        if (item is FindDisplayVideoAdapterItem) {
                            val bean = item.item
                            val data: MutableList<RecommendVideoBean?> = ArrayList()
                            if (bean != null && bean.simpleVideos != null) {
                                for (videoBean in bean.simpleVideos!!) {
                                    data.add(videoBean)
                                }
                            }
                            // Member cards use the shared normal layout, filled from the video
                            // list.
                            val adapter = FindDisplayMemberAdapter(R.layout.rv_find_display_normal_item, data)
                            adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
                                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                    //嵌套的点击事件触发外部事件统一处理
                                    listener.onInternalItemClicked(
                                        item.itemType, if (bean?.simpleVideos != null) bean.simpleVideos!![position] else null,
                                        null, view
                                    )
                                }
                            })
                            recyclerView?.adapter = adapter
                        }
                    }
                    ITEM_TYPE_FOREIGN_TEACHER -> {
                        // Foreign-teacher rows carry web collections, so the tapped bean goes out
                        // as webBean with videoBean null.
                        if (item is FindDisplayWebAdapterItem) {
                            val bean = item.item
                            val data: MutableList<RecommendWebBean?> = ArrayList()
                            // A null collection or a null fullWebs list leaves the inner list
                            // empty, so nothing is shown and no clicks occur.
                            if (item.item != null && bean!!.fullWebs != null) {
                                for (webBean in bean.fullWebs!!) {
                                    data.add(webBean)
                                }
                            }
                            val adapter = FindDisplayForeignTeacherAdapter(R.layout.rv_find_display_normal_item, data)
                            adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
                                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                                    //嵌套的点击事件触发外部事件统一处理
                                    listener.onInternalItemClicked(item.itemType, null,
                                        if (bean?.fullWebs != null) bean.fullWebs!![position]
                                        else null, view
                                    )
                                }
                            })
                            recyclerView?.adapter = adapter
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Receives every tap inside a nested list. For course and member rows webBean is null, for
     * foreign-teacher rows videoBean is null, and view is the child view that was tapped.
     */
    interface OnInternalItemClickListener {
        fun onInternalItemClicked(
            itemType: Int, videoBean: RecommendVideoBean?, webBean: RecommendWebBean?, view: View
        )
    }

    /**
     * Base row whose type is returned as the item type, which selects both the layout and the
     * branch in convert.
     */
    open class FindDisplayAdapterItem(val type: Int) : MultiItemEntity {
        override fun getItemType(): Int {
            return type
        }
    }

    /**
     * Header row: name fills the title text and hasMore sets whether the more label is visible.
     */
    class FindDisplayHeadAdapterItem(
        type: Int, hasMore: Boolean = false, val name: String, var videoItem: RecommendVideoCollectionBean? = null
        , var webItem: RecommendWebCollectionBean? = null
    ) : FindDisplayAdapterItem(type) {
        var hasMore: Boolean = false

        init {
            this.hasMore = hasMore
        }
    }

    /**
     * Row for the course or member types. item may be null, which gives an empty inner list.
     */
    class FindDisplayVideoAdapterItem(type: Int, item: RecommendVideoCollectionBean?) : FindDisplayAdapterItem(type) {
        val item: RecommendVideoCollectionBean?

        init {
            this.item = item
        }
    }

    /**
     * Row for the foreign-teacher type, holding a web collection that may be null.
     */
    class FindDisplayWebAdapterItem(type: Int, item: RecommendWebCollectionBean?) : FindDisplayAdapterItem(type) {
        val item: RecommendWebCollectionBean?

        init {
            this.item = item
        }
    }
}
