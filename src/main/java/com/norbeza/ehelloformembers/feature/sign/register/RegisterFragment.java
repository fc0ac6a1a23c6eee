/*
 * Shows the member registration form and drives it. Each of the three text fields and the
 * agreement checkbox re-runs SignUtils.setConfirmButton when it changes. Tapping the validate text
 * starts a countdown and asks the presenter for a captcha, while tapping confirm hands the fields
 * to the presenter for registration. When registration succeeds the presenter calls startNextPage,
 * which switches to the UI thread, records the identity type and hands the host activity a bundle
 * naming the next page. The isInCountDown flag is shared by the click handler and the countdown
 * callbacks, and it blocks repeated captcha requests until the countdown ends.
 */
package com.norbeza.ehelloformembers.feature.sign.register;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.norbeza.ehelloformembers.constants.CommonConstants;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.localBean.UpdateUserInfoEvent;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.sign.main.SignUtils;
import com.mingyuechunqiu.agile.base.framework.ICountDownListener;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment;
import com.mingyuechunqiu.agile.ui.widget.PasswordClearEditText;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class RegisterFragment extends BaseNetPresenterFragment<RegisterContract.View<RegisterContract.Presenter>
        , RegisterContract.Presenter> implements RegisterContract.View<RegisterContract.Presenter>, View.OnClickListener, TextWatcher {
    private PasswordClearEditText etUsername, etVerification, etPassword;
    private AppCompatTextView tvValidate;
    private AppCompatCheckBox cbCompact;
    private AppCompatButton btnConfirm;
    /**
     * True from the first countdown tick until the countdown completes; while true, taps on the
     * validate text are ignored.
     */
    private boolean isInCountDown;

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: onPause must end the page with the same name string that
        // onResume starts it with.
        MobclickAgent.onPageStart("注册界面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注册界面");
    }

    @Override
    public void setPresenter(RegisterContract.Presenter presenter) {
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
    public RegisterContract.Presenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void showLoadingDialog(String info, boolean moveToFront) {
        super.showLoadingDialog(info, moveToFront);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int strId, LoadingDialogFragmentOption option) {
        // Uses the child fragment manager, so the loading dialog belongs to this fragment rather
        // than to the activity.
        super.showLoadingDialog(getChildFragmentManager(), strId, option);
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
        // The fragment can outlive its view, so the flag is reset here; otherwise a recreated view
        // would keep refusing captcha taps from a countdown that no longer updates it.
        isInCountDown = false;
    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register, container, false);
        //寻找Views
        etUsername = v.findViewById(R.id.et_register_username);
        etVerification = v.findViewById(R.id.et_register_verification);
        etPassword = v.findViewById(R.id.et_register_password);
        tvValidate = v.findViewById(R.id.tv_register_validate);
        cbCompact = v.findViewById(R.id.cb_register_compact);
        AppCompatTextView tvCompact = v.findViewById(R.id.tv_register_compact);
        btnConfirm = v.findViewById(R.id.btn_register_confirm);
        //设置监听器
        initEvents(tvValidate, tvCompact);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_confirm:
                ScreenUtils.hideFocusedSoftInput(getActivity());
                // The presenter is called only when SignUtils.checkIsComplete accepts the
                // username, password, captcha and the agreement checkbox.
                if (SignUtils.checkIsComplete(true, etUsername, etPassword
                        , etVerification, cbCompact)) {
                    if (getContext() != null) {
                        MobclickAgent.onEvent(getContext(), "register");  //统计事件
                    }
                    mPresenter.setRequestParams(etUsername, etPassword, etVerification);
                }
                break;
            case R.id.tv_register_validate:
                ScreenUtils.hideFocusedSoftInput(getActivity());
                // A countdown is already running, so a second captcha request is not allowed.
                if (isInCountDown) {
                    break;
                }
                if (etUsername.getText() == null || TextUtils.isEmpty(etUsername.getText())) {
                    showToast(R.string.warn_complete_account);
                    break;
                }
                // The countdown starts before the captcha request is sent and does not depend on
                // whether that request succeeds.
                mPresenter.setCountDown(CommonConstants.COUNT_DOWN_SIGN_COUNT, new ICountDownListener() {
                    @Override
                    public void onCountDown(int currentCount) {
                        FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // The flag is set on every tick, not once, so it stays true even if it was
                        // cleared while the countdown was still running.
                        isInCountDown = true;
                        // The view changes go through runOnUiThread so they happen on the UI
                        // thread. getActivity is checked again inside because the fragment may
                        // detach between posting and running.
                        activity.runOnUiThread(() -> {
                            if (getActivity() == null) {
                                return;
                            }
                            tvValidate.setClickable(false);
                            tvValidate.setSelected(true);
                            // The current count is formatted into fill_second, so a tick with 30
                            // shows that string with 30 filled in.
                            tvValidate.setText(getString(R.string.fill_second, currentCount));
                        });
                    }

                    @Override
                    public void onCountDownComplete() {
                        FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            if (getActivity() == null) {
                                return;
                            }
                            tvValidate.setClickable(true);
                            tvValidate.setSelected(false);
                            tvValidate.setText(R.string.get_verification);
                        });
                        // Cleared right after the reset is posted, so a new captcha tap is
                        // accepted even before the text has been restored.
                        isInCountDown = false;
                    }
                });
                mPresenter.setRequestCaptchaParams(etUsername);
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
    public void afterTextChanged(Editable s) {
        // Runs after each edit in any of the three fields, so the confirm button's state always
        // matches the current input.
        SignUtils.setConfirmButton(etUsername, etPassword, etVerification, cbCompact, btnConfirm);
    }

    //设置监听器
    private void initEvents(AppCompatTextView tvValidate, AppCompatTextView tvCompact) {
        etUsername.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        tvValidate.setOnClickListener(this);
        etVerification.addTextChangedListener(this);

        cbCompact.setOnCheckedChangeListener((buttonView, isChecked) -> SignUtils.setConfirmButton
                (etUsername, etPassword, etVerification, cbCompact, btnConfirm));

        //设置同意协议文本
        SignUtils.showCompact(tvCompact);
        //设置注册按钮监听
        btnConfirm.setOnClickListener(this);
        // On Android, setOnClickListener makes a view clickable, so the button has to be disabled
        // after the listener is attached; it stays disabled until setConfirmButton enables it.
        btnConfirm.setClickable(false);
    }

    /**
     * 跳转到下一页面
     *
     * @param isNeedFill 是否必须基本资料
     */
    @Override
    public void startNextPage(boolean isNeedFill) {
        // The presenter can call this off the UI thread, and after the fragment has detached, in
        // which case nothing happens.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            dismissLoadingDialog();
            ToastUtils.showToast(R.string.prompt_register_successfully);
            UserManager.INSTANCE.setIdentityType(1);
            // The lambda builds the bundle the activity acts on. It also posts UpdateUserInfoEvent
            // so that subscribers reload user info.
            callActivity(() -> {
                EventBus.getDefault().post(new UpdateUserInfoEvent());
                Bundle bundle = new Bundle();
                // isNeedFill is true when the server's isFill is 1. In that case the
                // profile-container page is requested instead of the main page.
                if (isNeedFill) {
                    bundle.putBoolean("BUNDLE_start_pi_container_page", true);
                } else {
                    bundle.putBoolean("BUNDLE_sign_to_main_page", true);
                }
                return bundle;
            });
        });
    }
}
