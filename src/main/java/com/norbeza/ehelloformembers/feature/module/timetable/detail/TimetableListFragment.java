/*
 * Shows the member's course timetable as a pull-to-refresh list and adds a schedule banner, an
 * in-class entry and a set of schedule dialogs on top of it. The list presenter loads and pages
 * the courses and calls back into this view to stop the refresh animations, swap in empty or
 * reload views and pass over today's courses. With today's courses known, the fragment binds
 * TimetableLiveStudioService between onStart and onStop, and the binder's reports show or hide an
 * InClassFragment. The banner and dialogs follow a schedule status fetched through
 * ScheduleRefreshModel. That status state is shared through the "ehl" preferences (scheduleId,
 * usedscheduleId and others) and the static CommonConstants.ScheduleStatus.SCHEDULE_STATUS. Sticky
 * EventBus events (pushes, refreshes, sign-out) drive the same paths; registration happens at the
 * end of initView and is undone in releaseOnDestroyView.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.basezhf.SPUtils;
import com.norbeza.ehelloformembers.constants.CommonConstants;
import com.norbeza.ehelloformembers.data.bean.localBean.ContractPushData;
import com.norbeza.ehelloformembers.data.bean.localBean.UpdateUserInfoEvent;
import com.norbeza.ehelloformembers.data.bean.netBean.ClassOrderBean;
import com.norbeza.ehelloformembers.data.bean.netBean.ClassToolBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.bean.SignOutBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.FinishScheduleBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.RefreshBean;
import com.norbeza.ehelloformembers.feature.module.schedule.bean.SchedulesBean;
import com.norbeza.ehelloformembers.feature.module.schedule.scheduleview.ScheduleGridActivity;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.ContractPushDataNew;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.FinishScheduleBusBean;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.FinishScheduleMantleBusBean;
import com.norbeza.ehelloformembers.feature.module.timetable.inclass.InClassFragment;
import com.norbeza.ehelloformembers.ui.adapter.CustomRefreshHeader;
import com.haibin.calendarview.Calendar;
import com.mingyuechunqiu.agile.feature.json.JsonHelperManagerFactory;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment;
import com.mingyuechunqiu.agile.util.FragmentUtils;
import com.mingyuechunqiu.agile.util.NetworkUtils;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课表列表界面
 */
