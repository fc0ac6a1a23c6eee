/*
 * Keeps one frame container in which one page fragment is visible at a time: the main detail page,
 * the homework detail container, the internal container, the experience class page or a video
 * page. Pages change through push extras in the launching Intent, through onCall requests from
 * child fragments, and through an advertisement-click flag in MainViewModel. Each show method
 * pushes mSelectedFg onto mStack, shows the new page and records it as mSelectedFg. Return
 * requests pop mStack to bring back the earlier page. When nothing is left to pop, two back
 * presses within one second exit the application.
 */
package com.norbeza.ehelloformembers.feature.main.container;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norbeza.ehelloformembers.constants.CommonConstants;
import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.localBean.ContractPushData;
import com.norbeza.ehelloformembers.data.bean.netBean.TrialLessonBean;
import com.norbeza.ehelloformembers.feature.experienceclass.main.ExperienceClassFragment;
import com.norbeza.ehelloformembers.feature.main.MainViewModel;
import com.norbeza.ehelloformembers.feature.main.detail.MainDetailFragment;
import com.norbeza.ehelloformembers.feature.main.internal.InternalContainerFragment;
import com.norbeza.ehelloformembers.feature.module.homework.detail.jscontainer.HomeworkJSContainerFragment;
import com.norbeza.ehelloformembers.feature.module.homework.homeworklist.HomeworkListFragment;
import com.norbeza.ehelloformembers.receiver.ExitAppReceiver;
import com.norbeza.ehelloformembers.ui.fragment.HorizontalVideoFragment;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.activity.BaseNetPresenterActivity;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.mingyuechunqiu.agile.util.ExitApplicationManager;
import com.mingyuechunqiu.agile.util.FragmentUtils;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.yczbj.ycvideoplayerlib.manager.VideoPlayerManager;

/**
 * Description:主界面V层
 */
