/*
 * The content, header and footer move to each new offset in one step through a relayout. The
 * library instead animates the content back, and to its refresh position, after a pull is
 * released.
 */
package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for EasyRefreshLayout (not served here): a ViewGroup hosting one content view. Pulling
 * the content down past the header's height (when it cannot scroll up) calls onRefreshing(),
 * pulling it up past the footer's height (when it cannot scroll down) calls onLoadMore(); the
 * header or footer text stays out until refreshComplete()/loadMoreComplete().
 */
public class EasyRefreshLayout extends ViewGroup {

    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mTouchSlop;
    private LoadModel mLoadModel = LoadModel.COMMON_MODEL;
    private EasyEvent mEasyEvent;
    private boolean mRefreshing;
    private boolean mLoading;
    /** Offset of the content: positive while the header shows, negative while the footer shows. */
    private int mSpinner;
    private float mTouchY;
    private boolean mDragging;
    private boolean mPullingDown;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = createTextView(context, "下拉刷新");
        mFooterView = createTextView(context, "上拉加载");
        addView(mHeaderView);
        addView(mFooterView);
    }

    private static TextView createTextView(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setText(text);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setLoadMoreModel(LoadModel loadModel) {
        mLoadModel = loadModel;
    }

    public void addEasyEvent(EasyEvent event) {
        mEasyEvent = event;
    }

    public void refreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderView.setText("下拉刷新");
            setSpinner(0);
        }
    }

    public void loadMoreComplete() {
        if (mLoading) {
            mLoading = false;
            mFooterView.setText("上拉加载");
            setSpinner(0);
        }
    }

    private void setSpinner(int spinner) {
        if (mSpinner != spinner) {
            mSpinner = spinner;
            requestLayout();
        }
    }

    // ---- touch ----

    private boolean canStartDrag(float dy) {
        if (mRefreshing || mLoading || mEasyEvent == null) {
            return false;
        }
        View content = getContentView();
        if (dy > 0) {
            return content == null || !content.canScrollVertically(-1);
        }
        return mLoadModel == LoadModel.COMMON_MODEL && (content == null || !content.canScrollVertically(1));
    }

    private void tryStartDrag(float y) {
        float dy = y - mTouchY;
        if (!mDragging && Math.abs(dy) > mTouchSlop && canStartDrag(dy)) {
            mDragging = true;
            mPullingDown = dy > 0;
            mTouchY = y;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            tryStartDrag(ev.getY());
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
                    // The content follows half the finger's way.
                    float dy = (ev.getY() - mTouchY) / 2;
                    setSpinner((int) (mPullingDown ? Math.max(0, dy) : Math.min(0, dy)));
                    if (mPullingDown) {
                        mHeaderView.setText(mSpinner >= mHeaderView.getMeasuredHeight() ? "释放刷新" : "下拉刷新");
                    } else {
                        mFooterView.setText(-mSpinner >= mFooterView.getMeasuredHeight() ? "释放加载" : "上拉加载");
                    }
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

    private void onRelease() {
        if (mPullingDown && mSpinner >= mHeaderView.getMeasuredHeight()) {
            mRefreshing = true;
            mHeaderView.setText("正在刷新...");
            setSpinner(mHeaderView.getMeasuredHeight());
            mEasyEvent.onRefreshing();
        } else if (!mPullingDown && -mSpinner >= mFooterView.getMeasuredHeight()) {
            mLoading = true;
            mFooterView.setText("正在加载...");
            setSpinner(-mFooterView.getMeasuredHeight());
            mEasyEvent.onLoadMore();
        } else {
            setSpinner(0);
        }
    }

    // ---- layout ----

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChild(mHeaderView, widthMeasureSpec, unspecified);
        measureChild(mFooterView, widthMeasureSpec, unspecified);
        int width = 0;
        int height = 0;
        View content = getContentView();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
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
        int headerBottom = top + Math.max(mSpinner, 0);
        mHeaderView.layout(left, headerBottom - mHeaderView.getMeasuredHeight(),
                left + mHeaderView.getMeasuredWidth(), headerBottom);
        int footerTop = bottom + Math.min(mSpinner, 0);
        mFooterView.layout(left, footerTop, left + mFooterView.getMeasuredWidth(),
                footerTop + mFooterView.getMeasuredHeight());
    }

    /** Pull callbacks. */
    public interface EasyEvent {

        void onRefreshing();

        void onLoadMore();
    }
}
