/*
 * Shows a weekly course-booking grid where the member picks time slots before a deadline and then
 * joins, changes or drops a booking. initData asks the presenter for the latest schedule and the
 * time summary. The two success callbacks may arrive in either order and share schedule,
 * shipPlans, timeDescs, timelist, isScheduled and colorTypes, so each one feeds the grid adapter
 * only once both flags are set. Grid taps rebuild hashSet, which the button handlers send as JSON
 * through the presenter, and a successful join or change re-runs both requests. A ValueAnimator
 * counts the remaining seconds down to the deadline in tv_notes.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.scheduleview;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.basezhf.BaseAcitvity;
import com.norbeza.ehelloformembers.base.basezhf.BasePresenter;
import com.norbeza.ehelloformembers.feature.module.schedule.adapter.SurfaceGridAdapter;
import com.norbeza.ehelloformembers.feature.module.schedule.adapter.SurfaceTitleAdapter;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.ColorType;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.RefreshBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.TestBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.TimeSummaryBean;
import com.norbeza.ehelloformembers.feature.module.schedule.contract.SchedulesContract;
import com.norbeza.ehelloformembers.feature.module.schedule.customview.GridItemDecoration;
import com.norbeza.ehelloformembers.feature.module.schedule.presenter.SchedulesPresenter;
import com.google.gson.Gson;
import com.mingyuechunqiu.agile.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the schedule view contract, so the presenter built in initPresenter delivers its
 * results to the *Success callbacks below.
 */
public class ScheduleGridActivity extends BaseAcitvity implements SchedulesContract.IVew, View.OnClickListener {

    private RecyclerView rv_title;
    private RecyclerView rv;
    private SurfaceGridAdapter adapter;
    private SurfaceTitleAdapter surfaceTitleAdapter;
    /**
     * Chinese numerals for the counts 1 to 9, read as cnArr[n - 1], so getMinShipsNum() must lie
     * between 1 and 9; a minimum of 3 shows cnArr[2], '三'.
     */
    char cnArr[] = {'一', '俩', '三', '四', '五', '六', '七', '八', '九'};
    private TextView bt_one, bt_two, bt_two_one, bt_two_two;
    private ArrayList<TestBean> timelist;
    private List<TimeSummaryBean.DataBean.SummaryBean.TimeDescsBean> timeDescs;
    private List<SchedulesBean.DataBean.ScheduleBean.ShipPlansBean> shipPlans;
    private SchedulesBean.DataBean.ScheduleBean schedule;
    private TextView tv_notes;
    /**
     * Ids of the cells currently marked as clicked; null until the first grid tap and rebuilt from
     * scratch on every tap.
     */
    private HashSet<String> hashSet;
    /**
     * One entry per ship plan, pairing its id with its list index as a colour key; entries are
     * appended in getLatestScheduleSuccess.
     */
    ArrayList<ColorType> colorTypes = new ArrayList<>();
    /**
     * This flag and isTimeSummary record which of the two responses has arrived; the adapter is
     * fed only when both are true.
     */
    Boolean isLatestSchedule = false;
    Boolean isTimeSummary = false;
    /**
     * Becomes true when any ship plan has check status 1, and switches bt_one between joining and
     * changing times.
     */
    Boolean isScheduled = false;//是否已经排课


    /**
     * Drives the deadline countdown; kept in a field so it can be cancelled when a new schedule
     * response arrives or in onDestroy.
     */
    private ValueAnimator valueAnimator;

    @Override
    protected BasePresenter initPresenter() {
        return new SchedulesPresenter(this);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        rv_title = (RecyclerView) findViewById(R.id.rv_title);
        rv = (RecyclerView) findViewById(R.id.rv);
        tv_notes = (TextView) findViewById(R.id.tv_notes);
        bt_one = (TextView) findViewById(R.id.bt_one);
        bt_two = (TextView) findViewById(R.id.bt_two);
        bt_two_one = (TextView) findViewById(R.id.bt_two_one);
        bt_two_two = (TextView) findViewById(R.id.bt_two_two);
        bt_one.setOnClickListener(this);
        bt_two.setOnClickListener(this);
        bt_two_one.setOnClickListener(this);
        bt_two_two.setOnClickListener(this);
        //adapter和manager是对应的
        GridLayoutManager manager = new GridLayoutManager(this, 8);
        //设置管理器
        rv.setLayoutManager(manager);
        //自定义分割线
        GridItemDecoration decoration = new GridItemDecoration.Builder(this)
                //设置水平方向离这个item的距离
            .setHorizontalSpan(R.dimen.dp_05)
            //设置垂直方向离这个item的距离
            .setVerticalSpan(R.dimen.dp_05)
            //设置背景颜色
            .setColorResource(R.color.purple_dedede)
            //设置是否在最后一行的时候绘制水平方向的分割线
            .setShowLastLine(true)
            //构建。。
            .build();
        //添加
        rv.addItemDecoration(decoration);
        //创建
        adapter = new SurfaceGridAdapter(this);
        //给recyclerview设置适配器
        rv.setAdapter(adapter);

        // Uses the same 8 columns as the grid (one time column plus seven weekdays), so the header
        // cells line up with the grid columns.
        GridLayoutManager manager1 = new GridLayoutManager(this, 8);
        //设置管理器
        rv_title.setLayoutManager(manager1);

        //创建
        surfaceTitleAdapter = new SurfaceTitleAdapter(this);
        //给recyclerview设置适配器
        rv_title.setAdapter(surfaceTitleAdapter);

    }

