/*
 * Shows the member's coupons in one of two modes, chosen by whether the fragment has arguments.
 * With arguments it shows a flat list of valid coupons sorted by the presenter, and a tapped
 * coupon is returned to the host activity. Without arguments it shows a grouped list of coupons,
 * and a tap posts a sticky event and notifies the parent fragment. Loading begins 400 ms after the
 * view is built and goes through the presenter, which calls back into setAdapterData and
 * checkJump.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.adapter.MyCouponAvailableAdapter;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.adapter.MyCouponBMIQListAdapter;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.bean.CouponEventBus;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.PackageBean;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.mingyuechunqiu.agile.ui.fragment.BaseToolbarPresenterFragment;
import com.mingyuechunqiu.agile.util.FragmentUtils;
import com.mingyuechunqiu.agile.util.ToolbarUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MyCouponFragment extends BaseToolbarPresenterFragment<MyCouponContract.View<MyCouponContract.Presenter>,
        MyCouponContract.Presenter> implements MyCouponContract.View<MyCouponContract.Presenter> {

    public static String BUNDLE_START_MY_COUPON_PAGE = "BUNDLE_start_my_coupon_page";

    /**
     * Bundle key under which checkJump hands the tapped coupon to the host activity.
     */
    public static final String CHECK_JUMP_COUPON_BEAN="check_jump_coupon_bean";
    /**
     * Bundle flag sent to the parent fragment when a coupon is picked from the grouped list.
     */
    public static final String CHECK_JUMP_PACKAGE="check_jump_package";

    /**
     * Pending 400 ms start-up timer; it is disposed with the view so its callback cannot reach a
     * destroyed view.
     */
    private Disposable mDelayDisposable;
    /**
     * Flat list of valid coupons, bound by the presenter's initValidAdapter; visible only when
     * arguments exist.
     */
    private RecyclerView rv_valid;
    /**
     * Grouped list filled by setAdapterData; visible only when there are no arguments.
     */
    private RecyclerView rv_no_valid;

    @Override
    public void showLoadingDialog(String msg, boolean cancelable) {
        super.showLoadingDialog(msg, cancelable);
    }

    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption loadingDialogFragmentOption) {
        super.showLoadingDialog(loadingDialogFragmentOption);
    }

    @Override
    public void showLoadingDialog(int i, LoadingDialogFragmentOption loadingDialogFragmentOption) {
        // Uses the child fragment manager so the dialog goes into this fragment's own container
        // (fl_dialog, passed from initView).
        super.showLoadingDialog(getChildFragmentManager(), i, loadingDialogFragmentOption);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    /**
     * Nothing held past the view's lifetime needs releasing here.
     */
    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    protected void releaseOnDestroyView() {
        // The timer's callback uses rv_valid and the presenter, so it must stop together with the
        // view.
        releaseDelayDisposable();
    }

    @Override
    public void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);
        // Forwards the hidden flag to the base class's back-to-activity setting, so that setting
        // follows visibility.
        setForbidBackToActivity(hide);
    }
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLightStatusBar();
        View view = inflater.inflate(R.layout.fragment_mycoupon, container, false);
        tbBar = view.findViewById(R.id.tb_coupon_bar);
        rv_valid = view.findViewById(R.id.rv_valid);
        rv_no_valid=view.findViewById(R.id.rv_no_valid);
        // rv_valid is declared fixed-size, so adapter changes do not re-measure it; rv_no_valid is
        // left re-measurable because its expandable groups change its content.
        rv_valid.setHasFixedSize(true);
        rv_valid.setNestedScrollingEnabled(false);
        rv_no_valid.setHasFixedSize(false);
        rv_no_valid.setNestedScrollingEnabled(false);
        addBackKeyToPreviousPageWithActivity();
        // Shown before the timer starts so it covers the whole load. The presenter dismisses it
        // after the second response or on failure, and the tourist branch dismisses it directly.
        showLoadingDialog(R.id.fl_dialog, null);
        // The delay runs off the main thread; observeOn moves completion back to the main thread,
        // where the adapter and view calls must run.
        mDelayDisposable = Observable.timer(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    // Tourists get a login prompt and no request.
                    if (!checkUserIsTourist()){
                        mPresenter.initValidAdapter(rv_valid);
                        mPresenter.requestValidCoupon(getUserMemberId());
                    }
                    else {
                        dismissLoadingDialog();
                    }
                })
                .subscribe();
        // Arguments present means selection mode, so only the flat list is shown.
        if (getArguments()!=null){
            rv_no_valid.setVisibility(View.GONE);
            rv_valid.setVisibility(View.VISIBLE);
            // The fragment handles the hardware back key itself only when it was opened with this
            // flag.
            if (getArguments().getBoolean("BUNDLE_start_coupon_fragment",false)) {
                // The root view must be focusable and focused to receive key events.
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                view.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(android.view.View v, int keyCode, KeyEvent event) {
                        // Acts on key-up only, so one press removes the fragment once; key-down
                        // returns false and is left to other handlers.
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            onBack();
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
        else{
            // Without arguments only the grouped list is shown; rv_valid still gets the
            // presenter's adapter but stays hidden.
            rv_no_valid.setVisibility(View.VISIBLE);
            rv_valid.setVisibility(View.GONE);
        }
        return view;
    }

    public void onBack(){
        // Removes only this fragment from its manager.
        FragmentUtils.removeFragments(getFragmentManager(),new Fragment[]{this});
    }


    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }

    @Override
    public void setPresenter(MyCouponContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void showToast(int msgId) {
        super.showToast(msgId);
    }

    @Override
    public String getPackagePrice() {
        // No arguments means no package, so the presenter receives a null price.
        if (getArguments()==null){
            return null;
        }
        // Expects the package under BUNDLE_package_data; its discount is what the presenter passes
        // to the adapters as the package price.
        PackageBean.DataBean dataBean= (PackageBean.DataBean) getArguments().getSerializable("BUNDLE_package_data");
        return dataBean.getDiscount();
    }

    @Override
    public void setIsDisplay(Boolean b) {
        if (b) rv_valid.setVisibility(View.VISIBLE);
        else rv_valid.setVisibility(View.GONE);
    }

    @Override
    public int getUserMemberId(){
        // Parses the stored user's id into the int memberId sent with both requests.
        return Integer.valueOf(UserManager.INSTANCE.getCurrentUser().getId());
    }

    @Override
    protected boolean returnToPreviousPageWithActivity() {
        return returnToPreviousPageWithActivity(null);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public MyCouponContract.Presenter initPresenter() {
        // Each fragment instance gets its own presenter, which in turn builds its own model.
        return new MyCouponPresenter();
    }

    @Override
    protected ToolbarUtils.ToolbarBean setToolbarBean() {
        return new ToolbarUtils.ToolbarBean.Builder()
                .setImmerse(true)
                .setNavigationIconResId(R.drawable.arrow_back_gray)
                .setOnIconClickListener(v -> {
                    // With arguments, the back icon removes the fragment only when the start flag
                    // is set and otherwise does nothing. Without arguments it returns to the
                    // previous page through the activity.
                    if (getArguments()!=null) {
                        if (getArguments().getBoolean("BUNDLE_start_coupon_fragment",false)) {
                            FragmentUtils.removeFragments(getFragmentManager(),new Fragment[]{this});
                        }
                    }else {
                        returnToPreviousPageWithActivity();
                    }
                })
                .build();
    }

    /**
     * Can be called more than once; a null or already disposed timer is left alone.
     */
    public void releaseDelayDisposable(){
        if (mDelayDisposable != null && !mDelayDisposable.isDisposed()) {
            mDelayDisposable.dispose();
            mDelayDisposable = null;
        }
    }

    private Boolean checkUserIsTourist() {
        //判断是否是游客身份，如果是，则出响应提示信息并返回
        if (UserManager.INSTANCE.checkIsTourist()) {
            showToast(R.string.prompt_login);
            return true;
        }
        return false;
    }

    @Override
    public void setAdapterData(List<MultiItemEntity> b) {
        // A new adapter is created on every call, replacing the previous one.
        MyCouponBMIQListAdapter myCouponAvailableAdapter=new MyCouponBMIQListAdapter(b);
        myCouponAvailableAdapter.openLoadAnimation(1);
        rv_no_valid.setLayoutManager(new LinearLayoutManager(getCurrentContext()));
        rv_no_valid.setAdapter(myCouponAvailableAdapter);
        // Expands from the first group (position 0), with animation.
        myCouponAvailableAdapter.expandAll(0,true);
        // Taps in the grouped list go through the same checkJump as taps in the flat list.
        myCouponAvailableAdapter.setOnClickListener(new MyCouponAvailableAdapter.OnClickListener() {
            @Override
            public void click(MyValidCouponBean.DataBean b) {
                    checkJump(b);
            }
        });
    }

    @Override
    public void checkJump(MyValidCouponBean.DataBean b) {
        // In selection mode with the start flag set, the coupon goes to the host activity under
        // CHECK_JUMP_COUPON_BEAN and the fragment closes. With arguments but no flag, nothing
        // happens.
        if (getArguments()!=null){
            if (getArguments().getBoolean("BUNDLE_start_coupon_fragment",false)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable(CHECK_JUMP_COUPON_BEAN,b);
                ((BaseFragment.Callback) getActivity()).onCall(this,bundle);
                FragmentUtils.removeFragments(getFragmentManager(),new Fragment[]{this});
            }
        }else{
            // In grouped mode the coupon's value, id and condition are posted as a sticky event,
            // so a subscriber that registers later still receives it.
            CouponEventBus couponEventBus=new CouponEventBus();
            couponEventBus.setValue(b.getValue());
            couponEventBus.setId(b.getId());
            couponEventBus.setCondition(b.getCondition());
            EventBus.getDefault().postSticky(couponEventBus);
            // The parent fragment must implement BaseFragment.Callback; it is told a coupon was
            // picked through CHECK_JUMP_PACKAGE.
            Bundle bundle = new Bundle();
            bundle.putBoolean(CHECK_JUMP_PACKAGE,true);
            ((BaseFragment.Callback) getParentFragment()).onCall(this,bundle);
        }
    }
}
