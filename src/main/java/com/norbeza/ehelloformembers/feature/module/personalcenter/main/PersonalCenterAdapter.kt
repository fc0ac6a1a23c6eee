/*
 * Binds the rows of the personal center list. Each item reports its type through getItemType, and
 * the multi-item base adapter picks the layout registered for that type in init. convert then
 * fills the icon and name and registers a click on the row container. Only one type,
 * ITEM_TYPE_NORMAL, is registered.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.main

import androidx.annotation.DrawableRes
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norbeza.ehelloformembers.R

/**
 * @description:个人中心页面列表Adapter
 */
class PersonalCenterAdapter(data: MutableList<PersonalCenterAdapterItem>?) :
    BaseMultiItemQuickAdapter<PersonalCenterAdapter.PersonalCenterAdapterItem, BaseViewHolder>(data) {

    companion object{
        /**
         * 普通项
         */
        const val ITEM_TYPE_NORMAL: Int = 1
    }

    /**
     * 初始化多种Item样式
     */
    init {
        // Maps type 1 to the normal row layout. The base adapter uses this mapping to inflate each
        // row whose item reports that type.
        addItemType(ITEM_TYPE_NORMAL, R.layout.rv_personal_center_normal_item)
    }

    override fun convert(helper: BaseViewHolder, item: PersonalCenterAdapterItem?) {
        // A null item, or any type other than ITEM_TYPE_NORMAL, binds nothing and leaves the
        // inflated view unchanged.
        when (item?.type) {
            ITEM_TYPE_NORMAL -> {
                // The container click is registered as a child click. The hosting screen therefore
                // handles it through the adapter's child-click listener, not its item-click
                // listener.
                helper.setImageResource(R.id.iv_personal_center_normal_item_icon, item.iconResId)
                    ?.setText(R.id.tv_personal_center_normal_item_name, item.name)
                    ?.addOnClickListener(R.id.cl_personal_center_normal_item_container)
            }
        }
    }

    /**
     * @description:个人中心Item，实体数据类
     */
    class PersonalCenterAdapterItem(
        val type: Int,

        /**
         * 图标资源id
         */
        @DrawableRes
        val iconResId: Int,

        /**
         * 名称
         */
        val name: String
    ) : MultiItemEntity {

        /**
         * The constructor's type alone decides the row layout. An item built with any type other
         * than 1 gets a row that convert leaves unfilled.
         */
        override fun getItemType(): Int {
            return type
        }
    }
}
