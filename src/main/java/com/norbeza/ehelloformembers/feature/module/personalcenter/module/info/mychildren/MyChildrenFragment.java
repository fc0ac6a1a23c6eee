/*
 * Fragment view of the my-children screen. It creates a MyChildrenPresenter and fills a vertical
 * RecyclerView with the adapter the presenter returns. Edit requests are passed up to a parent
 * fragment that implements OnModifyMemberDataCallback. Page start and end are reported to
 * MobclickAgent on resume and pause.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.info.mychildren;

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

/**
 * <p>Description:我的孩子详情界面<p>
 */
public class MyChildrenFragment extends BaseNetPresenterFragment<MyChildrenContract.View<MyChildrenContract.Presenter>, MyChildrenContract.Presenter> implements MyChildrenContract.View<MyChildrenContract.Presenter> {

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onPause; the start and end calls only pair up if the two
        // strings match.
        MobclickAgent.onPageStart("我的孩子界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的孩子界面");
    }

    @Override
    public void setPresenter(MyChildrenContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String toastContent) {
        super.showToast(toastContent);
    }

    @Override
    public void showToast(int resId) {
        super.showToast(resId);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    /**
     * This presenter is the one initView relies on through mPresenter.
     */
    @Override
    public MyChildrenContract.Presenter initPresenter() {
        return new MyChildrenPresenter();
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
    public void showLoadingDialog(int delayTimeByMilliSeconds, LoadingDialogFragmentOption option) {
        // Unlike the other loading-dialog overloads, this one passes the child fragment manager so
        // the dialog is attached to this fragment.
        super.showLoadingDialog(getChildFragmentManager(), delayTimeByMilliSeconds, option);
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

        View view = inflater.inflate(R.layout.fragment_my_children, container, false);
        RecyclerView rvInfo = view.findViewById(R.id.rv_my_children_info);
        rvInfo.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter comes from the presenter, and a null adapter leaves the RecyclerView without
        // one.
        BaseMultiItemQuickAdapter adapter = mPresenter.getMyChildrenRvAdapter();
        if (adapter != null) {
            rvInfo.setAdapter(adapter);
        }
        // Runs after the list is wired, so the delegate is set up once the adapter is already
        // attached.
        mPresenter.initModifyMemberDataDelegate();
        return view;
    }

    @Override
    public void startModifyMemberSingleTextPage(ModifyMemberDataDelegate.ModifyMemberDataOption info) {
        // When there is no parent fragment, or the parent does not implement
        // OnModifyMemberDataCallback, the request is silently dropped.
        if (getParentFragment() != null && getParentFragment() instanceof OnModifyMemberDataCallback) {
            ((OnModifyMemberDataCallback) getParentFragment()).onDataCallback(info);
        }
    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    protected void releaseOnDestroyView() {

    }

}