    @Override
    protected void initData() {
        // Header labels are one time column followed by Monday to Sunday, which fills the 8 spans.
        ArrayList<String> list = new ArrayList<>();
        list.add("时间");
        list.add("周一");
        list.add("周二");
        list.add("周三");
        list.add("周四");
        list.add("周五");
        list.add("周六");
        list.add("周日");
        surfaceTitleAdapter.setData(list);


        // Each tap refreshes the grid and rebuilds hashSet from the isClick flags of the whole
        // list, so deselected cells drop out of the selection.
        adapter.setOnclickLink(new SurfaceGridAdapter.OnClick() {
            @Override
            public void click(int position, List<TestBean> list) {
                adapter.notifyDataSetChanged();
                hashSet = new HashSet<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isClick()) {
                        hashSet.add(list.get(i).getId());
                    }
                }

            }
        });

        //获取最新排课
        BasePresenter presenter = getPresenter();
        // Both requests start together, and their callbacks may come back in either order.
        if (presenter != null) {
            SchedulesContract.IPresenter presenter1 = (SchedulesContract.IPresenter) presenter;
            presenter1.getLatestSchedule(new HashMap<>());
            presenter1.getTimeSummary(new HashMap<>());
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_schedule;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.bt_one:
                if (schedule == null) {
                    break;
                }
                // Not yet booked: joining needs the deadline still ahead, at least one chosen
                // cell, and at least getMinShipsNum() cells.
                if (!isScheduled) {
                    // schedule is null until getLatestScheduleSuccess runs, so a tap before that
                    // is ignored above.
                    if (isTime(String.valueOf(schedule.getDeadline()))) {
                        if (hashSet != null && hashSet.size() != 0) {
                            String[] split = hashSet.toArray(new String[hashSet.size()]);
                            // Example: with a minimum of 2 and one chosen cell, split has length
                            // 1, so the toast shows the minimum and nothing is sent.
                            if (split == null || split.length < schedule.getMinShipsNum()) {
                                ToastUtils.showToast("至少预约" + cnArr[schedule.getMinShipsNum() - 1]
                                    + "组");
                                return;
                            }
                            MobclickAgent.onEvent(MyApplication.getAppContext(), "schedule_want_join");

                            BasePresenter presenter = getPresenter();
                            if (presenter != null) {
                                Gson gson = new Gson();
                                // The selected ids go to the server as one JSON array string under
                                // shipPlanIds, and split is passed alongside it.
                                String s = gson.toJson(hashSet);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("shipPlanIds", s);
                                ((SchedulesContract.IPresenter) presenter).getJoinShipPlan(map, split);

                            }
                        } else {
                            ToastUtils.showToast("请选择排课...");
                        }
                    } else {
                        ToastUtils.showToast("已超出排课时间,不能参与排课...");
                    }
                } else {
                    // Already booked: nothing is sent here. The screen switches to edit mode with
                    // an empty selection, swaps bt_one and bt_two for the save and cancel buttons,
                    // and passes false to the adapter.
                    if (isTime(String.valueOf(schedule.getDeadline()))) {
                        MobclickAgent.onEvent(MyApplication.getAppContext(), "schedule_change_time");

                        if (hashSet != null) {
                            hashSet.clear();
                        }
                        bt_two_one.setVisibility(View.VISIBLE);
                        bt_two_two.setVisibility(View.VISIBLE);
                        bt_two_one.setText("保存预约时间(至少预约"+cnArr[schedule.getMinShipsNum() - 1] + "组)");
                        bt_one.setVisibility(View.GONE);
                        bt_two.setVisibility(View.GONE);
                        adapter.setData(false);
                    } else {
                        ToastUtils.showToast("已超出排课时间，不能更改预约时间...");
                    }
                }
                break;
            case R.id.bt_two:
                // Once a booking exists this button does nothing; otherwise it closes the screen.
                if (isScheduled) {
                } else {
                    this.finish();
                }
                break;
            case R.id.bt_two_one:
                // Reads schedule without a null check. In the code shown, this button only becomes
                // visible through the edit-mode branch of bt_one, which runs only after a schedule
                // has arrived.
                if (isTime(String.valueOf(schedule.getDeadline()))) {
                    if (hashSet != null && hashSet.size() != 0) {
                        String[] split = hashSet.toArray(new String[hashSet.size()]);
                        if (split == null || split.length < schedule.getMinShipsNum()) {
                            ToastUtils.showToast("至少预约" + cnArr[schedule.getMinShipsNum() - 1]
                                + "组");
                            return;
                        }
                        MobclickAgent.onEvent(MyApplication.getAppContext(), "schedule_save_changed");

                        BasePresenter presenter = getPresenter();
                        if (presenter != null) {
                            Gson gson = new Gson();
                            String s = gson.toJson(hashSet);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("shipPlanIds", s);
                            ((SchedulesContract.IPresenter) presenter).getJoinShipPlan(map, split);
                            // The buttons return to their normal state as soon as the request is
                            // sent, without waiting for the response.
                            bt_one.setVisibility(View.VISIBLE);
                            bt_two.setVisibility(View.VISIBLE);
                            bt_two_one.setVisibility(View.GONE);
                            bt_two_two.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtils.showToast("请选择排课...");
                    }
                } else {
                    ToastUtils.showToast("已超出排课时间，不能更改预约时间...");
                }
                break;
            case R.id.bt_two_two:
                // Drops the whole booking by schedule id; on success getDropShipPlanSuccess closes
                // the screen.
                if (isTime(String.valueOf(schedule.getDeadline()))) {
                    MobclickAgent.onEvent(MyApplication.getAppContext(), "schedule_wait_next");

                    HashMap<String, String> map = new HashMap<>();
                    map.put("scheduleId", String.valueOf(schedule.getId()));
                    BasePresenter presenter = getPresenter();
                    if (presenter != null) {
                        ((SchedulesContract.IPresenter) presenter).getDropShipPlan(map);
                    }
                } else {
                    ToastUtils.showToast("已超出排课时间，不能更取消排课...");
                }
                break;
        }
    }

    @Override
    public void getLatestScheduleSuccess(SchedulesBean bean) {
        // A non-200 code only shows the server message and leaves earlier state, including any
        // running countdown, unchanged.
        if (bean.getCode() != 200) {
            ToastUtils.showToast(bean.getMsg());
            return;
        }
        shipPlans = bean.getData().getSchedule().getShipPlans();
        schedule = bean.getData().getSchedule();
        List<SchedulesBean.DataBean.ScheduleBean.ShipPlansBean> shipPlans = schedule.getShipPlans();
        // Colour keys follow list order, so the first plan gets "0" and the second "1"; a single
        // plan with check status 1 is enough to mark the schedule as booked.
        for (int i = 0; i < shipPlans.size(); i++) {
            ColorType type = new ColorType();
            type.setId(shipPlans.get(i).getId());
            type.setColor(String.valueOf(i));
            colorTypes.add(type);

            if (shipPlans.get(i).getCheckStatus() == 1) {
                isScheduled = true;
            }
        }
        // The labels set here depend on isScheduled, which also decides what bt_one does in
        // onClick.
        if (isScheduled) {
            bt_one.setText(R.string.schedule_bt_replacetime);
            bt_two.setText(R.string.schedule_bt_progress);
            bt_two.setAlpha(0.6f);
        } else {
            bt_one.setText("我要参与排课(至少预约" + cnArr[bean.getData().getSchedule().getMinShipsNum() - 1] + "组)");
            bt_two.setText(R.string.schedule_bt_wait);
        }
        isLatestSchedule = true;

        //请求到数据并且 预约时间汇总也请求到 此时adapter刷新
        if (isLatestSchedule && isTimeSummary) {
            // This call feeds the adapter only if the time summary arrived first; otherwise
            // getTimeSummarySuccess does it.
            adapter.setData(schedule, timelist, timeDescs, this.shipPlans, isScheduled, colorTypes);
        }

        //倒计时
        if (isTime(String.valueOf(schedule.getDeadline()))) {
            // The previous countdown is stopped first, so a repeated response does not leave an
            // earlier animator updating tv_notes alongside the new one.
            if (valueAnimator != null) {
                valueAnimator.cancel();
                valueAnimator.removeAllUpdateListeners();
            }
            // Animates from the remaining whole seconds down to 0. Because the duration is that
            // many seconds and the interpolator is linear, the value drops by about one per
            // second. Example: a deadline 90 seconds away gives ofInt(90, 0) over 90 000 ms.
            valueAnimator = ValueAnimator.ofInt(getStartTime(String.valueOf(schedule.getDeadline())), 0);

            // A long multiply, so a remaining time above about 24.8 days (2,147,483 s) does not
            // overflow.
            valueAnimator.setDuration(getStartTime(String.valueOf(schedule.getDeadline())) * 1000L);

            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);

            valueAnimator.setInterpolator(new LinearInterpolator());

            valueAnimator.setRepeatMode(ValueAnimator.RESTART);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentTime = (int) animation.getAnimatedValue();
                    String time = null;
                    // When the value reaches 1, the text shows zero time and the animator is
                    // stopped and released, so the display ends on 00:00:00 instead of 00:00:01.
                    if (currentTime != 1) {
                        time = formatSeconds(currentTime);
                        // getFormatTime shows spans over one day as hours above 24 for up to two
                        // days; longer spans show "--".
                        String formatTime = getFormatTime(currentTime);
                        tv_notes.setText("我们将会选择一组时间为您预定课程，排课时间剩余 " + formatTime);
                    } else {
                        tv_notes.setText("我们将会选择一组时间为您预定课程，排课时间剩余 00:00:00");
                        valueAnimator.cancel();
                        valueAnimator.removeAllUpdateListeners();
                        valueAnimator = null;
                    }
                }
            });
            valueAnimator.start();

        } else {
            // The deadline has already passed, so zero remaining time is shown and no countdown
            // starts.
            tv_notes.setText("我们将会选择一组时间为您预定课程，排课时间剩余 00:00:00");
        }
    }

    @Override
    public void getTimeSummarySuccess(TimeSummaryBean bean) {
        // A non-200 response is dropped silently and does not set isTimeSummary.
        if (bean.getCode() == 200) {
            // Creates one placeholder cell per time row and column: 12 time descriptions give 12 ×
            // 8 = 96 cells, matching the 8-column grid.
            timelist = new ArrayList<>();
            timeDescs = bean.getData().getSummary().getTimeDescs();
            for (int i = 0; i < timeDescs.size() * 8; i++) {
                timelist.add(new TestBean("-1", 0, -1, -1, false, -1));
            }

            isTimeSummary = true;
            // Feeds the adapter only if the latest schedule has already arrived.
            if (isLatestSchedule && isTimeSummary) {
                adapter.setData(schedule, timelist, timeDescs, shipPlans, isScheduled, colorTypes);
            }
        }
    }

    @Override
    public void getJoinShipPlanSuccess(SchedulesBean bean) {
        // After a successful join both requests run again, and since both flags are already true,
        // each returning callback refreshes the grid.
        if (bean.getCode() == 200) {
            ToastUtils.showToast("" + bean.getMsg());
            BasePresenter presenter = getPresenter();
            if (presenter != null) {
                SchedulesContract.IPresenter iPresenter = (SchedulesContract.IPresenter) presenter;
                iPresenter.getLatestSchedule(new HashMap<>());
                iPresenter.getTimeSummary(new HashMap<>());
            }
            //排课成功刷新页面
        } else {
            ToastUtils.showToast("" + bean.getMsg());
        }
    }

    @Override
    public void getChangeShipPlanSuccess(SchedulesBean bean) {
        // Refreshes the same way as after a join, but shows the message after the requests have
        // started.
        if (bean.getCode() == 200) {
            //调整时间成功
            BasePresenter presenter = getPresenter();
            if (presenter != null) {
                SchedulesContract.IPresenter iPresenter = (SchedulesContract.IPresenter) presenter;
                iPresenter.getLatestSchedule(new HashMap<>());
                iPresenter.getTimeSummary(new HashMap<>());
            }

            ToastUtils.showToast("" + bean.getMsg());
        } else {
            ToastUtils.showToast("" + bean.getMsg());
        }
    }

    @Override
    public void getDropShipPlanSuccess(SchedulesBean bean) {
        if (bean.getCode() == 200) {
            // Closes the screen on success; onDestroy then posts the sticky refresh event.
            this.finish();
            ToastUtils.showToast("" + bean.getMsg());
        } else {
            ToastUtils.showToast(bean.getMsg());
        }
    }

    public void onNewStatus(SchedulesBean bean) {
        bean.getData().getSchedule().getStatus();
    }

    /**
     * 将秒数格式化为 HH:mm:ss 字符串
     *
     * @param seconds 秒数
     */
    public String formatSeconds(int seconds) {
        String date;
        try {
            // Formats the milliseconds as a time of day in GMT, so time since the epoch reads as
            // elapsed time: 3725 seconds gives 01:02:05. HH wraps after 24 hours, so 90 000
            // seconds gives 01:00:00.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
            // 时间戳转换成时间
            date = sdf.format(new Date(Long.parseLong(String.valueOf(seconds * 1000))));
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return null;
        }
        return date;
    }

    //判断截止时间（秒）是否还未到
    public boolean isTime(String time) {
        Date date = new Date();
        long mm = date.getTime();
        // The deadline is in epoch seconds and counts as open only while it is strictly later than
        // the current second; a non-numeric string makes Long.valueOf throw NumberFormatException.
        if (Long.valueOf(time) - mm / 1000 > 0) {
            return true;
        } else
            return false;
    }

    //获取剩余时间的格式化字符串
    public String getSecond(long time) {
        // Returns "0.0.0" once isTime reports the deadline as passed.
        if (isTime(String.valueOf(time))) {
            Date date = new Date();
            long mm = date.getTime();
            int i = (int) ((time - mm) / 1000);
            return formatSeconds(i);
        }
        return "0.0.0";
    }

    public static String getFormatTime(Integer showTime) {
        // A null input yields "--", and so does any span of three days or more, because only day
        // counts 1 and 2 are handled below.
        if (showTime != null) {
            String data = NumFormat(0);
            if (showTime < 60) {
                return data + ":" + data + ":" + NumFormat(showTime);
            }
            if (showTime < 60 * 60) {
                return data + ":" + NumFormat(showTime / 60) + ":" + NumFormat(showTime % 60);
            } else if (showTime < 60 * 60 * 24) {
                return NumFormat(showTime / 60 / 60) + ":" + NumFormat(showTime / 60 % 60) + ":" + NumFormat(showTime % 60);
            } else if (showTime >= 60 * 60 * 24) {
                // From one day up, the day count is folded into the hour field. 90 061 seconds is
                // 1 day, 1 hour, 1 minute and 1 second, and becomes "25:01:01"; two days add 48
                // hours instead.
                String value = NumFormat(showTime / 60 / 60 / 24);
                if (Integer.valueOf(value) == 1) {
                    int hour = Integer.valueOf(NumFormat(showTime / 60 / 60 % 24));
                    return (hour + 24) + ":" + NumFormat(showTime / 60 % 60) + ":" + NumFormat(showTime % 60);
                } else if (Integer.valueOf(value) == 2) {
                    int hour = Integer.valueOf(NumFormat(showTime / 60 / 60 % 24));
                    return (hour + 48) + ":" + NumFormat(showTime / 60 % 60) + ":" + NumFormat(showTime % 60);
                }
            }
        }
        return "--";
    }

    private static String NumFormat(int num) {
        // Pads by string length, so 0 to 9 become "00" to "09", while 10 or more, and negatives
        // such as -5, stay as they are.
        if (String.valueOf(num).length() < 2) {
            return "0" + num;
        } else {
            return String.valueOf(num);
        }
    }

    /**
     * 获取动画开始时间
     *
     * @param time 截止时间（秒）
     * @return 距截止时间的剩余秒数
     */
    public int getStartTime(String time) {
        Date date = new Date();
        long now = date.getTime();
        // Converts the seconds to milliseconds and back, so the remaining time is truncated toward
        // zero to whole seconds (2.9 seconds left gives 2). The result is negative once the
        // deadline has passed.
        long sd = Long.valueOf(time) * 1000;
        return (int) ((sd - now) / 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the two calls pair
        // up.
        MobclickAgent.onPageStart("网格课表"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("网格课表"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a sticky RefreshBean so subscribers, including ones that register later, receive a
        // refresh event when this screen closes.
        onRefresh();
        // Cancelling and removing the listeners stops further updates to tv_notes after the
        // activity is gone.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            valueAnimator.removeAllUpdateListeners();
            valueAnimator = null;
        }


    }

    public void onRefresh() {
        RefreshBean refreshBean = new RefreshBean();
        // postSticky keeps this event as the latest of its type in EventBus, so a subscriber that
        // registers afterwards still receives it.
        EventBus.getDefault().postSticky(refreshBean);
    }
}
