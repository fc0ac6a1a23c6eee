/*
 * Shows the member's personal center: head portrait, nickname, review tags, remaining class hours
 * and counts, an advertisement entrance and a module list. Entries in the module list open pages
 * through a Bundle of flags. PersonalCenterPresenter supplies the user name, the account request,
 * the camera sheet and styled text. The account is requested the first time the page becomes
 * visible and again on an UpdateUserInfoEvent. The review tags and head image are refreshed from
 * shared preferences on resume, on visibility and on sticky EventBus events. initView wires up the
 * views, the receiver and EventBus, and releaseOnDestroyView undoes them and re-arms the first
 * load.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.main;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.base.basezhf.SPUtils;
import com.norbeza.ehelloformembers.data.bean.localBean.UpdateUserInfoEvent;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.main.MainViewModel;
import com.norbeza.ehelloformembers.feature.modifymemberdata.headportrait.HeadPortraitDelegate;
import com.norbeza.ehelloformembers.feature.modifymemberdata.headportrait.HeadPortraitUtils;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.mychildren.MyChildrenNameToastEvBean;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.MyCouponFragment;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.MyPackageFragment;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.bean.SignOutBean;
import com.norbeza.ehelloformembers.feature.sign.login.LoginBeanEv;
import com.norbeza.ehelloformembers.receiver.NicknameChangeReceiver;
import com.norbeza.ehelloformembers.ui.bottomsheetdialogfragment.CameraBSDialogFragment;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment;
import com.mingyuechunqiu.agile.util.NetworkUtils;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own contract View, so the presenter it creates in initPresenter calls back
 * into these overrides.
 */
