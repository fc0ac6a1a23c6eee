/*
 * Loads a month of courses for the calendar screen, marks the days that have courses, and fills
 * the view's adapter with the courses of a chosen day. requestOneMonthClassList records the month,
 * shows loading and hands setParamsInfo a time range padded by a week on each side.
 * onGetClassListSuccess rebuilds mCourseMap, sends the markers to the view, then shows either a
 * pending reload day or today. showSelectedDayCourses empties the adapter and dispatches to the
 * today, other-day or empty handler; each adds a header item followed by course or placeholder
 * items.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import android.text.TextUtils;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netBean.ClassOrderBean;
import com.norbeza.ehelloformembers.data.bean.netBean.CourseInfoBean;
import com.norbeza.ehelloformembers.data.bean.netBean.CourseIntervalBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.haibin.calendarview.Calendar;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.util.CalendarUtils;
import com.mingyuechunqiu.agile.util.NetworkUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * description:日历界面点击日期及课程做的相应的处理。
 */
class TimetableCalendarPresenter extends TimetableContract.CalendarPresenter<TimetableContract.View,
        TimetableContract.Model> {

    /**
     * Starts true so the first successful load shows today's courses. It is cleared once used and
     * set again when the view jumps to today.
     */
    private boolean isScrollToToday = true;
    /**
     * Keyed by course start time in seconds, in response order; courses that share a start time
     * keep only the last one. It holds the whole padded range, not just the month.
     */
    private Map<Long, ClassOrderBean> mCourseMap; //本月所包含课程
    private int mYear;
    private int mMonth;
    /**
     * Day to show once the pending load succeeds. requestDisconnectedNetMonth sets it; each new
     * request clears it, and it is cleared after use.
     */
    private Calendar mReloadCalendar;

    @Override
    public TimetableContract.Model initModel() {
        return new TimetableModel(new TimetableContract.Listener() {
            @Override
            public void onGetClassListSuccess(List<ClassOrderBean> orderBeanList) {
                if (mViewRef.get() == null) {
                    return;
                }
                // A null list leaves the map empty, so no markers are sent and later selections
                // show the empty layout.
                mCourseMap = new LinkedHashMap<>();
                if (orderBeanList != null) {
                    Map<String, Calendar> map = new HashMap<>();
                    for (ClassOrderBean bean : orderBeanList) {
                        mCourseMap.put(Long.parseLong(bean.getStarttime()), bean);
                        // Every course goes into the map, but a marker is made only for courses
                        // from the requested month's first-day time up to one day (86,400,000 ms)
                        // past its last-day time. Start times are in seconds, hence the ×1000.
                        if ((Long.parseLong(bean.getStarttime()) * 1000) >= CalendarUtils.getFirstDayTimeOfMonth(mYear, mMonth) &&
                                (Long.parseLong(bean.getStarttime()) * 1000) <= (CalendarUtils.getLastDayTimeOfMonth(mYear, mMonth) + 86400000L)) {
                            String day = CalendarUtils.getFormattedDay(Long.parseLong(bean.getStarttime()) * 1000);
                            int dayInt = TextUtils.isEmpty(day) ? 0 : Integer.parseInt(day);
                            // The marker month is 1-based for the calendar view, so stored month 4
                            // becomes 5.
                            Calendar calendar = getSchemeCalendar(mYear, mMonth + 1, dayInt,
                                    mViewRef.get().getCurrentContext().getResources().getColor(R.color.red_F83536));
                            // Keyed by the calendar's string form, so several courses on one day
                            // give a single marker.
                            map.put(calendar.toString(), calendar);
                        }
                    }
                    //显示相对应的标记点(有课程即显示标记点)
                    mViewRef.get().setSchemeDays(map);
                }
                // A retry's day is shown first; if the scroll flag is also set, today's list then
                // replaces it.
                if (mReloadCalendar != null) {
                    showSelectedDayCourses(mReloadCalendar);
                    mReloadCalendar = null;
                }
                //第一次进入默认显示为今天
                if (isScrollToToday) {
                    isScrollToToday = false;
                    showSelectedDayCourses(mViewRef.get().getCurrentMonthDate());
                }
                mViewRef.get().setSelectedToday(false);
                dismissLoadingDialog();
            }

            @Override
            public void onGetClassTimeSuccess(CourseIntervalBean courseIntervalBean) {

            }

            @Override
            public void onGetClassDetailedSuccess(CourseInfoBean courseInfoBean) {

            }

            @Override
            public void onFailure(String message) {
                showToastAndDismissLoadingDialog(message);
            }

            @Override
            public void onFailure(int messageResID) {
                showToastAndDismissLoadingDialog(messageResID);
            }
        });
    }

    @Override
    public void release() {
        // After release the scroll flag is false, so a later load does not show today unless
        // setScrollToToday(true) is called.
        if (mCourseMap != null) {
            mCourseMap.clear();
            mCourseMap = null;
        }
        isScrollToToday = false;
        mMonth = 0;
        mYear = 0;
    }

    @Override
    protected void requestModel(BaseParamsInfo paramsInfo) {
        // The params must be a TimetableParamsInfo or the cast throws ClassCastException. The user
        // token is added before the model receives them.
        TimetableParamsInfo info = (TimetableParamsInfo) paramsInfo;
        info.setToken(getToken());
        mModel.setParamsInfo(info);
    }

    @Override
    protected void disconnectNet() {
        dismissLoadingDialog();
        // Replaces the list with the reload view, whose retry button calls
        // requestDisconnectedNetMonth.
        if (mViewRef.get() != null) {
            TimetableBRVAHAdapter adapter = clearAdapter();
            adapter.setEmptyView(mViewRef.get().getReloadView());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    void requestCurrentMonthClassList() {
        if (UserManager.INSTANCE.checkIsTourist()) {
            return;
        }
        // Converts today's 1-based month to the 0-based month the requests use.
        Calendar calendar = mViewRef.get().getCurrentMonthDate();
        mYear = calendar.getYear();
        mMonth = calendar.getMonth() - 1;
        requestOneMonthClassList(calendar.getYear(), calendar.getMonth() - 1);
    }

    @Override
    void requestOneMonthClassList(int year, int month) {
        if (UserManager.INSTANCE.checkIsTourist()) {
            return;
        }
        if (checkViewRefIsNull()) {
            return;
        }
        mYear = year;
        mMonth = month;
        // A new request drops any pending reload day; requestDisconnectedNetMonth sets it again
        // after this call.
        mReloadCalendar = null;
        showLoadingDialog(R.id.fl_timetable_calendar_loading, null);
        TimetableParamsInfo paramsInfo = new TimetableParamsInfo();
        paramsInfo.setRequestType(0);
        // The range runs one week (604,800,000 ms) before the month's first-day time to one week
        // after its last-day time, in seconds. This keeps the weeks around the month edges in the
        // map for handleSelectedToday's week counts; for month 0 the start falls in the previous
        // December.
        paramsInfo.setStartTime(CalendarUtils.getSecondTimeStamp(CalendarUtils.getFirstDayTimeOfMonth(year, month) - 604800000L));
        paramsInfo.setEndTime(CalendarUtils.getSecondTimeStamp(CalendarUtils.getLastDayTimeOfMonth(year, month) + 604800000L));
        setParamsInfo(paramsInfo);
    }

    @Override
    void showSelectedDayCourses(Calendar calendar) {
        if (mViewRef.get() == null) {
            return;
        }
        TimetableBRVAHAdapter adapter = clearAdapter();
        // With nothing loaded, every day, today included, gets the empty layout with zero counts.
        if (mCourseMap == null || mCourseMap.size() == 0) {
            handleEmptyMonth(calendar, 0, 0);
            return;
        }
        //获取日历今天的日期，判断点击的是否是今天。
        Calendar calendarOfToday = mViewRef.get().getCurrentMonthDate();
        // Both dates go through getDateTime with 0-based months. Tapping today takes the
        // week-summary path; any other day takes the plain path.
        if (CalendarUtils.getDateTime(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay())
                == CalendarUtils.getDateTime(calendarOfToday.getYear(), calendarOfToday.getMonth() - 1, calendarOfToday.getDay())) {
            //今天情况处理
            handleSelectedToday(calendar, adapter);
        } else {
            //非今天情况处理
            handleSelectedCommonDay(calendar, adapter);
        }
    }

    @Override
    void setScrollToToday(boolean scrollToToday) {
        isScrollToToday = scrollToToday;
    }

    /**
     * 重新获取上次要求获取的月份的数据
     */
    @Override
    void requestDisconnectedNetMonth() {
        requestOneMonthClassList(mYear, mMonth);
        if (!NetworkUtils.checkNetworkIsConnected()) {
            return;
        }
        // Online, the month's first day is shown at once from the courses already loaded. It is
        // also stored so it is shown again when the new results arrive; it must be set after
        // requestOneMonthClassList, which clears it.
        Calendar calendar = new Calendar();
        calendar.setYear(mYear);
        calendar.setMonth(mMonth + 1);
        calendar.setDay(1);
        showSelectedDayCourses(calendar);
        mReloadCalendar = calendar;
    }

    /**
     * 清空适配器
     */
    private TimetableBRVAHAdapter clearAdapter() {
        TimetableBRVAHAdapter adapter = mViewRef.get().getAdapter();
        // Clears any highlighted row before the list is rebuilt. Callers check that the view is
        // present first.
        adapter.setSelectedIndex(-1);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        return adapter;
    }

    /**
     * 设置非当天日历点击所展示数据
     *
     * @param calendar 点击日期
     * @param adapter  适配器
     */
    private void handleSelectedCommonDay(Calendar calendar, TimetableBRVAHAdapter adapter) {
        int size = 0;
        boolean isAddHeader = false;
        for (Long time : mCourseMap.keySet()) {
            // The tapped day's month window, widened by one day, filters the padded map before the
            // exact-day test.
            if ((time * 1000) >= CalendarUtils.getFirstDayTimeOfMonth(calendar.getYear(), calendar.getMonth() - 1) &&
                    (time * 1000) <= (CalendarUtils.getLastDayTimeOfMonth(calendar.getYear(), calendar.getMonth() - 1) + 86400000L)) {
                //找到点击日期下所对应的课程数据
                if (CalendarUtils.getDateTime(time * 1000) == CalendarUtils.getDateTime(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay())) {
                    size++;
                    if (!isAddHeader) {
                        isAddHeader = true;
                        // The header is added with the count so far (1) and rewritten after the
                        // loop with the final count.
                        ClassSectionBean sectionBean = new ClassSectionBean(true, getCommonDayHeader(size, calendar.getYear() + "-" + showFormattedDate(calendar.getMonth())
                                + "-" + showFormattedDate(calendar.getDay())));
                        adapter.getData().add(sectionBean);
                    }
                    ClassSectionBean sectionBean = new ClassSectionBean(mCourseMap.get(time));
                    Calendar schemeCalendar = mViewRef.get().getCurrentMonthDate();
                    // A course whose day is before today is flagged as attended.
                    if (CalendarUtils.getDateTime(time * 1000) < CalendarUtils.getDateTime(CalendarUtils.getDateTime(schemeCalendar.getYear(), schemeCalendar.getMonth() - 1,
                            schemeCalendar.getDay()))) {
                        sectionBean.setAttendedClass(true);
                    }
                    adapter.getData().add(sectionBean);
                }
            }
        }
        // Index 0 is the header because clearAdapter emptied the list before this method ran. With
        // no match, a zero-count header and an empty-day placeholder are added instead.
        if (isAddHeader) {
            ((ClassSectionBean) adapter.getData().get(0)).header = getCommonDayHeader(size, calendar.getYear() + "-"
                    + showFormattedDate(calendar.getMonth()) + "-" + showFormattedDate(calendar.getDay()));
        } else {
            //无课程数据展示
            ClassSectionBean sectionBean = new ClassSectionBean(true, getCommonDayHeader(0, calendar.getYear() + "-" + showFormattedDate(calendar.getMonth())
                    + "-" + showFormattedDate(calendar.getDay())));
            adapter.getData().add(sectionBean);
            sectionBean = new ClassSectionBean(null);
            sectionBean.setCurrentDayEmpty(true);
            adapter.getData().add(sectionBean);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置今天选择情况下的处理。
     *
     * @param calendar 点击日期
     * @param adapter  适配器
     */
    private void handleSelectedToday(Calendar calendar, TimetableBRVAHAdapter adapter) {
        int todayClassCount = 0;
        int todayUnfinishedCount = 0;
        boolean isAddHeader = false;
        int size = 0;
        for (Long time : mCourseMap.keySet()) {
            // Only courses in today's week count. Earlier courses raise todayUnfinishedCount and
            // size. Today's courses raise todayClassCount and size, and ended ones also raise
            // todayUnfinishedCount. A course on another date but no later than one day past
            // today's start is skipped. Later courses raise only size. Example: 2 earlier courses,
            // 3 today with 1 ended, and 1 later gives the header getTodayHeader(3, 3, 6).
            if (CalendarUtils.isInWeek(time * 1000, CalendarUtils.getTodayTime())) {
                //今日课程找到
                if ((time * 1000) >= CalendarUtils.getTodayTime()) {
                    if (CalendarUtils.getDateTime(time * 1000) == CalendarUtils.getTodayTime()) {
                        todayClassCount++;
                        ClassOrderBean classOrderBean = mCourseMap.get(time);
                        if (classOrderBean != null && ((Long.parseLong(classOrderBean.getEndtime()) * 1000) < System.currentTimeMillis())) {
                            todayUnfinishedCount++;
                        }
                        size++;
                        if (!isAddHeader) {
                            isAddHeader = true;
                            ClassSectionBean sectionBean = new ClassSectionBean(true, getTodayHeader(todayClassCount, size - todayUnfinishedCount, size));
                            sectionBean.setToday(true);
                            adapter.getData().add(sectionBean);
                        }
                        ClassOrderBean classOrderBean1 = mCourseMap.get(time);
                        ClassSectionBean sectionBean1 = new ClassSectionBean(classOrderBean1);
                        // A course whose end time is before now is shown as attended.
                        if (classOrderBean1 != null && ((Long.parseLong(classOrderBean1.getEndtime()) * 1000) < System.currentTimeMillis())) {
                            sectionBean1.setAttendedClass(true);
                        }
                        sectionBean1.setToday(true);
                        adapter.getData().add(sectionBean1);
                        continue;
                    }
                    if ((time * 1000) <= (CalendarUtils.getTodayTime() + 86400000L)) {
                        continue;
                    }
                } else {
                    todayUnfinishedCount++;
                }
                size++;
            }
        }

        if (!isAddHeader) {
            // With no course today, the empty layout still gets the week's counts.
            handleEmptyMonth(calendar, todayUnfinishedCount, size);
        } else {
            //设置课程头标识
            ((ClassSectionBean) adapter.getData().get(0)).header = getTodayHeader(todayClassCount, size - todayUnfinishedCount, size);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理空月份(或无课程情况下的所有状态)
     *
     * @param calendar 点击日期
     */
    private void handleEmptyMonth(Calendar calendar, int todayUnfinishedCount, int size) {
        Calendar calendarOfToday = mViewRef.get().getCurrentMonthDate();
        ClassSectionBean sectionBean;
        // Today gets a today header with the week counts; any other day gets a dated header with
        // count 0. Items are only appended, so the caller must already have cleared the adapter.
        if (calendar.getYear() == calendarOfToday.getYear() && calendar.getMonth() == calendarOfToday.getMonth() &&
                calendar.getDay() == calendarOfToday.getDay()) {
            sectionBean = new ClassSectionBean(true, getTodayHeader(0, size - todayUnfinishedCount, size));
            sectionBean.setToday(true);
        } else {
            sectionBean = new ClassSectionBean(true, getCommonDayHeader(0, calendar.getYear() + "-"
                    + showFormattedDate(calendar.getMonth()) + "-" + showFormattedDate(calendar.getDay())));
        }
        mViewRef.get().getAdapter().getData().add(sectionBean);
        sectionBean = new ClassSectionBean(null);
        if (calendar.getYear() == calendarOfToday.getYear() && calendar.getMonth() == calendarOfToday.getMonth() &&
                calendar.getDay() == calendarOfToday.getDay()) {
            sectionBean.setToday(true);
        } else {
            sectionBean.setToday(false);
        }
        sectionBean.setCurrentDayEmpty(true);
        mViewRef.get().getAdapter().getData().add(sectionBean);
        mViewRef.get().getAdapter().notifyDataSetChanged();
    }

    /**
     * 获取标引
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        // A single-space scheme text plus one empty Scheme, in the colour passed in, gives the day
        // its marker.
        calendar.setScheme(" ");
        calendar.addScheme(new Calendar.Scheme());
        return calendar;
    }

    private String showFormattedDate(int date) {
        StringBuilder builder = new StringBuilder("" + date);
        // Pads single digits: 3 becomes "03" and 12 stays "12"; 0 and negative values are left as
        // they are.
        if (date > 0 && date < 10) {
            builder.insert(0, "0");
        }
        return builder.toString();
    }
}
