/*
 * Lists class plans that can be joined. Each row holds a nested list of its weekly time plans, a
 * join deadline, a count chosen from how far away that deadline is, and a join button. setData
 * feeds the outer rows, and every bind builds a fresh FinishInsideScheduleAdapter for the nested
 * list. Tapping join builds a summary of the row's times and hands it to the listener, together
 * with the plan id, deadline text, shown count, class name and status. Static helpers format
 * seconds timestamps as month-day and hour-minute text.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.FinishScheduleBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FinishScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<FinishScheduleBean.DataBean> list = new ArrayList<>();

    public FinishScheduleAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FinishScheduleBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = View.inflate(context, R.layout.item_finishschedule, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // A new layout manager and nested adapter are made on every bind, so a recycled row never
        // keeps the previous row's time plans.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        FinishInsideScheduleAdapter finishInsideScheduleAdapter = new FinishInsideScheduleAdapter(context);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.rv_inside.setLayoutManager(linearLayoutManager);
        viewHolder.rv_inside.setAdapter(finishInsideScheduleAdapter);
        finishInsideScheduleAdapter.setData(list.get(i).getTimePlans());

        Date date1 = new Date();  //获取当前时间
        long time2 = date1.getTime(); //将当前时间转换成毫秒值

        // getDeadline is in seconds, and subtracting 20 * 60 = 1200 moves it 20 minutes earlier.
        // The result becomes a string because the formatters below take a 10-character seconds
        // string.
        String deadLine = list.get(i).getDeadline() - 20 * 60 + "";
        // Both parts use the default locale and time zone. If the shifted value is not exactly 10
        // characters, each returns null and the label shows the text null.
        String deadLineDate = FinishScheduleAdapter.transformSecondTimestampToDate(deadLine);
        String deadLineTime = FinishScheduleAdapter.transformSecondTimestampToTime(deadLine);
        String toDeadLine = deadLineDate + " " + deadLineTime;
        viewHolder.tv_str_top.setText(toDeadLine + "前可加入");


        // time2 is in milliseconds, so it is divided by 1000 to compare seconds with seconds. A
        // deadline at or before now goes to the else branch.
        if (list.get(i).getDeadline() - time2 / 1000 > 0) {
            // These bands compare the current time in seconds with hour spans in seconds before
            // the deadline; the first band whose bounds hold decides which count is shown.
            long nowSeconds = time2 / 1000;
            // Example: with the deadline 90 minutes away, now is at least deadline − 7200 and
            // below deadline − 3600, so the second band holds and "2" is shown.
            if (nowSeconds >= list.get(i).getDeadline() - 60 * 60 &&
                    nowSeconds <= list.get(i).getDeadline()) {
                viewHolder.tv_str_bottom_count.setText("1");
            } else if (nowSeconds >= list.get(i).getDeadline() - 60 * 60 * 2 &&
                    nowSeconds < list.get(i).getDeadline() - 60 * 60) {
                viewHolder.tv_str_bottom_count.setText("2");
            } else if (nowSeconds >= list.get(i).getDeadline() - 60 * 60 * 24 &&
                    nowSeconds < list.get(i).getDeadline() - 60 * 60 * 2) {
                viewHolder.tv_str_bottom_count.setText("4");
            } else if (nowSeconds >= list.get(i).getDeadline() - 60 * 60 * 48 &&
                    nowSeconds < list.get(i).getDeadline() - 60 * 60 * 24) {
                viewHolder.tv_str_bottom_count.setText("4");
            } else if (nowSeconds >= list.get(i).getDeadline() - 60 * 60 * 72 &&
                    nowSeconds < list.get(i).getDeadline() - 60 * 60 * 48) {
                viewHolder.tv_str_bottom_count.setText("5");
            } else {
                // Reached when the deadline is more than 72 hours away.
                viewHolder.tv_str_bottom_count.setText("6");
            }
        } else {
            // Once the deadline has passed, the top label's date text is replaced and the count is
            // set to 1.
            viewHolder.tv_str_top.setText("正式上课前可加入");
            viewHolder.tv_str_bottom_count.setText("1");
        }


        viewHolder.bt_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder stringBuilder = new StringBuilder();
                List<FinishScheduleBean.DataBean.TimePlanBean> timePlans = list.get(i).getTimePlans();
                for (int i = 0; i < timePlans.size(); i++) {
                    // Each plan adds a piece such as 每<week name> <start time> , so every piece
                    // ends in a comma.
                    stringBuilder.append("每" + timePlans.get(i).getWeek().getName() + " "
                            + timePlans.get(i).getTime().getStartTime() + " ,");
                }
                String time = stringBuilder.toString();
                // Drops only the final comma and keeps the space before it. This needs at least
                // one time plan, since an empty string has no character to drop.
                String substring = time.substring(0, time.length() - 1);
                // The count is read back from the view, so it is whatever the deadline bands chose
                // at bind time, not recomputed at the tap.
                String count = viewHolder.tv_str_bottom_count.getText().toString();
                // Here i is the bound position captured from onBindViewHolder, because the loop's
                // own i has gone out of scope. A listener must be set before any tap.
                monClickListener.onClick(list.get(i).getId(), substring, toDeadLine, count, list.get(i).getClassName(), list.get(i).getStatus());


            }
        });


    }

    private OnClickListener monClickListener;

    public void setOnClickListener(OnClickListener monClickListener) {
        this.monClickListener = monClickListener;
    }

    /**
     * Receives the plan id, the joined weekly times, the shifted deadline text, the displayed
     * count, the class name and the plan status.
     */
    public interface OnClickListener {
        void onClick(String planId, String time, String deadLineTime, String count, String className, int status);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView rv_inside;
        private final Button bt_join;
        private final TextView tv_str_top;
        private final TextView tv_str_bottom;
        private final TextView tv_str_bottom_count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rv_inside = itemView.findViewById(R.id.rv_inside);
            bt_join = itemView.findViewById(R.id.bt_join);
            tv_str_top = itemView.findViewById(R.id.tv_str_top);
            tv_str_bottom = itemView.findViewById(R.id.tv_str_bottom);
            tv_str_bottom_count = itemView.findViewById(R.id.tv_str_bottom_count);
        }
    }

    /**
     * 将秒时间戳转换为日期
     */
    public static String transformSecondTimestampToDate(String second) {
        // Seconds are multiplied by 1000 before formatting as MM月dd日.
        if (checkIsSecondTimestamp(second)) {
            return getFormattedDateFromMilliseconds(Long.parseLong(second) * 1000);
        } else {
            return null;
        }
    }

    /**
     * 将秒时间戳转换为时间
     */
    public static String transformSecondTimestampToTime(String second) {
        // Follows the same path as the date helper, but the result is the hour and minute in
        // 24-hour form, HH:mm.
        if (checkIsSecondTimestamp(second)) {
            return getFormattedTimeFromMilliseconds(Long.parseLong(second) * 1000);
        } else {
            return null;
        }
    }

    /**
     * 将毫秒时间戳转换为时间字符串
     *
     * @param milliSeconds 毫秒时间戳
     */
    public static String getFormattedTimeFromMilliseconds(long milliSeconds) {
        // Values below 120 milliseconds, including zero and negatives, give null instead of a
        // formatted time.
        if (!checkIsMilliseconds(milliSeconds)) {
            return null;
        }

        Date date = new Date(milliSeconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * 将毫秒时间戳转换为日期字符串
     *
     * @param milliSeconds 毫秒时间戳
     */
    public static String getFormattedDateFromMilliseconds(long milliSeconds) {
        if (!checkIsMilliseconds(milliSeconds)) {
            return null;
        }

        Date date = new Date(milliSeconds);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * 判断是否是10位数字的时间戳
     *
     * @param time 要验证的时间戳
     * @return true 合法，false 不合法
     */
    private static boolean checkIsSecondTimestamp(String time) {
        // Only the length is tested. Any non-empty string of exactly 10 characters passes, while a
        // 9- or 11-digit seconds value is rejected and the callers return null.
        if (!TextUtils.isEmpty(time) && time.length() == 10) {
            return true;
        }
        return false;
    }

    /**
     * 判断毫秒时间戳是否不小于120
     *
     * @param time 要验证的时间戳
     * @return true 合法，false 不合法
     */
    private static boolean checkIsMilliseconds(long time) {
        long second = 60 * 2;
        if (time >= second) {
            return true;
        }
        return false;
    }
}
