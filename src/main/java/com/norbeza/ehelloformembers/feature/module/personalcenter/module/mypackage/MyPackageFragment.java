/*
 * Hosts the package list screen: after a short delay it asks the presenter to set up the list and
 * load packages for the signed-in member, and it opens the order screen when a package is chosen.
 * A coupon can arrive as a sticky CouponEventBus event while the fragment is resumed, and
 * startOrder attaches it only if the package's discounted price meets the coupon's threshold.
 * EventBus registration follows onResume and onPause, and the stored coupon is dropped on each
 * pause.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.bean.CouponEventBus;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.order.MyPackageOrderActivity;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseToolbarPresenterFragment;
import com.mingyuechunqiu.agile.util.ToolbarUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPackageFragment extends BaseToolbarPresenterFragment<MyPackageContract.View<MyPackageContract.Presenter>,
        MyPackageContract.Presenter> implements MyPackageContract.View<MyPackageContract.Presenter> {

    public static String BUNDLE_START_MY_PACKAGE_PAGE = "BUNDLE_start_my_Package_page";
    private RecyclerView rv_package_list;
    /**
     * Pending delay timer from initView; released before a new one starts and when the view is
     * destroyed.
     */
    private Disposable mDelayDisposable;

    @Override
    public void showLoadingDialog(@Nullable String text, boolean isOutsideTouchable) {
        super.showLoadingDialog(text, isOutsideTouchable);
    }

    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption option) {
        super.showLoadingDialog(option);
    }

    /**
     * The dialog is placed in the given container through this fragment's child fragment manager.
     */
    @Override
    public void showLoadingDialog(int containerId, LoadingDialogFragmentOption option) {
        super.showLoadingDialog(getChildFragmentManager(), containerId, option);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    protected void releaseOnDestroyView() {
        releaseDelayDisposable();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setLightStatusBar();
        // 加载基础视图
        View view = inflater.inflate(R.layout.fragment_mypackage, container, false);
        // 为父容器返回键加入传递回调方法
        addBackKeyToPreviousPageWithActivity();
        // 配置ToolBar
        tbBar = view.findViewById(R.id.tb_package_container_bar);

        // package列表
        rv_package_list = view.findViewById(R.id.rv_package_list);
        // Disposes any earlier timer so a re-created view does not run the delayed setup twice.
        releaseDelayDisposable();
        // In this class only the tourist branch below dismisses this dialog.
        showLoadingDialog(R.id.fl, null);
        // 延迟后再初始化列表并请求套餐数据
        mDelayDisposable = Observable.timer(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    // A tourist gets a login prompt toast and no package request is made.
                    if(!checkUserIsTourist()){
                        mPresenter.initAdapter(rv_package_list);
                        mPresenter.requestPackage(getUserMemberId());
                    } else {
                        dismissLoadingDialog();
                    }

                })
                .subscribe();

        return view;
    }


    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }

    @Override
    public void setPresenter(MyPackageContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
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
    public MyPackageContract.Presenter initPresenter() {
        return new MyPackagePresenter();
    }

    @Override
    protected ToolbarUtils.ToolbarBean setToolbarBean() {
        return new ToolbarUtils.ToolbarBean.Builder()
                .setImmerse(true)
                .setNavigationIconResId(R.drawable.arrow_back_gray)
                .setOnIconClickListener(view -> {
                    returnToPreviousPageWithActivity();
                })
                .build();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setForbidBackToActivity(hidden);
    }
    /**
     * Reached in the shown code only from the delayed setup, after the tourist check has passed.
     */
    public int getUserMemberId(){
        return Integer.valueOf(UserManager.INSTANCE.getCurrentUser().getId());
    }
    @Override
    public void startOrder(PackageBean.DataBean packageData ) {
        // 开启针对用户购买套餐没有领取优惠券或者使用。可以选择购买，和使用的页面、
        Intent intent = new Intent(getContext(), MyPackageOrderActivity.class);
        Bundle packageBundle = new Bundle();
        packageBundle.putSerializable("packageData", packageData);
        // The coupon is added only when its condition, parsed as a float, is at most the package's
        // discounted price; e.g. condition "100" with discount 120 attaches it, with discount 80
        // it does not.
        if(mCouponEventBus!=null) {
            if (Float.valueOf(mCouponEventBus.getCondition())<=Float.valueOf(packageData.getDiscount())){
                packageBundle.putSerializable("couponEb", mCouponEventBus);
            }
        }
        // The order screen gets one Bundle under the extra key orderdata, holding packageData and,
        // when it qualifies, couponEb.
        intent.putExtra("orderdata",packageBundle);
        startActivity(intent);

    }
    private CouponEventBus mCouponEventBus;
    /**
     * Sticky delivery lets a coupon posted before the register call in onResume still reach this
     * method; removing it afterwards stops it being delivered again on the next registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky =true)
    public void getCouponValue(CouponEventBus value){
        mCouponEventBus = value;
        // 主动移除粘性事件
        EventBus.getDefault().removeStickyEvent(value);
    }
    private Boolean checkUserIsTourist(){
        if(UserManager.INSTANCE.checkIsTourist()){
            showToast(R.string.prompt_login);
           return true;
        }
        return false;
    }

    public void releaseDelayDisposable() {
        if (mDelayDisposable != null && !mDelayDisposable.isDisposed()) {
            mDelayDisposable.dispose();
            mDelayDisposable = null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check avoids EventBus's exception on registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Clearing the coupon on pause means startOrder only uses a coupon received since the last
        // resume.
        if (mCouponEventBus!=null){
            mCouponEventBus = null;
        }

    }
}
