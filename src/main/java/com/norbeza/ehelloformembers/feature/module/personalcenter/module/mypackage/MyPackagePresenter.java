/*
 * Shows a member's package list and hands a tapped package to the view's startOrder. The model
 * built in initModel reports back through a listener that either fills the list adapter or shows a
 * toast, and every path closes the loading dialog. initAdapter creates that adapter, so it has to
 * run before a successful response arrives. requestPackage only puts the vip type into a
 * PackageInfo and passes it to setParamsInfo.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class MyPackagePresenter extends MyPackageContract.Presenter<MyPackageContract.View, MyPackageContract.Model> {

    /**
     * Null until initAdapter runs, and the success callback writes into it.
     */
    private MyPackageListAdapterkt myPackageListAdapterkt;
    @Override
    protected void disconnectNet() {
        dismissLoadingDialog();
    }

    @Override
    public MyPackageContract.Model initModel() {
        return new MyPackageModel(new MyPackageContract.Listener() {
            @Override
            public void onPackageSuccess(PackageBean bean) {
                // An empty list shows a toast and leaves the adapter untouched, so any rows it
                // already showed stay on screen.
                if(bean.getData().size()==0){
                    showToastAndDismissLoadingDialog("暂无套餐");
                }else{
                    myPackageListAdapterkt.setData(bean.getData());

                    dismissLoadingDialog();
                }


            }

            @Override
            public void onFailure(String msg) {
                showToastAndDismissLoadingDialog(msg);
            }

            @Override
            public void onFailure(int code) {
                // The numeric code is not shown; every code gets the same fixed message.
                showToastAndDismissLoadingDialog("稍后再试");
            }
        });
    }

    @Override
    void initAdapter(RecyclerView rcView) {
        WeakReference<RecyclerView> weakReference=new WeakReference<>(rcView);
        // The adapter and the vertical, non-reversed layout manager both take their context from
        // the view held in mViewRef.
        myPackageListAdapterkt=new MyPackageListAdapterkt(mViewRef.get().getCurrentContext());
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mViewRef.get().getCurrentContext(),RecyclerView.VERTICAL,false);
        weakReference.get().setLayoutManager(linearLayoutManager);
        weakReference.get().setAdapter(myPackageListAdapterkt);
        myPackageListAdapterkt.setOnclickLiner(new MyPackageListAdapterkt.OnClick() {
            @Override
            public void click(PackageBean.DataBean dataBean) {
                // The tapped row's DataBean is passed straight to the view's startOrder.
                mViewRef.get().startOrder(dataBean);
            }
        });

    }

    @Override
    void requestPackage(int vipType) {
        PackageInfo packageInfo=new PackageInfo();
        // The vipType argument becomes the member id of the request parameters.
        packageInfo.setMemberId(vipType);
        setParamsInfo(packageInfo);

    }

    @Override
    protected void release() {

    }
}