public class MainActivity extends BaseNetPresenterActivity<MainContract.View<MainContract.Presenter>, MainContract.Presenter>
        implements MainContract.View<MainContract.Presenter>, BaseFragment.Callback {

    /**
     * True only during the one-second window after a first back press. MyHandler clears it, and so
     * does release().
     */
    private boolean isClickAgain = false;
    private ExitAppReceiver mExitAppReceiver;
    /**
     * Created on the first back press and reused afterwards.
     */
    private MyHandler mHandler;

    /**
     * The fragment the next show call hides and pushes onto mStack. It stays null on a fresh start
     * until the first page is shown.
     */
    private Fragment mSelectedFg;//当前显示的Fragment
    private FragmentManager mFgManager;//Fragment管理器
    private MainDetailFragment mMainDetailFg;//主界面Fragment
    private HomeworkJSContainerFragment mHomeworkJSContainerFg;//作业详情的容器Fragment
    private InternalContainerFragment mInternalContainerFg;//学员内部容器模块
    private ExperienceClassFragment mExperienceClassFg;//体验课界面

    /**
     * Pages shown before the current one, most recent on top. It is created lazily and popped only
     * by showAndHideFragment.
     */
    private Stack<Fragment> mStack;//管理已显示的Fragment

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the shared video player whenever the activity stops, so no player is left
        // holding playback while the activity is not visible.
        VideoPlayerManager.instance().releaseVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // If the video player consumes the back press itself, the activity does nothing further.
        if (VideoPlayerManager.instance().onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate, because the theme has to be set before any
        // views are inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        if (mFgManager == null) {
            mFgManager = getSupportFragmentManager();
        }
        // After recreation the fragment manager has already restored the fragments. Looking them
        // up by their simple-class-name tags makes the fields point at those instances instead of
        // creating new ones.
        if (savedInstanceState != null) {
            mMainDetailFg = (MainDetailFragment) mFgManager.findFragmentByTag(MainDetailFragment.class.getSimpleName());
            mHomeworkJSContainerFg = (HomeworkJSContainerFragment) mFgManager.findFragmentByTag(HomeworkJSContainerFragment.class.getSimpleName());
            mInternalContainerFg = (InternalContainerFragment) mFgManager.findFragmentByTag(InternalContainerFragment.class.getSimpleName());
            mExperienceClassFg = (ExperienceClassFragment) mFgManager.findFragmentByTag(ExperienceClassFragment.class.getSimpleName());
            // If several of these fragments are not hidden, the last one in this order becomes
            // mSelectedFg.
            for (Fragment fragment : new Fragment[]{mMainDetailFg, mHomeworkJSContainerFg, mInternalContainerFg, mExperienceClassFg}) {
                if (fragment != null && !fragment.isHidden()) {
                    mSelectedFg = fragment;
                }
            }
            // Only the main page is put back on the rebuilt stack. For example, if the activity is
            // restored while the homework container is visible, mStack becomes [main], and a
            // return goes straight to the main page.
            if (mMainDetailFg != null && mSelectedFg != null && mSelectedFg != mMainDetailFg) {
                mStack = new Stack<>();
                mStack.add(mMainDetailFg);
            }
        } else if (getIntent() != null) {
            // The schedule push data is posted before the first page is chosen.
            // showFragmentWithPush then shows either the homework container or the main page.
            showFragmentSchedulePush(getIntent());
            showFragmentWithPush(getIntent());//如果需要，在显示之前先判断是否从推送界面主动再打开
        }
        registerExitAppReceiver();//注册广播接收器，用于接收关闭应用的广播
        MainViewModel mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        MutableLiveData<Boolean> mClickAdvertising = mainViewModel.getClickAdvertisement();
        // When the flag becomes true, the experience class page opens and the flag is reset to
        // false. Without the reset, the stored true value would be delivered again to a new
        // observer, for example after recreation, and the page would open a second time.
        mClickAdvertising.observe(this, isClick -> {
            if (isClick == null) {
                return;
            }
            if (isClick) {
                showExperienceClassPage(mainViewModel.getAdvertisement());
                mClickAdvertising.setValue(false);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Intents marked as returning to the previous page leave the current page as it is.
            // Any other new Intent goes through showFragmentWithPush, which means a plain Intent
            // shows the main page and pushes the current page onto mStack.
            if (intent.getBooleanExtra("BUNDLE_return_to_previous_page", false)) {
                return;
            }
            showFragmentWithPush(intent);
        }
    }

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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back handling has a fixed order: registered key listeners first, then popAddedPage, then
        // the press-twice-to-exit rule.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dispatchOnKeyDownListener(keyCode, event)) {
                return true;
            }
            //先判断Fragment栈中是否还存在上次的Fragment
            if (popAddedPage()) {
                return true;
            }
            if (!isClickAgain) {
                isClickAgain = true;
                Toast.makeText(this, R.string.prompt_click_again_exit, Toast.LENGTH_SHORT).show();
                if (mHandler == null) {
                    mHandler = new MyHandler(this);
                }
                // MSG_EXIT clears isClickAgain after 1000 ms, so a second press within one second
                // exits.
                mHandler.sendEmptyMessageDelayed(CommonConstants.MSG_EXIT, 1000);
            } else {
                ExitApplicationManager.exit();
            }
            // The back key is always consumed here, so the default back handling of
            // super.onKeyDown never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //----------------------------------------------------View接口实现类----------------------------------------------------

    @Override
    public Context getCurrentContext() {
        return this;
    }

    @Override
    public void showToast(String toast) {
        super.showToast(toast);
    }

    @Override
    public void showToast(int resId) {
        super.showToast(resId);
    }

    @Override
    public void showLoadingDialog(String message, boolean canceledOnTouchOutside) {
        super.showLoadingDialog(message, canceledOnTouchOutside);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int resId, LoadingDialogFragmentOption dialogOption) {
        super.showLoadingDialog(getSupportFragmentManager(), resId, dialogOption);
    }

    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption dialogOption) {
        super.showLoadingDialog(dialogOption);
    }

    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }

    @Override
    protected void release() {
        // Releases the exit receiver, then the handler, then the fragments. The fields are nulled
        // last, so a later call that reacquires the fragment manager starts from an empty state.
        if (mExitAppReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mExitAppReceiver);
            mExitAppReceiver = null;
        }
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler = null;
        }
        // Removes the four tracked page fragments from the manager before their references are
        // dropped.
        FragmentUtils.removeFragments(mFgManager, true, mMainDetailFg, mHomeworkJSContainerFg, mInternalContainerFg, mExperienceClassFg);
        mFgManager = null;
        mSelectedFg = null;
        mMainDetailFg = null;
        mHomeworkJSContainerFg = null;
        mInternalContainerFg = null;
        mExperienceClassFg = null;
        if (mStack != null) {
            mStack.clear();
            mStack = null;
        }
        isClickAgain = false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.agile_layout_frame);
    }

    @Override
    public MainContract.Presenter initPresenter() {
        // No presenter is created, so the activity runs without one.
        return null;
    }

    @Override
    public void onCall(Fragment fragment, Bundle bundle) {
        // Requests from child fragments are read from the bundle in this order. A return request
        // first tries popAddedPage and otherwise restores the top of mStack, passing the bundle
        // along. An internal-container request opens that page and stops. The video start and
        // remove flags do not stop processing, so the sender-based routing below still runs
        // afterwards.
        if (bundle != null) {
            if (checkIsReturnToPreviousPageBundle(bundle)) {//关闭video页面
                if (popAddedPage()) {
                    return;
                }
                showAndHideFragment(bundle);
                return;
            }
            if (bundle.getBoolean("BUNDLE_start_internal_container_page")) {
                showInternalContainerPage(bundle);
                return;
            }
            if (bundle.getBoolean("BUNDLE_start_video_page")) {
                showVideoPage(bundle);
            }
            if (bundle.getBoolean("BUNDLE_remove_video_page")) {
                popAddedPage();
            }
        }
        if (fragment == null) {
            return;
        }
        // Routes by the sender's simple class name. A homework list opens the homework container
        // with the same bundle. The homework container goes back to the main page with the reverse
        // animation, and that switch still pushes the homework container onto mStack.
        String fragmentTag = fragment.getClass().getSimpleName();
        if (fragmentTag.equals(HomeworkListFragment.class.getSimpleName())) {
            showHomeworkJSContainerFg(bundle);
        } else if (fragmentTag.equals(HomeworkJSContainerFragment.class.getSimpleName())) {
            showMainFragment(true);
        }
    }

    /**
     * 显示视频播放界面
     *
     * @param bundle 传递数据
     */
    private void showVideoPage(Bundle bundle) {
        // A new video fragment is built for every call. The bundle becomes its arguments, and
        // FragmentUtils.updateFragment adds it with slide animations. The fragment stays outside
        // mSelectedFg and mStack.
        Fragment videoFragment = new HorizontalVideoFragment();
        videoFragment.setArguments(bundle);
        FragmentUtils.updateFragment(mFgManager, R.id.fl_agile_frame_container, videoFragment,
                true, null, true, 1,
                R.anim.agile_slide_in_right, R.anim.agile_slide_out_left, R.anim.agile_slide_in_left, R.anim.agile_slide_out_right);
    }


    private void showExperienceClassPage(MutableLiveData<TrialLessonBean> trialLessonInfo) {
        // A null LiveData is ignored. Otherwise a new experience class fragment is created from
        // the current trial lesson value, replacing any earlier one held in the field.
        if (trialLessonInfo == null) {
            return;
        }
        addFragmentToStack();
        // The fragment manager may have been nulled by release(), so it is fetched again before
        // use.
        if (mFgManager == null) {
            mFgManager = getSupportFragmentManager();
        }
        mExperienceClassFg = ExperienceClassFragment.Companion.newInstance(trialLessonInfo.getValue());
        FragmentUtils.showAndHideFragment(mFgManager, R.id.fl_agile_frame_container,
                mSelectedFg, mExperienceClassFg,
                R.anim.agile_slide_in_right, R.anim.agile_slide_out_left);
        mSelectedFg = mExperienceClassFg;
    }

    /**
     * 根据推送信息选择性显示相应页面
     *
     * @param intent 跳转过来的Intent
     */
    private void showFragmentWithPush(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.getBoolean("EXTRA_push_homework", false)) {//作业查看推送
                // The stored URL defaults to an empty string. The request string joins the id and
                // the converted type with "#". For example, id "42" with push type 1 gives "42#2",
                // and id "42" with type 0 or no type gives "42#1".
                String url = SharedPreferencesUtils.getString(MyApplication.getAppContext(), "user_info",
                        "PREF_homework_detail_url", "");
                String homeworkId = bundle.getString("EXTRA_push_homework_id", "");
                int homeworkType = bundle.getInt("EXTRA_push_homework_type", 0);
                homeworkType = homeworkType == 1 ? 2 : 1;//类型1转为2，其余转为1
                String reqData = homeworkId + "#" + homeworkType;
                // Both values are written into the Intent's own extras bundle, which then becomes
                // the homework container's arguments.
                bundle.putString("BUNDLE_web_url", url);
                bundle.putString("BUNDLE_homework_info", reqData);
                showHomeworkJSContainerFg(bundle);
                return;
            }
        }
        // Without a homework push, the main page is shown with the forward animation.
        showMainFragment(false);
    }

    /**
     * 根据推送信息发送课程表推送数据
     *
     * @param intent 跳转过来的Intent
     */
    private void showFragmentSchedulePush(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.getBoolean("EXTRA_push_schedule", false)) {//课程表推送
                ContractPushData serializable = (ContractPushData) bundle.getSerializable("EXTRA_push_schedule_data");
                // The data is posted as a sticky event, so a subscriber that registers later, such
                // as a page created after this call, still receives it.
                EventBus.getDefault().postSticky(serializable);
                return;
            }
        }
    }

    /**
     * 显示主界面Fragment
     *
     * @param isAnimationReverse 是否使用类似返回按键退出的动画
     */
    private void showMainFragment(boolean isAnimationReverse) {
        // The main page fragment is created once and reused. On a fresh start mSelectedFg is null,
        // so nothing is pushed. Every call also records the class_table_display analytics event.
        addFragmentToStack();
        if (mMainDetailFg == null) {
            mMainDetailFg = new MainDetailFragment();
        }
        // A reverse switch slides the main page in from the left and the old page out to the
        // right, like going back.
        int enterAnim = isAnimationReverse ? R.anim.agile_slide_in_left : R.anim.agile_slide_in_right;
        int exitAnim = isAnimationReverse ? R.anim.agile_slide_out_right : R.anim.agile_slide_out_left;
        FragmentUtils.showAndHideFragment(mFgManager, R.id.fl_agile_frame_container,
                mSelectedFg, mMainDetailFg, enterAnim, exitAnim);
        mSelectedFg = mMainDetailFg;
        MobclickAgent.onEvent(MyApplication.getAppContext(), "class_table_display");
    }

    /**
     * 显示作业详情容器Fragment
     */
    private void showHomeworkJSContainerFg(Bundle bundle) {
        addFragmentToStack();
        if (mHomeworkJSContainerFg == null) {
            mHomeworkJSContainerFg = new HomeworkJSContainerFragment();
        }
        // Each call replaces the reused container's arguments with the new bundle before showing
        // it.
        mHomeworkJSContainerFg.setArguments(bundle);
        FragmentUtils.showAndHideFragment(mFgManager, R.id.fl_agile_frame_container,
                mSelectedFg, mHomeworkJSContainerFg,
                R.anim.agile_slide_in_right, R.anim.agile_slide_out_left);
        mSelectedFg = mHomeworkJSContainerFg;
    }

    /**
     * 显示内部模块容器页面
     *
     * @param bundle 传递数据
     */
    private void showInternalContainerPage(Bundle bundle) {
        addFragmentToStack();
        if (mInternalContainerFg == null) {
            mInternalContainerFg = new InternalContainerFragment();
        }
        mInternalContainerFg.setArguments(bundle);
        FragmentUtils.showAndHideFragment(getSupportFragmentManager(), R.id.fl_agile_frame_container,
                mSelectedFg, mInternalContainerFg,
                R.anim.agile_slide_in_right, R.anim.agile_slide_out_left);
        mSelectedFg = mInternalContainerFg;
    }

    /**
     * 将当前显示的在容器中的Fragment添加到集合中
     */
    private void addFragmentToStack() {
        // A null selection pushes nothing, so mStack never holds null. Nothing checks whether the
        // fragment is already on top, so showing the main page while it is selected pushes it
        // again.
        if (mSelectedFg != null) {
            if (mStack == null) {
                mStack = new Stack<>();
            }
            mStack.add(mSelectedFg);
        }
    }

    /**
     * 隐藏展示的Fragment并重新展示曾经添加的Fragment
     *
     * @param bundle 传递过来的数据信息
     */
    private void showAndHideFragment(Bundle bundle) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With no stack, or an empty one, nothing changes and the current page stays visible.
        if (mStack == null) {
            return;
        }
        if (mStack.isEmpty()) {
            return;
        }
        Fragment shouldShowFragment = mStack.pop();
        // Only the main page receives the returned bundle as new arguments.
        if (shouldShowFragment == mMainDetailFg) {
            //刷新课程表页面
            mMainDetailFg.setArguments(bundle);
        }
        FragmentUtils.showAndHideFragment(fragmentManager, R.id.fl_agile_frame_container,
                mSelectedFg, shouldShowFragment,
                R.anim.agile_slide_in_left, R.anim.agile_slide_out_right);
        // This check runs before mSelectedFg is reassigned. The experience class page being left
        // is removed rather than hidden, and its field is cleared, so the next advertisement click
        // builds a new one.
        if (mSelectedFg == mExperienceClassFg) {
            //如果当前是体验课页面，移除
            FragmentUtils.removeFragments(fragmentManager, true, mExperienceClassFg);
            mExperienceClassFg = null;
        }
        mSelectedFg = shouldShowFragment;
    }

    /**
     * 注册广播
     */
    private void registerExitAppReceiver() {
        // The receiver finishes this activity. LocalBroadcastManager.getInstance resolves to the
        // same instance for the application context and the activity context, so release() can
        // unregister the receiver through the activity.
        mExitAppReceiver = new ExitAppReceiver(this::finish);
        IntentFilter intentFilter = new IntentFilter("com.norbeza.ehelloformembers.exitApp");
        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mExitAppReceiver, intentFilter);
    }

    //----------------------------------------------------内部类----------------------------------------------------

    private static class MyHandler extends Handler {

        /**
         * A weak reference, so a pending delayed MSG_EXIT does not keep a finished activity
         * reachable.
         */
        private WeakReference<MainActivity> mRef;

        MyHandler(MainActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The flag is cleared only while the activity is still reachable. Any other message is
            // ignored.
            if (msg.what == CommonConstants.MSG_EXIT && mRef.get() != null) {
                mRef.get().isClickAgain = false;
            }
        }
    }

    //----------------------------------------------------MVP接口相关----------------------------------------------------

    @Override
    public void setPresenter(MainContract.Presenter presenter) {

    }
}
