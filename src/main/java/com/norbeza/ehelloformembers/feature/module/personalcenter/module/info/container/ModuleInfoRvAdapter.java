/*
 * Binds a list of personal-info rows of three kinds, driven by a nested bean that carries each
 * row's text and display flags. The constructor maps each kind to a layout, and the view type the
 * library hands back comes from the bean's getItemType. For each row, convert switches on that
 * type and sets colours, visibility, padding and margins from the bean's flags. Fill-in rows show
 * an arrow label and value with a placeholder for empty values. Show and empty rows share one
 * layout but hide different children of it.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.container;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.util.ScreenUtils;

import java.util.List;

/**
 * <p>Description:信息模块列表适配器<p>
 */
public class ModuleInfoRvAdapter extends BaseMultiItemQuickAdapter<ModuleInfoRvAdapter.ModuleInfoRvBean, BaseViewHolder> {

    /**
     * 带填写的Item
     */
    public static final int TYPE_FILL_IN_ITEM = 0;
    /**
     * 显示信息的Item
     */
    public static final int TYPE_SHOW_ITEM = 1;
    /**
     * 空白类型
     */
    public static final int TYPE_EMPTY_ITEM = 2;

    /**
     * The list passed in becomes the adapter's data, and each bean's itemType must be one of the
     * three constants to get a registered layout. The show and empty kinds use the same layout, so
     * convert alone sets them apart.
     */
    public ModuleInfoRvAdapter(List<ModuleInfoRvBean> data) {
        super(data);
        addItemType(TYPE_FILL_IN_ITEM, R.layout.rv_arrow_text_item);
        addItemType(TYPE_SHOW_ITEM, R.layout.rv_personal_center_module_item);
        addItemType(TYPE_EMPTY_ITEM, R.layout.rv_personal_center_module_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleInfoRvBean item) {
        // Only the three registered types are handled; the default branch leaves the recycled view
        // as it is.
        switch (helper.getItemViewType()) {
            case TYPE_FILL_IN_ITEM:
                // Labels on the my-children screen use the translucent black resource, and every
                // other label uses plain black. Both branches set a colour, so a recycled view
                // never keeps the last row's colour.
                if (item.isMyChildrenInfo()) {
                    helper.setTextColor(R.id.tv_arrow_text_item_name, mContext.getResources().getColor(R.color.black_99000000));
                } else {
                    helper.setTextColor(R.id.tv_arrow_text_item_name, mContext.getResources().getColor(android.R.color.black));
                }
                helper.setText(R.id.tv_arrow_text_item_name, item.getName());
                AppCompatTextView tvInfo = helper.getView(R.id.tv_arrow_text_item_info);
                // Both branches set the padding, so a recycled view never keeps the previous row's
                // value. A read-only row hides the arrow icon (BaseViewHolder.setGone with false
                // means GONE) and gets right padding of ScreenUtils.getPxFromDp for 10, truncated
                // by the int cast. An editable row shows the icon and has zero padding.
                if (!item.isCanChange()) {
                    helper.setGone(R.id.iv_arrow_text_item_icon, false);
                    tvInfo.setPadding(0, 0, (int) ScreenUtils.getPxFromDp(mContext.getResources(), 10), 0);
                } else {
                    helper.setGone(R.id.iv_arrow_text_item_icon, true);
                    tvInfo.setPadding(0, 0, 0, 0);
                }
                //如果填写过信息，则显示信息内容
                if (!TextUtils.isEmpty(item.getInfo())) {
                    tvInfo.setText(item.getInfo());
                    tvInfo.setTextColor(mContext.getResources().getColor(R.color.black_CC000000));
                } else {
                    tvInfo.setText(R.string.has_not_prefect);
                    //显示"未完善"
                    tvInfo.setTextColor(mContext.getResources().getColor(R.color.black_7F000000));
                }
                // On this row type isHideHint controls the divider: true removes it, false shows
                // it.
                if (item.isHideHint()) {
                    helper.setGone(R.id.v_arrow_text_item_divider, false);
                } else {
                    helper.setGone(R.id.v_arrow_text_item_divider, true);
                }
                break;
            case TYPE_SHOW_ITEM:
                // When isHideHint is false, nothing on this row is changed.
                if (item.isHideHint()) {
                    helper.setGone(R.id.tv_pc_module_item_hint, false);
                    AppCompatTextView tvExplanation = helper.getView(R.id.tv_pc_module_item_explanation);
                    // The same converted 10 is applied to all four margins of the explanation
                    // view.
                    int padding = (int) ScreenUtils.getPxFromDp(mContext.getResources(), 10);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tvExplanation.getLayoutParams();
                    params.setMargins(padding, padding, padding, padding);
                    tvExplanation.setText(item.getName());
                    tvExplanation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    // The explanation text was already set on tvExplanation two lines above; this
                    // sets the same name again through the holder.
                    helper.setText(R.id.tv_pc_module_item_explanation, item.getName());
                }
                break;
            case TYPE_EMPTY_ITEM:
                // An empty row hides the explanation and blanks the hint. What is left is the
                // hint's top margin of ScreenUtils.getPxFromDp for 4.
                helper.setGone(R.id.tv_pc_module_item_explanation, false);
                AppCompatTextView tvHint = helper.getView(R.id.tv_pc_module_item_hint);
                tvHint.setText("");
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tvHint.getLayoutParams();
                params.setMargins(0, (int) ScreenUtils.getPxFromDp(mContext.getResources(), 4), 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Row data for the adapter. A new bean has isCanChange true, every other flag false, and name
     * and info null until set.
     */
    public static class ModuleInfoRvBean implements MultiItemEntity {

        private String name;//item标签名
        private int modifyType;//修改内容类型
        private String info;//item显示信息
        private int infoType;//信息类型，可能是字符串型，整数型或日期型
        private int itemType;//Item类型
        private boolean isDigital;//是否是数字键盘
        private boolean isHideHint;//是否隐藏提示
        private boolean isCanChange;//是否能修改
        private boolean isFirstSet;//是否是第一次设置
        private boolean isMyChildrenInfo;//是否是我的孩子界面信息

        /**
         * itemType selects the layout and the convert branch; it must be TYPE_FILL_IN_ITEM,
         * TYPE_SHOW_ITEM or TYPE_EMPTY_ITEM.
         */
        public ModuleInfoRvBean(int itemType) {
            this.itemType = itemType;
            isCanChange = true;
        }

        /**
         * The multi-item adapter reads this value to pick the layout registered by addItemType.
         */
        @Override
        public int getItemType() {
            return itemType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getModifyType() {
            return modifyType;
        }

        public void setModifyType(int modifyType) {
            this.modifyType = modifyType;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getInfoType() {
            return infoType;
        }

        public void setInfoType(int infoType) {
            this.infoType = infoType;
        }

        /**
         * Changing the type after the row is shown takes effect only when the row is bound again.
         */
        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public boolean isDigital() {
            return isDigital;
        }

        public void setDigital(boolean digital) {
            isDigital = digital;
        }

        public boolean isHideHint() {
            return isHideHint;
        }

        public void setHideHint(boolean hideHint) {
            isHideHint = hideHint;
        }

        public boolean isCanChange() {
            return isCanChange;
        }

        public void setCanChange(boolean canChange) {
            isCanChange = canChange;
        }

        public boolean isFirstSet() {
            return isFirstSet;
        }

        public void setFirstSet(boolean firstSet) {
            isFirstSet = firstSet;
        }

        public boolean isMyChildrenInfo() {
            return isMyChildrenInfo;
        }

        public void setMyChildrenInfo(boolean myChildrenInfo) {
            isMyChildrenInfo = myChildrenInfo;
        }
    }

}
