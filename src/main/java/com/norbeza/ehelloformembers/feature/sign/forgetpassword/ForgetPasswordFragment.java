/*
 * Shows the forgot-password form (account, verification code, new password) and forwards user
 * actions to ForgetPasswordPresenter. Tapping the code button starts a countdown and a captcha
 * request, and every text change re-evaluates the confirm button. Confirm sends all three fields
 * to the presenter. Countdown ticks come back through an ICountDownListener and are posted to the
 * UI thread, while success arrives through startLogin, which hands control to the host activity's
 * BaseFragment.Callback. The isInCountDown flag, shared by the click handler and the countdown
 * callbacks, stops a second code request from starting mid-countdown.
 */
package com.norbeza.ehelloformembers.feature.sign.forgetpassword;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norbeza.ehelloformembers.constants.CommonConstants;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.sign.main.SignUtils;
import com.mingyuechunqiu.agile.base.framework.ICountDownListener;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.mingyuechunqiu.agile.ui.fragment.BaseToolbarPresenterFragment;
import com.mingyuechunqiu.agile.ui.widget.PasswordClearEditText;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;
import com.mingyuechunqiu.agile.util.ToolbarUtils;
import com.umeng.analytics.MobclickAgent;

public class ForgetPasswordFragment extends
        BaseToolbarPresenterFragment<ForgetPasswordContract.View<ForgetPasswordContract.Presenter>,
                ForgetPasswordContract.Presenter> implements ForgetPasswordContract.View<ForgetPasswordContract.Presenter>,
        View.OnClickListener, TextWatcher {

    /**
     * 用户名输入框
     */
    private PasswordClearEditText etUsername;
    /**
     * 验证码输入框
     */
    private PasswordClearEditText etVerification;
    /**
     * 密码输入框
     */
    private PasswordClearEditText etPassword;
    /**
     * 获取验证码框
     */
    private AppCompatTextView tvValidate;
    /**
     * Starts unclickable and is toggled by SignUtils.setConfirmButton after each edit.
     */
    private AppCompatButton btnConfirm;
    /**
     * 是否正在进行验证码倒计时操作
     */
    private boolean isInCountDown;
    /**
     * 验证码倒计时监听器
     */
    private ICountDownListener mCountDownListener;

    @Override
    public void setPresenter(ForgetPasswordContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics records the span this page is visible.
        MobclickAgent.onPageStart("忘记密码界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("忘记密码界面");
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void showToast(int resId) {
        super.showToast(resId);
    }

    @Nullable
    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public ForgetPasswordContract.Presenter initPresenter() {
        return new ForgetPasswordPresenter();
    }

    @Override
    public void showLoadingDialog(String msg, boolean hasDialogListener) {
        super.showLoadingDialog(msg, hasDialogListener);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(@StringRes int stringResId, @NonNull LoadingDialogFragmentOption option) {
        // Passes this fragment's child fragment manager to the base overload to host the dialog.
        super.showLoadingDialog(getChildFragmentManager(), stringResId, option);
    }

    @Override
    public void showLoadingDialog(@NonNull LoadingDialogFragmentOption option) {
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
        // Cancels the presenter's countdown so no more ticks touch the destroyed view's widgets;
        // the flag and listener are reset so a recreated view starts fresh.
        mPresenter.cancelCountDown();
        isInCountDown = false;
        mCountDownListener = null;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout reuses widget ids from the registration screen; cbCompact and tvCompact are
        // hidden on this screen.
        View view = inflater.inflate(R.layout.fragment_forget_password, container, false);
        tbBar = view.findViewById(R.id.tb_forget_password_bar);
        tbBar.setOnClickListener(this);
        ConstraintLayout clContainer = view.findViewById(R.id.cl_forget_password_container);
        AppCompatTextView tvRetrieve = view.findViewById(R.id.tv_forget_password_retrieve);
        View vRetrieve = view.findViewById(R.id.v_forget_password_retrieve);
        etUsername = view.findViewById(R.id.et_register_username);
        etVerification = view.findViewById(R.id.et_register_verification);
        etPassword = view.findViewById(R.id.et_register_password);
        tvValidate = view.findViewById(R.id.tv_register_validate);
        AppCompatCheckBox cbCompact = view.findViewById(R.id.cb_register_compact);
        AppCompatTextView tvCompact = view.findViewById(R.id.tv_register_compact);
        btnConfirm = view.findViewById(R.id.btn_register_confirm);

        // Marks the retrieve tab and its indicator as selected.
        tvRetrieve.setSelected(true);
        vRetrieve.setSelected(true);
        clContainer.setOnClickListener(this);
        cbCompact.setVisibility(View.GONE);
        tvCompact.setVisibility(View.GONE);
        initEditTextEvents();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, the form is cleared and any running countdown is cancelled, so the screen
        // reappears empty with a usable code button. Each setText also fires afterTextChanged,
        // which re-runs the confirm button check.
        if (hidden) {
            if (etUsername != null) {
                etUsername.setText("");
            }
            if (etPassword != null) {
                etPassword.setText("");
            }
            if (etVerification != null) {
                etVerification.setText("");
            }
            if (mPresenter != null) {
                mPresenter.cancelCountDown();
                resetValidateButton();
                isInCountDown = false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the toolbar or the empty background dismisses the soft keyboard.
            case R.id.tb_forget_password_bar:
            case R.id.cl_forget_password_container:
                ScreenUtils.hideFocusedSoftInput(getActivity());
                break;
            case R.id.tv_register_validate:
                // Clicks during a countdown are ignored; an empty account shows a warning and
                // starts nothing.
                if (!isInCountDown) {
                    if (etUsername.getText() == null || TextUtils.isEmpty(etUsername.getText())) {
                        showToast(R.string.warn_complete_account);
                        return;
                    }
                    ScreenUtils.hideFocusedSoftInput(getActivity());

                    if (mCountDownListener == null) {
                        mCountDownListener = new ICountDownListener() {

                            @Override
                            public void onCountDown(int second) {
                                // Ticks arriving after the fragment has detached are dropped,
                                // since runOnUiThread needs the activity; for example, second = 45
                                // renders fill_second with 45 on the button.
                                if (getActivity() == null) {
                                    return;
                                }
                                isInCountDown = true;
                                getActivity().runOnUiThread(() -> {
                                    tvValidate.setClickable(false);
                                    tvValidate.setSelected(true);
                                    tvValidate.setText(getString(R.string.fill_second, second));
                                });
                            }

                            @Override
                            public void onCountDownComplete() {
                                if (getActivity() == null) {
                                    return;
                                }
                                // Restores the button's text and clickability on the UI thread,
                                // then clears the flag so the next click can request a code again.
                                getActivity().runOnUiThread(ForgetPasswordFragment.this::resetValidateButton);
                                isInCountDown = false;
                            }
                        };
                    }
                    // The countdown of CommonConstants.COUNT_DOWN_SIGN_COUNT is registered before
                    // the captcha request is sent; both go through the presenter.
                    mPresenter.setCountDown(CommonConstants.COUNT_DOWN_SIGN_COUNT, mCountDownListener);
                    mPresenter.setRequestCaptchaParams(etUsername);
                }
                break;
            case R.id.btn_register_confirm:
                ScreenUtils.hideFocusedSoftInput(getActivity());
                // The reset request is sent only when SignUtils.checkIsComplete accepts all three
                // fields; the analytics event is logged only when a context is available.
                if (SignUtils.checkIsComplete(true, etUsername, etPassword, etVerification)) {
                    if (getContext() != null) {
                        MobclickAgent.onEvent(getContext(), "submit_forget_password");
                    }
                    mPresenter.setRequestForgetPasswordParams(etUsername, etPassword, etVerification);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected ToolbarUtils.ToolbarBean setToolbarBean() {
        // The back icon hides the keyboard and reports to the host activity with a null bundle,
        // leaving navigation to the activity.
        return new ToolbarUtils.ToolbarBean.Builder().setImmerse(true).setNavigationIconResId(R.drawable.arrow_back_black)
                .setOnIconClickListener(view -> {
                    ScreenUtils.hideFocusedSoftInput(getActivity());
                    if (getActivity() != null) {
                        if (getActivity() instanceof BaseFragment.Callback) {
                            ((BaseFragment.Callback) getActivity()).onCall(ForgetPasswordFragment.this, null);
                        }
                    }
                }).build();
    }

    /**
     * 重置验证码按钮
     */
    private void resetValidateButton() {
        // Guarded because onHiddenChanged or a countdown callback can reach it before initView has
        // assigned the widget.
        if (tvValidate == null) {
            return;
        }
        tvValidate.setClickable(true);
        tvValidate.setSelected(false);
        tvValidate.setText(R.string.get_verification);
    }

    /**
     * 初始化输入框事件
     */
    private void initEditTextEvents() {
        // This fragment is the one TextWatcher for all three fields; confirm starts unclickable
        // until afterTextChanged re-evaluates it through SignUtils.setConfirmButton.
        etPassword.setHint(getString(R.string.hint_input_new_password));
        etUsername.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        etVerification.addTextChangedListener(this);
        tvValidate.setOnClickListener(this);
        btnConfirm.setText(R.string.confirm);
        btnConfirm.setOnClickListener(this);
        btnConfirm.setClickable(false);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        SignUtils.setConfirmButton(etUsername, etPassword, etVerification, btnConfirm);
    }

    @Override
    public void startLogin() {
        // Does nothing if the host activity does not implement BaseFragment.Callback; otherwise
        // the UI work is posted to the UI thread.
        if (getActivity() != null) {
            if (getActivity() instanceof BaseFragment.Callback) {
                getActivity().runOnUiThread(() -> {
                    dismissLoadingDialog();
                    ToastUtils.showToast(R.string.prompt_modify_password_successfully);
                    // Sets identity type 1 and passes flags asking the host to return to the
                    // previous page and fill in the username and password.
                    UserManager.INSTANCE.setIdentityType(1);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("BUNDLE_return_to_previous_page", true);
                    bundle.putBoolean("BUNDLE_fill_username_password", true);
                    ((BaseFragment.Callback) getActivity()).onCall(ForgetPasswordFragment.this, bundle);
                });
            }
        }
    }
}
