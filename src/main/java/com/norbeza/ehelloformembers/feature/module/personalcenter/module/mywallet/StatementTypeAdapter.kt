/*
 * Lists named statement types as RecyclerView rows and keeps exactly one row marked as selected. A
 * row's look comes from its item's selected flag: the name view's and the row's selected state,
 * plus the visibility of the indicator view. A change of selection goes through
 * updateSelectedItem. It flips the flags in data, patches the views of the rows on screen
 * directly, tells the listener the old and new types, and only then stores the new index in
 * mSelectedIndex.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mywallet

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norbeza.ehelloformembers.R
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mywallet.StatementTypeAdapter.StatementTypeAdapterItem

class StatementTypeAdapter(layoutRes: Int, data: MutableList<StatementTypeAdapterItem>) :
    BaseQuickAdapter<StatementTypeAdapterItem, BaseViewHolder>(layoutRes, data) {

    /**
     * selected is a var because updateSelectedItem flips it in place, and convert reads it
     * whenever a row is bound.
     */
    data class StatementTypeAdapterItem(val name: String, val type: Int, var selected: Boolean = false)

    companion object {
        const val TYPE_DOUBLE_TEACHER_CLASS = 0    //老中班课
        const val TYPE_ONE_TO_ONE_COURSE = 1    //一对一课程
    }

    /**
     * Index into data of the current selection. Because it starts at 0, the first call to
     * updateSelectedItem treats position 0 as the old selection, whatever the items' flags say.
     */
    private var mSelectedIndex = 0      //选中的Item索引
    /**
     * A null item binds null text and counts as unselected, so its indicator is hidden.
     */
    override fun convert(helper: BaseViewHolder, item: StatementTypeAdapterItem?) {
        helper.setText(R.id.tv_statement_type_item_name, item?.name)
            ?.setVisible(R.id.v_statement_type_item, item?.selected ?: false)
        helper.getView<AppCompatTextView>(R.id.tv_statement_type_item_name)?.isSelected = item?.selected ?: false
        helper.itemView.isSelected = item?.selected ?: false
    }

    /**
     * 更新选中的item
     *
     * @param position    新选中item的索引
     */
    fun updateSelectedItem(
        position: Int, rvList: RecyclerView,
        listener: OnStatementItemChangedListener
    ) {
        // Choosing the row that is already selected changes nothing and does not call the
        // listener.
        if (position == mSelectedIndex) return
        // Views are updated in place without rebinding; getViewByPosition gives null for rows not
        // on screen, so those rows take the new look from the items' selected fields when rebound.
        data[mSelectedIndex].selected = false
        data[position].selected = true
        getViewByPosition(rvList, mSelectedIndex, R.id.tv_statement_type_item_name)?.isSelected = false
        getViewByPosition(rvList, position, R.id.tv_statement_type_item_name)?.isSelected = true
        getViewByPosition(rvList, mSelectedIndex, R.id.rl_statement_item_container)?.isSelected = false
        getViewByPosition(rvList, position, R.id.rl_statement_item_container)?.isSelected = true
        getViewByPosition(rvList, mSelectedIndex, R.id.v_statement_type_item)?.visibility = View.GONE
        getViewByPosition(rvList, position, R.id.v_statement_type_item)?.visibility = View.VISIBLE
        // Both types are read before mSelectedIndex changes, so oldType belongs to the previous
        // row; moving from 0 to 1 reports (TYPE_DOUBLE_TEACHER_CLASS, TYPE_ONE_TO_ONE_COURSE).
        listener.onChangeStatementType(getStatementType(mSelectedIndex), getStatementType(position))
        mSelectedIndex = position
    }

    /**
     * 获取具体类型
     */
    private fun getStatementType(index: Int): Int {
        // The type comes from the row position, not from the item's type field: only index 1 maps
        // to TYPE_ONE_TO_ONE_COURSE, while 0, 2 or any other index maps to
        // TYPE_DOUBLE_TEACHER_CLASS.
        return when (index) {
            1 -> {
                return TYPE_ONE_TO_ONE_COURSE
            }
            else -> TYPE_DOUBLE_TEACHER_CLASS
        }
    }

    /**
     * Implemented by the screen that owns the list; it receives the two type constants each time
     * the selection really moves.
     */
    interface OnStatementItemChangedListener {
        fun onChangeStatementType(oldType: Int, newType: Int)
    }

}
