/*
 * Shows a month calendar with the matching course list below it, acting as the view for a
 * presenter. initView wires the calendar, arrows and date title, gets the adapter from the
 * presenter, then asks for the current month's courses; the presenter answers through
 * setSchemeDays, getAdapter and the empty or reload views. The isSelectedToday flag is shared with
 * the presenter: it is raised before scrolling to today so the month-change callback skips a
 * second request, and the presenter lowers it through setSelectedToday after each successful load.
 * A user-info event empties the list and reloads the current month.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.localBean.UpdateUserInfoEvent;
import com.norbeza.ehelloformembers.data.bean.netBean.ClassOrderBean;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment;
import com.mingyuechunqiu.agile.util.CalendarUtils;
import com.mingyuechunqiu.agile.util.NetworkUtils;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description:课表日历界面，展示日历及日历下相对应的课表
 */
public class TimetableCalendarFragment extends BaseNetPresenterFragment<TimetableContract.View<TimetableContract.CalendarPresenter>,
        TimetableContract.CalendarPresenter> implements TimetableContract.View<TimetableContract.CalendarPresenter>, View.OnClickListener {

    private AppCompatTextView tvDate;
    private CalendarView cvCalendar;
    private RecyclerView rvCourses;
    /**
     * True while a jump to today is in progress. The next month-change callback uses it up instead
     * of sending its own request, because the jump already requests the current month. It is reset
     * by the presenter after each load and by releaseOnDestroyView.
     */
    private boolean isSelectedToday;
    /**
     * Created by the presenter in initView and handed back to it through getAdapter; nulled when
     * the view is destroyed.
     */
    private TimetableBRVAHAdapter mAdapter;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same name, so each visible period is recorded
        // as one page view.
        MobclickAgent.onPageStart("课表日历界面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("课表日历界面"); //统计页面
    }

    @Override
    public void showLoadingDialog(String tag, boolean cancelable) {
        super.showLoadingDialog(tag, cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int container, LoadingDialogFragmentOption option) {
        super.showLoadingDialog(getChildFragmentManager(), container, option);
    }

    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption option) {
        super.showLoadingDialog(option);
    }

    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }

    @Override
    protected void releaseOnDestroyView() {
        // Undoes the registration in initView, so onUpdateUserInfo stops arriving once the views
        // are gone.
        EventBus.getDefault().unregister(this);
        mAdapter = null;
        isSelectedToday = false;
    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    public TimetableContract.CalendarPresenter initPresenter() {
        return new TimetableCalendarPresenter();
    }

    @Override
    public void setPresenter(TimetableContract.CalendarPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void showToast(int messageResID) {
        super.showToast(messageResID);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View rootView = inflater.inflate(R.layout.fragment_timetable_calendar, container, false);
        AppCompatImageView ivBack = rootView.findViewById(R.id.iv_timetable_calendar_back);
        AppCompatImageView ivGo = rootView.findViewById(R.id.iv_timetable_calendar_go);
        tvDate = rootView.findViewById(R.id.tv_timetable_calendar_date);
        cvCalendar = rootView.findViewById(R.id.cv_timetable_calendar_calendar);
        rvCourses = rootView.findViewById(R.id.rv_timetable_calendar_courses);
        tvDate.setOnClickListener(this);
        // The calendar view's month is 1-based, so March is shown as 3.
        tvDate.setText(getString(R.string.fill_year_month, cvCalendar.getCurYear(), cvCalendar.getCurMonth()));
        setTodaySelected();
        ivBack.setOnClickListener(this);
        ivGo.setOnClickListener(this);
        cvCalendar.setOnMonthChangeListener(((year, month) -> {
            tvDate.setText(getString(R.string.fill_year_month, year, month));
            // A month change caused by jumping to today is ignored once, because selectToday or
            // initView already requests that month.
            if (isSelectedToday) {
                isSelectedToday = false;
            } else {
                // Old markers are cleared first because setSchemeDays ignores an empty result and
                // would leave the previous month's dots. The presenter takes a 0-based month, so
                // calendar month 5 is requested as 4.
                cvCalendar.clearSchemeDate();
                mPresenter.requestOneMonthClassList(year, month - 1);
            }
        }));
        cvCalendar.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // When offline, the selection is not passed on and the list keeps its current
                // contents.
                if (!NetworkUtils.checkNetworkIsConnected()) {
                    showToast(R.string.agile_network_disconnected);
                    return;
                }
                // Only selections reported as clicks load that day's courses.
                if (isClick) {
                    mPresenter.showSelectedDayCourses(calendar);
                }
            }
        });
        // The adapter must exist before the first request, because the presenter clears and fills
        // it when results arrive.
        mAdapter = mPresenter.initAdapter(rvCourses);
        mPresenter.requestCurrentMonthClassList();
        return rootView;
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_timetable_calendar_back:
                cvCalendar.scrollToPre(true);
                break;
            case R.id.iv_timetable_calendar_go:
                cvCalendar.scrollToNext(true);
                break;
            case R.id.tv_timetable_calendar_date:
                selectToday();
                break;
        }
    }

    @Override
    public RecyclerView getRecyclerView() {
        return rvCourses;
    }

    @Override
    public TimetableBRVAHAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public View getEmptyView() {
        return getLayoutInflater().inflate(R.layout.layout_timetable_no_course, rvCourses, false);
    }

    @Override
    public View getReloadView() {
        View rootView = getLayoutInflater().inflate(R.layout.layout_timetable_reload_courses, rvCourses, false);
        LinearLayoutCompat llReloadContainer = rootView.findViewById(R.id.ll_timetable_reload_container);
        // Content is pinned to the top with 10 dp of vertical padding, converted to pixels for the
        // screen density.
        llReloadContainer.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        llReloadContainer.setPadding(0, (int)ScreenUtils.getPxFromDp(getResources(), 10), 0, (int)ScreenUtils.getPxFromDp(getResources(), 10));
        AppCompatTextView tvReload = rootView.findViewById(R.id.tv_timetable_reload);
        tvReload.setOnClickListener(v -> {
            // Retry clears the markers and asks the presenter to reload the month it last tried.
            cvCalendar.clearSchemeDate();
            mPresenter.requestDisconnectedNetMonth();
        });
        return rootView;
    }

    @Override
    public View getJumpToTodayView() {
        return null;
    }

    @Override
    public Calendar getCurrentMonthDate() {
        // Builds today's date from the calendar view's current year, month and day, not the
        // displayed month. The weekday comes from a java.util.Calendar set to the same date; for
        // example, calendar month 3 becomes Calendar.MONTH 2 before the milliseconds are read.
        Calendar calendar = new Calendar();
        calendar.setYear(cvCalendar.getCurYear());
        calendar.setMonth(cvCalendar.getCurMonth());
        calendar.setDay(cvCalendar.getCurDay());
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.YEAR, calendar.getYear());
        //日历控件的月份从1开始，java.util.Calendar的月份从0开始
        c.set(java.util.Calendar.MONTH, calendar.getMonth() - 1);
        c.set(java.util.Calendar.DAY_OF_MONTH, calendar.getDay());
        long lastTimes = c.getTimeInMillis();
        calendar.setWeek(CalendarUtils.getDayOfWeek(lastTimes));
        return calendar;
    }

    @Override
    public void setSchemeDays(Map<String, Calendar> schemeDays) {
        // A null or empty map leaves the existing markers in place; callers clear them with
        // clearSchemeDate before they request.
        if (schemeDays != null && schemeDays.size() != 0) {
            cvCalendar.setSchemeDate(schemeDays);
        }
    }

    @Override
    public void setSelectedToday(boolean selected) {
        isSelectedToday = selected;
    }

    @Override
    public void startCheckTodayCoursesService(List<ClassOrderBean> classOrderBeanList) {

    }

    @Override
    public void stopDownRefreshing() {

    }

    @Override
    public void stopUpRefreshing() {

    }

    /**
     * POSTING runs this on the posting thread, so the view calls below need the event to be posted
     * from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUpdateUserInfo(UpdateUserInfoEvent event) {
        if (rvCourses == null) {
            return;
        }
        if (rvCourses.getAdapter() instanceof TimetableBRVAHAdapter) {
            TimetableBRVAHAdapter adapter = (TimetableBRVAHAdapter) rvCourses.getAdapter();
            // The old user's courses are removed at once rather than staying visible while the
            // reload runs.
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
        }
        Calendar selectedCalendar = cvCalendar.getSelectedCalendar();
        // If the selected day is today, both flags are raised: the month-change callback is
        // skipped and today's courses are shown again after the load. Otherwise the list stays
        // empty until the user picks a day.
        isSelectedToday = selectedCalendar.getYear() == cvCalendar.getCurYear() &&
                selectedCalendar.getMonth() == cvCalendar.getCurMonth() &&
                selectedCalendar.getDay() == cvCalendar.getCurDay();
        mPresenter.setScrollToToday(isSelectedToday);
        mPresenter.requestCurrentMonthClassList();
    }

    /**
     * 跳转到今天。
     */
    private void selectToday() {
        // The flag is raised before scrolling so the resulting month change sends no duplicate
        // request. Markers are cleared because setSchemeDays keeps old ones on an empty result.
        // The presenter flag makes the load end by showing today's courses.
        setTodaySelected();
        cvCalendar.clearSchemeDate();
        mPresenter.setScrollToToday(true);
        mPresenter.requestCurrentMonthClassList();
    }

    private void setTodaySelected() {
        isSelectedToday = true;
        cvCalendar.scrollToCalendar(cvCalendar.getCurYear(), cvCalendar.getCurMonth(), cvCalendar.getCurDay(), true);
    }
}
