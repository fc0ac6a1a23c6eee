/*
 * Shows a course timetable as a sectioned list that grows in both directions from the current
 * week. requestClassTime first asks the model for the time window in which courses can be queried.
 * Its success callback stores that window and loads from the start of this week to the window's
 * end. Downward and upward pulls then fetch further windows of at most 30 days toward the window's
 * first or last bound. Each course list comes back through the listener built in initModel into
 * updateClassList, which groups courses under day headers, and then into the up or down handlers
 * that commit or roll back the search cursors.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netBean.ClassOrderBean;
import com.norbeza.ehelloformembers.data.bean.netBean.CourseInfoBean;
import com.norbeza.ehelloformembers.data.bean.netBean.CourseIntervalBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.util.CalendarUtils;
import com.mingyuechunqiu.agile.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the contract's list presenter; mViewRef, mModel and the dialog and toast helpers used
 * here come from the base class.
 */
class TimetableListPresenter extends TimetableContract.ListPresenter<TimetableContract.View, TimetableContract.Model> {

    /**
     * The state is set before each request is issued and read when its reply arrives, so it must
     * describe the request in flight; the two refresh states suppress the loading dialog, make
     * rows be inserted at the top or appended, and choose the failure handling.
     */
    private static final int STATE_IDLE = -1;//空闲
    private static final int STATE_REQUEST_CLASS_TIME = 0;//获取课程时间
    private static final int STATE_REQUEST_TODAY = 1;//获取当天课程
    private static final int STATE_REQUEST_DOWN_REFRESH = 2;//下方刷新
    private static final int STATE_REQUEST_UP_REFRESH = 3;//上方刷新
    private int mState = STATE_IDLE;//当前请求状态

    /**
     * Set once a failed first load swaps the list for the reload view; while true, both pull
     * directions stop at once, and it is cleared when a course list arrives or on reset.
     */
    private boolean beInReload;//是否处于重新加载中
    /**
     * Set when the upward window has been clamped at the last queryable time, so an empty reply
     * ends the search with a prompt instead of fetching another window.
     */
    private boolean isReachedTail;//是否在上滑中到底
    /**
     * Downward counterpart of isReachedTail, set when the window is clamped at the first queryable
     * time.
     */
    private boolean isReachedHead;//是否在下滑中到达过头
    /**
     * The committed Pre and Next times mark how far the list has been loaded; all times in this
     * class are milliseconds.
     */
    private long mSearchPreLongTime;//搜索的前一个时间戳
    private long mSearchNextLongTime;//搜索的下一个时间戳
    /**
     * Bounds of the queryable window, converted from the server's seconds; zero means the window
     * is unknown, which makes both pull directions report their end at once.
     */
    private long mSubscribeLastLongTime;//可查询到的课程的最后一个时间戳
    private long mSubscribeFirstLongTime;//可查询到的课程的第一个时间戳
    /**
     * In-flight cursors that move 30 days per empty reply while searching; when the end is reached
     * with nothing found, they are reset to the committed values so the next pull starts again
     * from the loaded edge.
     */
    private long mTempSearchPreTime;//正在搜索的前一个时间戳
    private long mTempSearchNextTime;//正在搜索的后一个时间戳

    /**
     * Created lazily on first use and then reused, each bound to the jump-to-today view passed in
     * at that time.
     */
    private ValueAnimator mShowAnimator;//显示动画器
    private ValueAnimator mHideAnimator;//隐藏动画器

    /**
     * Adapter position of today's header: zero after the first load, then moved down by the number
     * of rows each downward refresh inserts above it.
     */
    private int mTodayListIndex;//当天列表位置

    /**
     * Callers set mState before calling this, so the loading overlay appears for the class-time
     * and first-load requests but not for pull refreshes, whose own indicators are already
     * showing.
     */
    @Override
    public void setParamsInfo(BaseParamsInfo info) {
        if (mViewRef.get() != null) {
            //非列表刷新状态(非刷新状态)
            if (mState != STATE_REQUEST_DOWN_REFRESH && mState != STATE_REQUEST_UP_REFRESH) {
                showLoadingDialog(R.id.fl_timetable_list_loading, null);
            }
        }
        super.setParamsInfo(info);
    }