public class TimetableListFragment extends BaseNetPresenterFragment<TimetableContract.View<TimetableContract.ListPresenter>, TimetableContract.ListPresenter>
        implements TimetableContract.View<TimetableContract.ListPresenter>, View.OnClickListener {

    /**
     * Custom list that reports whether today's row is on screen and hosts the load-more view;
     * release() is called on it when the view is destroyed.
     */
    private TimetableRecyclerView rvCourses;
    private AppCompatButton btnJumpToToday;
    private SmartRefreshLayout srlUpFetch;
    /**
     * Built by the presenter in initView and cleared in releaseOnDestroyView.
     */
    private TimetableBRVAHAdapter mAdapter;

    /**
     * In-class entry child fragment. It is created lazily when the service reports class time and
     * set back to null whenever it is removed, so the next report builds a new one.
     */
    private InClassFragment mInClassFg;
    /**
     * Non-null only between a bind and the next unbind. unbindInClassResources uses its non-null
     * value to decide whether there is anything to unbind.
     */
    private ServiceConnection mConnection;
    /**
     * Only set to a non-empty list. While it is null or empty, bindInClassResources does nothing,
     * so an onStart before the courses are loaded binds no service.
     */
    private List<ClassOrderBean> mTodayCourses;

    /**
     * Stays true until the fragment is first shown and triggers the one-off class-time request. It
     * is reset to true in releaseOnDestroyView so a recreated view loads again, and
     * onUpdateUserInfo ignores events while it is true.
     */
    private boolean firstLoadedData = true;
    /**
     * Replaced with a fresh instance on every onRefreshSchedule; callbacks are attached to
     * whichever instance is current at the time of the call.
     */
    private ScheduleRefreshModel scheduleRefreshModel;
    /**
     * Latest schedule stored by onRefreshSchedule's same-id branch. It is read by onNewStatus
     * (statuses 3 to 6), onScheduleStatus and the banner click's deadline check.
     */
    private SchedulesBean.DataBean.ScheduleBean newSchedule;
    /**
     * String form of newSchedule's id; the WAIT_CHECK push uses it to fetch the detail that
     * supplies the student count.
     */
    private String scheduleId;
    private Button bt_schedule;
    private RelativeLayout rl_schedule;
    private TextView tv_rl_title;
    /**
     * Holds the last flag passed to isFinishSchedule.
     */
    private boolean isUp;
    /**
     * 防止快速点击引起弹出多次fragment 的连续点击间隔时间
     */
    private final static int FAST_CLICK_DELAY_TIME = 1300;  // 快速点击的判定时间间隔
    /**
     * Set by onNewStatus for statuses 1 and 2 from the ship plans' check states; onScheduleStatus
     * reads it to pick which analytics event to log.
     */
    Boolean isChecked = false;
    private int ifChecked;
    /**
     * Time in milliseconds of the last click onClick accepted. With 0 as the start value the first
     * click always passes, because the current time is far past 1300 ms.
     */
    private long lastClickTime = 0L;

    /**
     * Empty public no-arg constructor, which Android needs to recreate the fragment.
     */
    public TimetableListFragment() {
    }

    /**
     * Analytics page tracking starts here and is ended in onPause under the same page name, so
     * each pair counts as one page visit.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("课表列表界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("课表列表界面");//当前分页页面名称
    }

    /**
     * Driven by a pager-style host. The first time the fragment becomes visible, the course list
     * is requested once; every time it becomes visible, the schedule banner is refreshed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstLoadedData) {
                // firstLoadedData is cleared after the request, so later visibility changes do not
                // reload the list; only onUpdateUserInfo or the reload view request it again.
                mPresenter.requestClassTime();
                firstLoadedData = false;
            }
        }
        if (isVisibleToUser) {
            // Also runs on the first visible transition, right after the class-time request.
            onRefreshSchedule();
        }
    }

    @Override
    public void showLoadingDialog(String msg, boolean isCancelable) {
        super.showLoadingDialog(msg, isCancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int tag, LoadingDialogFragmentOption option) {
        // Routes the dialog to the child fragment manager, so the loading dialog belongs to this
        // fragment and not to its activity.
        super.showLoadingDialog(getChildFragmentManager(), tag, option);
    }

    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption option) {
        super.showLoadingDialog(option);
    }

    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }

    /**
     * Binding runs on every start but only has an effect once startCheckTodayCoursesService has
     * stored a non-empty course list.
     */
    @Override
    public void onStart() {
        super.onStart();
        bindInClassResources();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbinding also removes the in-class fragment, so the entry does not stay on screen while
        // the fragment is stopped.
        unbindInClassResources();
    }

    /**
     * This list view keeps no calendar, so it returns null; setSelectedToday and setSchemeDays are
     * likewise empty.
     */
    @Override
    public Calendar getCurrentMonthDate() {
        return null;
    }

    @Override
    protected void releaseOnDestroy() {

    }

    /**
     * Matches the EventBus register at the end of initView. It also drops the adapter and course
     * list and re-arms firstLoadedData, so a rebuilt view starts over with a fresh class-time
     * request.
     */
    @Override
    protected void releaseOnDestroyView() {
        EventBus.getDefault().unregister(this);
        mAdapter = null;
        if (rvCourses != null) {
            rvCourses.release();
        }
        mTodayCourses = null;
        firstLoadedData = true;
    }

    @Override
    public TimetableContract.ListPresenter initPresenter() {
        return new TimetableListPresenter();
    }

    @Override
    public void setPresenter(TimetableContract.ListPresenter presenter) {
        // Stores the presenter into the base class's mPresenter field, which every presenter call
        // in this class goes through.
        mPresenter = presenter;
    }

    @Override
    public void setSelectedToday(boolean isLoadLocalCourses) {

    }

    @Override
    public void setSchemeDays(Map<String, Calendar> schemes) {

    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void showToast(int resId) {
        super.showToast(resId);
    }

    /**
     * mPresenter must already exist here, because initAdapter and the listeners use it. The
     * schedule model is created before the EventBus registration so sticky events delivered on
     * register can use it.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setDarkStatusBar();
        View v = inflater.inflate(R.layout.fragment_timetable_list, container, false);
        srlUpFetch = v.findViewById(R.id.srl_timetable_list_up_fetch);
        rvCourses = v.findViewById(R.id.rv_timetable_list_courses);
        btnJumpToToday = v.findViewById(R.id.btn_timetable_list_jump_today);
        bt_schedule = v.findViewById(R.id.bt_schedule);
        rl_schedule = v.findViewById(R.id.rl_schedule);
        tv_rl_title = v.findViewById(R.id.tv_rl_title);
        bt_schedule.setOnClickListener(this);
        rl_schedule.setOnClickListener(this);
        // Only the today-visibility report is used: the presenter decides from it whether the
        // jump-to-today button shows. The up-fetch callbacks are left empty because paging is
        // driven by the refresh layout below.
        rvCourses.setOnUpFetchListener(new TimetableRecyclerView.OnUpFetchListener() {
            @Override
            public void onTodayVisibleChanged(boolean isVisible) {
                mPresenter.controlJumpToTodayViewVisibility(isVisible);
            }

            @Override
            public void onStopUpFetch() {

            }

            @Override
            public void onUpFetch() {

            }
        });
        // The adapter is bound to rvCourses by the presenter before the load-more view is attached
        // to the list.
        mAdapter = mPresenter.initAdapter(rvCourses);
        rvCourses.addLoadMoreView(mAdapter);
        // Header and footer are only set when a context is available.
        if (getContext() != null) {
            srlUpFetch.setRefreshHeader(new CustomRefreshHeader(getContext()))
                    .setRefreshFooter(new ClassicsFooter(getContext()));
        }
        // A pull-up (load more) pages older data through upFetchList, and a pull-down (refresh)
        // refreshes the schedule banner and reloads through downFetchList. Both give up early for
        // a tourist or when offline, and those checks end the refresh animation themselves.
        srlUpFetch.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (TimetableListFragment.this.checkUserIsTourist() ||
                        TimetableListFragment.this.checkNetworkIsDisconnected()) {
                    return;
                }
                // The jump button is disabled while a fetch runs; stopDownRefreshing and
                // stopUpRefreshing enable it again.
                btnJumpToToday.setClickable(false);
                mPresenter.upFetchList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (TimetableListFragment.this.checkUserIsTourist() ||
                        TimetableListFragment.this.checkNetworkIsDisconnected()) {
                    return;
                }
                onRefreshSchedule();
                btnJumpToToday.setClickable(false);
                mPresenter.downFetchList();
            }
        });
        btnJumpToToday.setOnClickListener((View theV) -> mPresenter.jumpToToday());
        // Created before registration so a sticky push or refresh delivered by register() finds a
        // model to call.
        scheduleRefreshModel = new ScheduleRefreshModel();
        // Registered last: a sticky push already waiting is delivered at once and needs the views
        // and the model.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvCourses;
    }

    @Override
    public TimetableBRVAHAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Inflated anew on each call, with rvCourses as parent only for layout parameters
     * (attachToRoot is false).
     */
    @Override
    public View getEmptyView() {
        return getLayoutInflater().inflate(R.layout.layout_timetable_no_course, rvCourses, false);
    }

    /**
     * A tap on the reload text repeats the class-time request the presenter made on first load.
     */
    @Override
    public View getReloadView() {
        // The reload view is inflated the same way as the empty view, with rvCourses used only for
        // layout parameters.
        View v = getLayoutInflater().inflate(R.layout.layout_timetable_reload_courses, rvCourses, false);
        ((AppCompatTextView) v.findViewById(R.id.tv_timetable_reload)).setOnClickListener(
                (View theV) -> mPresenter.requestClassTime()
        );
        return v;
    }

    @Override
    public void stopDownRefreshing() {
        // Ends the pull-down animation and lets the jump-to-today button be used again.
        srlUpFetch.finishRefresh();
        btnJumpToToday.setClickable(true);
    }

    @Override
    public void stopUpRefreshing() {
        // Ends the pull-up animation and lets the jump-to-today button be used again.
        srlUpFetch.finishLoadMore();
        btnJumpToToday.setClickable(true);
    }

    @Override
    public void startCheckTodayCoursesService(List<ClassOrderBean> todayCourses) {
        // A null or empty list is ignored and leaves any earlier mTodayCourses in place.
        if (todayCourses == null || todayCourses.size() == 0) {
            return;
        }
        mTodayCourses = todayCourses;
        // Binds right away rather than waiting for the next onStart, because the courses arrive
        // after the fragment has started.
        bindInClassResources();
    }

    @Override
    public View getJumpToTodayView() {
        return btnJumpToToday;
    }

    /**
     * Runs on the posting thread. It clears the shown courses and asks for class time again. It is
     * skipped before the first load, because the first visible pass will load anyway.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUpdateUserInfo(UpdateUserInfoEvent event) {
        if (rvCourses != null && !firstLoadedData) {
            RecyclerView.Adapter adapter = rvCourses.getAdapter();
            // Also false when the list has no adapter, in which case only the new request is made.
            if (adapter instanceof TimetableBRVAHAdapter) {
                TimetableBRVAHAdapter mAd = (TimetableBRVAHAdapter) adapter;
                mAd.getData().clear();
                mAd.notifyDataSetChanged();
            }
            mPresenter.requestClassTime();
        }
    }

    /**
     * 绑定【实时课堂教室】功能相关交互上的资源。
     */
    private void bindInClassResources() {
        // With no courses there is nothing for the service to check, so no connection is made.
        if (mTodayCourses == null || mTodayCourses.size() == 0) {
            return;
        }
        // Unbinding first means repeated calls never leave two live connections. It also removes
        // any in-class fragment and clears mConnection.
        unbindInClassResources();
        // After the unbind above, mConnection is null whenever an activity was attached, so a
        // fresh connection is built; with no activity the old object is reused.
        if (mConnection == null) {
            mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The cast needs the service to hand back its own LiveStudioBinder from the
                    // same process.
                    TimetableLiveStudioService.LiveStudioBinder binder = (TimetableLiveStudioService.LiveStudioBinder) service;
                    // The service reports whether it is class time now and for which course; each
                    // report re-decides whether the entry shows.
                    binder.setOnCheckTodayCourseListener((isInClassTime, courseBean) -> {
                        // The enabled tool list is read from the "user_info" preferences as JSON,
                        // with an empty string as default; a null parse result leaves isSupply
                        // false.
                        String toolsJStr = SharedPreferencesUtils.getString(MyApplication.getAppContext(),
                                "user_info", "PREF_class_tools", "");
                        List<ClassToolBean> tools = JsonHelperManagerFactory.getInstance().getListFromJson(toolsJStr, ClassToolBean.class);
                        // 只有课程所用的上课工具已启用时才显示教室入口
                        boolean isSupply = false;
                        if (tools != null) {
                            for (ClassToolBean tool : tools) {
                                if (tool == null) {
                                    continue;
                                }
                                if (courseBean == null) {
                                    continue;
                                }
                                // The tool id is compared as a string against the course's
                                // classTool. For example, classTool 3 becomes "3" and matches a
                                // tool whose getClassTool() is "3" only if its enable value is 1.
                                if (tool.getClassTool().equals(courseBean.getClassTool() + "") &&
                                        tool.getEnable() == 1) {
                                    isSupply = true;
                                    break;
                                }
                            }
                        }
                        // The entry shows only when all four hold: it is class time, a course was
                        // reported, the course has a room id and its tool is enabled.
                        if (isInClassTime && courseBean != null && !TextUtils.isEmpty(courseBean.getRoomid()) && isSupply) {
                            Map<String, Object> map = new HashMap<>();
                            // An analytics event with the time and user id is logged on every
                            // report that qualifies, not only when the fragment is first added.
                            map.put("time", System.currentTimeMillis());
                            map.put("userId", UserManager.INSTANCE.getCurrentUser().getId());
                            MobclickAgent.onEventObject(MyApplication.getAppContext(), "live_entrance_show", map);

                            // An existing fragment is reused, so it keeps the course it was
                            // created with until it is removed.
                            if (mInClassFg == null) {
                                mInClassFg = InClassFragment.newInstance(courseBean);
                            }
                            // Replacing only when the fragment is not visible stops repeated
                            // reports from re-adding it and replaying the scale-in animation.
                            if (!mInClassFg.isVisible()) {
                                FragmentUtils.replaceFragment(TimetableListFragment.this.getChildFragmentManager(), R.id.fl_timetable_list_in_class, mInClassFg, false, null, true, R.anim.scale_in_noraml, R.anim.rm_fix_stand, 0, 0);
                            }
                        } else {
                            // The fragment is removed and cleared only after its hide animation
                            // ends, so a later qualifying report creates a new one.
                            if (mInClassFg != null) {
                                mInClassFg.startHideAnimation(() -> {
                                    FragmentUtils.removeFragments(TimetableListFragment.this.getChildFragmentManager(), true, mInClassFg);
                                    mInClassFg = null;
                                });
                            }
                        }
                    });
                    // mTodayCourses is read at connection time; a list set later reaches the
                    // service only through another bind, which startCheckTodayCoursesService
                    // performs.
                    binder.setTodayCourses(mTodayCourses);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    // A disconnect is only logged; mConnection is kept until the next unbind.
                    LogManagerProvider.d("startCheckTodayCoursesService", name.toShortString());
                }
            };
        }
        // BIND_AUTO_CREATE creates the service if it is not running; without an activity no bind
        // is made.
        if (getActivity() != null) {
            getActivity().bindService(new Intent(getContext(), TimetableLiveStudioService.class), mConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 取消绑定【实时课堂教室】功能相关交互上的资源
     */
    private void unbindInClassResources() {
        // The service is unbound only when a connection exists and an activity is attached;
        // otherwise mConnection is kept.
        if (mConnection != null && getActivity() != null) {
            getActivity().unbindService(mConnection);
            mConnection = null;
        }
        // The child fragment is removed whether or not a service was bound.
        FragmentUtils.removeFragments(getChildFragmentManager(), true, mInClassFg);
        mInClassFg = null;
    }

    /**
     * 校验用户是否是游客。
     *
     * @return true是游客；否则false。
     */
    private boolean checkUserIsTourist() {
        // For a tourist, the login prompt is shown, both refresh animations are ended and the
        // schedule banner is hidden, so the list stops spinning without a request.
        if (UserManager.INSTANCE.checkIsTourist()) {
            showToast(R.string.prompt_login);
            stopDownRefreshing();
            stopUpRefreshing();
            rl_schedule.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * 校验网络状态
     *
     * @return true被拔掉；false连接上。
     */
    private boolean checkNetworkIsDisconnected() {
        // Same clean-up as the tourist check, but with the network-disconnected message.
        if (!NetworkUtils.checkNetworkIsConnected()) {
            showToast(R.string.agile_network_disconnected);
            stopUpRefreshing();
            stopDownRefreshing();
            rl_schedule.setVisibility(View.GONE);

            return true;
        }
        return false;
    }

    /**
     * isFinishSchedule runs on the model that already exists (from initView or the previous
     * refresh) before it is replaced. The new model then fetches the latest schedule. If the
     * stored scheduleId is non-empty and differs from the server's, the stored id is moved to
     * usedscheduleId and the new id is stored. The old schedule's detail is then handled by
     * onUsedStatus, and this method calls itself again. Example: stored "12", server 15, so
     * usedscheduleId becomes "12" and scheduleId "15"; the second pass matches "15" and takes the
     * else branch.
     */
    public void onRefreshSchedule() {
        isFinishSchedule(false);
        scheduleRefreshModel = new ScheduleRefreshModel();
        scheduleRefreshModel.getLatestSchedule();
        scheduleRefreshModel.getData(new ScheduleRefreshModel.Callback() {
            @Override
            public void getSuccess(SchedulesBean schedules) {
                // With no current schedule on the server, the banner is hidden.
                if (schedules.getData().getSchedule() != null) {
                    // An empty stored id (nothing saved yet) falls through to the else branch,
                    // which just stores the server's id.
                    if (!SPUtils.getString(getContext(), "ehl", "scheduleId").equals(String.valueOf(schedules.getData().getSchedule().getId())) && !TextUtils.isEmpty(SPUtils.getString(getContext(), "ehl", "scheduleId"))) {
                        scheduleRefreshModel.getScheduleDetail(SPUtils.getString(getContext(), "ehl", "scheduleId"));
                        SPUtils.putString(getContext(), "ehl", "usedscheduleId", SPUtils.getString(getContext(), "ehl", "scheduleId"));
                        SPUtils.putString(getContext(), "ehl", "scheduleId", String.valueOf(schedules.getData().getSchedule().getId()));
                        scheduleRefreshModel.getScheduleDetailinfo(new ScheduleRefreshModel.ScheduleDetailCallback() {
                            @Override
                            public void getSuccess(SchedulesBean schedules) {
                                if (schedules.getData() != null) {
                                    onUsedStatus(schedules);
                                }
                                // Runs even when the detail has no data; on this second pass the
                                // stored id now equals the server's.
                                onRefreshSchedule();
                            }
                        });
                    } else {
                        // Saves the id and deadline, updates the banner and stores the status in
                        // the static field that onScheduleStatus switches on.
                        scheduleId = String.valueOf(schedules.getData().getSchedule().getId());
                        newSchedule = schedules.getData().getSchedule();
                        SPUtils.putInt(getContext(), "ehl", "scheduleDeadline", schedules.getData().getSchedule().getDeadline());
                        SPUtils.putString(getContext(), "ehl", "scheduleId", scheduleId);
                        onNewStatus(schedules);
                        CommonConstants.ScheduleStatus.SCHEDULE_STATUS = schedules.getData().getSchedule().getStatus();
                        // A non-empty usedscheduleId means an earlier schedule is still unhandled;
                        // onUsedStatus processes it and clears the key.
                        if (!SPUtils.getString(getContext(), "ehl", "usedscheduleId").equals("")) {
                            scheduleRefreshModel.getScheduleDetail(SPUtils.getString(getContext(), "ehl", "usedscheduleId"));
                            scheduleRefreshModel.getScheduleDetailinfo(new ScheduleRefreshModel.ScheduleDetailCallback() {
                                @Override
                                public void getSuccess(SchedulesBean schedules) {
                                    onUsedStatus(schedules);
                                }
                            });
                        }
                    }
                } else {
                    rl_schedule.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Maps the schedule status to the banner's visibility, text and background. Every status
     * except 1 first gets the bt_schedule_round_ff8f51 background.
     */
    public void onNewStatus(SchedulesBean schedules) {
        if (schedules.getData() == null) {
            return;
        }
        if (schedules.getData().getSchedule().getStatus() != 1) {
            rl_schedule.setBackgroundResource(R.drawable.bt_schedule_round_ff8f51);
        }
        switch (schedules.getData().getSchedule().getStatus()) {
            case 1:
                rl_schedule.setVisibility(View.VISIBLE);
                isChecked = false;
                // Status 1: isChecked becomes true if any ship plan has checkStatus 1, which
                // selects both the text and the background.
                for (SchedulesBean.DataBean.ScheduleBean.ShipPlansBean plansBean : schedules.getData().getSchedule().getShipPlans()) {
                    if (plansBean.getCheckStatus() == 1) {
                        isChecked = true;
                    }
                }
                if (isChecked) {
                    bt_schedule.setText(R.string.schedule_bt_one_yes);
                    tv_rl_title.setText(R.string.schedule_bt_one_yes);
                    rl_schedule.setBackgroundResource(R.drawable.bt_schedule_round_ff8f51);
                } else {
                    bt_schedule.setText(R.string.schedule_bt_one);
                    tv_rl_title.setText(R.string.schedule_bt_one);
                    rl_schedule.setBackgroundResource(R.drawable.bt_schedule_round);
                }
                break;
            case 2:
                rl_schedule.setBackgroundResource(R.drawable.bt_schedule_round_ff8f51);
                isChecked = false;
                // Status 2: the banner shows only if any ship plan has a non-zero checkStatus.
                for (SchedulesBean.DataBean.ScheduleBean.ShipPlansBean plansBean : schedules.getData().getSchedule().getShipPlans()) {
                    if (plansBean.getCheckStatus() != 0) {
                        isChecked = true;
                    }
                }
                if (isChecked) {
                    rl_schedule.setVisibility(View.VISIBLE);
                    tv_rl_title.setText(R.string.waiting_confirmation);
                } else {
                    rl_schedule.setVisibility(View.GONE);
                }
                break;
            case 3:
                // newSchedule is the same object as schedules' schedule here, because
                // onRefreshSchedule assigns it just before calling this method.
                if (newSchedule.getFinishShipPlan().getCheckStatus() == 1) {
                    rl_schedule.setVisibility(View.VISIBLE);
                    tv_rl_title.setText(R.string.schedule_bt_two);
                } else if (newSchedule.getFinishShipPlan().getCheckStatus() == 0) {
                    rl_schedule.setVisibility(View.GONE);
                } else {
                    rl_schedule.setVisibility(View.VISIBLE);
                    tv_rl_title.setText(R.string.waiting_completion);
                }
                break;
            case 4:
                if (newSchedule.getFinishShipPlan().getCheckStatus() == 2) {
                    rl_schedule.setVisibility(View.VISIBLE);
                    tv_rl_title.setText(R.string.waiting_confirmation);
                } else {
                    rl_schedule.setVisibility(View.GONE);
                }
                break;
            // Statuses 5 and 6 hide the banner and look up the schedule's latest push message,
            // which may open a dialog.
            case 5:
                rl_schedule.setVisibility(View.GONE);
                getPushType(newSchedule);
                break;
            case 6:
                getPushType(newSchedule);
                rl_schedule.setVisibility(View.GONE);
                break;
            case 7:
                rl_schedule.setVisibility(View.GONE);
                break;
            case 8:
                rl_schedule.setVisibility(View.GONE);
                break;
            // Any status outside 1 to 8 hides both the banner and the button.
            default:
                rl_schedule.setVisibility(View.GONE);
                bt_schedule.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Handles an older schedule found by onRefreshSchedule. usedscheduleId is cleared first, so it
     * stays empty on every path and each old schedule is handled once. Statuses 3 and 5, and
     * status 6 when the finish plan's checkStatus is 2, look up its push message.
     */
    public void onUsedStatus(SchedulesBean schedules) {
        SPUtils.putString(getContext(), "ehl", "usedscheduleId", "");
        switch (schedules.getData().getSchedule().getStatus()) {
            case 1:
                if (schedules.getData().getSchedule().getFinishShipPlan().getCheckStatus() == 0) {
                    SPUtils.putString(getContext(), "ehl", "usedscheduleId", "");
                }
                break;
            case 3:
                getPushType(schedules.getData().getSchedule());
                break;
            case 5:
                getPushType(schedules.getData().getSchedule());
                SPUtils.putString(getContext(), "ehl", "usedscheduleId", "");
                break;
            case 6:
                if (schedules.getData().getSchedule().getFinishShipPlan().getCheckStatus() == 2) {
                    getPushType(schedules.getData().getSchedule());
                    SPUtils.putString(getContext(), "ehl", "usedscheduleId", "");
                } else {
                    SPUtils.putString(getContext(), "ehl", "usedscheduleId", "");
                }
                break;
            case 7:
                SPUtils.putString(getContext(), "ehl", "usedscheduleId", "");
                break;
            case 8:
                SPUtils.putString(getContext(), "ehl", "usedscheduleId", "");
                break;
            default:
                break;
        }
    }

    /**
     * Acts on the status stored by the last onRefreshSchedule. Status 1 logs an event chosen by
     * isChecked and opens ScheduleGridActivity. Status 3 looks up the push message when
     * checkStatus is 1, does nothing when it is 0 and otherwise shows the wait dialog. Status 7
     * hides the banner.
     */
    public void onScheduleStatus() {
        switch (CommonConstants.ScheduleStatus.SCHEDULE_STATUS) {
            case 1:
                if (isChecked) {
                    MobclickAgent.onEvent(MyApplication.getAppContext(), "schedule_scheduling");
                } else {
                    MobclickAgent.onEvent(MyApplication.getAppContext(), "schedule_selecte_time");
                }
                startActivity(new Intent(getActivity(), ScheduleGridActivity.class));
                break;
            case 3:
                if (newSchedule.getFinishShipPlan().getCheckStatus() == 1) {
                    MobclickAgent.onEvent(MyApplication.getAppContext(), "schedule_checking");
                    getPushType(newSchedule);
                } else if (newSchedule.getFinishShipPlan().getCheckStatus() == 0) {
                } else {
                    showWaitDialog();
                }
                break;
            case 7:
                rl_schedule.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the finish-schedule state and posts a sticky FinishScheduleBusBean, so subscribers
     * registered later still get the latest value. With data, finish is true and upSpring comes
     * from the FinishScheduleMantle_is preference; without data, only finish=false is set.
     */
    public void isFinishSchedule(boolean isUp) {
        this.isUp = isUp;
        scheduleRefreshModel.getFinishSchedule();
        scheduleRefreshModel.getFinishScheduleInfo(new ScheduleRefreshModel.FinishScheduleCallback() {
            @Override
            public void getSuccess(FinishScheduleBean finishScheduleBean) {
                if (finishScheduleBean.getData() != null) {
                    FinishScheduleBusBean bean = new FinishScheduleBusBean();
                    bean.setFinish(true);
                    bean.setUpSpring(SPUtils.getBoolean(getContext(), "ehl", "FinishScheduleMantle_is"));
                    EventBus.getDefault().postSticky(bean);
                } else {
                    FinishScheduleBusBean bean = new FinishScheduleBusBean();
                    bean.setFinish(false);
                    EventBus.getDefault().postSticky(bean);
                }
            }
        });
    }

    /**
     * Returns true once per schedule id by copying scheduleId into scheduleIdIs. For example,
     * scheduleId "15" and scheduleIdIs "12" store "15" and return true; the next call returns
     * false.
     */
    public boolean isEject() {
        if (SPUtils.getString(getContext(), "ehl", "scheduleId").equals(SPUtils.getString(getContext(), "ehl", "scheduleIdIs"))) {
            return false;
        }
        SPUtils.putString(getContext(), "ehl", "scheduleIdIs", SPUtils.getString(getContext(), "ehl", "scheduleId"));
        return true;
    }

    /**
     * The first call sets the flag and returns false, and every later call returns true. This
     * class only ever sets it to true, so the WAIT_CHECK push dialog in getSchedulePush can open
     * at most once.
     */
    public boolean isConfirm() {
        if (SPUtils.getBoolean(getContext(), "ehl", "scheduleConfirmIs")) {
            return true;
        }
        SPUtils.putBoolean(getContext(), "ehl", "scheduleConfirmIs", true);
        return false;
    }

    /**
     * Screen width in pixels from the activity's default display; an attached activity is
     * required. Dialogs use 90% of it, for example 1080 px wide gives 972.
     */
    public int getweight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Screen height in pixels, read the same way; the disband dialog uses 90% of it.
     */
    public int getheight() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    @Override
    public void onClick(View v) {
        // Clicks less than 1300 ms after the last accepted one are dropped. For example, after a
        // click accepted at t=10000, a click at 11000 is ignored and one at 11400 passes and
        // becomes the new lastClickTime.
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.rl_schedule:
                // The deadline is compared in seconds. While now is at or before the deadline, the
                // schedule is refreshed first; onScheduleStatus runs in either case. Clicks on
                // views other than rl_schedule do nothing.
                if ((System.currentTimeMillis() / 1000) - newSchedule.getDeadline() <= 0) {
                    onRefreshSchedule();
                }
                onScheduleStatus();
                break;
            default:
                break;
        }
    }

    public int getScheduleInfo(String scheduleId) {
        // A one-element array lets the anonymous callback write the student count that the method
        // returns.
        final int[] studentNum = new int[1];
        scheduleRefreshModel.getScheduleDetail(scheduleId);
        scheduleRefreshModel.getScheduleDetailinfo(new ScheduleRefreshModel.ScheduleDetailCallback() {
            @Override
            public void getSuccess(SchedulesBean schedules) {
                studentNum[0] = schedules.getData().getSchedule().getFinishShipPlan().getStudentNum();
            }
        });
        Log.i("xxx", "getStudentNum: " + studentNum[0]);
        return studentNum[0];
    }

    /**
     * Fetches the push message for the schedule's id and opens the dialog that matches its type.
     * WAIT_CHECK always opens the confirm dialog with the schedule's checkNum; the other types
     * open only when isRead is 0. A null response or a missing message or type does nothing.
     */
    public void getPushType(SchedulesBean.DataBean.ScheduleBean schedule) {
        scheduleRefreshModel.getPush(String.valueOf(schedule.getId()));
        scheduleRefreshModel.getPushInfo(new ScheduleRefreshModel.PushInfoCallback() {
            @Override
            public void getSuccess(ContractPushDataNew cpdn) {
                if (cpdn == null) {
                    return;
                }
                if (cpdn.getData().getMessage() != null) {
                    if (cpdn.getData().getMessage().getMsgType() != null) {
                        switch (cpdn.getData().getMessage().getMsgType()) {
                            case "WAIT_CHECK":
                                showConfirmDialog(cpdn.getData().getMessage().getTitle(), cpdn.getData().getMessage().getContent(), String.valueOf(schedule.getId()), schedule.getCheckNum());
                                break;
                            case "CLASS_JOIN_SUCC":
                                if (cpdn.getData().getMessage().getIsRead() == 0) {
                                    showJoinSucc(cpdn.getData().getMessage().getTitle(), cpdn.getData().getMessage().getContent());
                                }
                                break;
                            case "CLASS_DISBAND":
                                if (cpdn.getData().getMessage().getIsRead() == 0) {
                                    showDisbandDialog(cpdn.getData().getMessage().getTitle(), cpdn.getData().getMessage().getContent(), false);
                                }
                                break;
                            case "CLASS_JOIN_FAIL":
                                if (cpdn.getData().getMessage().getIsRead() == 0) {
                                    showClassJoinFail(cpdn.getData().getMessage().getTitle(), cpdn.getData().getMessage().getContent());
                                }
                                break;
                            case "CLASS_JOIN _FAIL":
                                if (cpdn.getData().getMessage().getIsRead() == 0) {
                                    showClassJoinFail(cpdn.getData().getMessage().getTitle(), cpdn.getData().getMessage().getContent());
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }

            }
        });
    }

    /**
     * Sticky main-thread handler, so a push posted before this fragment registered is still
     * delivered. Only the TIMETABLE jump action is handled, and only that case removes the sticky
     * event, so it is not delivered again on the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getSchedulePush(ContractPushData data) {
        switch (data.getJumpAction()) {
            case "TIMETABLE":
                onRefreshSchedule();
                switch (data.getMsgType()) {
                    case "WAIT_CHECK":
                        if (isConfirm()) {
                            return;
                        }
                        // The detail is fetched for the stored scheduleId to get the student
                        // count, while the dialog confirms the scheduleId carried in the push's
                        // params.
                        scheduleRefreshModel.getScheduleDetail(scheduleId);
                        scheduleRefreshModel.getScheduleDetailinfo(new ScheduleRefreshModel.ScheduleDetailCallback() {
                            @Override
                            public void getSuccess(SchedulesBean schedules) {
                                showConfirmDialog(data.getTitle(), data.getContent(), data.getParams().getScheduleId(), schedules.getData().getSchedule().getFinishShipPlan().getStudentNum());

                            }
                        });
                        break;
                    case "CLASS_JOIN_SUCC":
                        if (data.getIsRead() == 0) {
                            showJoinSucc(data.getTitle(), data.getContent());
                        }
                        break;
                    case "CLASS_DISBAND":
                        if (data.getIsRead() == 0) {
                            showDisbandDialog(data.getTitle(), data.getContent(), false);
                        }
                        break;
                    case "CLASS_JOIN_FAIL":
                        if (data.getIsRead() == 0) {
                            showClassJoinFail(data.getTitle(), data.getContent());
                        }
                        break;
                    default:
                        break;
                }
                EventBus.getDefault().removeStickyEvent(data);
                break;
            default:
                break;
        }
    }

    /**
     * After sign-out, both the banner and its button are hidden; this sticky event is never
     * removed here, so every later registration hides them again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getSignOut(SignOutBean bean) {
        bt_schedule.setVisibility(View.GONE);
        rl_schedule.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getRefresh(RefreshBean refreshBean) {
        onRefreshSchedule();
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getFinishScheduleMantle(FinishScheduleMantleBusBean finishScheduleMantleBusBean) {
        SPUtils.putBoolean(getContext(), "ehl", "FinishScheduleMantle_is", true);
        isFinishSchedule(true);
        EventBus.getDefault().removeStickyEvent(finishScheduleMantleBusBean);
    }


    /**
     * First of the two confirmation steps. The dialog cannot be cancelled with back or an outside
     * tap and is sized to 90% of the screen width once shown. The back icon refreshes the banner
     * and closes it; the confirm button logs an event and opens the second step with the same
     * title, id and count.
     */
    public void showConfirmDialog(String title, String content, String scheduleId, int num) {
        View first_confirm_schedule_view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_timetablelist_schedule, null);
        TextView tv_title = first_confirm_schedule_view.findViewById(R.id.tv_title);
        TextView tv_message = first_confirm_schedule_view.findViewById(R.id.tv_message);
        ImageView ib_back = first_confirm_schedule_view.findViewById(R.id.ib_back);
        Button btn_yes = first_confirm_schedule_view.findViewById(R.id.bt_ok);
        TextView tv_okcount = first_confirm_schedule_view.findViewById(R.id.tv_okcount);
        TextView tv_count = first_confirm_schedule_view.findViewById(R.id.tv_count);
        tv_okcount.setText(R.string.parentsconfirmed);
        tv_count.setText(getString(R.string.numpeople, num));
        tv_title.setText(title);
        //内容
        tv_message.setText(content);
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(first_confirm_schedule_view)
                .create();
        //不消失
        dialog.setCancelable(false);
        //取消框内角
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.dialog_find);
        Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(R.style.dialog_style);

        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setLayout((int) (getweight() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        //事件
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshSchedule();
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplication.getAppContext(), "schedule_confirm_first");
                dialog.dismiss();
                showSecondDialog(title, scheduleId, num);
            }
        });
    }

    /**
     * Second confirmation step. Confirming sends the second-confirm request and closes the dialog
     * without waiting for the reply; the server message is toasted either way, and a code of 200
     * also refreshes the banner. The back and "no" actions refresh the banner and close the
     * dialog.
     */
    public void showSecondDialog(String title, String scheduleId, int num) {
        View second_confirm_schedule_view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_timetablelist_second_confirm_schedule, null);
        TextView tv_title = second_confirm_schedule_view.findViewById(R.id.tv_title);
        TextView tv_message = second_confirm_schedule_view.findViewById(R.id.tv_message);
        TextView tv_no = second_confirm_schedule_view.findViewById(R.id.tv_no);
        ImageView ib_back = second_confirm_schedule_view.findViewById(R.id.ib_back);
        Button btn_yes = second_confirm_schedule_view.findViewById(R.id.bt_ok);
        TextView tv_okcount = second_confirm_schedule_view.findViewById(R.id.tv_okcount);
        TextView tv_count = second_confirm_schedule_view.findViewById(R.id.tv_count);
        tv_title.setText(title);
        tv_okcount.setText(R.string.parentsconfirmed);
        tv_count.setText(getString(R.string.numpeople, num));
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(second_confirm_schedule_view)
                .create();
        //不消失
        dialog.setCancelable(false);
        //取消框内角
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.dialog_find);
        Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(R.style.dialog_style);

        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setLayout((int) (getweight() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        //事件
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshSchedule();
                dialog.dismiss();
                dialog.cancel();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyApplication.getAppContext(), "schedule_confirm_second");
                scheduleRefreshModel.SecondConfirmSchedule(scheduleId);
                scheduleRefreshModel.getSecondConfirmScheduleInfo(new ScheduleRefreshModel.SecondConfirmScheduleCallback() {
                    @Override
                    public void getSuccess(SecondConfirmScheduleBean bean) {
                        if (bean.getCode() == 200) {
                            onRefreshSchedule();
                            ToastUtils.showToast(bean.getMsg());
                        } else {
                            ToastUtils.showToast(bean.getMsg());
                        }
                    }
                });
                dialog.dismiss();
                dialog.cancel();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshSchedule();
                dialog.dismiss();
                dialog.cancel();
            }
        });
    }

    /**
     * Informational dialog with only a close icon; closing it does not refresh the schedule.
     */
    public void showWaitDialog() {
        View wait_schedule_view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_timetablelist_wait_schedule, null);
        ImageView ib_back = wait_schedule_view.findViewById(R.id.ib_back);
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(wait_schedule_view)
                .create();
        //不消失
        dialog.setCancelable(false);
        //取消框内角
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.dialog_find);
        Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(R.style.dialog_style);

        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setLayout((int) (getweight() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        //事件
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });
    }

    /**
     * Reuses the wait layout with transparent backgrounds and a centred root 90% of the screen
     * wide. flag picks the select image (true) or the wrong image (false). The window fills the
     * width at 90% of the height, for example 1728 px on a 1920 px screen. Closing refreshes the
     * schedule.
     */
    public void showDisbandDialog(String title, String content, boolean flag) {
        View join_schedule_view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_timetablelist_wait_schedule, null);
        ImageView ib_back = join_schedule_view.findViewById(R.id.ib_back);
        TextView tv_title = join_schedule_view.findViewById(R.id.tv_title);
        TextView tv_message = join_schedule_view.findViewById(R.id.tv_message);
        ImageView imageView = join_schedule_view.findViewById(R.id.iv);
        RelativeLayout rl_root = join_schedule_view.findViewById(R.id.rl_root);
        RelativeLayout rl = join_schedule_view.findViewById(R.id.rl);
        rl.setBackgroundColor(Color.TRANSPARENT);
        rl_root.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.width = (int) (getweight() * 0.9);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl_root.setLayoutParams(params);
        if (flag) {
            imageView.setImageResource(R.drawable.select);
        } else {
            imageView.setImageResource(R.drawable.wrong);
        }
        //设置标题
        tv_title.setText(title);
        //设置内容
        tv_message.setText(content);
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.Dialog_Loading_Transparent).setView(join_schedule_view).create();
        //不消失
        dialog.setCancelable(false);
        Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(R.style.dialog_style);
        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (getheight() * 0.9));
        //事件
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshSchedule();
                dialog.dismiss();
                dialog.cancel();
            }
        });
    }

    /**
     * A join success uses the disband dialog with the success image.
     */
    public void showJoinSucc(String title, String content) {
        boolean flag = true;
        showDisbandDialog(title, content, flag);
    }

    /**
     * Join-failure dialog. The back icon refreshes the schedule. The OK button sets
     * FinishScheduleMantle_is and re-posts the finish state with isFinishSchedule(true), the same
     * steps as the mantle event handler.
     */
    public void showClassJoinFail(String title, String content) {
        View class_join_fail_view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_timetablelist_class_join_fail, null);
        ImageView ib_back = class_join_fail_view.findViewById(R.id.ib_back);
        TextView tv_title = class_join_fail_view.findViewById(R.id.tv_title);
        TextView tv_message = class_join_fail_view.findViewById(R.id.tv_message);
        Button btn_yes = class_join_fail_view.findViewById(R.id.bt_ok);
        //设置标题
        tv_title.setText(title);
        //设置内容
        tv_message.setText(content);
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(class_join_fail_view)
                .create();
        //不消失
        dialog.setCancelable(false);
        //取消框内角
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.dialog_find);
        Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(R.style.dialog_style);

        dialog.show();
        Objects.requireNonNull(dialog.getWindow()).setLayout((int) (getweight() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        //事件
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshSchedule();
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SPUtils.putBoolean(getContext(), "ehl", "FinishScheduleMantle_is", true);
                isFinishSchedule(true);
            }
        });
    }
}
