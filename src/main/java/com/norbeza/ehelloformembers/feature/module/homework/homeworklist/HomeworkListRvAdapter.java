/*
 * Binds date-grouped homework rows to one item layout. A row's indexType picks which corners of
 * its white background are rounded, so same-date rows render as one card. isDate decides whether
 * the date label and top margin show. Each row also shows a status icon and text, a finisher count
 * with the number in red, and up to three finisher avatars loaded with Glide. The avatar loads are
 * cleared when a holder is recycled.
 */
package com.norbeza.ehelloformembers.feature.module.homework.homeworklist;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBriefBean;
import com.mingyuechunqiu.agile.util.ScreenUtils;

import java.util.List;

class HomeworkListRvAdapter
        extends BaseQuickAdapter<HomeworkListRvAdapter.HomeworkListRvBean, BaseViewHolder> {

    /**
     * Values of the bean's status. The presenter treats 1 and 2 as not yet submitted.
     */
    static final int STATUS_CORRECTED = 4;
    static final int STATUS_SUBMITTED = 3;
    private static final int STATUS_CONSULTED = 2;
    private static final int STATUS_NOT_CONSULTED = 1;

    HomeworkListRvAdapter(int layoutResId, List<HomeworkListRvBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkListRvBean item) {
        if (helper == null || item == null) {
            return;
        }
        View itemContainer = helper.getView(R.id.cl_homework_list_item_container);
        showItemBackground(item, itemContainer);
        if (item.isDate) {
            handleDifferentDateItem(helper, item, itemContainer);
        } else {
            handleSameDateItem(helper, item, itemContainer);
        }
        helper.setText(R.id.tv_homework_list_item_name, item.name);
        // Registers the container as a child click view, which is what fires the presenter's
        // item-child click listener.
        helper.addOnClickListener(R.id.cl_homework_list_item_container)
                .setText(R.id.tv_homework_list_item_numbers,
                        getSubmittedText(item.finishNumbers + ""));
        AppCompatTextView tvStatus = helper.getView(R.id.tv_homework_list_item_status);
        handleHomeworkStatus(item.status, tvStatus);
        showFinishedMemberAvatars(helper, item);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // Cancels pending Glide loads on the three avatar views, so a reused holder does not get a
        // previous row's image.
        if (mContext == null) {
            return;
        }
        ImageView ivFirst = holder.itemView.findViewById(R.id.iv_homework_list_item_first);
        ImageView ivSecond = holder.itemView.findViewById(R.id.iv_homework_list_item_second);
        ImageView ivThird = holder.itemView.findViewById(R.id.iv_homework_list_item_third);
        if (ivFirst != null) {
            Glide.with(mContext).clear(ivFirst);
        }
        if (ivSecond != null) {
            Glide.with(mContext).clear(ivSecond);
        }
        if (ivThird != null) {
            Glide.with(mContext).clear(ivThird);
        }
        super.onViewRecycled(holder);
    }

    private void showFinishedMemberAvatars(BaseViewHolder helper,
                                           HomeworkListRvBean item) {
        if (item == null || item.getFinishMembers() == null) {
            return;
        }
        ImageView ivAvatar;
        for (int i = 0, count = item.getFinishMembers().size(); i < count; i++) {
            if (i == 0) {
                ivAvatar = helper.getView(R.id.iv_homework_list_item_first);
            } else if (i == 1) {
                ivAvatar = helper.getView(R.id.iv_homework_list_item_second);
            } else if (i == 2) {
                ivAvatar = helper.getView(R.id.iv_homework_list_item_third);
            } else {
                continue;
            }
            if (ivAvatar != null && !TextUtils.isEmpty(item.getFinishMembers().get(i).getAvatar())) {
                Glide.with(mContext).load(item.getFinishMembers().get(i).getAvatar())
                        .apply(new RequestOptions().placeholder(R.drawable.homework_head_portrait_placeholder)
                                .error(R.drawable.homework_head_portrait_placeholder))
                        .into(ivAvatar);
            }
            // The third slot is the last, so the loop ends here.
            if (i == 2) {
                break;
            }
        }
    }

    /**
     * Example: HEADER rounds the top corners only, MIDDLE rounds none, FOOTER rounds the bottom
     * only. ALONE and any unknown value round all four.
     */
    private void showItemBackground(HomeworkListRvBean item, View itemContainer) {
        if (mContext == null || itemContainer == null) {
            return;
        }
        int resID = R.drawable.shape_10_round_corners_white;
        switch (item.indexType) {
            case IndexType.TYPE_HEADER:
                resID = R.drawable.shape_10_top_round_corners_white;
                break;
            case IndexType.TYPE_MIDDLE:
                resID = R.drawable.shape_0_corners_white;
                break;
            case IndexType.TYPE_FOOTER:
                resID = R.drawable.shape_10_bottom_round_corners_white;
                break;
            case IndexType.TYPE_ALONE:
                resID = R.drawable.shape_10_round_corners_white;
            default:
                break;
        }
        itemContainer.setBackground(mContext.getResources().getDrawable(resID));
    }

    /**
     * 处理每个不同日期的item,即显示日期的item
     */
    private void handleDifferentDateItem(BaseViewHolder helper,
                                         HomeworkListRvBean item,
                                         View itemContainer) {
        if (helper == null || item == null || itemContainer == null) {
            return;
        }
        // Date rows get a top margin of 10. The last row also gets a bottom margin of 10.
        setItemContainerMargin(itemContainer, true, item.beLast);
        helper.setVisible(R.id.tv_homework_list_item_date, true)
                .setGone(R.id.v_homework_list_item_divider, false)
                .setText(R.id.tv_homework_list_item_date, item.date);
    }

    /**
     * 处理每个相同日期的item，即日期不显示的item
     */
    private void handleSameDateItem(BaseViewHolder helper,
                                    HomeworkListRvBean item,
                                    View itemContainer) {
        if (helper == null || item == null || itemContainer == null) {
            return;
        }
        setItemContainerMargin(itemContainer, false, item.beLast);
        helper.setVisible(R.id.tv_homework_list_item_date, false)
                .setGone(R.id.v_homework_list_item_divider, true);
    }

    /**
     * Any other status leaves the text view as it was.
     */
    private void handleHomeworkStatus(int status, AppCompatTextView mTvStatus) {
        switch (status) {
            case STATUS_NOT_CONSULTED://未答题
                mTvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.has_not_consulted, 0, 0, 0);
                mTvStatus.setText(mContext.getString(R.string.has_not_consulted));
                break;
            case STATUS_CONSULTED://未提交
                mTvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.has_consulted, 0, 0, 0);
                mTvStatus.setText(mContext.getString(R.string.has_consulted));
                break;
            case STATUS_SUBMITTED://已提交
                mTvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.has_submitted, 0, 0, 0);
                mTvStatus.setText(mContext.getString(R.string.has_submitted));
                break;
            case STATUS_CORRECTED://已批改
                mTvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.has_corrected, 0, 0, 0);
                mTvStatus.setText(mContext.getString(R.string.has_corrected));
                break;
            default:
                break;
        }
    }

    /**
     * The span covers only the number's characters. Example: "12" colours indexes 0 to 2, and the
     * suffix keeps the default colour.
     */
    private SpannableString getSubmittedText(String text) {
        SpannableString s = new SpannableString(text + "位同学已完成");
        //前面的人数显示为红色
        s.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red_FF6F22)),
                0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Where a row sits inside its date group. The value chooses the background corners.
     */
    static class IndexType {
        static final int TYPE_ALONE = 0;
        static final int TYPE_HEADER = 1;
        static final int TYPE_MIDDLE = 2;
        static final int TYPE_FOOTER = 3;
    }

    /**
     * Left and right margins are always 16. Top is 10 only for date rows, and bottom is 10 only
     * for the last row. Other layout param types are left unchanged.
     */
    private void setItemContainerMargin(View itemContainer, boolean isDate, boolean isLast) {
        if (itemContainer == null) {
            return;
        }
        if (itemContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemContainer.getLayoutParams();
            ScreenUtils.setMargins(
                    params, mContext.getResources(), 16, isDate ? 10 : 0, 16, isLast ? 10 : 0);
        }
    }

    /**
     * Row model filled by the presenter. setDate(String) sets the label text, and setDate(boolean)
     * sets the isDate flag.
     */
    static class HomeworkListRvBean {

        /**
         * Position within the page that built the row, not within the adapter.
         */
        private int index;

        private int indexType;

        private boolean beLast;

        private int homeworkId;

        private String date;

        private String name;

        /**
         * True for the first row of a date group, which shows the date label.
         */
        private boolean isDate;

        private int finishNumbers;

        private int status;

        /**
         * May stay null when the homework has no completion data. The avatars are then skipped.
         */
        private List<MemberBriefBean> finishMembers;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndexType() {
            return indexType;
        }

        public void setIndexType(int indexType) {
            this.indexType = indexType;
        }

        public boolean isBeLast() {
            return beLast;
        }

        public void setBeLast(boolean beLast) {
            this.beLast = beLast;
        }

        public int getHomeworkId() {
            return homeworkId;
        }

        public void setHomeworkId(int homeworkId) {
            this.homeworkId = homeworkId;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isDate() {
            return isDate;
        }

        public void setDate(boolean date) {
            isDate = date;
        }

        public int getFinishNumbers() {
            return finishNumbers;
        }

        public void setFinishNumbers(int finishNumbers) {
            this.finishNumbers = finishNumbers;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<MemberBriefBean> getFinishMembers() {
            return finishMembers;
        }

        public void setFinishMembers(List<MemberBriefBean> finishMembers) {
            this.finishMembers = finishMembers;
        }
    }

}
