/*
 * Binds wallet statement rows into a quick-adapter list. The base adapter inflates the given
 * layout and calls convert for each row, and convert copies the row's text into three text views.
 * The rows are plain value objects with field-by-field equality and hashing.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mywallet;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbeza.ehelloformembers.R;

import java.util.List;
import java.util.Objects;

/**
 * <pre>
 *     desc   : 我的钱包账单列表的适配器，每行显示名称、日期和金额
 * </pre>
 */
class StatementAdapter extends BaseQuickAdapter<StatementAdapter.StatementAdapterItem, BaseViewHolder> {

    /**
     * The layout must contain the three text view ids used in convert. The list is marked
     * nullable.
     */
    StatementAdapter(int layoutResId, @Nullable List<StatementAdapterItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StatementAdapterItem item) {
        // Each setText returns the holder, so the three calls chain.
        helper.setText(R.id.tv_statement_item_name, item.getName())
                .setText(R.id.tv_statement_item_date, item.getDate())
                .setText(R.id.tv_statement_item_count, item.getCount());
    }

    /**
     * One statement row. Rows are equal when all four values are, so a page that repeats rows
     * adds nothing to a set of rows already shown.
     */
    static class StatementAdapterItem {

        private int id;
        private String name;
        /**
         * Amount with two decimals, e.g. "12.50".
         */
        private String count;
        private String date;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof StatementAdapterItem)) {
                return false;
            }
            StatementAdapterItem that = (StatementAdapterItem) o;
            // Objects.equals treats two null fields as equal instead of throwing.
            return id == that.id && Objects.equals(name, that.name)
                    && Objects.equals(count, that.count) && Objects.equals(date, that.date);
        }

        @Override
        public int hashCode() {
            // Hashes the same four fields that equals compares, so equal rows always give equal
            // hashes.
            return Objects.hash(id, name, count, date);
        }
    }
}
