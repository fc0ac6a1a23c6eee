/*
 * Screen where the user types a new value for one member field, described by a
 * ModifyMemberDataOption. handleShowText sets the input type, title and hint from the option on
 * resume and whenever the fragment is shown again. The complete button is enabled only for
 * non-blank text; it stores the trimmed text in the option, lets ModifyMemberDataDelegate fill the
 * request params and hands them to the presenter. On success the presenter calls
 * returnPreviousPage, which notifies the option's listener before going back. The option is kept
 * in a field rather than in arguments, so it is lost if the fragment is recreated.
 */
package com.norbeza.ehelloformembers.feature.modifymemberdata.inputtext;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataDelegate;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataParamsInfo;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseToolbarPresenterFragment;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.ToolbarUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Descruption :
 * 修改会员信息中的输入文本界面
 */
public class MMDInputTextFragment extends BaseToolbarPresenterFragment<MMDInputTextContract.View<MMDInputTextContract.Presenter>, MMDInputTextContract.Presenter>
        implements MMDInputTextContract.View<MMDInputTextContract.Presenter>, View.OnClickListener {

    private AppCompatTextView tvToolbarTitle;
    private AppCompatEditText etModify;
    private ModifyMemberDataDelegate mDelegate;
    /**
     * This is set only by newInstance. When it is null, the screen shows plain text input with no
     * title or hint, and the complete button submits nothing.
     */
    private ModifyMemberDataDelegate.ModifyMemberDataOption mOption;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not trigger onResume, so the text is refreshed here
        // as well.
        if (!hidden) {
            handleShowText();
        }
        // This runs for both hiding and showing.
        if (getActivity() != null && etModify != null) {
            ScreenUtils.hideViewSoftInput(getActivity(), etModify);
        }
    }

    @Override
    public void setPresenter(MMDInputTextContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String content) {
        super.showToast(content);
    }

    @Override
    public void showToast(int resourceId) {
        super.showToast(resourceId);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public MMDInputTextContract.Presenter initPresenter() {
        return new MMDInputTextPresenter();
    }

    @Override
    public void showLoadingDialog(String loadingContent, boolean cancelable) {
        super.showLoadingDialog(loadingContent, cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int loadingContentResId, LoadingDialogFragmentOption option) {
        super.showLoadingDialog(getChildFragmentManager(), loadingContentResId, option);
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
    protected void releaseOnDestroy() {

    }

    @Override
    protected ToolbarUtils.ToolbarBean setToolbarBean() {
        return new ToolbarUtils.ToolbarBean.Builder()
                .setImmerse(true)
                .setNavigationIconResId(R.drawable.arrow_back_gray)
                .setOnIconClickListener(view -> {
                    // The keyboard is hidden before going back so it does not stay open over the
                    // previous page.
                    ScreenUtils.hideFocusedSoftInput(getActivity());
                    returnToPreviousPageWithParentFg();
                })
                .build();
    }

    @Override
    protected void releaseOnDestroyView() {
        // The delegate is created in initView, so it is released together with the view.
        if (mDelegate != null) {
            mDelegate.release();
            mDelegate = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("修改文本信息界面");
        // Each resume clears the input, discarding anything typed before the pause.
        handleShowText();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改文本信息界面");
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mmd_input_text, container, false);
        ConstraintLayout cl_mmd_input_text_container = view.findViewById(R.id.cl_mmd_input_text_container);
        tbBar = view.findViewById(R.id.tb_mmd_input_text_bar);
        tvToolbarTitle = view.findViewById(R.id.tv_mmd_input_text_title);
        etModify = view.findViewById(R.id.et_mmd_input_text_modify);
        AppCompatButton btnComplete = view.findViewById(R.id.btn_mmd_input_text_complete);
        cl_mmd_input_text_container.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        etModify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: for example, two spaces leave the button
                // unclickable and unselected.
                if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
                    btnComplete.setClickable(true);
                    btnComplete.setSelected(true);
                } else {
                    btnComplete.setClickable(false);
                    btnComplete.setSelected(false);
                }
            }
        });
        // Without a context no delegate exists, and onClick returns before submitting.
        if (getContext() != null) {
            mDelegate = new ModifyMemberDataDelegate(getContext());
        }
        addBackKeyToPreviousPageWithParentFg();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_mmd_input_text_container:
                ScreenUtils.hideFocusedSoftInput(getActivity());
                break;
            case R.id.btn_mmd_input_text_complete:
                ScreenUtils.hideFocusedSoftInput(getActivity());
                Editable et = etModify.getText();
                // The text is trimmed only after this check.
                if (et != null && !TextUtils.isEmpty(et)) {
                    String inputText = et.toString().trim();
                    if (mOption == null) {
                        return;
                    }
                    if (getContext() != null) {
                        // Info types 6 and 7 log separate analytics events; other types log none.
                        if (mOption.getInfoType() == 6){
                            MobclickAgent.onEvent(getContext(), "change_nickname");
                        }else if (mOption.getInfoType() == 7){
                            MobclickAgent.onEvent(getContext(), "change_binding_mobile");
                        }
                    }
                    // mOption is checked above, so a fragment not created through newInstance
                    // submits nothing.
                    mOption.setModifyResult(inputText);
                    if (mDelegate == null || mOption == null) {
                        return;
                    }
                    ModifyMemberDataParamsInfo paramsInfo = new ModifyMemberDataParamsInfo();
                    // The params start with target 3 and are then filled by the delegate from the
                    // option.
                    paramsInfo.setTarget(3);
                    mDelegate.handleInfoType(mOption, paramsInfo);
                    // The presenter adds the token and submits the request; its model listener
                    // handles the outcome.
                    mPresenter.setRequestParams(paramsInfo);
                }
                break;
        }
    }

    @Override
    public boolean returnPreviousPage() {
        //回调，处理数据
        if (mOption != null && mOption.getOnModifyTextDataListener() != null) {
            mOption.getOnModifyTextDataListener().onModifyTextDataSuccess(mOption);
        }
        return returnToPreviousPageWithParentFg();
    }

    /*================================私有辅助方法区================================*/
    public static MMDInputTextFragment newInstance(ModifyMemberDataDelegate.ModifyMemberDataOption option) {
        MMDInputTextFragment fragment = new MMDInputTextFragment();
        fragment.mOption = option;
        return fragment;
    }

    private void handleShowText() {
        if (etModify == null) {
            return;
        }
        // Numeric options get a number keyboard; anything else, including a null option, gets
        // plain text input.
        if (mOption != null && mOption.isDigital()) {
            etModify.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            etModify.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        etModify.setText("");
        if (mOption == null) {
            return;
        }
        // First-set and modify each choose their own title template. An existing old value becomes
        // the hint; otherwise the title text is reused, so a first set with an empty old value
        // shows fill_set_text for the field name as both title and hint.
        if (mOption.isFirstSet()) {//没有设置数据
            tvToolbarTitle.setText(getString(R.string.fill_set_text, mOption.getModifyName()));
            if (TextUtils.isEmpty(mOption.getModifyOldValue())) {
                etModify.setHint(getString(R.string.fill_set_text, mOption.getModifyName()));
            } else {
                etModify.setHint(mOption.getModifyOldValue());
            }
        } else {
            tvToolbarTitle.setText(getString(R.string.fill_modify_text, mOption.getModifyName()));
            if (TextUtils.isEmpty(mOption.getModifyOldValue())) {
                etModify.setHint(getString(R.string.fill_modify_text, mOption.getModifyName()));
            } else {
                etModify.setHint(mOption.getModifyOldValue());
            }
        }
    }
    /*===============================================================================*/
}
