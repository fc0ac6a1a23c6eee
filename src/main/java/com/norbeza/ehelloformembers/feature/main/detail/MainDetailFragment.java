/*
 * Hosts the main screen: a four-page ViewPager (find, timetable, homework, personal center)
 * switched by a bottom navigation bar, plus a floating invitation-code button that can be dragged.
 * initView wires the tabs and places the button. It also asks the presenter to set up dragging and
 * auto-login, requests permissions before the update dialog, and schedules the invitation-code
 * dialog through a handler. Advertisements are requested on start, when the fragment is shown
 * again, and when the activity's shared view model flags a request. Sticky EventBus events switch
 * tabs or open the schedule screen; the EventBus registration made in initView is undone in
 * releaseOnDestroyView.
 */
package com.norbeza.ehelloformembers.feature.main.detail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.localBean.ContractPushData;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.invitationcode.InvitationCodeDialogFragment;
import com.norbeza.ehelloformembers.feature.main.MainViewModel;
import com.norbeza.ehelloformembers.feature.module.find.detail.FindFragment;
import com.norbeza.ehelloformembers.feature.module.homework.container.HomeworkContainerFragment;
import com.norbeza.ehelloformembers.feature.module.personalcenter.main.PersonalCenterFragment;
import com.norbeza.ehelloformembers.feature.module.schedule.scheduleview.ScheduleGridActivity;
import com.norbeza.ehelloformembers.feature.module.timetable.bean.FinishScheduleMantleBusBean;
import com.norbeza.ehelloformembers.feature.module.timetable.container.TimetableContainerFragment;
import com.norbeza.ehelloformembers.ui.widget.BottomNavigationBar;
import com.norbeza.ehelloformembers.util.UpdateAppUtils;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.diaglogfragment.BaseDialogFragment;
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment;
import com.mingyuechunqiu.agile.util.DialogUtils;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class MainDetailFragment extends BaseNetPresenterFragment<MainDetailContract.View<MainDetailContract.Presenter>, MainDetailContract.Presenter>
        implements MainDetailContract.View<MainDetailContract.Presenter>, EasyPermissions.PermissionCallbacks, BaseDialogFragment.Callback {
    /**
     * Bundle key for the selected tab index, written in onSaveInstanceState and read back in
     * onCreateView.
     */
    private static final String BUNDLE_RESTORE_ITEM_INDEX = "BUNDLE_restore_item_index";
    /**
     * Used both as the Handler message code that opens the invitation dialog and as the dialog's
     * target request code.
     */
    private static final int REQUEST_START_INVITATION_CODE_DIALOG = 0;

    private AppCompatImageView ivInvitation;
    private ViewPager vpContainer;
    private BottomNavigationBar bvbBar;
    private InvitationCodeDialogFragment mInvitationCodeDialog;
    private Point mPoint;
    private UpdateAppUtils mUtils;
    /**
     * All three must be held before the update dialog is shown; this is checked in initView and
     * again in onPermissionsGranted.
     */
    private final String[] mPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private MyHandler mHandler;
    /**
     * Set to true only by showInvitationCodeButton, for a non-tourist whose invitation code is not
     * yet complete; it gates showInvitationCodeDialog and is reset when the view is destroyed.
     */
    private boolean isNeedInputInvitationCode;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("xxx", "onHiddenChanged:" + hidden);
        Fragment fragment = null;
        PagerAdapter adapter = vpContainer.getAdapter();
        if (adapter != null) {
            // FragmentPagerAdapter tags each page fragment as "android:switcher:" + pager id + ":"
            // + item id, so this looks up the page now on screen.
            fragment = getChildFragmentManager().findFragmentByTag("android:switcher:" + vpContainer.getId() + ":"
                    + ((FragmentPagerAdapter) adapter).getItemId(vpContainer.getCurrentItem()));
        }
        if (!hidden) {
            // Index 2 is the homework tab; the list is refreshed only when that tab is selected
            // and its container is the current page.
            if (bvbBar != null && bvbBar.getSelectedTabItemIndex() == 2 && fragment instanceof HomeworkContainerFragment) {
                ((HomeworkContainerFragment) fragment).refreshHomeworkList();
            }
            if (getArguments() != null) {
                // A homework push opens the homework tab once; removing the argument stops later
                // show events from switching the tab again.
                if (getArguments().getBoolean("EXTRA_push_homework") && bvbBar != null) {
                    bvbBar.post(() -> bvbBar.selectTabItem(2));
                    getArguments().remove("EXTRA_push_homework");
                }
            }
            mPresenter.requestAdvertisement();
        }
        // The hidden state is passed on to the current page so it can react as well.
        if (fragment != null) {
            fragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.requestAdvertisement();
    }

    @Override
    public void onResume() {
        super.onResume();
        //手动统计页面
        MobclickAgent.onPageStart("主界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume for the page time to
        // be counted.
        MobclickAgent.onPageEnd("主界面");
    }

    @Override
    public void setPresenter(MainDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void showToast(int resId) {
        super.showToast(resId);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public MainDetailContract.Presenter initPresenter() {
        return new MainDetailPresenter();
    }

    @Override
    public void showLoadingDialog(String message, boolean cancelable) {
        super.showLoadingDialog(message, cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int messageId, LoadingDialogFragmentOption option) {
        // Passes the child fragment manager, so this loading dialog is managed as a child of this
        // fragment.
        super.showLoadingDialog(getChildFragmentManager(), messageId, option);
    }

    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption option) {
        super.showLoadingDialog(option);
    }

    @Nullable
    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    protected void releaseOnDestroyView() {
        // Reverses initView: the EventBus registration is paired with the one made there, and
        // pending handler messages are dropped so the invitation dialog cannot open after the view
        // is gone.
        mPoint = null;
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Cleared so the next view creation works it out again through showInvitationCodeButton.
        isNeedInputInvitationCode = false;
        mUtils = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // On restore the saved tab is reselected. Otherwise a homework push selects tab 2 and
        // returns early, and in all other cases tab 0 (find) is selected.
        if (savedInstanceState != null) {
            bvbBar.selectTabItem(savedInstanceState.getInt(BUNDLE_RESTORE_ITEM_INDEX));
        } else {
            if (getArguments() != null) {
                if (getArguments().getBoolean("EXTRA_push_homework") && bvbBar != null) {
                    bvbBar.post(() -> bvbBar.selectTabItem(2));
                    return view;
                }
            }
            if (bvbBar != null) {
                bvbBar.selectTabItem(0);
            }
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // bvbBar must already exist here, because the index is read from it directly.
        outState.putInt(BUNDLE_RESTORE_ITEM_INDEX, bvbBar.getSelectedTabItemIndex());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ivInvitation = view.findViewById(R.id.iv_fg_main_invitation);
        vpContainer = view.findViewById(R.id.vp_main_container);
        bvbBar = view.findViewById(R.id.bnb_main_bar);
        // The subscribers below are sticky, so the latest matching events can be delivered as soon
        // as this registers, before any tabs exist; that is why they post the tab change instead
        // of selecting it directly.
        EventBus.getDefault().register(this);
        // The pages are set up before the tabs so the listener's setCurrentItem calls have pages
        // to move to.
        initModuleViewPager();
        if (UserManager.INSTANCE.checkIsTourist()){
            ivInvitation.setVisibility(View.GONE);
        }
        // The order of the tabs gives indices 0 to 3, which must match the page order in
        // initModuleViewPager, since the listener maps each index to the page with the same
        // number.
        bvbBar.addTabItem(new BottomNavigationBar.BottomNavigationTabItem("发现", R.drawable.bottom_navigation_find_unselected, R.drawable.bottom_navigation_find_selected))
                .addTabItem(new BottomNavigationBar.BottomNavigationTabItem("课表", R.drawable.bottom_navigation_timetable_unselected, R.drawable.bottom_navigation_timetable_selected))
                .addTabItem(new BottomNavigationBar.BottomNavigationTabItem("作业", R.drawable.bottom_navigation_homework_unselected, R.drawable.bottom_navigation_homework_selected))
                .addTabItem(new BottomNavigationBar.BottomNavigationTabItem("我的", R.drawable.bottom_navigation_my_unselected, R.drawable.bottom_navigation_my_selected))
                .setOnTabItemSelectedListener(new BottomNavigationBar.OnTabItemSelectedListener() {
                    @Override
                    public void onTabItemSelected(BottomNavigationBar.BottomNavigationTabItem bottomNavigationTabItem, int index) {
                        // Only the timetable tab (index 1) may show the invitation button, and
                        // only under showInvitationCodeButton's conditions; every other tab hides
                        // it.
                        switch (index) {
                            case 0:
                                MobclickAgent.onEvent(MyApplication.getAppContext(), "find_click");
                                showFindPage();
                                break;
                            case 1:
                                showTimetableContainerFg();
                                break;
                            case 2:
                                if (getContext() != null) MobclickAgent.onEvent(getContext(), "click_homework");
                                showHomeworkContainerFg();
                                break;
                            case 3:
                                showPersonalPage();
                                break;
                        }
                    }

                    @Override
                    public void onTabItemReselected(BottomNavigationBar.BottomNavigationTabItem bottomNavigationTabItem, int index) {

                    }

                    @Override
                    public void onTabItemUnselected(BottomNavigationBar.BottomNavigationTabItem bottomNavigationTabItem, int index) {

                    }
                })
                .initialize();
        int mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        int mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        // Puts the button 90 dp from the right edge and three quarters of the way down. For
        // example, on a 1080 by 1920 screen where 90 dp comes to 270 px, x = 810 and y = 1920 / 4
        // * 3 = 1440; the integer division comes first, so a height of 1001 gives 250 * 3 = 750.
        mPoint = new Point(mScreenWidth - (int) ScreenUtils.getPxFromDp(getResources(), 90f), mScreenHeight / 4 * 3);
        ((RelativeLayout.LayoutParams) ivInvitation.getLayoutParams()).setMargins(mPoint.x, mPoint.y, 0, 0);//设置浮动按钮的初始位置
        // The same Point object is handed to the presenter, which takes over moving the button.
        mPresenter.setFloatingButtonDragged(ivInvitation, mPoint);
        mPresenter.setAutoLogin();
        if (getContext() != null) {
            // Request code 10; the result comes back through onRequestPermissionsResult to
            // onPermissionsGranted or onPermissionsDenied.
            if (!EasyPermissions.hasPermissions(getContext(), mPermissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.warn_allow_storage_permission),
                        10, mPermissions);
            } else {
                showUpdateAppDialog();
            }
        }
        // This must run before the delayed message below, because it sets the flag that
        // showInvitationCodeDialog checks.
        showInvitationCodeButton();
        mHandler = new MyHandler(this);
        // The dialog opens automatically unless the "do not pop" preference is set, after a 100 ms
        // delay through the handler.
        if (!SharedPreferencesUtils.getBoolean(MyApplication.getAppContext(), "user_info", "PREF_member_agent_id_is_not_pop", false)) {
            mHandler.sendEmptyMessageDelayed(REQUEST_START_INVITATION_CODE_DIALOG, 100);
        }
        observeRequestAdvertisement();
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //需添加
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // EasyPermissions can report a partial grant here, so the full set is checked again before
        // the update dialog is shown.
        if (getContext() != null && EasyPermissions.hasPermissions(getContext(), mPermissions)) {
            showUpdateAppDialog();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DialogUtils.showSetPermissionsDialog(getActivity(), R.string.warn_allow_phone_permission);
    }

    @Override
    public void onCall(DialogFragment dialogFragment, Bundle bundle) {
        // Called back by the invitation dialog. Missing arguments are ignored, and an empty code
        // only shows a prompt; a non-empty code goes to the presenter to be validated.
        if (dialogFragment == null || bundle == null) return;
        String invitationCode = bundle.getString("BUNDLE_school_invitation_code");
        if (TextUtils.isEmpty(invitationCode)) {
            showToast(R.string.prompt_complete_invitation_code);
            return;
        }
        mPresenter.setRequestParams(invitationCode);
    }

    @Override
    public void showInvitationCodeDialog() {
        // Tourists, and users who do not need a code, never see the dialog.
        if (!isNeedInputInvitationCode || UserManager.INSTANCE.checkIsTourist()) return;
        // The dialog is created once and reused; targeting this fragment with the request code
        // lets its result come back to onCall.
        if (mInvitationCodeDialog == null) {
            mInvitationCodeDialog = new InvitationCodeDialogFragment();
            mInvitationCodeDialog.setTargetFragment(this, REQUEST_START_INVITATION_CODE_DIALOG);
        }
        // getFragmentManager() returns null when the fragment is not attached, and in that case
        // nothing is shown.
        if (getFragmentManager() != null)
            mInvitationCodeDialog.show(getFragmentManager(), InvitationCodeDialogFragment.class.getSimpleName());
    }

    @Override
    public void hideInvitationCodeDialog() {
        if (mInvitationCodeDialog != null) {
            mInvitationCodeDialog.dismiss();
        }
    }

    @Override
    public void hideInvitationCodeButton() {
        ivInvitation.setVisibility(View.GONE);
    }

    @Override
    public FragmentActivity getMainActivity() {
        return getActivity();
    }

    private void showUpdateAppDialog() {
        if (getFragmentManager() == null || getContext() == null) return;
        // Created lazily and cleared in releaseOnDestroyView, so a new view gets a new instance.
        if (mUtils == null) {
            mUtils = new UpdateAppUtils();
        }
        mUtils.showUpdateAppDialog(getContext(), getFragmentManager());
    }

    private void showFindPage() {
        vpContainer.setCurrentItem(0, false);
        ivInvitation.setVisibility(View.GONE);
    }

    private void showTimetableContainerFg() {
        vpContainer.setCurrentItem(1, false);
        // Only the timetable tab may bring the button back, and even then only if an invitation
        // code is still needed.
        showInvitationCodeButton();
    }

    private void showHomeworkContainerFg() {
        vpContainer.setCurrentItem(2, false);
        ivInvitation.setVisibility(View.GONE);
    }

    private void showPersonalPage() {
        vpContainer.setCurrentItem(3, false);
        ivInvitation.setVisibility(View.GONE);
    }

    private void showInvitationCodeButton() {
        if (ivInvitation != null && !UserManager.INSTANCE.checkIsTourist()) {
            // The button is shown only while the "agent id complete" preference is false; when it
            // is true this leaves the visibility and the flag unchanged.
            if (!SharedPreferencesUtils.getBoolean(MyApplication.getAppContext(), "user_info", "PREF_member_is_complete_agent_id", false)) {
                ivInvitation.setVisibility(View.VISIBLE);
                isNeedInputInvitationCode = true;
            }
        }
    }

    /*
     * 初始化模块界面所使用的ViewPager
     * */
    private void initModuleViewPager() {
        // The order here must match the tab indices. An offscreen limit equal to the page count
        // keeps all four pages alive, so switching tabs does not rebuild them.
        List<Fragment> fragmentList = new ArrayList<>(4);
        fragmentList.add(new FindFragment());
        fragmentList.add(new TimetableContainerFragment());
        fragmentList.add(new HomeworkContainerFragment());
        fragmentList.add(new PersonalCenterFragment());
        vpContainer.setOffscreenPageLimit(fragmentList.size());
        vpContainer.setAdapter(new ModuleFragmentAdapter(getChildFragmentManager(), fragmentList));
    }

    private void observeRequestAdvertisement(){
        if (getActivity() == null) return;
        // The LiveData is scoped to the activity, so other screens of the same activity can ask
        // for an advertisement refresh.
        MutableLiveData<Boolean> liveData = ViewModelProviders.of(getActivity()).get(MainViewModel.class).getRequestAdvertisement();
        liveData.observe(this, isRequest -> {
            if (isRequest){
                //true表示发起请求，重置
                liveData.setValue(false);
                mPresenter.requestAdvertisement();
            }
        });
    }

    /**
     * 接收推送的跳转事件
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void getSchedulePush(ContractPushData data) {
        // NOTHING does nothing, and any value that is not listed also does nothing. TIMETABLE
        // switches tabs but leaves the sticky event in place. SCHEDULE removes the sticky event
        // first so it is not delivered again on the next registration, then opens the schedule
        // screen.
        switch (data.getJumpAction()) {
            case "NOTHING":
                break;
            case "TIMETABLE":
                //切换到课表标签
                bvbBar.post(() ->  bvbBar.selectTabItem(1));
                break;
            case "SCHEDULE":
                //跳转至日程页面
                EventBus.getDefault().removeStickyEvent(data);
                startActivity(new Intent(getContext(), ScheduleGridActivity.class));
                break;
        }
    }

    /**
     * 日程完成后回调，切换到课表标签
     *
     * @param event 日程完成事件
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void getFinishScheduleMantle(final FinishScheduleMantleBusBean event) {
        // The event stays sticky, and the tab change is posted so it runs after the tabs exist.
        bvbBar.post(()-> bvbBar.selectTabItem(1));
    }

    /**
     * Static, and holding only a weak reference, so a pending delayed message does not keep the
     * fragment alive; the message is ignored once the fragment has been collected.
     */
    private static class MyHandler extends Handler {
        private WeakReference<MainDetailFragment> mRef;

        MyHandler(MainDetailFragment details) {
            mRef = new WeakReference<>(details);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == REQUEST_START_INVITATION_CODE_DIALOG) {
                if (mRef.get() != null) {
                    mRef.get().showInvitationCodeDialog();
                }
            }
        }
    }
}
