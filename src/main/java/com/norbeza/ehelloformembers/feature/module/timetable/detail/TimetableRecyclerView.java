/*
 * RecyclerView that turns a pull-up swipe into a load-more request and reports whether "today's"
 * header item is on screen. onTouchEvent measures the upward drag and sets isUpFetch. When
 * scrolling then goes idle with the last item fully visible, the footer view is shown and the
 * listener's onUpFetch fires. A handler holding a weak reference to the view runs two delayed
 * jobs: hiding the footer after stopUpFetch, and clearing isUpFetch one second after the finger
 * lifts. isOnLoading blocks repeat fetches until the footer is hidden.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.util.ScreenUtils;

import java.lang.ref.WeakReference;

public class TimetableRecyclerView extends RecyclerView {

    private static final int DELAY_TIME = 1000 * 2;//隐藏加载视图前的延迟时间
    private static final int RESET_TIME = 1000;//重置上拉状态前的延迟时间
    private static final int MSG_DELAY = 0;
    private static final int MSG_UP_RESET = 1;

    /**
     * The static handler holds only a weak reference, so pending delayed messages do not keep the
     * view alive.
     */
    private MyHandler mHandler = new MyHandler(this);
    private View mLoadMoreView;
    private OnUpFetchListener mListener;
    /**
     * isOpenUpFetch enables the feature, isUpFetch records a qualifying swipe, and isOnLoading
     * blocks a new fetch until setLoadMoreGone runs.
     */
    private boolean isOpenUpFetch, isUpFetch, isOnLoading;
    private int mTodayHeaderItemIndex;//今天的item在adapter中的序号

    private float mDistanceY;//手指在Y轴上移动的距离
    private float mOriginalY;//手指开始移动时记录的Y轴坐标

    public TimetableRecyclerView(Context context) {
        super(context);
    }

    public TimetableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimetableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A value of 0 means no start point is set yet, so the first MOVE records it.
                // Later moves give a distance that is positive when the finger goes up, for
                // example 800 - 650 = 150.
                if (mOriginalY == 0) {
                    mOriginalY = e.getRawY();
                } else {
                    mDistanceY = mOriginalY - e.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The threshold is 50dp in pixels. At density 3 that is 150 px, so a distance of
                // exactly 150 does not count, because the test is strictly greater.
                if (mDistanceY > ScreenUtils.getPxFromDp(getResources(), 50)) {
                    isUpFetch = true;
                }
                mDistanceY = 0;
                mOriginalY = 0;
                // The swipe flag is cleared after 1000 ms, so the idle-scroll check must see it
                // within that second.
                mHandler.sendEmptyMessageDelayed(MSG_UP_RESET, RESET_TIME);
                performClick();
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The layout manager must be a LinearLayoutManager. The today-visibility check runs on
        // every idle, whether or not up-fetch is enabled.
        if (state == SCROLL_STATE_IDLE && getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            controlTodayVisible();
            if (isOpenUpFetch && isUpFetch) {
                if (!isOnLoading) {
                    int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    // The count includes the footer added by addLoadMoreView. With 20 items in
                    // all, the fetch fires only when position 19 is fully visible.
                    if (lastItem >= getLayoutManager().getItemCount() - 1) {
                        isOnLoading = true;
                        isUpFetch = false;
                        // addLoadMoreView must have been called before up-fetch is enabled,
                        // because this dereferences the footer.
                        mLoadMoreView.setVisibility(VISIBLE);
                        smoothScrollToPosition(getLayoutManager().getItemCount() - 1);
                        if (mListener != null) {
                            mListener.onUpFetch();
                        }
                    }
                }
            }
        }
    }

    private static class MyHandler extends Handler {

        private WeakReference<TimetableRecyclerView> mRef;

        MyHandler(TimetableRecyclerView view) {
            mRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            TimetableRecyclerView view = mRef.get();
            if (view == null) {
                return;
            }
            if (msg.what == MSG_DELAY) {
                view.setLoadMoreGone();
            } else if (msg.what == MSG_UP_RESET) {
                view.resetUp();
            }
        }
    }

    public interface OnUpFetchListener {

        /** 触发了上拉加载动作 */
        void onUpFetch();

        /** 停止上拉加载 */
        void onStopUpFetch();

        /** 今天的Header发生了可见性的变化 */
        void onTodayVisibleChanged(boolean isGone);

    }

    /** 是否开启了上拉加载 */
    public boolean isOpenUpFetch() {
        return isOpenUpFetch;
    }

    /** 设置是否开启了上拉加载 */
    public void setOpenUpFetch(boolean openUpFetch) {
        isOpenUpFetch = openUpFetch;
    }

    /** 获取监听接口 */
    public OnUpFetchListener getOnUpFetchListener() {
        return mListener;
    }

    /** 设置监听接口 */
    public void setOnUpFetchListener(OnUpFetchListener listener) {
        mListener = listener;
    }

    /** 获取今天头部信息在列表中的序号 */
    public int getTodayHeaderItemIndex() {
        return mTodayHeaderItemIndex;
    }

    /** 设置今天头部信息在列表中的序号 */
    public void setTodayHeaderItemIndex(int index) {
        mTodayHeaderItemIndex = index;
        controlTodayVisible();
    }

    /**
     * 添加加载更多的View
     *
     * @param adapter 数据适配器
     */
    public void addLoadMoreView(TimetableBRVAHAdapter adapter) {
        if (adapter == null) {
            return;
        }
        //用自定义的LoadMoreView来显示
        mLoadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more, this, false);
        adapter.addFooterView(mLoadMoreView);
        mLoadMoreView.setVisibility(GONE);
    }

    /** 停止上拉加载视图 */
    public void stopUpFetch() {
        // The footer is hidden after 2000 ms. setLoadMoreGone then clears isOnLoading and calls
        // onStopUpFetch.
        mHandler.sendEmptyMessageDelayed(MSG_DELAY, DELAY_TIME);
    }

    /** 释放资源 */
    public void release() {
        if (mHandler != null) {
            // Only the pending hide message is removed here, and all flags and the header index go
            // back to their defaults.
            mHandler.removeMessages(MSG_DELAY);
            mHandler = null;
        }
        mLoadMoreView = null;
        mListener = null;
        isOpenUpFetch = false;
        isUpFetch = false;
        isOnLoading = false;
        mTodayHeaderItemIndex = 0;
    }

    private void controlTodayVisible() {
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        if (manager == null) {
            return;
        }
        // Gone means the header index lies outside the visible range. For example, with first
        // visible 5, last visible 12 and index 3, the result is true.
        boolean isGone = manager.findFirstVisibleItemPosition() > mTodayHeaderItemIndex
                || manager.findLastVisibleItemPosition() < mTodayHeaderItemIndex;
        if (mListener != null) {
            mListener.onTodayVisibleChanged(isGone);
        }
    }

    private void setLoadMoreGone() {
        if (mLoadMoreView != null) {
            mLoadMoreView.setVisibility(GONE);
        }
        // Clearing this lets the next qualifying swipe start another fetch.
        isOnLoading = false;
        if (mListener != null) {
            mListener.onStopUpFetch();
        }
    }

    private void resetUp() {
        isUpFetch = false;
    }
}
