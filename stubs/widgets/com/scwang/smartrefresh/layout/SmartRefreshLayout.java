/*
 * Moves the content, header and footer straight to each new offset through requestLayout, while
 * the library animates the pull-back and the move into the refreshing or loading position. Loading
 * more starts only from a pull past the footer here, with no automatic load when a list is flung
 * to its end as the library does by default.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served here): a ViewGroup hosting one content view with
 * a header above and a footer below. Pulling the content down past the header's height (when it
 * cannot scroll up) starts a refresh, pulling it up past the footer's height (when it cannot
 * scroll down) loads more; autoRefresh() starts a refresh from code. The header or footer stays
 * out until finishRefresh()/finishLoadMore(). Header and footer views given as XML children are
 * picked up as well.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** How long the finished state stays visible before the header or footer goes back, in ms. */
    private static final int FINISH_DELAY = 300;
    /** Pull distance that triggers when there is no header or footer view, in dp. */
    private static final int DEFAULT_TRIGGER_DP = 60;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mNoMoreData;
    private RefreshState mState = RefreshState.None;
    /** Offset of the content: positive while the header shows, negative while the footer shows. */
    private int mSpinner;
    private final int mTouchSlop;
    private float mTouchY;
    private boolean mDragging;
    private boolean mPullingDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mRefreshHeader == null && child instanceof RefreshHeader) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (mRefreshFooter == null && child instanceof RefreshFooter) {
                mRefreshFooter = (RefreshFooter) child;
            }
        }
    }

    // ---- RefreshLayout ----

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        footer.setNoMoreData(mNoMoreData);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless setEnableLoadMore was called before. */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    /** Ends a running refresh; also clears the no-more-data state. */
    @Override
    public SmartRefreshLayout finishRefresh() {
        setNoMoreData(false);
        if (mState == RefreshState.Refreshing) {
            finish(RefreshState.RefreshFinish);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            finish(RefreshState.LoadFinish);
        }
        return this;
    }

    /** Ends a running load and stops further loads until the next finishRefresh(). */
    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        setNoMoreData(true);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || mRefreshListener == null) {
            return false;
        }
        startRefresh();
        return true;
    }

    // ---- states ----

    private void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private void startRefresh() {
        setSpinner(triggerHeight(mRefreshHeader == null ? null : mRefreshHeader.getView()));
        setState(RefreshState.Refreshing);
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setSpinner(-triggerHeight(mRefreshFooter == null ? null : mRefreshFooter.getView()));
        setState(RefreshState.Loading);
        mLoadMoreListener.onLoadMore(this);
    }

    private void finish(final RefreshState finishState) {
        setState(finishState);
        // The finished state lasts a fixed 300 ms here; the library's finish also waits on the
        // header or footer, whose finish callback returns how long its finished state stays shown.
        postDelayed(() -> {
            if (mState == finishState) {
                setSpinner(0);
                setState(RefreshState.None);
            }
        }, FINISH_DELAY);
    }

    private void setSpinner(int spinner) {
        if (mSpinner != spinner) {
            mSpinner = spinner;
            requestLayout();
        }
    }

    private int triggerHeight(View view) {
        if (view != null && view.getMeasuredHeight() > 0) {
            return view.getMeasuredHeight();
        }
        return (int) (DEFAULT_TRIGGER_DP * getResources().getDisplayMetrics().density);
    }

    // ---- touch ----

    private boolean canStartDrag(float dy) {
        if (mState != RefreshState.None) {
            return false;
        }
        View content = getContentView();
        if (dy > 0) {
            return mRefreshListener != null && (content == null || !content.canScrollVertically(-1));
        }
        return mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null
                && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                tryStartDrag(ev.getY());
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                tryStartDrag(ev.getY());
                if (mDragging) {
                    onDrag(ev.getY() - mTouchY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
            default:
                return true;
        }
    }

    private void tryStartDrag(float y) {
        float dy = y - mTouchY;
        if (!mDragging && Math.abs(dy) > mTouchSlop && canStartDrag(dy)) {
            mDragging = true;
            mPullingDown = dy > 0;
            mTouchY = y;
        }
    }

    /** The content follows half the finger's way. */
    private void onDrag(float dy) {
        if (mPullingDown) {
            int spinner = (int) Math.max(0, dy / 2);
            setSpinner(spinner);
            int trigger = triggerHeight(mRefreshHeader == null ? null : mRefreshHeader.getView());
            setState(spinner >= trigger ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            int spinner = (int) Math.min(0, dy / 2);
            setSpinner(spinner);
            int trigger = triggerHeight(mRefreshFooter == null ? null : mRefreshFooter.getView());
            setState(-spinner >= trigger ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else {
            setSpinner(0);
            setState(RefreshState.None);
        }
    }

    // ---- layout ----

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mRefreshHeader == null || child != mRefreshHeader.getView())
                    && (mRefreshFooter == null || child != mRefreshFooter.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == getContentView()) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
            } else {
                measureChild(child, widthMeasureSpec, unspecified);
            }
        }
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View content = getContentView();
        if (content != null) {
            content.layout(left, top + mSpinner, left + content.getMeasuredWidth(),
                    top + mSpinner + content.getMeasuredHeight());
        }
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            int headerBottom = top + Math.max(mSpinner, 0);
            header.layout(left, headerBottom - header.getMeasuredHeight(),
                    left + header.getMeasuredWidth(), headerBottom);
        }
        if (mRefreshFooter != null) {
            View footer = mRefreshFooter.getView();
            int footerTop = bottom + Math.min(mSpinner, 0);
            footer.layout(left, footerTop, left + footer.getMeasuredWidth(),
                    footerTop + footer.getMeasuredHeight());
        }
    }
}