    @Override
    void jumpToToday() {
        if (mViewRef.get() == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mViewRef.get().getRecyclerView()
                .getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // smoothScrollToPosition only scrolls until the target becomes visible, so the target is
        // pushed half a visible page past today to bring today near the middle. Example: visible
        // 20 to 30 gives a step of 5; today at 40 scrolls to 45, today at 10 scrolls to 5, and
        // today at 3, less than half a page from the head, scrolls to 3 unchanged.
        int step = (last - first) / 2;//跨度
        int destPos = mTodayListIndex;
        if (destPos < step) {//目标点与头部距离不足半页

        } else {
            if (destPos > first) {//目标点在可见区域之后

                destPos += step;
            } else if (destPos < first) {//目标点在可见区域之前

                destPos -= step;
            }
        }
        mViewRef.get().getRecyclerView().smoothScrollToPosition(destPos);
    }

    @Override
    public TimetableContract.Model initModel() {
        // Every model reply reaches this listener; each callback relies on mState still holding
        // the state of the request that produced it.
        return new TimetableModel(new TimetableContract.Listener() {
            @Override
            public void onGetClassListSuccess(List<ClassOrderBean> datas) {
                if (checkViewRefIsNull()) {
                    return;
                }
                dismissLoadingDialog();
                beInReload = false;
                TimetableBRVAHAdapter adapter = mViewRef.get().getAdapter();
                if (adapter == null) {
                    return;
                }
                // Rows are built first, and only then do the direction handlers commit or roll
                // back the cursors and stop the indicators; on the first load mState matches
                // neither case, so nothing more runs here.
                updateClassList(datas);
                switch (mState) {
                    case STATE_REQUEST_UP_REFRESH://上方刷新
                        addUpRefreshClass(datas);
                        break;
                    case STATE_REQUEST_DOWN_REFRESH://下方刷新
                        addDownRefreshClass(datas);
                        break;
                }
            }

            @Override
            public void onGetClassTimeSuccess(CourseIntervalBean intervalBean) {
                if (intervalBean == null) {
                    showToast(R.string.error_get_class_time);
                    return;
                }
                // The server sends seconds as decimal strings, scaled here to milliseconds; a
                // non-numeric value makes Long.parseLong throw NumberFormatException.
                mSubscribeFirstLongTime = Long.parseLong(intervalBean.getOrderStartTime()) * 1000;
                mSubscribeLastLongTime = Long.parseLong(intervalBean.getOrderLastTime()) * 1000;
                // Both cursor pairs start from today and from the last queryable time. The first
                // list request spans from the first day of the current week up to that last time,
                // so this week's earlier courses can be counted as attended.
                mTempSearchPreTime = mSearchPreLongTime = CalendarUtils.getTodayTime();
                mTempSearchNextTime = mSearchNextLongTime = mSubscribeLastLongTime;
                long startTime = CalendarUtils.getFirstWeekDayDate(mSearchPreLongTime);
                // The state must be the first-load state before the request, so the loading dialog
                // shows and updateClassList takes its first-load path.
                mState = STATE_REQUEST_TODAY;
                requestTodayAndMoreClass(startTime, mSubscribeLastLongTime);
            }

            @Override
            public void onGetClassDetailedSuccess(CourseInfoBean bean) {

            }

            @Override
            public void onFailure(int errorCode) {
                // The error handler reads mState before the indicators are stopped: a failed first
                // load or class-time request replaces the list with the reload view, while failed
                // refreshes only restore their own controls.
                handleNetError();
                showToastAndDismissLoadingDialog(errorCode);
                stopAllFetch();
            }

            @Override
            public void onFailure(String errorMessage) {
                handleNetError();
                showToastAndDismissLoadingDialog(errorMessage);
                stopAllFetch();
            }
        });
    }

    @Override
    public void release() {
        if (mShowAnimator != null) {
            mShowAnimator.cancel();
            mShowAnimator = null;
        }
        if (mHideAnimator != null) {
            mHideAnimator.cancel();
            mHideAnimator = null;
        }
        resetResource();
    }

    @Override
    void downFetchList() {
        if (checkViewRefIsNull()) {
            return;
        }
        // For a tourist, or while the reload view is shown, both indicators are stopped and no
        // request is made.
        if (UserManager.INSTANCE.checkIsTourist() || beInReload) {//如果是在重新加载中或者游客身份
            mViewRef.get().stopUpRefreshing();
            mViewRef.get().stopDownRefreshing();
            return;
        }
        // A zero first bound means the window was never received or was reset; marking the head as
        // reached makes addDownRefreshClass stop the indicator and show the first-class prompt.
        if (mSubscribeFirstLongTime == 0) {//没有可查询的课程时间
            isReachedHead = true;
            addDownRefreshClass(null);
            return;
        }
        if (!NetworkUtils.checkNetworkIsConnected()) {
            showToast(R.string.agile_network_disconnected);
            mViewRef.get().stopDownRefreshing();
            return;
        }
        //禁止加载更多
        mViewRef.get().getAdapter().setEnableLoadMore(false);
        // Load-more, switched off just above, stays off while a downward page is inserted at the
        // top; addDownRefreshClass or the error handler turns it back on.
        mState = STATE_REQUEST_DOWN_REFRESH;
        shrinkItem();
        TimetableParamsInfo paramsInfo = new TimetableParamsInfo();
        paramsInfo.setRequestType(0);//请求课程列表
        //以30天计算最大查询范围
        String endTime = mTempSearchPreTime / 1000 + "";
        // The window ends at the in-flight earlier cursor and reaches 2592000000 ms (30 days of
        // 86400000 ms) back. Example: a cursor at day D asks for D-30 to D; if the first bound is
        // D-12, the start is clamped to D-12 and the head is marked reached.
        long startTime = mTempSearchPreTime - 2592000000L;
        if (startTime < mSubscribeFirstLongTime) {//如果已查询到最前面
            // When the cursor already sits on the first bound there is nothing earlier to ask for,
            // so the empty-reply path runs directly.
            if (mTempSearchPreTime == mSubscribeFirstLongTime) {//已到底，不用请求了
                isReachedHead = true;
                addDownRefreshClass(null);
                return;
            }
            startTime = mSubscribeFirstLongTime;
            isReachedHead = true;
        }
        paramsInfo.setStartTime(startTime / 1000 + "");
        paramsInfo.setEndTime(endTime);
        setParamsInfo(paramsInfo);
    }

    @Override
    void upFetchList() {
        if (checkViewRefIsNull()) {
            return;
        }
        if (UserManager.INSTANCE.checkIsTourist() || beInReload) {//重加载中或者游客身份
            mViewRef.get().stopUpRefreshing();
            mViewRef.get().stopDownRefreshing();
            return;
        }
        // Mirrors the head check: with no last bound, the end is reported at once through
        // addUpRefreshClass.
        if (mSubscribeLastLongTime == 0) {
            isReachedTail = true;
            addUpRefreshClass(null);
            return;
        }
        if (!NetworkUtils.checkNetworkIsConnected()) {
            showToast(R.string.agile_network_disconnected);
            mViewRef.get().stopUpRefreshing();
            return;
        }
        mState = STATE_REQUEST_UP_REFRESH;
        shrinkItem();
        TimetableParamsInfo paramsInfo = new TimetableParamsInfo();
        paramsInfo.setRequestType(0);//请求课程列表
        //以30天计算最大查询范围
        String startTime = mTempSearchNextTime / 1000 + "";
        // Upward windows start at the in-flight later cursor and run 30 days forward, clamped to
        // the last bound. Example: a cursor at day N with the last bound at N+10 asks for N to
        // N+10 and marks the tail reached, so an empty reply ends the search.
        long endTime = mTempSearchNextTime + 2592000000L;
        paramsInfo.setStartTime(startTime);
        if (endTime > mSubscribeLastLongTime) {
            if (mTempSearchNextTime == mSubscribeLastLongTime) {
                isReachedTail = true;
                addUpRefreshClass(null);
                return;
            }
            isReachedTail = true;
            endTime = mSubscribeLastLongTime;
        }
        paramsInfo.setEndTime(endTime / 1000 + "");
        setParamsInfo(paramsInfo);
    }

    @Override
    void requestClassTime() {
        if (UserManager.INSTANCE.checkIsTourist()) {
            return;
        }
        mState = STATE_REQUEST_CLASS_TIME;
        TimetableParamsInfo paramsInfo = new TimetableParamsInfo();
        paramsInfo.setRequestType(2);//请求课程时间
        setParamsInfo(paramsInfo);
    }

    @Override
    void resetResource() {
        mState = STATE_IDLE;
        mSearchNextLongTime = 0L;
        mSearchPreLongTime = 0L;
        mSubscribeLastLongTime = 0L;
        mSubscribeFirstLongTime = 0L;
        mTempSearchNextTime = 0L;
        mTempSearchPreTime = 0L;
        mTodayListIndex = 0;
        isReachedTail = false;
        isReachedHead = false;
        if (mViewRef.get() != null) {
            TimetableBRVAHAdapter adapter = mViewRef.get().getAdapter();
            if (adapter != null) {
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
            }
        }
        beInReload = false;
    }

    @Override
    public void controlJumpToTodayViewVisibility(boolean isVisible) {
        // Each branch acts only on a change: showing when the view is not VISIBLE, hiding when it
        // is not GONE.
        if (checkJumpToTodayViewIsNull()) {
            return;
        }
        View jumpToTodayView = mViewRef.get().getJumpToTodayView();
        if (isVisible) {//应该显示
            if (jumpToTodayView.getVisibility() != View.VISIBLE) {
                // Cancelling a running hide animator fires its end listener, which sets the view
                // GONE; the show animator's start listener then makes it VISIBLE again, so this
                // order leaves it visible.
                if (mHideAnimator != null) {
                    mHideAnimator.cancel();
                }
                if (mShowAnimator == null) {
                    // The listeners use the jumpToTodayView captured when the animator is created,
                    // re-checking only that the presenter still has a view with a jump-to-today
                    // view.
                    mShowAnimator = ValueAnimator.ofFloat(0, 1).setDuration(400);
                    mShowAnimator.setInterpolator(new BounceInterpolator());
                    // Scale runs from 0 to 1 over 400 ms with a bounce; visibility is switched on
                    // at the start so the growth can be seen.
                    mShowAnimator.addUpdateListener(animation -> {
                        if (checkJumpToTodayViewIsNull()) {
                            return;
                        }
                        jumpToTodayView.setScaleX((float) animation.getAnimatedValue());
                        jumpToTodayView.setScaleY((float) animation.getAnimatedValue());
                    });
                    mShowAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (checkJumpToTodayViewIsNull()) {
                                return;
                            }
                            jumpToTodayView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                mShowAnimator.start();
            }
        } else {//应该不显示
            if (jumpToTodayView.getVisibility() != View.GONE) {
                if (mShowAnimator != null) {
                    mShowAnimator.cancel();
                }
                if (mHideAnimator == null) {
                    // The hide runs from 1 to 0 over 200 ms and sets GONE only at its end, so the
                    // view stays VISIBLE while it shrinks.
                    mHideAnimator = ValueAnimator.ofFloat(1, 0).setDuration(200);
                    mHideAnimator.setInterpolator(new DecelerateInterpolator());
                    mHideAnimator.addUpdateListener(animation -> {
                        if (checkJumpToTodayViewIsNull()) {
                            return;
                        }
                        jumpToTodayView.setScaleX((float) animation.getAnimatedValue());
                        jumpToTodayView.setScaleY((float) animation.getAnimatedValue());
                    });
                    mHideAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (checkJumpToTodayViewIsNull()) {
                                return;
                            }
                            jumpToTodayView.setVisibility(View.GONE);
                        }
                    });
                }
                mHideAnimator.start();
            }
        }
    }

    @Override
    protected void requestModel(BaseParamsInfo paramsInfo) {
        TimetableParamsInfo info = (TimetableParamsInfo) paramsInfo;
        info.setToken(getToken());
        mModel.setParamsInfo(info);
    }

    @Override
    protected void disconnectNet() {
        if (checkViewRefIsNull()) {
            return;
        }
        dismissLoadingDialog();
        stopAllFetch();
        setReloadView();
    }

    /**
     * 处理上方刷新
     *
     * @param beans
     */
    private void addUpRefreshClass(List<ClassOrderBean> beans) {
        // An empty reply with the tail reached ends the search: the in-flight cursor returns to
        // the committed one and the flag is cleared, so a later pull can search again. Otherwise
        // the cursor moves 30 days on and the next window is requested at once, so empty stretches
        // are skipped within one pull.
        if (beans == null || beans.size() == 0) {
            if (isReachedTail) {//到达尽头
                mTempSearchNextTime = mSearchNextLongTime;
                isReachedTail = false;
                mViewRef.get().stopUpRefreshing();
                showToast(R.string.prompt_show_last_class);
            } else {
                setUpRefreshTime();
                upFetchList();//请求更多时间范围的数据
            }
        } else {
            // Rows were already appended by updateClassList; the cursor moves to the end of the
            // window just loaded, for example from N to N+30, and becomes the committed edge.
            setUpRefreshTime();
            mSearchNextLongTime = mTempSearchNextTime;
            mViewRef.get().stopUpRefreshing();
            mViewRef.get().getAdapter().loadMoreEnd(true);
        }
    }

    /**
     * 处理下方刷新
     *
     * @param beans
     */
    private void addDownRefreshClass(List<ClassOrderBean> beans) {
        // Downward counterpart: empty replies keep stepping back 30 days until the head. At the
        // head, the cursor returns to the committed edge, and load-more, turned off in
        // downFetchList, is turned back on.
        if (beans == null || beans.size() == 0) {
            if (isReachedHead) {
                mTempSearchPreTime = mSearchPreLongTime;
                mViewRef.get().stopDownRefreshing();
                showToast(R.string.prompt_show_first_class);
                mViewRef.get().getAdapter().setEnableLoadMore(true);
            } else {
                setDownRefreshTime();
                downFetchList();
            }
        } else {
            // updateClassList has already inserted the rows above the old top; the cursor moves to
            // the start of the window just loaded and is committed.
            setDownRefreshTime();
            mSearchPreLongTime = mTempSearchPreTime;
            mViewRef.get().stopDownRefreshing();
            mViewRef.get().getAdapter().setEnableLoadMore(true);
        }
    }

    /**
     * 设置下滑刷新时间
     */
    private void setDownRefreshTime() {
        // Steps the in-flight earlier cursor back one window, never below the first bound,
        // matching the start downFetchList used. Example: a cursor at D with the first bound at
        // D-12 becomes D-12.
        mTempSearchPreTime -= 2592000000L;//30天
        if (mTempSearchPreTime < mSubscribeFirstLongTime) {
            mTempSearchPreTime = mSubscribeFirstLongTime;
        }
    }

    /**
     * 设置上滑刷新时间
     */
    private void setUpRefreshTime() {
        // Steps forward one window, never past the last bound. Example: a cursor at N with the
        // last bound at N+10 becomes N+10.
        mTempSearchNextTime += 2592000000L;//30天
        if (mTempSearchNextTime > mSubscribeLastLongTime) {
            mTempSearchNextTime = mSubscribeLastLongTime;
        }
    }

    /**
     * 更新课程显示列表
     *
     * @param beans
     */
    private void updateClassList(List<ClassOrderBean> beans) {
        // An empty first load still gets today's header and an empty-day row.
        if (beans == null || beans.size() == 0) {
            if (mState == STATE_REQUEST_TODAY) {
                createEmptyTodayItem(mViewRef.get().getAdapter(), 0, 0);
            }
            return;
        }
        // Grouping state carried across beans: currentItemDate and currentItemCount follow the day
        // being filled, and downHeaderIndex is that day's header position. downTodayCount is the
        // next insert position at the top during a downward refresh and ends as the number of rows
        // inserted.
        int currentItemCount = 0;//当前日的条目数
        int todayCount = 0;//今天的课程数量
        boolean hasTodayHeader = false;//是否有今天的头条目
        StringBuilder currentItemDate = new StringBuilder();//当前日期
        StringBuilder date = new StringBuilder();
        int downTodayCount = 0;//下拉刷新时，需要插入的位置
        int todayCourseCount = 0;//本周课程的数量，包括已上课程
        int todayAttend = 0;//已上过的课程数量
        int downHeaderIndex = 0;//当前日头条目在总列表中的位置
        int count = 0;//本批数量
        // One week after the first day of the committed earlier cursor's week; on the first load
        // that cursor is today, so this is the start of next week (604800000 ms is 7 days).
        long nextWeekDate = CalendarUtils.getFirstWeekDayDate(mSearchPreLongTime) + 604800000L;//下周第一天
        List<ClassOrderBean> todayList = new ArrayList<>();
        for (ClassOrderBean bean : beans) {
            long classTime = Long.parseLong(bean.getStarttime()) * 1000;
            // Every bean of the first load, including skipped ones, moves the in-flight later
            // cursor to the day after its class, so after the loop it points past the last loaded
            // day.
            if (mState == STATE_REQUEST_TODAY) {//获取今天课程时，记录课程日期的下一天
                mTempSearchNextTime = CalendarUtils.getDateTime(classTime) + 86400000L;
            }
            // Courses earlier than today in this week only count toward the weekly total and the
            // attended count; no row is added for them.
            if (mState == STATE_REQUEST_TODAY && classTime < mSearchPreLongTime) {//该课已上过
                todayCourseCount++;
                todayAttend++;
                continue;
            }
            count++;//本批数量+1
            date.delete(0, date.length());
            date.append(CalendarUtils.transformSecondTimestampToDate(bean.getStarttime()));
            // This week's courses go under today's header or their own day header; each one adds
            // to the weekly total, and today's courses also update today's counts.
            if (mState == STATE_REQUEST_TODAY && classTime < nextWeekDate) {//请求今天课程并且在本周范围内
                todayCourseCount++;
                boolean todayClass;
                // Compares getDateTime of the class with today's value, so a course is today's
                // only when both give the same day value.
                if (CalendarUtils.getDateTime(classTime) == mSearchPreLongTime) {//今天课程
                    todayCount++;
                    if (System.currentTimeMillis() > Long.parseLong(bean.getEndtime()) * 1000) {
                        todayAttend++;
                    }
                    // The first course of today adds the header with addData at the end, which on
                    // the first load is position 0, the position updateTodayHeaderItem reads back.
                    if (!hasTodayHeader) {//添加头条目
                        hasTodayHeader = true;//有今天课程的头条目
                        mTodayListIndex = 0;
                        ClassSectionBean sectionBean = new ClassSectionBean(true, getTodayHeader(todayCount,
                                todayCourseCount - todayAttend, todayCourseCount));
                        sectionBean.setToday(true);
                        mViewRef.get().getAdapter().addData(sectionBean);
                    } else {//更新头条目
                        updateTodayHeaderItem(todayCourseCount, todayAttend, todayCount);
                    }
                    todayList.add(bean);
                    todayClass = true;
                } else {//非今天的课程
                    // A later day of this week, reached with no course of today, first gets the
                    // empty today header and empty-day row, so today's section stays at the top.
                    if (!hasTodayHeader) {//没有今天的头条目
                        hasTodayHeader = true;
                        mTodayListIndex = 0;
                        createEmptyTodayItem(mViewRef.get().getAdapter(), todayAttend,
                                todayCourseCount);
                    } else {//更新头条目
                        updateTodayHeaderItem(todayCourseCount, todayAttend, todayCount);
                    }
                    // invoke updates currentItemDate in place and returns the counters; the first
                    // load never inserts at the top, so its insert position is not taken back
                    // here.
                    TempClassItemData itemData = new TempClassItemData(currentItemDate, currentItemCount,
                            downHeaderIndex, downTodayCount, date).invoke();
                    currentItemCount = itemData.getCurrentItemCount();
                    downHeaderIndex = itemData.getItemHeaderIndex();
                    todayClass = false;
                }
                addCommonClassSectionBean(bean, todayClass, downTodayCount);
            } else {//不是请求当天课程或者超出本周范围
                // In the first load, once a course lies past this week on a later day than the last
                // row kept and more than 8 rows are already in this batch, the rest are dropped. The
                // next-search cursor is rolled back to the last committed value so an upward
                // refresh fetches them again.
                if (mState == STATE_REQUEST_TODAY && count > 8
                        && !currentItemDate.toString().equals(date.toString())) {//超出本周且本批数量超过8条，不再添加
                    // Example: if nine rows are already counted and the last kept day is D, a
                    // course on D+1 stops the loop, and the cursor returns to the day after D, the
                    // value committed after the last kept course.
                    mTempSearchNextTime = mSearchNextLongTime;
                    mViewRef.get().getAdapter().notifyDataSetChanged();
                    // The early exit still runs the first-load handling, which starts the
                    // today-courses check and scrolls to the top.
                    handleClassRefreshByState(todayList, downTodayCount);
                    return;
                }
                // First-load courses beyond this week also need today's section above them,
                // created once.
                if (mState == STATE_REQUEST_TODAY && !hasTodayHeader) {
                    hasTodayHeader = true;//标识已经显示了今天的头条目
                    mTodayListIndex = 0;
                    createEmptyTodayItem(mViewRef.get().getAdapter(), todayAttend, todayCourseCount);
                }
                TempClassItemData itemData = new TempClassItemData(currentItemDate, currentItemCount,
                        downHeaderIndex, downTodayCount, date).invoke();
                currentItemCount = itemData.getCurrentItemCount();
                downHeaderIndex = itemData.getItemHeaderIndex();
                // The returned insert position is kept here, because in a downward refresh a new
                // day header takes one position before the course.
                downTodayCount = itemData.getDownTodayCount();
                addCommonClassSectionBean(bean, false, downTodayCount);
                downTodayCount++;
            }
            // Commits the in-flight later cursor after each course that got a row; on the first
            // load that is the day after this course.
            mSearchNextLongTime = mTempSearchNextTime;
        }
        // A first load whose courses all fell earlier in the week still ends with today's header
        // and empty-day row.
        if (mState == STATE_REQUEST_TODAY && !hasTodayHeader) {
            mTodayListIndex = 0;
            createEmptyTodayItem(mViewRef.get().getAdapter(), todayAttend, todayCourseCount);
        }
        handleClassRefreshByState(todayList, downTodayCount);
    }

    /**
     * Rewrites the header text at position 0, where the first load put today's header, with
     * today's count, the week's remaining courses and the week's total.
     */
    private void updateTodayHeaderItem(int todayCourseCount, int todayAttend, int todayCount) {
        ClassSectionBean item = mViewRef.get().getAdapter().getItem(0);//从列表获取今天头条目
        if (item != null) {
            item.header = getTodayHeader(todayCount, todayCourseCount - todayAttend,
                    todayCourseCount);
        }
    }

    /**
     * 根据状态处理课程刷新
     *
     * @param todayList
     * @param downTodayCount
     */
    private void handleClassRefreshByState(List<ClassOrderBean> todayList, int downTodayCount) {
        // Example for a downward refresh: with today's header at 0, a reply of two days and three
        // courses inserts 2 headers and 3 rows, so the index becomes 5 and the recycler view is
        // told where the header now sits. Upward refreshes only get the final
        // notifyDataSetChanged.
        switch (mState) {
            case STATE_REQUEST_TODAY:
                mViewRef.get().startCheckTodayCoursesService(todayList);
                mViewRef.get().getRecyclerView().smoothScrollToPosition(0);
                break;
            case STATE_REQUEST_DOWN_REFRESH:
                mTodayListIndex = mTodayListIndex + downTodayCount;
                ((TimetableRecyclerView) mViewRef.get().getRecyclerView())
                        .setTodayHeaderItemIndex(mTodayListIndex);
                mViewRef.get().getRecyclerView().smoothScrollToPosition(0);
                break;
        }
        mViewRef.get().getAdapter().notifyDataSetChanged();
    }

    /**
     * 添加普通课程sectionBean
     *
     * @param bean
     * @param todayClass
     * @param downTodayCount
     */
    private void addCommonClassSectionBean(ClassOrderBean bean, boolean todayClass, int downTodayCount) {
        // A course counts as attended once the current time is past its end time, which is sent in
        // seconds. A downward refresh inserts at the given position so the batch keeps date order
        // above the existing rows; other states append.
        ClassSectionBean sectionBean = new ClassSectionBean(bean);
        sectionBean.setToday(todayClass);
        if (System.currentTimeMillis() > Long.parseLong(bean.getEndtime()) * 1000) {//已结束课程
            sectionBean.setAttendedClass(true);
        } else {
            sectionBean.setAttendedClass(false);
        }
        if (mState == STATE_REQUEST_DOWN_REFRESH) {
            mViewRef.get().getAdapter().addData(downTodayCount, sectionBean);
        } else {
            mViewRef.get().getAdapter().addData(sectionBean);
        }
    }

    /**
     * 请求今天课程及之后
     *
     * @param startTime
     */
    private void requestTodayAndMoreClass(long startTime, long endTime) {
        // Converts both millisecond bounds to second strings; its one caller sets mState to the
        // first-load state before calling it.
        TimetableParamsInfo paramsInfo = new TimetableParamsInfo();
        paramsInfo.setRequestType(0);//请求课程列表
        paramsInfo.setStartTime(startTime / 1000 + "");
        paramsInfo.setEndTime(endTime / 1000 + "");
        setParamsInfo(paramsInfo);
    }

    /**
     * 停止所有滑动刷新
     */
    private void stopAllFetch() {
        // Calls the view directly, so it needs an attached view.
        mViewRef.get().stopDownRefreshing();
        mViewRef.get().stopUpRefreshing();
    }

    /**
     * 创建关于今天的空头尾
     *
     * @param adapter
     */
    private void createEmptyTodayItem(TimetableBRVAHAdapter adapter, int todayAttend, int todayCourseCount) {
        // Adds today's header showing no courses for today, with the week's remaining and total
        // counts, then a row flagged as an empty day. Each caller runs only in the first-load
        // state; the insert notices for positions 0 and 1 match the list when it started empty.
        if (adapter == null) {
            return;
        }
        ClassSectionBean sectionBean = new ClassSectionBean(true, getTodayHeader(0, todayCourseCount
                - todayAttend, todayCourseCount));
        sectionBean.setToday(true);
        adapter.getData().add(sectionBean);
        adapter.notifyItemInserted(0);
        sectionBean = new ClassSectionBean(null);
        sectionBean.setCurrentDayEmpty(true);
        sectionBean.setToday(true);
        adapter.getData().add(sectionBean);
        adapter.notifyItemInserted(1);
    }

    /**
     * 收缩item
     */
    private void shrinkItem() {
        // An index of -1 means no row is selected; otherwise handleBtnSpread receives the selected
        // index before a refresh shifts positions.
        if (mViewRef.get() != null && mViewRef.get().getAdapter().getSelectedIndex() != -1) {
            handleBtnSpread(mViewRef.get().getAdapter(), mViewRef.get().getAdapter().getSelectedIndex(),
                    mViewRef.get().getRecyclerView());
        }
    }

    /**
     * 处理网络错误
     */
    private void handleNetError() {
        // Runs before the indicators are stopped; the downward case turns load-more back on
        // because downFetchList turned it off.
        if (mViewRef.get() == null) {
            return;
        }
        switch (mState) {
            case STATE_REQUEST_TODAY:
            case STATE_REQUEST_CLASS_TIME:
                setReloadView();
                break;
            case STATE_REQUEST_DOWN_REFRESH:
                showToast(R.string.error_load_more);
                mViewRef.get().getAdapter().setEnableLoadMore(true);
                break;
            case STATE_REQUEST_UP_REFRESH:
                mViewRef.get().stopUpRefreshing();
                break;
        }
    }

    /**
     * 设置重载视图
     */
    private void setReloadView() {
        // Clears all rows and sets the reload view as the adapter's empty view; beInReload then
        // blocks pulls until a course list arrives or resetResource runs.
        if (checkViewRefIsNull()) {
            return;
        }
        TimetableBRVAHAdapter adapter = mViewRef.get().getAdapter();
        if (adapter == null) {
            return;
        }
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        adapter.setEmptyView(mViewRef.get().getReloadView());
        beInReload = true;
    }

    /**
     * 判断今天跳转View是否为空
     *
     * @return
     */
    private boolean checkJumpToTodayViewIsNull() {
        // True when the presenter has no view or the view has no jump-to-today view; the animator
        // callbacks use it to stop touching a detached screen.
        return checkViewRefIsNull() || mViewRef.get().getJumpToTodayView() == null;
    }

    /**
     * Helper for the day grouping in updateClassList: currentItemDate and date are the caller's
     * builders, shared by reference, so the new day shows through to the caller, while the three
     * counters come back through the getters after invoke.
     */
    private class TempClassItemData {
        private StringBuilder currentItemDate;
        private int currentItemCount;//当前日的条目数
        private int itemHeaderIndex;//被展示课程所在日的头条目位置
        private int downTodayCount;
        private StringBuilder date;

        private TempClassItemData(StringBuilder currentItemDate, int currentItemCount, int itemHeaderIndex, int
                downTodayCount, StringBuilder date) {
            this.currentItemDate = currentItemDate;
            this.currentItemCount = currentItemCount;
            this.itemHeaderIndex = itemHeaderIndex;
            this.downTodayCount = downTodayCount;
            this.date = date;
        }

        int getCurrentItemCount() {
            return currentItemCount;
        }

        int getItemHeaderIndex() {
            return itemHeaderIndex;
        }

        int getDownTodayCount() {
            return downTodayCount;
        }

        /**
         * A date that differs from the current day starts a new day with count 1 and adds its
         * header. During a downward refresh the header goes at the top insert position, which then
         * advances; otherwise it is appended. Either way its position is recorded. A repeated date
         * bumps the count and rewrites the header at the recorded position. Example, downward: the
         * first course of day A puts its header at 0 and returns insert position 1, and a second
         * course of A updates header 0 to a count of 2.
         */
        TempClassItemData invoke() {
            if (!currentItemDate.toString().equals(date.toString())) {//新的一天，添加DAY头
                currentItemDate.delete(0, currentItemDate.length());
                currentItemDate.append(date);
                currentItemCount = 0;
                currentItemCount++;
                if (mState == STATE_REQUEST_DOWN_REFRESH) {//下边刷新
                    itemHeaderIndex = downTodayCount;
                    mViewRef.get().getAdapter().addData(downTodayCount, new ClassSectionBean(true,
                            getCommonDayHeader(currentItemCount, currentItemDate.toString())));
                    downTodayCount++;
                } else {
                    itemHeaderIndex = mViewRef.get().getAdapter().getData().size();
                    mViewRef.get().getAdapter().addData(new ClassSectionBean(true,
                            getCommonDayHeader(currentItemCount, currentItemDate.toString())));

                }
            } else {
                currentItemCount++;
                //获取当前头条目
                ClassSectionBean item = mViewRef.get().getAdapter().getItem(itemHeaderIndex);
                if (item != null) {
                    item.header = getCommonDayHeader(currentItemCount, currentItemDate.toString());
                }
            }
            return this;
        }
    }
}
