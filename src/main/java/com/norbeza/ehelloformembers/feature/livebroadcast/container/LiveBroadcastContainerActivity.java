/*
 * Runs a live classroom screen in fullscreen. Setup adds a loading fragment and a top bar
 * fragment, creates the video slots and reads the room id, class tool and course type from the
 * intent. With valid extras, network checks lead to startRequestLiveRoom, which asks the presenter
 * to request the room. joinLiveRoom then joins with a listener whose callbacks drive the UI: a
 * waiting fragment after joining, the whiteboard and watch timing once class begins, and video
 * slots per user. Shared flags (joined, class begun, network dialog shown) and three timer
 * Disposables tie these steps together, and release() resets all of it.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.container;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netBean.LiveBroadcastBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.livebroadcast.data.Constants;
import com.norbeza.ehelloformembers.feature.livebroadcast.data.LiveUserBean;
import com.norbeza.ehelloformembers.feature.livebroadcast.data.LiveVideoItem;
import com.norbeza.ehelloformembers.feature.livebroadcast.function.hint.HintManagerFactory;
import com.norbeza.ehelloformembers.feature.livebroadcast.top.LiveBroadcastTopFragment;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.google.android.material.card.MaterialCardView;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;
import com.mingyuechunqiu.agile.receiver.NetworkConnectedTypeReceiver;
import com.mingyuechunqiu.agile.ui.activity.BaseNetPresenterActivity;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.mingyuechunqiu.agile.util.FragmentUtils;
import com.mingyuechunqiu.agile.util.NetworkUtils;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 直播教室容器页面
 */