@SuppressWarnings("unused")
public class PersonalCenterFragment extends BaseNetPresenterFragment<PersonalCenterContract.View<PersonalCenterContract.Presenter>
        , PersonalCenterContract.Presenter>
        implements PersonalCenterContract.View<PersonalCenterContract.Presenter> {

    private AppCompatImageView ivAdvertisement;
    private ImageView ivHeadPortrait;
    private AppCompatTextView tvName,tvfaceis,tvNameis;
    private AppCompatTextView tvHours, tvCounts;
    /**
     * Stays true until the first visible call requests the account. While it is true,
     * onUpdateUserInfo ignores updates. releaseOnDestroyView sets it back to true so a re-created
     * view loads again.
     */
    private boolean firstLoadedData = true;
    //立即显示人脸审核标记
    public static final int immediately = 8;
    //按保存的审核状态显示
    public static final int no_immediately = 9;
    /**
     * Page codes matched in startModulePage; the settings icon sends TYPE_SETTING. A code outside
     * these leaves only the internal-container flag in the Bundle.
     */
    private static final int TYPE_SETTING = -1;
    private static final int TYPE_USER_INFO = 0;
    private static final int TYPE_MY_WALLET = 1;
    private static final int TYPE_MY_PACKAGE = 2;
    private static final int TYPE_MY_COUPON = 3;
    private static final int TYPE_TEACHING_THEORY = 4;
    private static final int TYPE_PUBLIC_WELFARE = 5;
    private static final int TYPE_ABOUT_NORBEZA = 6;
    private HeadPortraitDelegate mDelegate;
    private NicknameChangeReceiver mReceiver;
    //为true时不再刷新审核标记
    public boolean isGone = false;
    @Override
    public void onResume() {
        super.onResume();
        // The page name starts an analytics page session that onPause ends with the same string.
        MobclickAgent.onPageStart("个人中心界面");
        // Re-applies the saved review state on every resume, unless isGone has already latched the
        // face tag.
        onUserReview(no_immediately);
        //检查最新头像和审核
        onUserImage();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心界面");
    }

    /**
     * lazy load data
     *
     * @param isVisibleToUser 当前Fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("xxx", "setUserVisibleHint :" + isVisibleToUser);
        if (isVisibleToUser) {
            setDarkStatusBar();
            // The account is requested only on the first visible call after the view is created.
            if (firstLoadedData) {
                mPresenter.requestAccount();
                firstLoadedData = false;
            }
            // This callback can arrive before initView has bound tvName, so a null view is
            // skipped.
            if (tvName != null) {
                tvName.setText(mPresenter.getUserName());
            }
            onUserReview(no_immediately);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("xxx", "onHiddenChanged :" + hidden);
        // Becoming shown again restores the dark status bar and refreshes the review tags, just as
        // a visible hint does.
        if (!hidden) {
            setDarkStatusBar();
            onUserReview(no_immediately);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setPresenter(PersonalCenterContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void showToast(@StringRes int messageId) {
        super.showToast(messageId);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public PersonalCenterContract.Presenter initPresenter() {
        return new PersonalCenterPresenter();
    }

    @Override
    public void showLoadingDialog(String message, boolean isCancelable) {
        super.showLoadingDialog(message, isCancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(@StringRes int msgResId, LoadingDialogFragmentOption option) {
        super.showLoadingDialog(getChildFragmentManager(), msgResId, option);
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
        // Unregistering first keeps EventBus from delivering events to views that are being
        // released.
        EventBus.getDefault().unregister(this);
        // Unregisters from the same application-context LocalBroadcastManager that
        // registerNicknameChangeReceiver used.
        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mReceiver);
        mReceiver = null;
        if (mDelegate != null) {
            mDelegate.release();
            mDelegate = null;
        }
        // Re-arms the one-time account request for the next view created from this fragment.
        firstLoadedData = true;
    }

    @Override
    protected void releaseOnDestroy() {


    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setLightStatusBar();
        View view = inflater.inflate(R.layout.fragment_personal_center, container, false);
        ivHeadPortrait = view.findViewById(R.id.iv_personal_center_image);
        tvName = view.findViewById(R.id.tv_personal_center_name);
        //审核
        tvNameis=view.findViewById(R.id.tv_personal_center_name_is);
        tvfaceis=view.findViewById(R.id.tv_personal_center_image_is);
        RecyclerView moduleList = view.findViewById(R.id.rv_personal_center_modules);
        tvHours = view.findViewById(R.id.tv_personal_center_remaining_class_hours);
        tvCounts = view.findViewById(R.id.tv_personal_center_remaining_class_counts);
        AppCompatImageView ivSetting = view.findViewById(R.id.iv_personal_center_setting);
        // The settings icon opens the settings page through the TYPE_SETTING case.
        ivSetting.setOnClickListener(v -> startModulePage(TYPE_SETTING));
        ivAdvertisement = view.findViewById(R.id.iv_personal_center_head_item_advertisement);
        //更换头像
        ivHeadPortrait.setOnClickListener(v -> {
            // A true result from the login check stops the click before the camera sheet opens.
            if (UserManager.INSTANCE.checkNeedAndJumpLogin(getCurrentContext())) {
                return;
            }
            // Showing the sheet needs a fragment manager, and there is none once the fragment is
            // detached.
            if (getFragmentManager() == null) {
                return;
            }
            MobclickAgent.onEvent(MyApplication.getAppContext(), "click_head_portrait");
            mPresenter.getCameraBSDialogFragment(ivHeadPortrait).show(getFragmentManager(),
                    CameraBSDialogFragment.class.getSimpleName());
        });
        // A camera sheet the system re-created has lost its listener; it takes this page's one.
        Fragment cameraSheet = getFragmentManager() == null ? null
                : getFragmentManager().findFragmentByTag(CameraBSDialogFragment.class.getSimpleName());
        if (cameraSheet instanceof CameraBSDialogFragment) {
            ((CameraBSDialogFragment) cameraSheet).takeListenerOf(mPresenter.getCameraBSDialogFragment(ivHeadPortrait));
        }
        // Without a context, the locally stored portrait is not loaded here; onUserImage runs
        // later in this method.
        if (getContext() != null) {
            HeadPortraitUtils.showLocalHeadPortrait(getContext(), ivHeadPortrait);
        }
        tvName.setText(mPresenter.getUserName());
        tvName.setOnClickListener(v -> UserManager.INSTANCE.checkNeedAndJumpLogin(getCurrentContext()));
        ivAdvertisement.setOnClickListener(v -> {
            if (UserManager.INSTANCE.checkIsTourist()) {
                showToast(R.string.prompt_login);
                return;
            }
            if (checkNetworkIsDisconnected()) {
                return;
            }
            startAdvertisementPage();

        });
        // Nested scrolling is turned off so the module list scrolls with its parent instead of on
        // its own.
        moduleList.setNestedScrollingEnabled(false);
        mPresenter.initModuleList(moduleList);
        mDelegate = HeadPortraitDelegate.newInstance(ivHeadPortrait);
        registerNicknameChangeReceiver(tvName);
        //初始化数据
        setMemberCourseInfo(getString(R.string.hold_on), getString(R.string.hold_on));
        observeAdvertisement();
        onUserImage();
        // Registering once the views exist delivers pending sticky login, nickname-toast and
        // sign-out events right away.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void setRemainingClassHours(int hours) {
        // A negative value, or a call before the views or presenter exist, leaves the current text
        // as it is.
        if (hours < 0 || tvHours == null || mPresenter == null) {
            return;
        }
        // For hours = 5, the hours line reads "10" and the counts line reads "5".
        setMemberCourseInfo(hours * 2 + "", hours + "");
    }

    @Override
    public void startAdvertisementPage() {
        if (getActivity() == null) {
            return;
        }
        MobclickAgent.onEvent(MyApplication.getAppContext(), "ad_entrance_side");
        // The flag goes to the activity-scoped MainViewModel, so the activity's observers see it.
        // LiveData.setValue must be called on the main thread.
        ViewModelProviders.of(getActivity()).get(MainViewModel.class).getClickAdvertisement().setValue(true);
    }

    @Override
    public void startModulePage(int type) {
        // The Bundle is built inside the callback and returned to callActivity. Every case starts
        // from the internal-container flag.
        callActivity(() -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("BUNDLE_start_internal_container_page", true);
            switch (type) {
                case TYPE_SETTING:
                    bundle.putBoolean("BUNDLE_start_personal_internal_container_page", true);
                    bundle.putBoolean("BUNDLE_start_setting_container_page", true);
                    break;
                case TYPE_USER_INFO:
                    bundle.putBoolean("BUNDLE_start_personal_internal_container_page", true);
                    bundle.putBoolean("BUNDLE_start_user_info_page", true);
                    break;
                case TYPE_MY_WALLET:
                    bundle.putBoolean("BUNDLE_start_personal_internal_container_page", true);
                    MobclickAgent.onEvent(MyApplication.getAppContext(), "enter_my_wallet");
                    //我的钱包
                    bundle.putBoolean("BUNDLE_start_my_wallet_page", true);
                    break;
                case TYPE_MY_PACKAGE:
                    bundle.putBoolean("BUNDLE_start_personal_internal_container_page", true);
                    bundle.putBoolean(MyPackageFragment.BUNDLE_START_MY_PACKAGE_PAGE, true);
                    break;
                case TYPE_MY_COUPON:
                    bundle.putBoolean("BUNDLE_start_personal_internal_container_page", true);
                    bundle.putBoolean(MyCouponFragment.BUNDLE_START_MY_COUPON_PAGE, true);
                    break;
                case TYPE_TEACHING_THEORY:
                    MobclickAgent.onEvent(MyApplication.getAppContext(), "my_teaching_idea_click");
                    // A missing preference gives an empty URL, and that empty string is still put
                    // into the Bundle.
                    startWebPage(bundle, SharedPreferencesUtils.getString(MyApplication.getAppContext()
                            , "user_info", "PREF_teaching_theory_url", ""));
                    break;
                case TYPE_PUBLIC_WELFARE:
                    MobclickAgent.onEvent(MyApplication.getAppContext(), "my_norbeza_public_welfare_click");

                    startWebPage(bundle, SharedPreferencesUtils.getString(MyApplication.getAppContext(), "user_info",
                            "PREF_public_service_url", ""));
                    break;
                case TYPE_ABOUT_NORBEZA:
                    MobclickAgent.onEvent(MyApplication.getAppContext(), "my_about_us_click");
                    //关于我们
                    startWebPage(bundle, SharedPreferencesUtils.getString(MyApplication.getAppContext()
                            , "user_info", "PREF_about_norbeza_url", ""));
                    break;
            }
            return bundle;
        });
    }

    /**
     * 接收更新的方法
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUpdateUserInfo(UpdateUserInfoEvent event) {
        Log.d("份","个人中心界面调用了");
        Context context = getContext();
        // Updates are dropped when detached or before the first account request, since that
        // request will load the data anyway.
        if (context == null || firstLoadedData) {
            return;
        }
        // The placeholder and hold_on texts show until the new account data arrives. Because views
        // are touched, the event must be posted on the main thread.
        Glide.with(context).load(R.drawable.head_portrait_placeholder).into(ivHeadPortrait);
        setMemberCourseInfo(getString(R.string.hold_on), getString(R.string.hold_on));
        tvName.setText(mPresenter.getUserName());
        // The fresh account request replaces the placeholders through the presenter's results.
        mPresenter.requestAccount();
    }


    /**
     * 启动网页界面
     */
    private void startWebPage(Bundle bundle, String url) {
        bundle.putBoolean("BUNDLE_start_internal_container_page", true);
        bundle.putBoolean("BUNDLE_start_web_browser_page", true);
        bundle.putString("BUNDLE_web_browser_url", url);
    }

    /**
     * 设置会员课程剩余信息
     *
     * @param clazz 剩余课时
     * @param time  剩余课次
     */
    private void setMemberCourseInfo(@NonNull String clazz, @NonNull String time) {
        // Each line is the presenter's styled text for a label string followed by its value.
        tvHours.setText(mPresenter.getClassSpannableString(getString(R.string.remaining_class_hours), clazz));
        tvCounts.setText(mPresenter.getClassSpannableString(getString(R.string.remaining_class_counts), time));
    }

    /**
     * 注册更改昵称广播接收器
     *
     * @param tvName 昵称视图
     */
    private void registerNicknameChangeReceiver(AppCompatTextView tvName) {
        // The receiver's callback writes the broadcast nickname straight into tvName.
        mReceiver = new NicknameChangeReceiver(tvName::setText);
        IntentFilter filter = new IntentFilter("com.norbeza.ehelloformembers.nickname");
        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mReceiver, filter);
    }

    /**
     * 监听广告数据变化
     */
    private void observeAdvertisement() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ViewModelProviders.of(activity)
                .get(MainViewModel.class)
                .getAdvertisement().observe(this,
                advertisementBean -> {
                    // An emission that comes before the view is bound is skipped.
                    if (ivAdvertisement == null) {
                        return;
                    }
                    // The same drawable serves as placeholder and error image, so a failed or
                    // missing entrance image still shows the default banner.
                    Glide.with(this)
                            .load(advertisementBean.getEntrance())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.personal_center_advertisement)
                                    .error(R.drawable.personal_center_advertisement))
                            .into(ivAdvertisement);
                });
    }


    /**
     * 登录成功时和后台切换
     * 审核
     */
    public void onUserReview(int status){


            // The face tag is handled only once initView has bound it.
            if (tvfaceis != null) {
                // Once the latch is set, every call returns at this point, so the nickname tag is
                // not refreshed either.
                if (isGone){
                    return;
                }

                // The immediately status shows the tag and sets the latch. It returns before the
                // nickname tag is checked.
                if (status==immediately) {
                    tvfaceis.setVisibility(View.VISIBLE);
                    isGone=true;
                    return;
                } else {
                    // Any other status follows the saved face-review flag.
                    if (SPUtils.getBoolean(MyApplication.getAppContext(), "ehl", "is_face_name_review")) {
                        tvfaceis.setVisibility(View.VISIBLE);
                    } else {
                        tvfaceis.setVisibility(View.GONE);
                    }
                }
            }
            if (tvNameis != null) {
                // The nickname tag follows its own saved review flag.
                if (SPUtils.getBoolean(MyApplication.getAppContext(), "ehl", "is_nick_name_review")) {
                    tvNameis.setVisibility(View.VISIBLE);
                } else {
                    tvNameis.setVisibility(View.GONE);

                }
            }




    }

    /**
     * 登录状态改变
     * 用户头像
     */
    public void onUserImage() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Loads the image URL saved under is_face_image, with the placeholder shown while loading
        // or on failure. Using the application context ties the request to the application rather
        // than to this fragment.
        Glide.with(MyApplication.getAppContext()).load(SPUtils.getString(context,
                "ehl", "is_face_image")).placeholder(R.drawable.head_portrait_placeholder)
                .error(R.drawable.head_portrait_placeholder)
                .into(ivHeadPortrait);
    }

    /**
     * 接收登录界面传递的登录状态
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)

    public void onLoginEv(LoginBeanEv loginBeanEv) {
        // Called on the main thread, including right at registration when a sticky login event is
        // pending.
        onUserImage();
        onUserReview(no_immediately);
        // Removing the sticky event makes each login event be handled only once.
        EventBus.getDefault().removeStickyEvent(loginBeanEv);

    }

    /**
     * 接收更改昵称的Toast提示
     */

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)

    public void onChildrenName(MyChildrenNameToastEvBean createClassEvBean) {
        // Types 1 and 2 both show the Waiting_review toast; any other type shows nothing.
        if (createClassEvBean.getType() == 1) {
            ToastUtils.showToast(R.string.Waiting_review);
        } else if (createClassEvBean.getType() == 2) {
            ToastUtils.showToast(R.string.Waiting_review);
        }
        // Removing the sticky event keeps the toast from showing again on the next registration.
        EventBus.getDefault().removeStickyEvent(createClassEvBean);

    }

    /**
     *  退出登录时重置人脸审核标记
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getSignOut(SignOutBean bean) {
       // Runs when the event is delivered, even right at registration at the end of initView.
       tvfaceis.setVisibility(View.GONE);
       // Clearing the latch lets onUserReview follow the saved face-review flag again.
       isGone=false;
    }

    /**
     * 检查网络连接情况
     *
     * @return 如果网络断开返回true, 否则返回false
     */
    private boolean checkNetworkIsDisconnected() {
        // When disconnected, it shows the network toast and returns true so the caller stops.
        if (!NetworkUtils.checkNetworkIsConnected()) {
            showToast(R.string.agile_network_disconnected);
            return true;
        }
        return false;
    }
}
