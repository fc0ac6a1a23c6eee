/*
 * Hosts the login and register pages in a ViewPager under a row of two tabs, and keeps the tabs'
 * selected state in step with the current page. initView asks the presenter for the page beans and
 * hands the same list to both the adapter and the page-change listener. It then checks the storage
 * and phone-state permissions, and the app update dialog is shown once they are held or granted.
 * Clicks switch pages or skip login into the main page, and the screen reports its visibility to
 * the analytics service on resume and pause.
 */
package com.norbeza.ehelloformembers.feature.sign.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.util.UpdateAppUtils;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseToolbarPresenterFragment;
import com.mingyuechunqiu.agile.util.DialogUtils;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.ToolbarUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SignMainFragment extends BaseToolbarPresenterFragment<
        SignMainContract.View<SignMainContract.Presenter>, SignMainContract.Presenter>
        implements SignMainContract.View<SignMainContract.Presenter>, View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    private AppCompatTextView tvLogin, tvRegister;
    private View vLogin, vRegister;
    private ViewPager vpModules;

    /**
     * Requested together with request code 10 in initView. The update dialog is shown straight
     * away only when all three are already held.
     */
    private final String[] mPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Created lazily by showUpdateAppDialog and dropped in releaseOnDestroyView, so a recreated
     * view builds a fresh one.
     */
    private UpdateAppUtils mUtils;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics service can
        // measure how long this screen stays visible.
        MobclickAgent.onPageStart("登录/注册/忘记密码容器界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录/注册/忘记密码容器界面");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment is shown again after being hidden, and only if its arguments
        // asked for the account fields to be filled. The filling is left to whichever receiver
        // listens for this local broadcast.
        if (!hidden) {
            if (getArguments() != null && getArguments().getBoolean("BUNDLE_fill_username_password")) {
                //填充账号和密码
                LocalBroadcastManager.getInstance(MyApplication.getAppContext())
                        .sendBroadcast(new Intent("com.norbeza.ehelloformembers.pullDownUsers"));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes both to the base class and to EasyPermissions, which then calls back
        // onPermissionsGranted or onPermissionsDenied on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void setPresenter(SignMainContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String str) {
        super.showToast(str);
    }

    @Override
    public void showToast(int id) {
        super.showToast(id);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public SignMainContract.Presenter initPresenter() {
        // This presenter's getFgBeanList supplies the page list that initView reads.
        return new SignMainPresenter();
    }

    @Override
    public void showLoadingDialog(String tips, boolean isCanCancel) {
        super.showLoadingDialog(tips, isCanCancel);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int dialogId, LoadingDialogFragmentOption option) {
        // Passes the child fragment manager, so the loading dialog is attached to this fragment
        // rather than to its activity.
        super.showLoadingDialog(getChildFragmentManager(), dialogId, option);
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
        // Only the update helper is released here. The view fields are assigned again whenever
        // initView runs.
        mUtils = null;
    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLightStatusBar();
        View root = inflater.inflate(R.layout.fragment_sign_main, container, false);
        tbBar = root.findViewById(R.id.tb_sign_main_bar);
        AppCompatTextView tvSkipLogin = root.findViewById(R.id.tv_sign_main_skip_login);
        // Underlines the skip-login text through its paint, so no styled string is needed.
        tvSkipLogin.getPaint().setUnderlineText(true);
        tvSkipLogin.setOnClickListener(this);
        LinearLayoutCompat llContainer = root.findViewById(R.id.ll_sign_main_container);
        tvLogin = root.findViewById(R.id.tv_sign_main_login);
        tvRegister = root.findViewById(R.id.tv_sign_main_register);
        vLogin = root.findViewById(R.id.v_sign_main_login);
        vRegister = root.findViewById(R.id.v_sign_main_register);
        vpModules = root.findViewById(R.id.vp_modules);
        // The toolbar and the container are listened to only so that a tap on them hides the soft
        // keyboard. onClick has no case for their ids.
        tbBar.setOnClickListener(this);
        llContainer.setOnClickListener(this);
        // The login tab starts selected because the pager opens on position 0, which holds the
        // login page.
        setModuleState(true, false);
        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        vLogin.setOnClickListener(this);
        vRegister.setOnClickListener(this);
        // mPresenter must already be set when initView runs. The adapter and the page listener
        // share this one list, so both read page types from the same source.
        List<SignMainFgPagerAdapter.SignMainFgBean> fgList = mPresenter.getFgBeanList();
        vpModules.setAdapter(new SignMainFgPagerAdapter(getChildFragmentManager(), fgList));
        vpModules.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll step, so the keyboard disappears as soon as a swipe begins.
                ScreenUtils.hideFocusedSoftInput(getActivity());
            }

            @Override
            public void onPageSelected(int position) {
                // Looks up the page type instead of trusting the position. For example, selecting
                // position 1 reads type FRAGMENT_REGISTER and marks the register tab with
                // setModuleState(false, true).
                switch (fgList.get(position).getType()) {
                    case SignMainFgPagerAdapter.FRAGMENT_LOGIN:
                        setModuleState(true, false);
                        break;
                    case SignMainFgPagerAdapter.FRAGMENT_REGISTER:
                        setModuleState(false, true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Without a context neither the permission request nor the update dialog runs. If any
        // permission is missing, the request shows the storage rationale string, and the dialog
        // waits for onPermissionsGranted.
        if (getContext() != null) {
            if (!EasyPermissions.hasPermissions(getContext(), mPermissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.warn_allow_storage_permission),
                        10, mPermissions);
            } else {
                showUpdateAppDialog();
            }
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        ScreenUtils.hideFocusedSoftInput(getActivity());
        switch (v.getId()) {
            case R.id.tv_sign_main_login:
            case R.id.v_sign_main_login:
                // The tab's selected state doubles as the record of the current page, so tapping
                // the tab that is already active does nothing.
                if (!tvLogin.isSelected()) {
                    vpModules.setCurrentItem(SignMainFgPagerAdapter.FRAGMENT_LOGIN, true);
                }
                break;
            case R.id.tv_sign_main_register:
            case R.id.v_sign_main_register:
                if (!tvRegister.isSelected()) {
                    vpModules.setCurrentItem(SignMainFgPagerAdapter.FRAGMENT_REGISTER, true);
                }
                break;
            case R.id.tv_sign_main_skip_login:
                MobclickAgent.onEvent(MyApplication.getAppContext(), "skip_login_button_click");
                // Sets identity type 0 before handing the activity a bundle flagged to open the
                // main page.
                UserManager.INSTANCE.setIdentityType(0);
                callActivity(() -> {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("BUNDLE_sign_to_main_page", true);
                    return bundle;
                });
                break;
        }
    }

    @Override
    protected ToolbarUtils.ToolbarBean setToolbarBean() {
        return new ToolbarUtils.ToolbarBean.Builder()
                .setImmerse(true)
                .setNavigationIconResId(R.drawable.arrow_back_black)
                .setOnIconClickListener(v -> {
                    // Back navigation hides the keyboard first, then calls the activity with a
                    // null bundle, unlike the skip-login path.
                    ScreenUtils.hideFocusedSoftInput(getActivity());
                    callActivity(() -> null);
                })
                .build();
    }

    /**
     * 显示版本更新提示弹窗
     */
    private void showUpdateAppDialog() {
        // Returns silently while the fragment is detached. Otherwise it reuses the same helper
        // across the direct call and the permission callback.
        if (getFragmentManager() == null || getContext() == null) {
            return;
        }
        if (mUtils == null) {
            mUtils = new UpdateAppUtils();
        }
        mUtils.showUpdateAppDialog(getContext(), getFragmentManager());
    }

    /**
     * Each tab has a label and an underline view, and both take the same selected state. Every
     * caller passes opposite values for the two flags.
     */
    private void setModuleState(boolean loginSelected, boolean registerSelected) {
        tvLogin.setSelected(loginSelected);
        tvRegister.setSelected(registerSelected);
        vLogin.setSelected(loginSelected);
        vRegister.setSelected(registerSelected);
    }

    /**
     * 返回用户同意授权结果
     *
     * @param requestCode  权限请求的识别码
     * @param perms        申请的权限
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Called by EasyPermissions when the request reports granted permissions. It leads to the
        // same dialog as the already-granted path in initView.
        showUpdateAppDialog();
    }

    /**
     * 返回用户拒绝授权结果
     *
     * @param requestCode  权限请求的识别码
     * @param perms        申请的权限
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //提示用户前往设置界面手动开启权限
        DialogUtils.showSetPermissionsDialog(getActivity(), R.string.warn_allow_storage_permission);
    }

    /**
     * Returns false when the fragment has no arguments or the key is absent.
     */
    public boolean getNeedStartPIContainerPage() {
        Bundle args = getArguments();
        return args != null && args.getBoolean("BUNDLE_need_start_pi_container_page");
    }

}
