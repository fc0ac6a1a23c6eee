/*
 * Hosts the parental information list as a presenter-backed fragment. When its view is built, it
 * gives the list a vertical linear layout, installs the adapter the presenter returns, and only
 * then asks the presenter to create its edit delegate. Text edit requests are handed to the parent
 * fragment. Each resume and pause is reported to the analytics agent as a page start and end.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.parentalinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataDelegate;
import com.norbeza.ehelloformembers.feature.modifymemberdata.OnModifyMemberDataCallback;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment;
import com.umeng.analytics.MobclickAgent;

public class ParentalInfoFragment extends BaseNetPresenterFragment<ParentalInfoContract.View<ParentalInfoContract.Presenter>, ParentalInfoContract.Presenter> implements ParentalInfoContract.View<ParentalInfoContract.Presenter> {

    private RecyclerView rvInfo;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPageEnd call in onPause under the same page name, so analytics can
        // measure time spent on this page.
        MobclickAgent.onPageStart("家长信息界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("家长信息界面");
    }

    @Override
    public void setPresenter(ParentalInfoContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void showToast(int stringId) {
        super.showToast(stringId);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public ParentalInfoContract.Presenter initPresenter() {
        return new ParentalInfoPresenter();
    }

    @Override
    public void showLoadingDialog(String msg, boolean cancelable) {
        super.showLoadingDialog(msg, cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int title, LoadingDialogFragmentOption option) {
        // Unlike the other loading overloads, this one passes the child fragment manager, so the
        // dialog is attached beneath this fragment.
        super.showLoadingDialog(getChildFragmentManager(), title, option);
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
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLightStatusBar();
        View rootView = inflater.inflate(R.layout.fragment_parental_info, container, false);
        rvInfo = rootView.findViewById(R.id.rv_parental_info);
        rvInfo.setLayoutManager(new LinearLayoutManager(getContext()));
        // The presenter returns null when it has no view or context yet; the list is then left
        // without an adapter rather than failing.
        BaseMultiItemQuickAdapter adapter = mPresenter.getParentalInfoRvAdapter();
        if (adapter != null) {
            rvInfo.setAdapter(adapter);
        }
        // Called after the adapter is set; until the delegate exists, row clicks reach the
        // presenter but open nothing.
        mPresenter.initModifyMemberDataDelegate();
        return rootView;
    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    protected void releaseOnDestroyView() {

    }

    @Override
    public RecyclerView getParentalInfoView() {
        return rvInfo;
    }

    @Override
    public void startModifyMemberSingleTextPage(ModifyMemberDataDelegate.ModifyMemberDataOption option) {
        // Edit pages are opened by the parent; when there is no parent or it does not implement
        // the callback, the request is dropped without notice.
        if (getParentFragment() != null && getParentFragment() instanceof OnModifyMemberDataCallback) {
            ((OnModifyMemberDataCallback)getParentFragment()).onDataCallback(option);
        }
    }

}
