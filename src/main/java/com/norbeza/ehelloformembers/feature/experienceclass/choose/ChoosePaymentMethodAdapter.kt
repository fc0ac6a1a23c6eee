/*
 * Renders a list of payment methods with one selected row, and later reports which method is
 * selected. `convert` draws each row from its item's `selected` flag. `updateSelectedIndex` keeps
 * that flag, `mSelectedIndex` and the on-screen icons in step.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.choose

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norbeza.ehelloformembers.R

/**
 * ChoosePaymentMethodAdapter
 *
 * 选择支付方式适配器
 */
class ChoosePaymentMethodAdapter(layoutResId: Int, data: MutableList<ChoosePaymentMethodAdapterItem>?) :
    BaseQuickAdapter<ChoosePaymentMethodAdapter.ChoosePaymentMethodAdapterItem, BaseViewHolder>(layoutResId, data) {

    /**
     * Starts at 0, so `getSelectedPaymentMethod` reads `data[0]` until another index is chosen.
     * Nothing here marks item 0 as selected.
     */
    private var mSelectedIndex: Int = 0  //当前选择项索引

    override fun convert(helper: BaseViewHolder, item: ChoosePaymentMethodAdapterItem?) {
        helper.setText(R.id.tv_choose_payment_method_item_name, item?.nameId ?: 0)
            ?.setImageResource(R.id.iv_choose_payment_method_item_icon, item?.iconId ?: R.drawable.mp_media_error)
        val ivSelected = helper.getView<AppCompatImageView>(R.id.iv_choose_payment_method_item_selected)
        // The icon's selected state comes from the item flag, so a recycled row that is rebound
        // shows the stored choice.
        ivSelected?.isSelected = item?.selected ?: false
    }

    /**
     * 更新当前选择项索引
     *
     * @param index  选择项索引
     * @param rvList 列表对象
     */
    fun updateSelectedIndex(index: Int, rvList: RecyclerView) {
        // Out-of-range indices are ignored, so `mSelectedIndex` always stays a valid position
        // while `data` keeps its size.
        if (index < 0 || index >= data.size) {
            return
        }
        if (index == mSelectedIndex) {
            return
        }
        // `getViewByPosition` gives null for rows that are not laid out. The data flags are
        // written as well, so those rows show the right state when `convert` binds them later.
        getViewByPosition(rvList, mSelectedIndex, R.id.iv_choose_payment_method_item_selected)?.isSelected = false
        data[mSelectedIndex].selected = false
        getViewByPosition(rvList, index, R.id.iv_choose_payment_method_item_selected)?.isSelected = true
        data[index].selected = true
        mSelectedIndex = index
    }

    /**
     * 获取当前选择项支付方式
     *
     * @return 当前选择项支付方式
     */
    fun getSelectedPaymentMethod() = data[mSelectedIndex].paymentMethod

    /**
     * ChoosePaymentMethodAdapterItem
     *
     * 选择支付方式项
     */
    data class ChoosePaymentMethodAdapterItem(
        var nameId: Int = 0,
        var iconId: Int = 0,
        var paymentMethod: String,  //支付方式
        var selected: Boolean = false
    )
}
