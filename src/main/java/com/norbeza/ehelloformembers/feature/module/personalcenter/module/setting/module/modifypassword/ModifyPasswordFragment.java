/*
 * Screen for changing the account password. Text in the two password fields controls whether the
 * submit button is enabled, through the text watcher. A submit click passes both fields to the
 * presenter, and the presenter calls startLogin once the new credentials are stored locally. The
 * fragment also clears both fields on each start and reports page start and end to the analytics
 * agent. It hides the soft keyboard on back-icon and background taps. isAllComplete is the one
 * piece of state shared by the text watcher and the click handler.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.module.modifypassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.feature.sign.container.SignActivity;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseToolbarPresenterFragment;
import com.mingyuechunqiu.agile.ui.widget.PasswordClearEditText;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;
import com.mingyuechunqiu.agile.util.ToolbarUtils;
import com.umeng.analytics.MobclickAgent;

public class ModifyPasswordFragment extends BaseToolbarPresenterFragment<ModifyPasswordContract.View<ModifyPasswordContract.Presenter>,
        ModifyPasswordContract.Presenter> implements ModifyPasswordContract.View<ModifyPasswordContract.Presenter>,
        View.OnClickListener, TextWatcher {

    public static final String BUNDLE_START_MODIFY_PASSWORD_PAGE = "BUNDLE_start_modify_password_page";

    private PasswordClearEditText etOldPassword;
    private PasswordClearEditText etNewPassword;
    private AppCompatButton btnComplete;

    /**
     * True only while both fields hold text; set in afterTextChanged, cleared when the view is
     * destroyed, and checked before any submit.
     */
    private boolean isAllComplete;

    @Override
    public void onStart() {
        super.onStart();
        // The fields are null until initView runs. Clearing them on every start means a return to
        // this screen never shows earlier input. Setting empty text also fires afterTextChanged,
        // which disables the submit button again.
        if (etOldPassword != null) {
            etOldPassword.setText("");
        }
        if (etNewPassword != null) {
            etNewPassword.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("修改密码界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改密码界面");
    }

    @Override
    public void setPresenter(ModifyPasswordContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showToast(String content) {
        super.showToast(content);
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
    public ModifyPasswordContract.Presenter initPresenter() {
        return new ModifyPasswordPresenter();
    }

    @Override
    public void showLoadingDialog(String msg, boolean shouldBlockTouchEvent) {
        super.showLoadingDialog(msg, shouldBlockTouchEvent);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int loadingDialogResId,
                                  LoadingDialogFragmentOption option) {
        // Unlike the other overloads, this one hands the base class this fragment's child fragment
        // manager explicitly.
        super.showLoadingDialog(getChildFragmentManager(), loadingDialogResId, option);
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
    protected ToolbarUtils.ToolbarBean setToolbarBean() {
        ToolbarUtils.ToolbarBean bean = new ToolbarUtils.ToolbarBean.Builder()
                .setImmerse(true)
                .setNavigationIconResId(R.drawable.arrow_back_gray)
                .setOnIconClickListener(v -> {
                    // Hides the keyboard before leaving, so it does not stay open over the
                    // previous page.
                    ScreenUtils.hideFocusedSoftInput(getActivity());
                    returnToPreviousPageWithParentFg();
                })
                .build();
        return bean;
    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    protected void releaseOnDestroyView() {
        // The fields are rebuilt with the next view, so the stale "complete" flag must not carry
        // over.
        isAllComplete = false;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_password, container, false);
        tbBar = view.findViewById(R.id.tb_modify_password_bar);
        ConstraintLayout cl = view.findViewById(R.id.cl_modify_password_container);
        etOldPassword = view.findViewById(R.id.et_modify_password_old);
        etNewPassword = view.findViewById(R.id.et_modify_password_new);
        btnComplete = view.findViewById(R.id.btn_modify_password_complete);

        // Taps on the background container only dismiss the keyboard; see the container case in
        // onClick.
        cl.setOnClickListener(this);
        etOldPassword.addTextChangedListener(this);
        etNewPassword.addTextChangedListener(this);
        btnComplete.setOnClickListener(this);
        addBackKeyToPreviousPageWithParentFg();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify_password_complete:
                ScreenUtils.hideFocusedSoftInput(getActivity());
                // Submission goes ahead only when both fields were non-empty at the last text
                // change, whatever the button's clickable state.
                if (isAllComplete) {
                    // Compares the new text with the trimmed old text. For example, old "abc" and
                    // new "abc" show the warning and stop before any request is made.
                    if (etOldPassword.getText() != null && etNewPassword.getText() != null && etNewPassword.getText().toString().equals(etOldPassword.getText().toString().trim())) {
                        showToast(R.string.warn_different_old_and_new_password);
                        return;
                    }
                    // The presenter checks the fields again, shows the loading dialog and starts
                    // the request.
                    mPresenter.setRequestParams(etOldPassword, etNewPassword);
                }
                break;
            case R.id.cl_modify_password_container:
                ScreenUtils.hideFocusedSoftInput(getActivity());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both fields register this watcher, so this runs after every edit of either one. Old "a"
        // with new "" leaves the button unclickable and unselected; both non-empty enables it.
        if (mPresenter.checkInputIsNull(etOldPassword) || mPresenter.checkInputIsNull(etNewPassword)) {
            btnComplete.setClickable(false);
            btnComplete.setSelected(false);
            isAllComplete = false;
        } else {
            btnComplete.setClickable(true);
            btnComplete.setSelected(true);
            isAllComplete = true;
        }
    }

    @Override
    public void startLogin() {
        // Without an attached activity there is nothing to navigate from, so the call is dropped.
        // Otherwise the work is posted to the UI thread, so the caller's thread does not matter.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            dismissLoadingDialog();
            ToastUtils.showToast(R.string.prompt_modify_password_successfully);
            // Stored user data is wiped before the sign-in screen opens, and this activity is then
            // finished.
            mPresenter.resetLocalUserInfo();
            Intent intent = new Intent(getContext(), SignActivity.class);
            intent.putExtra("BUNDLE_start_sign_main", true);
            startActivity(intent);
            // Checked again because the activity may have detached between posting and running.
            if (getActivity() != null) {
                getActivity().finish();
            }
        });
    }
}
