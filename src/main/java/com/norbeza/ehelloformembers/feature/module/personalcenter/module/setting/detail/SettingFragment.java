/*
 * Hosts the settings list inside a toolbar fragment and routes its clicks. initView asks the
 * presenter for the rows and wires a click handler: the first row asks the parent fragment to open
 * the password page, and the last row shows the presenter's logout dialog. Confirming that dialog
 * makes the presenter clear stored data and then call exitApp here, which resets the identity type
 * and leaves the page. Page analytics start in onResume and end in onPause, and through onCall a
 * child fragment can ask this fragment to pop the page it added.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.localBean.UpdateUserInfoEvent;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.ui.adapter.SpaceItemDecoration;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.mingyuechunqiu.agile.ui.fragment.BaseToolbarPresenterFragment;
import com.mingyuechunqiu.agile.util.ToolbarUtils;
import com.mingyuechunqiu.roundcornerdialoghelper.dialogFragment.RoundCornerDialogFragment;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * Class: SettingFragment
 * </p>
 * <p>
 * Description: 设置界面
 * </p>
 *
 */
public class SettingFragment extends BaseToolbarPresenterFragment<SettingContract.View<SettingContract.Presenter>,
        SettingContract.Presenter> implements SettingContract.View<SettingContract.Presenter>, BaseFragment.Callback {

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is recorded under the same page
        // name.
        MobclickAgent.onPageStart("设置界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设置界面");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forbids back-to-activity handling while hidden and allows it again once the fragment is
        // shown.
        setForbidBackToActivity(hidden);
    }

    @Override
    public void setPresenter(SettingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void showToast(int strId) {
        super.showToast(strId);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public SettingContract.Presenter initPresenter() {
        return new SettingPresenter();
    }

    @Override
    public void showLoadingDialog(String msg, boolean isCancelOutside) {
        super.showLoadingDialog(msg, isCancelOutside);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int loadingDlgType, LoadingDialogFragmentOption loadingDialogOption) {
        // Unlike the other overloads, this one passes the child fragment manager explicitly.
        super.showLoadingDialog(getChildFragmentManager(), loadingDlgType, loadingDialogOption);
    }

    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption loadingDialogOption) {
        super.showLoadingDialog(loadingDialogOption);
    }

    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    protected void releaseOnDestroyView() {

    }

    @Override
    protected ToolbarUtils.ToolbarBean setToolbarBean() {
        // Immersive toolbar whose back icon returns to the previous page, the same action as the
        // back key registered at the end of initView.
        return new ToolbarUtils.ToolbarBean.Builder()
                .setImmerse(true)
                .setNavigationIconResId(R.drawable.arrow_back_gray)
                .setOnIconClickListener(v -> returnToPreviousPageWithActivity()).build();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLightStatusBar();
        View v = inflater.inflate(R.layout.fragment_setting, container, false);
        tbBar = v.findViewById(R.id.tb_setting_main_bar);
        RecyclerView rvFunctions = v.findViewById(R.id.rv_setting_main_functions);
        rvFunctions.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFunctions.addItemDecoration(new SpaceItemDecoration(getContext(), 20, 0));
        // mPresenter must already be set here. The row list is null if the view had no context
        // when the presenter was asked.
        SettingRvAdapter adapter = new SettingRvAdapter(mPresenter.getFunctionList());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (position == 0) {
                // When checkNeedAndJumpLogin returns true, nothing more happens here, so the
                // password page is requested only for a user who passes the check.
                if (!UserManager.INSTANCE.checkNeedAndJumpLogin(getCurrentContext())) {
                    // The parent receives a bundle with the password-page flag and decides how to
                    // open it; this fragment does not navigate by itself.
                    callParentFragment(() -> {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("BUNDLE_start_modify_password_page", true);
                        return bundle;
                    });
                }
            } else if (position == adapter1.getItemCount() - 1) {//退出
                // The dialog needs a fragment manager to show; without one, for example when the
                // fragment is detached, the click is ignored.
                if (getFragmentManager() == null) {
                    return;
                }
                RoundCornerDialogFragment exitDfg = mPresenter.getExitDialog();
                // The presenter returns null when its view or context is gone.
                if (exitDfg != null) {
                    exitDfg.show(getFragmentManager(), RoundCornerDialogFragment.class.getSimpleName());
                }

            }
        });
        rvFunctions.setAdapter(adapter);
        addBackKeyToPreviousPageWithActivity();
        return v;
    }

    @Override
    public void exitApp() {
        // Reached from the dialog's click listener; a detached fragment has no context, so the
        // reset is skipped.
        if (getContext() == null) {
            return;
        }
        // Sets the identity type back to 0, then posts the event so subscribers can refresh user
        // info before this page closes.
        UserManager.INSTANCE.setIdentityType(0);
        EventBus.getDefault().post(new UpdateUserInfoEvent());
        returnToPreviousPageWithActivity();
    }

    @Override
    public void onCall(Fragment fragment, Bundle callbackData) {
        // Child callbacks may carry no data. Only the return-to-previous-page flag is acted on,
        // and a missing flag reads as false.
        if (callbackData == null) {
            return;
        }
        if (callbackData.getBoolean("BUNDLE_return_to_previous_page")) {
            popAddedPage();
        }
    }
}
