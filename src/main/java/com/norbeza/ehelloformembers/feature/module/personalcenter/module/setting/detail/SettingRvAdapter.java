/*
 * Renders the settings rows with two layouts chosen by each bean's item type. Function rows use
 * the arrow-text layout and the logout row uses the single-text layout. Each bean carries only
 * that type and a display name, both set by the presenter.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.detail;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norbeza.ehelloformembers.R;

import java.util.List;

/**
 * <p>
 * Class: SettingRvAdapter
 * </p>
 * <p>
 * Description: 设置界面Rv适配器
 * </p>
 *
 */
class SettingRvAdapter extends BaseMultiItemQuickAdapter<SettingRvAdapter.SettingRvBean, BaseViewHolder> {

    static final int TYPE_FUNCTION = 0;
    static final int TYPE_EXIT = 1;

    SettingRvAdapter(List<SettingRvBean> data) {
        super(data);
        addItemType(TYPE_FUNCTION, R.layout.rv_arrow_text_item);
        addItemType(TYPE_EXIT, R.layout.rv_single_text_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettingRvBean item) {
        // The view type comes from the bean's getItemType and is matched to a layout registered in
        // the constructor.
        switch (helper.getItemViewType()) {
            case TYPE_FUNCTION:
                // setGone with false hides the info text, so function rows show only their name.
                helper.setGone(R.id.tv_arrow_text_item_info, false);
                helper.setText(R.id.tv_arrow_text_item_name, item.name);
                // The divider is hidden only on the row at the last data index. When the logout
                // row is present, no function row is last and all keep their divider; for a guest
                // with three names, row 2 loses it.
                if (helper.getAdapterPosition() == getData().size() - 1) {
                    helper.setGone(R.id.v_arrow_text_item_divider, false);
                }
                break;
            case TYPE_EXIT:
                helper.setText(R.id.tv_single_text_item_name, item.name);
                break;
        }
    }

    static class SettingRvBean implements MultiItemEntity {

        /**
         * Fixed at construction. Only TYPE_FUNCTION and TYPE_EXIT have layouts registered in the
         * adapter.
         */
        private int itemType;

        private String name;

        /**
         * <p>方法描述：构造器</p>
         *
         * @param itemType 具体对应类型
         */
        SettingRvBean(int itemType) {
            this.itemType = itemType;
        }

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
    }
}
