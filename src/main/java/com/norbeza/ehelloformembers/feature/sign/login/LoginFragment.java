/*
 * Hosts the login form and binds it to a LoginPresenter. Text watchers and the agreement checkbox
 * keep the confirm button's state in step with the inputs. A local broadcast receiver refreshes
 * the saved-user drop-down list. Any edit after a quick fill clears the filled password and resets
 * the presenter's fill state. Pressing confirm hands both fields to the presenter, which starts
 * the request. On success, startNextPage shows a toast, posts an UpdateUserInfoEvent and passes
 * the hosting activity a Bundle choosing between the data collection page and the main page. Page
 * views and clicks are reported to Umeng analytics.
 */
package com.norbeza.ehelloformembers.feature.sign.login;

import android.content.Context;
import android.content.IntentFilter;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.localBean.UpdateUserInfoEvent;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.sign.main.SignMainFragment;
import com.norbeza.ehelloformembers.feature.sign.main.SignUtils;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.adapter.PopListLvAdapter;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment;
import com.mingyuechunqiu.agile.ui.widget.PasswordClearEditText;
import com.mingyuechunqiu.agile.ui.widget.PullDownEditText;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends BaseNetPresenterFragment<LoginContract.View<LoginContract.Presenter>, LoginContract.Presenter>
        implements LoginContract.View<LoginContract.Presenter>, View.OnClickListener, TextWatcher {

    public static final String BUNDLE_IS_FILL_USERNAME_PASSWORD = "BUNDLE_fill_username_password";
    public static final String BUNDLE_FILL_PASSWORD = "BUNDLE_fill_password";
    public static final String BUNDLE_NEED_START_PI_CONTAINER_PAGE = "BUNDLE_need_start_pi_container_page";

    private PullDownEditText etUsername;
    private PasswordClearEditText etPassword;
    private AppCompatCheckBox cbCompact;
    private AppCompatButton btnConfirm;
    /**
     * Created in initView and unregistered in releaseOnDestroyView, so each view creation
     * registers exactly one receiver.
     */
    private LoginPullDownUsersReceiver mReceiver;

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause for Umeng to pair the
        // start and end events.
        MobclickAgent.onPageStart("登录界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录界面");
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void showToast(int rsdId) {
        super.showToast(rsdId);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public LoginContract.Presenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void showLoadingDialog(String tipInfo, boolean isFullscreen) {
        super.showLoadingDialog(tipInfo, isFullscreen);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int resId, LoadingDialogFragmentOption option) {
        // Uses the child fragment manager, so this overload hosts the dialog inside this fragment.
        super.showLoadingDialog(getChildFragmentManager(), resId, option);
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
        // Uses the same application-context LocalBroadcastManager as the registration in initView;
        // a different instance would leave the receiver registered.
        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(mReceiver);
        mReceiver = null;
    }

    @Override
    protected void releaseOnDestroy() {
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        ConstraintLayout clLoginContainer = v.findViewById(R.id.cl_login_container);
        etUsername = v.findViewById(R.id.et_login_username);
        etPassword = v.findViewById(R.id.et_login_password);
        cbCompact = v.findViewById(R.id.cb_login_compact);
        AppCompatTextView tvCompact = v.findViewById(R.id.tv_login_compact);
        btnConfirm = v.findViewById(R.id.btn_login_confirm);
        AppCompatTextView tvForgetPassword = v.findViewById(R.id.tv_login_forget_password);
        initEvents(clLoginContainer, tvCompact, tvForgetPassword);
        // Each matching broadcast rebuilds the completion adapter, so the list shows the current
        // saved users.
        mReceiver = new LoginPullDownUsersReceiver(() -> showPullDownUserList());//初始化下拉式用户列表的广播接收者
        IntentFilter filter = new IntentFilter();
        // Broadcasts must use exactly this action string, or the receiver never fires.
        filter.addAction("com.norbeza.ehelloformembers.pullDownUsers");//注册下拉式用户列表的广播接收者事件
        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(mReceiver, filter);
        return v;
    }

    private void initEvents(ConstraintLayout clLoginContainer, AppCompatTextView tvCompact, AppCompatTextView tvForgetPassword) {
        clLoginContainer.setOnClickListener(this);
        etUsername.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        // The listener runs on both gaining and losing focus, but acts only while the fill state
        // is set, so a quick-filled password is cleared once and typed passwords are left alone.
        etPassword.setOnFocusChangeListener((v, isFocus) -> {
            if (mPresenter.getFillState()) {//如果使用的是快速填充，当输入密码框获取焦点时，清空填充的密码
                etPassword.setText("");
                mPresenter.setFillState(false);
            }
        });
        // Starts non-clickable; SignUtils.setConfirmButton re-evaluates it on every text change
        // and checkbox toggle.
        btnConfirm.setClickable(false);//初始化确定按钮状态
        // Dereferences mPresenter, so the presenter must already exist when the view is built.
        showPullDownUserList();//显示下拉式用户列表
        SignUtils.showCompact(tvCompact);//显示同意条款
        cbCompact.setOnCheckedChangeListener(((buttonView, isChecked) ->
                SignUtils.setConfirmButton(etUsername, etPassword, cbCompact, btnConfirm)));
        btnConfirm.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The background handles clicks only to dismiss the keyboard; the other two ids are the
        // confirm button and the forgot-password text.
        switch (v.getId()) {
            case R.id.cl_login_container://点击背景事件
                ScreenUtils.hideFocusedSoftInput(getActivity());
                break;
            case R.id.btn_login_confirm://点击确定按钮事件
                ScreenUtils.hideFocusedSoftInput(getActivity());
                // Does nothing further when the form is incomplete; otherwise the presenter reads
                // both fields and starts the login request.
                if (SignUtils.checkIsComplete(true, etUsername, etPassword, cbCompact)) {
                    if (getContext() != null) {
                        MobclickAgent.onEvent(getContext(), "login");
                    }
                    mPresenter.setRequestParams(etUsername, etPassword);
                }
                break;
            case R.id.tv_login_forget_password://点击忘记密码按钮
                if (getContext() != null) {
                    MobclickAgent.onEvent(getContext(), "click_forget_password");
                }
                // Forgot-password navigation is left to the host activity's Callback, called with
                // this fragment and no extra data.
                if (getActivity() != null && getActivity() instanceof BaseFragment.Callback) {
                    ((BaseFragment.Callback) getActivity()).onCall(this, null);
                }
                break;
        }
    }

    @Override
    public FragmentActivity getContainerActivity() {
        return getActivity();
    }

    @Override
    public Bundle getArgumentsBundle() {
        return getArguments();
    }

    @Override
    public void startNextPage(boolean isGotoPiContainerPage) {
        // A detached fragment has no activity, so the next page is skipped entirely in that case.
        if (getActivity() == null) {
            return;
        }

        // runOnUiThread guarantees the dialog, toast and navigation run on the main thread,
        // whichever thread reports success.
        getActivity().runOnUiThread(() -> {
            dismissLoadingDialog();
            ToastUtils.showToast(R.string.prompt_login_successfully);
            UserManager.INSTANCE.setIdentityType(1);
            // The event is posted before the Bundle is returned, so subscribers are told to
            // refresh user info before the activity handles navigation.
            callActivity(() -> {
                EventBus.getDefault().post(new UpdateUserInfoEvent());//发布更新用户信息事件消息
                Bundle bundle = new Bundle();
                // All three conditions must hold to open the data collection page: the parent is a
                // SignMainFragment, that parent asks for the page, and the presenter reports the
                // member qualifies. Otherwise the flag for the main page is set.
                if (getParentFragment() instanceof SignMainFragment &&
                        ((SignMainFragment) getParentFragment()).getNeedStartPIContainerPage()
                        && isGotoPiContainerPage) {//如果需要启动数据收集界面并且满足进入数据收集界面条件
                    bundle.putBoolean("BUNDLE_start_pi_container_page", true);
                } else {//直接进入首页
                    bundle.putBoolean("BUNDLE_sign_to_main_page", true);
                }
                return bundle;
            });
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shared by both fields; count > 0 means characters were inserted. For example, after a
        // quick fill, typing one character in the username field clears the password. Deletions,
        // where count is 0, are handled in afterTextChanged instead.
        if (mPresenter.getFillState() && count > 0) {//如果使用的是快速填充，当输入框中有新输入时，清空填充的密码
            etPassword.setText("");
            mPresenter.setFillState(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        SignUtils.setConfirmButton(etUsername, etPassword, cbCompact, btnConfirm);
        // Emptying the username after a quick fill also drops the filled password, so a stored
        // password is never left paired with no username.
        if (mPresenter.getFillState() && TextUtils.isEmpty(etUsername.getText())) {
            mPresenter.setFillState(false);
            etPassword.setText("");
        }
    }

    private void showPullDownUserList() {
        // The presenter may return null, in which case the field keeps its previous completion
        // setup.
        PopListLvAdapter adapter = mPresenter.showCompletionInfo(etUsername, etPassword);//显示下拉式补齐用户列表
        if (adapter != null) {
            etUsername.setCompletionAdapter(adapter);
            // Caps the list at four rows of 40dp each; at a density of 2.0 that is 80px × 4 =
            // 320px.
            etUsername.setCompletionListHeight(4, (int) (ScreenUtils.getPxFromDp(getResources(),
                    40) * 4));
        }
    }

}
