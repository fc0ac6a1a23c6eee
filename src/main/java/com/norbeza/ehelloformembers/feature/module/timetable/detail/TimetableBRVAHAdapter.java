/*
 * Binds the rows of a sectioned RecyclerView from ClassSectionBean items. Header rows show a count
 * and a date taken from a "#"-separated string, with today drawn larger and darker. Course rows
 * show one of two things: a no-course message, or a course card with image, title and time range,
 * which can expand to show the study goal. The presenter decides which row is expanded. It sets
 * each bean's spread flag and stores the row position through setSelectedIndex, and binding only
 * mirrors those values. The shown start and end times are moved 20 minutes outward.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;
import com.mingyuechunqiu.agile.util.CalendarUtils;

import java.util.List;

class TimetableBRVAHAdapter extends BaseSectionQuickAdapter<ClassSectionBean, BaseViewHolder> {

    /**
     * Adapter position of the expanded row, counting header rows, or ITEM_NO_SPREAD when none is
     * open. Only the presenter reads and writes it.
     */
    private int mSelectedIndex = ITEM_NO_SPREAD;//记录当前展开的条目
    static final int ITEM_NO_SPREAD = -1;//无展开项

    /**
     * layoutResId inflates course rows and sectionHeadResId inflates header rows.
     */
    TimetableBRVAHAdapter(int layoutResId, int sectionHeadResId, List<ClassSectionBean> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ClassSectionBean item) {
        //View
        View topFill = helper.getView(R.id.v_timetable_head_item_bg);
        // Only today's header shows the extra background view; the other headers hide it.
        topFill.setVisibility(item.isToday() ? View.VISIBLE : View.GONE);
        //TextView
        String content = item.header;
        // Index 0 is the count and index 1 is the date. For example, "3#label" shows "3" and
        // "label". A header without "#" gives a single element, and reading index 1 then throws.
        String[] splitArray = content.split("#");//头部内容格式为“数量#日期”
        AppCompatTextView dateTV = helper.getView(R.id.tv_timetable_head_item_date);
        // Without the date view the method returns before the count and colours are set.
        if (dateTV == null) return;
        dateTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.isToday() ? 12 : 14);
        dateTV.setText(splitArray[1]);
        helper.setText(R.id.tv_timetable_head_item_count, splitArray[0]);
        // Both colours are set on every bind because holders are reused between today and other
        // days.
        if (item.isToday()) {
            int mainColor = mContext.getResources().getColor(R.color.gray_333333);
            helper.setTextColor(R.id.tv_timetable_head_item_date, mainColor)
                    .setTextColor(R.id.tv_timetable_head_item_count, mainColor);
        } else {
            int otherDayColor = mContext.getResources().getColor(R.color.gray_666666);
            helper.setTextColor(R.id.tv_timetable_head_item_date, otherDayColor)
                    .setTextColor(R.id.tv_timetable_head_item_count, otherDayColor);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassSectionBean item) {
        // The top fill and the top background are opposites, switched by the today flag.
        View topMain = helper.getView(R.id.v_timetable_item_top_fill);
        if (topMain != null) topMain.setVisibility(item.isToday() ? View.VISIBLE : View.GONE);
        helper.getView(R.id.v_timetable_item_top_bg)
                .setVisibility(item.isToday() ? View.GONE : View.VISIBLE);
        // An empty day hides both course areas and never reads item.t, so such a bean need not
        // wrap a course.
        if (item.isCurrentDayEmpty()) {
            //课程显示区域
            helper.getView(R.id.cl_timetable_item_container).setVisibility(View.GONE);
            //隐藏区域
            helper.getView(R.id.cl_timetable_item_hidden_container).setVisibility(View.GONE);
            //空内容展示区域
            View emptyView = helper.getView(R.id.ll_timetable_item_no_course);
            // Both course areas are already hidden at this point, so an early return leaves the
            // row blank.
            if (emptyView == null) return;
            AppCompatTextView infoTV = emptyView.findViewById(R.id.tv_timetable_no_course_item_content);
            // Today and other days use different no-course messages.
            if (!item.isToday()) {
                infoTV.setText(R.string.prompt_no_course_current_day);
            } else {
                infoTV.setText(R.string.prompt_no_course_today);
            }
            helper.getView(R.id.ll_timetable_item_no_course).setVisibility(View.VISIBLE);
        } else {
            // Each branch sets the visibility of all three areas, because one holder may first
            // show an empty day and later a course.
            helper.getView(R.id.ll_timetable_item_no_course).setVisibility(View.GONE);
            //正常情况
            //课程显示区域
            helper.getView(R.id.cl_timetable_item_container).setVisibility(View.VISIBLE);
            //隐藏区域
            View hideHeaderContainer = helper.getView(R.id.cl_timetable_item_hidden_container);
            // A null or empty study goal shows the placeholder in the hidden area instead of the
            // goal text.
            boolean isExtendNullContent = TextUtils.isEmpty(item.t.getStudyGoal());
            hideHeaderContainer.setVisibility(item.isSpread() ? View.VISIBLE : View.GONE);
            //课程具体内容
            View courseDetailContainer = helper.getView(R.id.gp_timetable_item_hidden_content);
            View
                    courseDetailPlaceHolder = helper.getView(R.id.gp_timetable_item_hidden_placeholder);
            courseDetailContainer.setVisibility(isExtendNullContent ? View.GONE : View.VISIBLE);
            courseDetailPlaceHolder.setVisibility(isExtendNullContent ? View.VISIBLE : View.GONE);
            if (!isExtendNullContent) {
                helper.setText(R.id.tv_timetable_item_hidden_content, item.t.getStudyGoal());
            }

            //点击按钮动画
            View pullView = helper.getView(R.id.iv_timetable_item_pull);
            if (pullView != null) {
                // Only a view Animation is cancelled here. The rotation below runs on every bind,
                // so refreshing a row after a click replays the 400 ms arrow turn.
                Animation anim = pullView.getAnimation();
                if (anim != null) {
                    anim.cancel();
                }
                if (item.isSpread()) {
                    //旋转属性动画
                    ObjectAnimator.ofFloat(pullView, "rotation", 0f, 180f).setDuration(400).start();
                } else {
                    ObjectAnimator.ofFloat(pullView, "rotation", 180f, 0f).setDuration(400).start();
                }
            }
            //加载图片
            Glide
                    .with(mContext).load(item.t.getBookimg()).apply(new RequestOptions().placeholder(R.drawable.timetable_course_placeholder).error(R.drawable.timetable_course_placeholder)).into((ImageView) helper.getView(R.id.iv_timetable_item_image));

            // Start and end are second timestamps held as strings, and they are shifted before
            // formatting. For example, start "3600" and end "7200" become 2400 and 8400, a range
            // 20 minutes wider at each end.
            String startTime = item.t.getStarttime();
            String endTime = item.t.getEndtime();
            // An empty or unparsable time gives 0, and that is what gets formatted.
            startTime = getFormattedTime("" + changeCourseTime(startTime, -20 * 60));
            endTime = getFormattedTime("" + changeCourseTime(endTime, 20 * 60));
            //各种数据
            helper.setText(R.id.tv_timetable_item_name, item.t.getBooktitle())
                    .setText(R.id.tv_timetable_item_time, startTime + " - " + endTime)
                    .addOnClickListener(R.id.cl_timetable_item_container);
        }
    }

    int getSelectedIndex() {
        return mSelectedIndex;
    }

    /**
     * The index is not range-checked. The presenter passes a clicked adapter position or
     * ITEM_NO_SPREAD.
     */
    void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }

    /**
     * If CalendarUtils returns null, the raw timestamp string itself is shown.
     */
    private String getFormattedTime(String timestamp) {
        //格式化时间
        String formattedTime = CalendarUtils.transformSecondTimestampToTime(timestamp);
        if (formattedTime == null) {
            formattedTime = timestamp;
        }
        return formattedTime;
    }

    /**
     * 处理课程时间
     * @param originTime 原始时间
     * @param changeSeconds 需要展示的改变时间
     */
    private long changeCourseTime(String originTime, long changeSeconds) {
        // An empty time returns 0 and is not shifted.
        if (TextUtils.isEmpty(originTime)) {
            return 0;
        }
        long formattedTimeValue = 0;
        try {
            formattedTimeValue = Long.parseLong(originTime);
        } catch (Exception e) {
            // After a parse failure the value stays 0, and only the message is logged.
            LogManagerProvider.e("TimetableBRVAHAdapter", e.getMessage());
        }
        // Only positive values are shifted, so 0 stays 0 instead of becoming -1200, and negative
        // values come back unchanged.
        if (formattedTimeValue > 0) {
            formattedTimeValue += changeSeconds;
        }
        return formattedTimeValue;
    }


}
