/*
 * Shows a full-screen dialog that cannot be cancelled, where the user types an invitation code.
 * The accept button hides the keyboard, checks the trimmed input and passes it in a Bundle to the
 * target fragment through BaseDialogFragment.Callback. The close icon stores a preference flag and
 * dismisses the dialog. Page views and button taps are reported to Umeng analytics, and
 * loading-dialog requests are ignored.
 */
package com.norbeza.ehelloformembers.feature.invitationcode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.diaglogfragment.BaseDialogFragment;
import com.mingyuechunqiu.agile.ui.diaglogfragment.BaseNetPresenterDialogFragment;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * <P>功能描述：显示领取邀请码界面</p>
 */
public class InvitationCodeDialogFragment extends BaseNetPresenterDialogFragment<InvitationCodeContract.View<InvitationCodeContract.Presenter>
        , InvitationCodeContract.Presenter> implements InvitationCodeContract.View<InvitationCodeContract.Presenter>, View.OnClickListener {

    /**
     * Bundle key under which the trimmed invitation code goes to the target fragment's onCall.
     */
    public static final String BUNDLE_SCHOOL_INVITATION_CODE = "BUNDLE_school_invitation_code";

    /**
     * Set in initView and read when accept is tapped, so it is only valid while the view exists.
     */
    private AppCompatEditText etInvitation;

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is only ready here, not at creation. It is stretched to the full
        // display size in pixels, and cancelling is turned off so back presses and outside taps
        // don't close it, leaving the close icon as the only exit.
        if (getDialog().getWindow() != null) {
            //透明背景
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //无标题，全屏
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
            //不可取消
            setCancelable(false);
            //设置dialog的宽和高
            getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
            //设置窗口动画
            getDialog().getWindow().setWindowAnimations(R.style.PopupAnimation);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause, so the tracked page time covers only the time the
        // dialog is in front.
        MobclickAgent.onPageStart("邀请码界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("邀请码界面");
    }

    /**
     * <P>功能描述：设置对应的Presenter对象</p>
     */
    @Override
    public void setPresenter(InvitationCodeContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void showToast(int msgResId) {
        super.showToast(msgResId);
    }

    /**
     * Each loading overload does nothing, so presenter progress requests show nothing on this
     * dialog.
     */
    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption option) {
        //不用实现
    }

    @Override
    public void showLoadingDialog(int descResId, LoadingDialogFragmentOption option) {
        //不用实现
    }

    @Override
    public void showLoadingDialog(String loadingDesc, boolean isCancelable) {
        //不用实现
    }

    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        // Callers asking for the loading dialog get null.
        return null;//当前View不支持Loading弹窗
    }

    @Override
    public void dismissLoadingDialog() {
        //不用实现
    }

    /**
     * <p>功能描述：初始化View，对应setContentView(viewId)方法</p>
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container because the fragment adds the returned view
        // itself. Both buttons use this fragment as their listener, and onClick tells them apart
        // by id.
        View view = inflater.inflate(R.layout.dialog_fragment_invitation_code, container, false);
        etInvitation = view.findViewById(R.id.et_dfg_invitation_code);
        AppCompatTextView tvAccept = view.findViewById(R.id.tv_dfg_invitation_code_accept);
        AppCompatImageView ivCancel = view.findViewById(R.id.iv_dfg_invitation_code_cancel);
        tvAccept.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        return view;
    }

    @Override
    protected void releaseOnDestroyView() {

    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    public Context getCurrentContext() {
        // Null while the fragment is not attached to a host.
        return getContext();
    }

    /**
     * <P>功能描述：初始化Presenter</p>
     */
    @Override
    public InvitationCodeContract.Presenter initPresenter() {
        return new InvitationCodePresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dfg_invitation_code_cancel:
                if (getContext() != null) {
                    MobclickAgent.onEvent(getContext(),"cancel_invitation");
                }
                // Saves the flag as true in the user_info preferences before dismissing. This runs
                // even when the analytics event above is skipped because there is no context.
                SharedPreferencesUtils.putBoolean(MyApplication.getAppContext(), "user_info",
                        "PREF_member_agent_id_is_not_pop", true);
                dismiss();
                break;
            case R.id.tv_dfg_invitation_code_accept:
                if (getActivity() != null) {
                    // The keyboard is hidden first, so it closes whether or not the input passes
                    // the check below.
                    ScreenUtils.hideViewSoftInput(getActivity(), etInvitation);
                }
                // Input is trimmed before the check. For example, "  AB12 " becomes "AB12" and is
                // accepted, while "   " becomes empty and only the prompt toast appears.
                if (etInvitation.getText() == null || TextUtils.isEmpty(etInvitation.getText().toString().trim())) {
                    showToast(R.string.prompt_complete_invitation_code);
                } else {
                    if (getContext() != null) {
                        MobclickAgent.onEvent(getContext(),"accept_invitation");
                    }
                    // The code is delivered only if a target fragment that implements the callback
                    // was set. Otherwise the tap only logs analytics. The dialog does not dismiss
                    // itself here.
                    if (getTargetFragment() != null && getTargetFragment() instanceof BaseDialogFragment.Callback) {
                        Bundle bundle = new Bundle();
                        bundle.putString(BUNDLE_SCHOOL_INVITATION_CODE, etInvitation.getText().toString().trim());
                        ((BaseDialogFragment.Callback) getTargetFragment()).onCall(this, bundle);
                    }
                }
                break;
            default:
                break;

        }
    }
}