public class LiveBroadcastContainerActivity
        extends BaseNetPresenterActivity<LiveBroadcastContainerContract.View<LiveBroadcastContainerContract.Presenter>,
        LiveBroadcastContainerContract.Presenter>
        implements LiveBroadcastContainerContract.View<LiveBroadcastContainerContract.Presenter>,
        BaseFragment.Callback {

    /**
     * Intent extra keys read in init; an empty room id or a missing class tool (-1) closes the
     * page.
     */
    public static final String EXTRA_LIVE_BROADCAST_ROOM_ID = "EXTRA_live_broadcast_room_id";

    public static final String EXTRA_LIVE_BROADCAST_CLASS_TOOL = "EXTRA_live_broadcast_room_class_tool";

    /**
     * The int read under this key is stored in mCourseType and passed to
     * countCourseTypeAndUserPaymentStatus once class begins.
     */
    public static final String EXTRA_LIVE_BROADCAST_COURSE_PAYMENT_STATUS = "EXTRA_live_broadcast_room_course_payment_status";

    private ScrollView svRight;
    private FrameLayout flMain;
    private ConstraintLayout clMain;
    private LinearLayoutCompat llRight;
    private ConstraintLayout clContainer;
    private AppCompatCheckBox cbToggleScreen;

    private LiveBroadcastTopFragment mLiveBroadcastTopFg;
    private LiveBroadcastLoadingFragment mLiveBroadcastLoadingFg;
    /**
     * Created lazily 5000 ms after joining, and removed and nulled when class begins.
     */
    private LiveBroadcastClassBeginLoadingFragment mClassBeginLoadingFg;

    private FragmentManager mFgManager;

    /**
     * Both sets are built on the first switch to full screen; the shrink set is cloned before any
     * full-screen apply, so it keeps the original layout.
     */
    private ConstraintSet mShrinkConstraintSet;
    private ConstraintSet mFullConstraintSet;

    /**
     * Each timer handle is released through the presenter before being replaced, so at most one of
     * each kind is pending.
     */
    private Disposable mHideTopDisposable;

    private Disposable mHeadphonesDisposable;

    private Disposable mClassBeginDisposable;

    /**
     * Non-null once the leave toast has been shown, which also limits watch-time reporting to one
     * event.
     */
    private Toast mExitToast;

    private String mRoomId;
    /**
     * -1 marks an extra that was not supplied.
     */
    private int mClassTool = -1;
    private int mCourseType = -1;

    /**
     * Set only inside onJoinRoom, and cleared only by release().
     */
    private boolean hasJoinLiveRoom;
    /**
     * Set by onClassBegin and cleared when the network disconnects, so a later request goes to the
     * server again.
     */
    private boolean hasClassBegin;

    private NetworkConnectedTypeReceiver mReceiver;
    /**
     * While true, checkNetworkType returns at once; it is reset by either answer of the
     * mobile-network prompt.
     */
    private boolean hasShownNetTypeDialog;

    /**
     * Millisecond timestamp of class begin; 0 means class has not begun and no watch time is
     * reported.
     */
    private long mStayWatchingLiveStartTime;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Back asks for confirmation instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public Context getCurrentContext() {
        return this;
    }

    @Override
    public void setPresenter(LiveBroadcastContainerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String text) {
        super.showToast(text);
    }

    @Override
    public void showToast(int resId) {
        super.showToast(resId);
    }

    @Override
    public LiveBroadcastContainerContract.Presenter initPresenter() {
        return new LiveBroadcastContainerPresenter();
    }

    @Override
    public void showLoadingDialog(String cancelTag, boolean isCancel) {
        super.showLoadingDialog(cancelTag, isCancel);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(@IdRes int containerId, LoadingDialogFragmentOption option) {
        super.showLoadingDialog(getSupportFragmentManager(), containerId, option);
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
     * Ignores a null bean. The hasJoinLiveRoom guard becomes true only after the room reports the
     * join. The nickname is the current user's latest name plus a fixed suffix.
     */
    @Override
    public void joinLiveRoom(LiveBroadcastBean
                                     userSig) {
        if (userSig != null) {
            if (!hasJoinLiveRoom) {
                mPresenter.initLiveRoom(getApplicationContext());
                mPresenter.joinLiveRoom(new Constants.LiveRoomData.Builder()
                        .setLiveBroadcastBean(userSig)
                        .setNickname(UserManager.INSTANCE.getCurrentUser().getLatestName() + "-家长")
                        .setOnLiveRoomStateListener(new Constants.OnLiveRoomStateListener() {
                            @Override
                            public void onJoinRoom() {
                                // The initial loading fragment goes away once joined; the waiting
                                // fragment is scheduled 5000 ms later, and onClassBegin cancels
                                // that timer if class starts first.
                                removeLoadingFragment();
                                ToastUtils.showToast(R.string.join_live_room);
                                releaseClassBeginDisposable();
                                // observeOn moves the completion to the main thread, which the
                                // fragment transaction needs.
                                mClassBeginDisposable = Observable.timer(5000, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete(() -> {
                                            if (mClassBeginLoadingFg == null) {
                                                mClassBeginLoadingFg = new LiveBroadcastClassBeginLoadingFragment();
                                            }
                                            FragmentUtils.replaceFragment(mFgManager,
                                                    R.id.fl_live_broadcast_class_begin_loading,
                                                    mClassBeginLoadingFg,
                                                    false, null, true,
                                                    R.anim.short_fade_in,
                                                    R.anim.short_fade_out,
                                                    0, 0);
                                        }).subscribe();
                                hasJoinLiveRoom = true;
                            }

                            @Override
                            public void onLeaveRoom() {
                                if (mExitToast == null) {
                                    // Elapsed seconds since class began. For example, a start of
                                    // 100000 ms and a now of 160000 ms give 60, which lies inside
                                    // (1, 3000), so one event with value 60 is logged.
                                    int time = (int) ((System.currentTimeMillis() - mStayWatchingLiveStartTime) / 1000);
                                    if (mStayWatchingLiveStartTime != 0 && time > 1 && time < 3000) {
                                        //进入直播室后记录观看直播时长
                                        MobclickAgent.onEventValue(MyApplication.getAppContext(), "live_watch", null, time);
                                    }
                                    // The application context is used, so the toast does not hold
                                    // this activity.
                                    mExitToast = Toast.makeText(MyApplication.getAppContext(),
                                            R.string.leave_live_room, Toast.LENGTH_SHORT);
                                    mExitToast.show();
                                }
                            }

                            @Override
                            public void onClassBegin() {
                                // The timestamp is taken first so the watch-time measurement in
                                // onLeaveRoom starts at class begin.
                                mStayWatchingLiveStartTime = System.currentTimeMillis();
                                mPresenter.notifyClassBegin();
                                hasClassBegin = true;
                                // Cancels a pending waiting-fragment timer so it cannot appear
                                // after class has started.
                                releaseClassBeginDisposable();
                                ToastUtils.showToast(R.string.class_begin);
                                mPresenter.playWhiteBoard(getSupportFragmentManager());
                                if (svRight != null) {
                                    svRight.smoothScrollTo(0, 0);
                                }
                                // The waiting fragment is removed and the field nulled, so a later
                                // join builds a fresh one.
                                FragmentUtils.removeFragments(mFgManager, true, mClassBeginLoadingFg);
                                mClassBeginLoadingFg = null;
                                releaseHeadphonesDisposable();
                                // The headphones hint is delayed 3000 ms after class begins, on
                                // the main thread.
                                mHeadphonesDisposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete(() -> ToastUtils.showToast(R.string.hint_use_headphones)).subscribe();
                                mPresenter.countCourseTypeAndUserPaymentStatus(mCourseType);
                                // Closes the connecting dialog that startRequestLiveRoom shows
                                // while waiting for class.
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onClassOver() {
                                ToastUtils.showToast(R.string.class_is_over);
                                mPresenter.closeAllUserVideos();
                            }

                            @Override
                            public void onUserJoin(LiveUserBean
                                                           bean) {
                                // Only a joining user of type 0 sets the room title in the top
                                // bar.
                                if (bean != null && bean.getUserType() == 0) {
                                    if (mLiveBroadcastTopFg != null) {
                                        mLiveBroadcastTopFg.setLiveRoomTitle(bean.getName());
                                    }
                                }
                            }

                            @Override
                            public void onPlayUserVideo(LiveUserBean
                                                                bean) {
                                if (bean == null) {
                                    return;
                                }
                                // A user without a video item gets one created in the right
                                // column, chosen by the user's type, before the presenter plays
                                // it.
                                LinearLayoutCompat dstContainer = llRight;
                                if (bean.getLiveVideoItem() == null) {
                                    bean.setLiveVideoItem(mPresenter.getVideoItem(dstContainer, bean.getUserType()));
                                }
                                if (mPresenter != null) {
                                    mPresenter.playUserVideo(bean);
                                }
                            }

                            @Override
                            public void onCloseUserVideo(LiveUserBean
                                                                 bean) {
                                if (bean == null) {
                                    return;
                                }
                                mPresenter.setLiveVideoItemVisible(bean.getLiveVideoItem(), View.VISIBLE);
                            }

                            @Override
                            public void onError(int
                                                        errorCode, String
                                                        errorInfo) {
                                // Errors are only logged here; no UI state changes.
                                LogManagerProvider.e("LiveBroadcastContainerActivity",
                                        "错误码：" + errorInfo + " " + errorCode);
                            }
                        }).build());

            }
        }
    }

    // region 播放用户视频
    @Override
    public void clickVideoItemOnMainScreen(LiveVideoItem videoItem) {
        // Acts only in full-screen mode (toggle checked); in the split layout a tap on the main
        // screen does nothing.
        if (cbToggleScreen != null && !cbToggleScreen.isChecked()) {
            return;
        }
        if (mPresenter != null) {
            // Any pending re-hide timer is cancelled first, so repeated taps restart the 2000 ms
            // window instead of stacking timers.
            releaseHideTopDisposable();
            mPresenter.showOrHideToggleScreenView(cbToggleScreen, !mLiveBroadcastTopFg.isBeInHidden());
        }
        // If the top fragment reports hidden, it is called with false, and 2000 ms later both it
        // and the toggle view are called with true; otherwise it is called with true at once.
        if (mLiveBroadcastTopFg.isBeInHidden()) {
            mLiveBroadcastTopFg.showOrHideContainerView(false);
            mHideTopDisposable = Observable.timer(2000, TimeUnit.MILLISECONDS)
                    .doOnComplete(() -> {
                        mLiveBroadcastTopFg.showOrHideContainerView(true);
                        mPresenter.showOrHideToggleScreenView(cbToggleScreen, true);
                    }).subscribe();
        } else {
            mLiveBroadcastTopFg.showOrHideContainerView(true);
        }
    }

    @Override
    public void clickVideoItemOnRightScreen(LiveVideoItem videoItem) {
        if (videoItem == null) {
            return;
        }
        // The presenter moves the tapped item into the right column, given the main frame and the
        // column.
        mPresenter.addLiveVideoItemToRight(flMain, llRight, videoItem);
    }

    // endregion 播放用户视频

    @Override
    public void finishCurrentPage() {
        // Closing always opens MainActivity before finishing, whatever screen launched this one.
        startActivity(new Intent(LiveBroadcastContainerActivity.this, MainActivity.class));
        finish();
    }

    // region Fragment回调方法
    @Override
    public void onCall(Fragment fg, Bundle params) {
        if (fg == null) {
            return;
        }
        // Classes are matched by simple name, so only callbacks from the loading fragment open the
        // exit dialog.
        if (LiveBroadcastLoadingFragment.class.getSimpleName().equals(fg.getClass().getSimpleName())) {
            showExitDialog();
        }
    }
    // endregion Fragment回调方法

    @Override
    protected void release() {
        // The release helpers call into mPresenter, so they run only while it exists.
        if (mPresenter != null) {
            releaseHideTopDisposable();
            releaseHeadphonesDisposable();
            releaseClassBeginDisposable();
        }
        if (mReceiver != null) {
            // The receiver field is nulled after unregistering, so a second release does not
            // unregister again.
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        hasShownNetTypeDialog = false;
        // The fragments are removed and every field returns to its initial value, so a later init
        // starts from a clean state.
        FragmentUtils.removeFragments(mFgManager, true,
                mLiveBroadcastLoadingFg, mClassBeginLoadingFg, mLiveBroadcastTopFg);
        mFgManager = null;
        mLiveBroadcastLoadingFg = null;
        mClassBeginLoadingFg = null;
        mLiveBroadcastTopFg = null;
        HintManagerFactory.release();
        mShrinkConstraintSet = null;
        mFullConstraintSet = null;
        mRoomId = null;
        mClassTool = -1;
        mCourseType = -1;
        hasJoinLiveRoom = false;
        hasClassBegin = false;
        if (mExitToast != null) {
            mExitToast.cancel();
            mExitToast = null;
        }
        mStayWatchingLiveStartTime = 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_broadcast_container);
        init();
    }

    private void init() {
        clContainer = findViewById(R.id.cl_live_broadcast_container);
        clMain = findViewById(R.id.layout_live_broadcast_main);
        flMain = findViewById(R.id.fl_live_broadcast_main_screen);
        svRight = findViewById(R.id.layout_live_broadcast_right);
        llRight = findViewById(R.id.ll_live_broadcast_right_container);
        cbToggleScreen = findViewById(R.id.cb_live_broadcast_main_toggle_screen);
        // The checkbox state alone drives switching between full-screen and split layouts.
        cbToggleScreen.setOnCheckedChangeListener((buttonView, isChecked) -> {
            toggleZoomScreen(isChecked);
        });
        // The fragments and video slots are set up before the intent is checked, so invalid extras
        // still remove the loading fragment before closing.
        initModules();
        initVideoItems();
        if (getIntent() != null) {
            mRoomId = getIntent().getStringExtra(EXTRA_LIVE_BROADCAST_ROOM_ID);
            mClassTool = getIntent().getIntExtra(EXTRA_LIVE_BROADCAST_CLASS_TOOL, -1);
            mCourseType = getIntent().getIntExtra(EXTRA_LIVE_BROADCAST_COURSE_PAYMENT_STATUS, -1);
            // Only the room id and class tool are validated; a missing course type stays -1 and is
            // passed on as is.
            if (TextUtils.isEmpty(mRoomId) || mClassTool == -1) {
                showToast(R.string.error_get_live_broadcast);
                removeLoadingFragment();
                mPresenter.finishCurrentPage();
            } else {
                mReceiver = new NetworkConnectedTypeReceiver();
                // Each connectivity broadcast re-runs the network check, subject to the
                // hasShownNetTypeDialog guard.
                mReceiver.setOnNetworkTypeChangedListener(networkType -> {
                    checkNetworkType();
                });
                IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                registerReceiver(mReceiver, intentFilter);
                // Initial check on entry, before any broadcast arrives.
                checkNetworkType();
            }
        }
    }

    //缩放屏幕
    private void toggleZoomScreen(boolean isChecked) {
        if (mPresenter != null) {
            mPresenter.showOrHideToggleScreenView(cbToggleScreen, isChecked);
        }
        if (isChecked) {
            MobclickAgent.onEvent(this, "live_full_screen");
            // Full screen removes the card's rounded corners; leaving it restores a 10 dp radius.
            if ((flMain.getChildAt(0) instanceof MaterialCardView)) {
                ((MaterialCardView) flMain.getChildAt(0)).setRadius(0);
            }
            mLiveBroadcastTopFg.showOrHideContainerView(true);
            if (mShrinkConstraintSet == null) {
                mShrinkConstraintSet = new ConstraintSet();
                mShrinkConstraintSet.clone(clContainer);
            }
            if (mFullConstraintSet == null) {
                mFullConstraintSet = new ConstraintSet();
                mFullConstraintSet.clone(clContainer);
                // The full layout clears both panes, pins the main pane to all four parent edges
                // and places the right pane's left edge at the parent's right edge.
                mFullConstraintSet.clear(R.id.layout_live_broadcast_main);
                mFullConstraintSet.clear(R.id.layout_live_broadcast_right);
                mFullConstraintSet.connect(R.id.layout_live_broadcast_main, ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                mFullConstraintSet.connect(R.id.layout_live_broadcast_main, ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                mFullConstraintSet.connect(R.id.layout_live_broadcast_main, ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                mFullConstraintSet.connect(R.id.layout_live_broadcast_main, ConstraintSet.RIGHT,
                        ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                mFullConstraintSet.connect(R.id.layout_live_broadcast_right, ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            }
            mFullConstraintSet.applyTo(clContainer);
            clMain.clearAnimation();
            // clearAnimation stops any running scale animation before a new one starts.
            clMain.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_from_left));
        } else {
            if (mPresenter != null) {
                releaseHideTopDisposable();
            }
            if ((flMain.getChildAt(0) instanceof MaterialCardView)) {
                ((MaterialCardView) flMain.getChildAt(0)).setRadius(ScreenUtils.getPxFromDp(getResources(), 10));
            }
            mLiveBroadcastTopFg.showOrHideContainerView(false);
            // Restores the layout captured before the first full-screen switch.
            mShrinkConstraintSet.applyTo(clContainer);
            clMain.clearAnimation();
            clMain.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_to_left));
        }
    }

    private void initVideoItems() {
        // Creates three video slots: type 2 in the main frame, and types 0 and 5 in the right
        // column.
        mPresenter.getVideoItem(flMain, 2);
        mPresenter.getVideoItem(llRight, 0);
        mPresenter.getVideoItem(llRight, 5);
    }

    private void initModules() {
        mFgManager = getSupportFragmentManager();
        mLiveBroadcastLoadingFg = new LiveBroadcastLoadingFragment();
        FragmentUtils.replaceFragment(mFgManager, R.id.fl_live_broadcast_loading_container, mLiveBroadcastLoadingFg,
                false, null, true, R.anim.short_fade_in, R.anim.short_fade_out, 0, 0);
        mLiveBroadcastTopFg = new LiveBroadcastTopFragment();
        FragmentUtils.replaceFragment(mFgManager, R.id.fl_live_broadcast_top, mLiveBroadcastTopFg,
                false, null, true, R.anim.short_fade_in, R.anim.short_fade_out, 0, 0);
    }

    /**
     * Empty hook, called before each room request.
     */
    private void setCanPlay() {
    }

    private void checkNetworkType() {
        if (hasShownNetTypeDialog) {
            return;
        }
        NetworkUtils.checkNetworkType(this, new NetworkUtils.OnCheckNetworkTypeListener() {
            @Override
            public void onDisconnectNetwork() {
                // Clearing hasClassBegin makes the next startRequestLiveRoom call the server even
                // after joining.
                hasClassBegin = false;
            }

            @Override
            public void onConnectNetwork(int networkType) {
                // Type 3 only sets the dialog flag, type 2 requests the room at once, and other
                // types do nothing here; the mobile-network prompt callbacks below reset the flag.
                if (networkType == 3) {
                    hasShownNetTypeDialog = true;
                } else if (networkType == 2) {
                    startRequestLiveRoom();
                }
            }
        }, new NetworkUtils.OnSelectConnectInMobileListener() {
            @Override
            public void onConfirmConnectedInMobile() {
                // Confirming the prompt clears the flag and requests the room; cancelling it
                // clears the flag and leaves the screen.
                hasShownNetTypeDialog = false;
                startRequestLiveRoom();
            }

            @Override
            public void onCancelConnectedInMobile() {
                hasShownNetTypeDialog = false;
                finishCurrentPage();
            }
        });
    }

    private void startRequestLiveRoom() {
        // Once joined but before class begins, a connecting dialog is shown in the waiting
        // container instead of a new request; onClassBegin dismisses it.
        if (hasJoinLiveRoom && !hasClassBegin) {//如果已登录到直播群组，并且未获知上课时，则不请求接口
            showLoadingDialog(R.id.fl_live_broadcast_class_begin_loading, new LoadingDialogFragmentOption.Builder()
                    .setText(getString(R.string.prompt_be_connecting_to_the_classroom)).build());
            return;
        }
        setCanPlay();
        // Otherwise the presenter is asked to request the room for the stored room id and class
        // tool.
        mPresenter.setRequestLiveBroadcast(mRoomId, mClassTool);
    }

    private void showExitDialog() {
        // Confirming leaves through finishCurrentPage; cancelling only dismisses the dialog.
        HintManagerFactory.getInstance().showDialogHint(this, null,
                getString(R.string.hint_ensure_exit),
                (dialog, which) -> {
                    dialog.dismiss();
                    finishCurrentPage();
                }, (dialog, which) -> dialog.dismiss());
    }

    private void removeLoadingFragment() {
        // After release() the manager is null, so the call is skipped; the field is nulled so the
        // fragment is not removed twice.
        if (mFgManager != null) {
            FragmentUtils.removeFragments(mFgManager, true, mLiveBroadcastLoadingFg);
            mLiveBroadcastLoadingFg = null;
        }
    }

    private void releaseHideTopDisposable() {
        // Disposal is delegated to the presenter and the field cleared, so these helpers need a
        // non-null mPresenter.
        mPresenter.releaseDisposable(mHideTopDisposable);
        mHideTopDisposable = null;
    }

    private void releaseHeadphonesDisposable() {
        mPresenter.releaseDisposable(mHeadphonesDisposable);
        mHeadphonesDisposable = null;
    }

    private void releaseClassBeginDisposable() {
        mPresenter.releaseDisposable(mClassBeginDisposable);
        mClassBeginDisposable = null;
    }

}
