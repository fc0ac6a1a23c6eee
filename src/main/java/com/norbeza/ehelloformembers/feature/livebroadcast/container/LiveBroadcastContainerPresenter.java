/*
 * Drives the live-class screen. It fetches room data through the model and sends join, play and
 * whiteboard calls to a LiveRoomable engine created on attach. It builds one LiveVideoItem view
 * per user type and keeps one of them on the main screen (mMainVideoItem) and the rest in
 * mVideoItemList. It swaps them when a right-side item is tapped. Main-screen stay time, clicks
 * and course type are sent as analytics events. A failed fetch shows a toast and closes the page
 * after a delay. Release cancels the animators, frees the engine and drops all item state.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.container;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netBean.LiveBroadcastBean;
import com.norbeza.ehelloformembers.feature.livebroadcast.container.engine.LiveBroadcastTYKEngine;
import com.norbeza.ehelloformembers.feature.livebroadcast.data.Constants;
import com.norbeza.ehelloformembers.feature.livebroadcast.data.LiveUserBean;
import com.norbeza.ehelloformembers.feature.livebroadcast.data.LiveVideoItem;
import com.norbeza.ehelloformembers.feature.livebroadcast.framework.LiveRoomable;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

class LiveBroadcastContainerPresenter extends LiveBroadcastContainerContract.Presenter<LiveBroadcastContainerContract.View,
        LiveBroadcastContainerContract.Model> {

    /**
     * Scale animators built on first use by showOrHideToggleScreenView and reused afterwards;
     * release cancels and nulls them.
     */
    private ValueAnimator mShowAnimator;
    private ValueAnimator mHideAnimator;
    private LiveRoomable mLiveRoomable;//直播引擎实例
    /**
     * Within this class it is never in mVideoItemList at the same time: getVideoItem keeps the
     * main item out of the list, and a swap moves the old main item in and the new one out.
     */
    private LiveVideoItem mMainVideoItem;//设置当前处于主屏幕显示状态的视频布局Item
    /**
     * Items shown in the right column, created on the first non-main item and re-sorted after
     * every add. addLiveVideoItemToRight uses an item's index here as the position for its view in
     * the right ViewGroup.
     */
    private List<LiveVideoItem> mVideoItemList;
    /**
     * Wall-clock millis when the current main item went on screen, or 0 when unset. It is set by
     * notifyClassBegin and at each swap; the end value is only a scratch value for the interval.
     */
    private long mStayMainScreenStart;
    private long mStayMainScreenEnd;
    /**
     * Pending delayed page close, kept so a new close request or release can dispose it.
     */
    private Disposable mFinishDisposable;

    /**
     * The engine is registered with the base presenter and also kept as mLiveRoomable. Most room
     * calls below use it directly, so they rely on this having run and on release not having run
     * yet.
     */
    @Override
    protected void onAttachView(LiveBroadcastContainerContract.View view, LiveBroadcastContainerContract.Model model) {
        LiveBroadcastTYKEngine engine = new LiveBroadcastTYKEngine();
        addPresenterEngine(engine);
        mLiveRoomable = engine;
    }

    @Override
    public LiveBroadcastContainerContract.Model initModel() {
        // A null bean shows an error toast and stops; a non-null bean goes to the view to join the
        // room, but only while the view is still attached.
        return new LiveBroadcastContainerModel(new LiveBroadcastContainerContract.Listener() {
            @Override
            public void onGetLiveBroadcast(LiveBroadcastBean bean) {
                dismissLoadingDialog();
                if (null == bean) {
                    showToast(R.string.error_get_live_broadcast);
                    return;
                }
                if (!checkViewRefIsNull()) {
                    mViewRef.get().joinLiveRoom(bean);
                }
            }

            // Both failure overloads behave the same way, one with a text message and one with a
            // message code.
            @Override
            public void onFailure(String msg) {
                showToastAndDismissLoadingDialog(msg);
                finishCurrentPage();//连接失败，退出当前页面
            }

            @Override
            public void onFailure(int code) {
                showToastAndDismissLoadingDialog(code);
                finishCurrentPage();//连接失败，退出当前页面
            }
        });
    }

    /**
     * The engine frees its live resources before its reference is dropped, and the pending close
     * timer is disposed so the view is not finished after release.
     */
    @Override
    public void release() {
        if (null != mShowAnimator) {
            mShowAnimator.cancel();
            mShowAnimator = null;
        }
        if (null != mHideAnimator) {
            mHideAnimator.cancel();
            mHideAnimator = null;
        }
        if (null != mLiveRoomable) {
            mLiveRoomable.releaseLiveResource();
            mLiveRoomable = null;
        }
        mMainVideoItem = null;
        if (null != mVideoItemList) {
            mVideoItemList.clear();
            mVideoItemList = null;
        }
        mStayMainScreenStart = mStayMainScreenEnd = 0;
        releaseDisposable(mFinishDisposable);
        mFinishDisposable = null;
    }

    @Override
    protected void requestModel(BaseParamsInfo paramsInfo) {
        mModel.setParamsInfo(paramsInfo);
    }

    /**
     * With no network only the loading dialog is closed; no toast or page close happens here.
     */
    @Override
    protected void disconnectNet() {
        dismissLoadingDialog();
    }

    @Override
    public void initLiveRoom(Context context) {
        // Skipped when the view is detached or the engine has already been released.
        if (!checkViewRefIsNull() && null != mLiveRoomable) {
            mLiveRoomable.initLiveRoom(context);
        }
    }

    @Override
    public void joinLiveRoom(Constants.LiveRoomData liveRoomData) {
        // A null room data stops here with a toast; otherwise the engine must still exist.
        if (null == liveRoomData) {
            showToast(R.string.error_get_live_broadcast);
            return;
        }
        mLiveRoomable.joinLiveRoom(liveRoomData);
    }

    @Override
    public void playUserVideo(LiveUserBean userBean) {
        if (null == userBean) {
            return;
        }
        // Users without a video item are ignored. A main-screen item has its 10dp bottom margin
        // removed before playback, so it fills the main area.
        if (null != userBean.getLiveVideoItem()) {
            if (userBean.getLiveVideoItem().isBeInMainScreen()) {//如果该用户属于主屏幕,则需要调整边距
                setBottomMargin(userBean.getLiveVideoItem().getContainerView(), false);
            }
            mLiveRoomable.playUserVideo(userBean);
        }
    }

    @Override
    public View getScreenView(FrameLayout flScreen, LiveVideoItem videoItem) {
        return mLiveRoomable.getScreenView(flScreen, videoItem);
    }

    @Override
    public Fragment getWhiteBoard() {
        return mLiveRoomable.getWhiteBoard();
    }

    @Override
    public void releaseLiveResource() {
        mLiveRoomable.releaseLiveResource();
    }

    /**
     * Builds the request params for fetching room data; a null or empty room id does nothing.
     * userType is fixed at 4 and source at "android" on every call.
     */
    @Override
    void setRequestLiveBroadcast(String roomId, int classTool) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        LiveBroadcastParamsInfo paramsInfo = new LiveBroadcastParamsInfo();
        paramsInfo.setToken(getToken());
        paramsInfo.setUserType(4);
        paramsInfo.setSource("android");
        paramsInfo.setRoomId(roomId);
        paramsInfo.setClassTool(classTool);
        setParamsInfo(paramsInfo);
    }

    @Override
    void showOrHideToggleScreenView(View screenView, boolean show) {
        if (null == screenView) {
            return;
        }
        // Posted so the animation starts on the UI thread. Each animator is created once and
        // restarted on later calls, and it scales X and Y together over
        // Constants.ANIMATION_DURATION.
        screenView.post(() -> {
            if (show) {
                if (null == mHideAnimator) {
                    mHideAnimator = ValueAnimator.ofFloat(1, 0).setDuration(Constants.ANIMATION_DURATION);
                    mHideAnimator.addUpdateListener(animation -> {
                        screenView.setScaleX((float) animation.getAnimatedValue());
                        screenView.setScaleY((float) animation.getAnimatedValue());
                    });
                }
                mHideAnimator.start();
            } else {
                if (null == mShowAnimator) {
                    mShowAnimator = ValueAnimator.ofFloat(0, 1).setDuration(Constants.ANIMATION_DURATION);
                    mShowAnimator.addUpdateListener(animation -> {
                        screenView.setScaleX((float) animation.getAnimatedValue());
                        screenView.setScaleY((float) animation.getAnimatedValue());
                    });
                }
                mShowAnimator.start();
            }
        });
    }

    /**
     * Starts the first main-screen stay timer. Until this runs the start is 0, so the first swap
     * reports no duration.
     */
    @Override
    void notifyClassBegin() {
        mStayMainScreenStart = System.currentTimeMillis();
    }

    /**
     * Returns an existing item of this user type if one already has a screen view; otherwise it
     * inflates and registers a new one. Type 5 gets the whiteboard layout with a touch mask, and
     * other types get the video layout whose screen view comes from the engine. Type 2 goes to the
     * main screen and replaces whatever viewGroup held, while other types go to the right list.
     * Returns null if the view is gone.
     */
    @Override
    LiveVideoItem getVideoItem(ViewGroup viewGroup, int type) {
        LiveVideoItem targetLiveVideoItem = checkLiveVideoItemExists(type);
        if (null != targetLiveVideoItem) {
            return targetLiveVideoItem;
        }
        if (checkViewRefIsNull()) {
            return null;
        }
        boolean isBeInMainScreen = false;//是否在主屏幕
        View itemView;
        // Stays -1 for any type not listed in the switch below.
        int rankOrder = -1;//设置显示序号
        String title = "";
        int placeholder = R.drawable.live_broadcast_student_placeholder;
        AppCompatImageView ivPlaceholder;
        TextView tvTitle;
        LiveVideoItem liveVideoItem = new LiveVideoItem();
        if (type == 5) {//白板
            itemView = LayoutInflater.from(mViewRef.get().getCurrentContext()).inflate(R.layout.layout_live_broadcast_video_item_tky_white_board, viewGroup, false);
            View vBg = itemView.findViewById(R.id.v_live_broadcast_video_item_tyk_wb_bg);
            ivPlaceholder = itemView.findViewById(R.id.iv_live_video_item_tyk_wb_placeholder);
            tvTitle = itemView.findViewById(R.id.tv_live_video_item_tky_wb_title);
            FrameLayout flMask = itemView.findViewById(R.id.fl_live_video_item_tky_wb_mask);
            liveVideoItem.setBackgroundView(vBg);
            // On a right-side item, DOWN is consumed with no action so that UP reaches this
            // listener; UP then asks the view to swap the item in and marks it as main. On a
            // main-screen item, DOWN reports a main-screen click and returns false, so this
            // listener gets no UP for that gesture.
            flMask.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!checkViewRefIsNull()) {
                        if (!liveVideoItem.isBeInMainScreen()) {
                            return true;
                        }
                        mViewRef.get().clickVideoItemOnMainScreen(liveVideoItem);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mViewRef.get().clickVideoItemOnRightScreen(liveVideoItem);
                    mMainVideoItem = liveVideoItem;
                    return true;
                }
                return false;
            });
        } else {
            itemView = LayoutInflater.from(mViewRef.get().getCurrentContext()).inflate(R.layout.layout_live_broadcast_video_item_tky, viewGroup, false);
            ivPlaceholder = itemView.findViewById(R.id.iv_live_broadcast_video_item_tyk_placeholder);
            tvTitle = itemView.findViewById(R.id.tv_live_broadcast_video_item_tky_title);
            FrameLayout flScreen = itemView.findViewById(R.id.fl_live_broadcast_video_item_tyk_container);
            // The engine creates the video surface inside flScreen. A non-null screen view is what
            // later lets getVideoItem reuse this item instead of building a new one.
            liveVideoItem.setScreenView(mLiveRoomable.getScreenView(flScreen, liveVideoItem));
            // Tapping the main item reports a main-screen click. Tapping a right-side item counts
            // an analytics click for its type and asks the view to swap it in.
            itemView.setOnClickListener(v -> {
                if (checkViewRefIsNull()) {
                    return;
                }
                if (liveVideoItem.isBeInMainScreen()) {
                    mViewRef.get().clickVideoItemOnMainScreen(liveVideoItem);
                } else {
                    countClicksOfDifferentUsers(liveVideoItem.getUserType());
                    mViewRef.get().clickVideoItemOnRightScreen(liveVideoItem);
                }
            });
        }
        liveVideoItem.setContainerView(itemView);
        liveVideoItem.setPlaceholderView(ivPlaceholder);
        liveVideoItem.setUserType(type);
        // Sets title, placeholder and rankOrder by type: 0 gets 0, 2 gets 1 and the main screen, 5
        // gets 2, and 1 gets 3. Any other type keeps an empty title, the student placeholder and
        // -1.
        switch (type) {
            case 0://外教
                rankOrder = 0;
                title = mViewRef.get().getCurrentContext().getString(R.string.foreign_teacher);
                placeholder = R.drawable.live_broadcast_foreign_placeholder;
                break;
            case 2://学生
                rankOrder = 1;
                isBeInMainScreen = true;
                title = mViewRef.get().getCurrentContext().getString(R.string.student);
                break;
            case 1://中教
                rankOrder = 3;
                title = mViewRef.get().getCurrentContext().getString(R.string.chinese_teacher);
                placeholder = R.drawable.live_broadcast_chinese_placeholder;
                break;
            case 5://白板
                rankOrder = 2;
                title = mViewRef.get().getCurrentContext().getString(R.string.courseware);
                placeholder = R.drawable.live_broadcast_white_board_placeholder;
                break;
            default:
                break;
        }
        tvTitle.setText(title);
        liveVideoItem.setTitle(title);
        ivPlaceholder.setImageResource(placeholder);
        liveVideoItem.setRankOrder(rankOrder);
        // The main item replaces any views already in the container and is counted as a
        // main-screen click at once. Right-side items get a 10dp bottom margin and are added to
        // the sorted list.
        if (isBeInMainScreen) {
            viewGroup.removeAllViews();
            mMainVideoItem = liveVideoItem;
            countClicksOfDifferentUsers(type);
        } else {
            setBottomMargin(itemView, true);
            if (null == mVideoItemList) {
                mVideoItemList = new ArrayList<>();
            }
            mVideoItemList.add(liveVideoItem);
            Collections.sort(mVideoItemList);
        }
        liveVideoItem.setBeInMainScreen(isBeInMainScreen);
        viewGroup.addView(itemView);
        return liveVideoItem;
    }

    /**
     * Swaps a right-side item into the main screen and moves the old main item to the right. The
     * old item's stay time is reported in whole seconds only if a start time exists and it lasted
     * from 2 to 2999 seconds. For example, a start of 10000 ms and a now of 15500 ms give
     * 5500/1000 = 5, which is reported, while 1900 ms gives 1, which is not. The timer then
     * restarts for the new main item.
     */
    @Override
    void addLiveVideoItemToRight(ViewGroup vgMainScreen, ViewGroup vgRight, LiveVideoItem liveVideoItem) {
        if (null == vgMainScreen || null == vgRight || null == liveVideoItem) {
            return;
        }
        mStayMainScreenEnd = System.currentTimeMillis();
        int interval = (int)((mStayMainScreenEnd - mStayMainScreenStart)/1000);
        if( mStayMainScreenStart > 0
                && interval >= 2
                && interval < 3000){
            countMainScreenStayTime(mMainVideoItem.getUserType(), interval);
        }
        mStayMainScreenStart = System.currentTimeMillis();
        mStayMainScreenEnd = 0;
        mMainVideoItem.setBeInMainScreen(false);
        liveVideoItem.setBeInMainScreen(true);
        View oldVideoView = mMainVideoItem.getContainerView();
        // Both views are detached from their parents before being re-added, because Android
        // refuses to add a view that still has a parent.
        vgRight.removeView(liveVideoItem.getContainerView());
        vgMainScreen.removeAllViews();
        //对视频框进行排序
        mVideoItemList.remove(liveVideoItem);
        // The new main item leaves the list and the old one joins it. After sorting, the old
        // item's index is where its view is inserted in vgRight.
        mVideoItemList.add(mMainVideoItem);
        Collections.sort(mVideoItemList);
        int index = mVideoItemList.indexOf(mMainVideoItem);
        mMainVideoItem = liveVideoItem;
        vgMainScreen.addView(mMainVideoItem.getContainerView());
        vgRight.addView(oldVideoView, index);
        // Right-side items carry the 10dp bottom margin and the main item carries none.
        setBottomMargin(oldVideoView, true);
        setBottomMargin(liveVideoItem.getContainerView(), false);
    }

    /**
     * Shows every item's placeholder and background over its video; no engine call is made here.
     */
    @Override
    void closeAllUserVideos() {
        setLiveVideoItemVisible(mMainVideoItem, View.VISIBLE);
        if (null != mVideoItemList && mVideoItemList.size() > 0) {
            for (LiveVideoItem item : mVideoItemList) {
                setLiveVideoItemVisible(item, View.VISIBLE);
            }
        }
    }

    /**
     * Null or already disposed disposables are left alone, so this can be called repeatedly.
     */
    @Override
    void releaseDisposable(Disposable disposable) {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Puts the whiteboard into the main item if it is type 5, then into the first type-5 item in
     * the list. Returns early if no list exists yet.
     */
    @Override
    void playWhiteBoard(FragmentManager fragmentManager) {
        if (null == fragmentManager || null == mVideoItemList) {
            return;
        }
        showWhiteBoard(mMainVideoItem, fragmentManager);
        for (LiveVideoItem item : mVideoItemList) {
            if (showWhiteBoard(item, fragmentManager)) {
                break;
            }
        }
    }

    @Override
    void setLiveVideoItemVisible(LiveVideoItem liveVideoItem, int visibility) {
        if (null == liveVideoItem) {
            return;
        }
        if (null != liveVideoItem.getBackgroundView()) {
            liveVideoItem.getBackgroundView().setVisibility(visibility);
        }
        if (null != liveVideoItem.getPlaceholderView()) {
            liveVideoItem.getPlaceholderView().setVisibility(visibility);
        }
    }

    /**
     * Shows an exit hint and closes the page after 3 seconds on the main thread. A repeated call
     * disposes the earlier timer, so only the latest countdown closes the page.
     */
    @Override
    void finishCurrentPage() {
        if (checkViewRefIsNull()) {
            return;
        }
        ToastUtils.showToast(R.string.hint_exit_live_room);
        releaseDisposable(mFinishDisposable);
        mFinishDisposable = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> mViewRef.get().finishCurrentPage())
                .subscribe();
    }

    /**
     * A value of -1 skips reporting; 2 counts as an experience class and any other value as a
     * formal one. The payment event reads a stored flag where 1 means paying and anything else,
     * including the default 0, means free.
     */
    @Override
    void countCourseTypeAndUserPaymentStatus(int isExperience) {
        if(isExperience == -1){
            return;
        }
        String eventID = isExperience == 2
                ? "live_class_experience"
                : "live_class_formal";
        MobclickAgent.onEvent(MyApplication.getAppContext(), eventID);
        //用户类型，付费还是未付费
        int status = SharedPreferencesUtils.getInt(MyApplication.getAppContext(), "user_info", "PREF_user_is_paying_customer", 0);
        eventID = status == 1
                ? "live_tourist_pay"
                : "live_tourist_free";
        MobclickAgent.onEvent(MyApplication.getAppContext(), eventID);
    }

    /**
     * Acts only on type-5 items: it hides their background and placeholder and adds the engine's
     * whiteboard fragment to the whiteboard container unless the fragment is already added.
     * Returns true for any type-5 item, which ends playWhiteBoard's loop.
     */
    private boolean showWhiteBoard(LiveVideoItem liveVideoItem, FragmentManager fragmentManager) {
        if (null != liveVideoItem && null != fragmentManager
                && liveVideoItem.getUserType() == 5) {
            Fragment whiteBoard = mLiveRoomable.getWhiteBoard();
            setLiveVideoItemVisible(liveVideoItem, View.GONE);
            if (whiteBoard.isAdded()) {
                return true;
            }
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state, at the cost of losing the add if that state is restored.
            fragmentManager.beginTransaction().add(
                    R.id.fl_live_video_item_tyk_wb_container,
                    whiteBoard)
                    .commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    /**
     * Checks the main item first, then the right list, and returns the first match or null.
     */
    private LiveVideoItem checkLiveVideoItemExists(int userType) {
        if (checkLiveVideoItemExists(mMainVideoItem, userType)) {
            return mMainVideoItem;
        }
        if (null != mVideoItemList) {
            for (LiveVideoItem liveVideoItem : mVideoItemList) {
                if (checkLiveVideoItemExists(liveVideoItem, userType)) {
                    return liveVideoItem;
                }
            }
        }
        return null;
    }

    /**
     * An item matches only if its type is equal and it already has a screen view.
     */
    private boolean checkLiveVideoItemExists(LiveVideoItem liveVideoItem, int userType) {
        return null != liveVideoItem
                && liveVideoItem.getUserType() == userType
                && liveVideoItem.getScreenView() != null;
    }

    /**
     * Right-side items get 10dp converted to pixels and the main item gets 0. Views whose layout
     * params have no margins are left unchanged.
     */
    private void setBottomMargin(View itemView, boolean hasMargin) {
        if (null == itemView) {
            return;
        }
        if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).bottomMargin =
                    hasMargin ?
                            (int)ScreenUtils.getPxFromDp(mViewRef.get().getCurrentContext().getResources(), 10) : 0;
        }
    }

    /**
     * Maps a user type to a click event id. Types 0, 2 and 5 have ids, while 1, 4 and any other
     * type leave the id empty before the event call.
     */
    private void countClicksOfDifferentUsers(int type){
        String eventID = "";
        switch (type) {
            case 0:
                eventID =  "live_teacher_en_main_click";
                break;
            case 4:
                break;
            case 2:
                eventID = "live_student_main_click";
                break;
            case 1:
                break;
            case 5:
                eventID = "live_courseware_main_click";
                break;
            default:
                break;
        }
        MobclickAgent.onEvent(MyApplication.getAppContext(), eventID);
    }

    /**
     * Same type mapping as the click counter, but for stay-time events, with the seconds sent as
     * the event value.
     */
    private void countMainScreenStayTime(int type, int interval){
        String eventID = "";
        switch (type) {
            case 0:
                eventID =  "live_teacher_en_main_duration";
                break;
            case 4:
                break;
            case 2:
                eventID = "live_student_main_duration";
                break;
            case 1:
                break;
            case 5:
                eventID = "live_courseware_main_duration";
                break;
            default:
                break;
        }
        MobclickAgent.onEventValue(MyApplication.getAppContext(), eventID, null, interval);
    }
}
