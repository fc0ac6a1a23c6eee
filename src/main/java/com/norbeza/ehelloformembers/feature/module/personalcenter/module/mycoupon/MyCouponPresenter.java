/*
 * Drives the coupon screen's loading chain and shapes the results for the view. After
 * initValidAdapter binds the flat list, requestValidCoupon asks the model for valid coupons. A
 * non-empty reply is sorted by condition into the flat list and triggers a second request for the
 * full list. That reply is split into three titled groups for the grouped list, and the list field
 * carries the sorted valid coupons from the first step to the second.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.adapter.MyCouponAvailableAdapter;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.bean.CouponTitleBean;
import com.mingyuechunqiu.agile.util.CalendarUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class MyCouponPresenter extends MyCouponContract.Presenter<MyCouponContract.View, MyCouponContract.Model> {

    /**
     * Created by initValidAdapter, which must run before onSort uses it.
     */
    private  MyCouponAvailableAdapter myCouponAvailableAdapter;
    private final int USED_NO=0;
    private final int USED_YES=1;
    private boolean isValid=false;
    private boolean isNoValid=false;
    private boolean isLoad=false;
    /**
     * Held weakly so the presenter does not keep the list view alive.
     */
    private WeakReference<RecyclerView> recyclerViewWeakReference;
    /**
     * Sorted valid coupons, appended to by onSort and read by setCouponData for the first group.
     */
    List<MyValidCouponBean.DataBean> list=new ArrayList<>();

    public MyCouponPresenter() {
    }

    @Override
    protected void release() {

    }

    @Override
    protected void disconnectNet() {

    }

    @Override
    public MyCouponContract.Model initModel() {
        return new MyCouponModel(new MyCouponContract.Listener() {
            @Override
            public void onValidCouponSuccess(MyValidCouponBean b) {
                // On an empty reply the presenter shows a toast and stops, so the second request
                // is never made and the grouped list is not built.
                if (b.getData().size()==0){
                    showToastAndDismissLoadingDialog("暂无优惠券");
                }else{
                    // The loading dialog stays up here; it is dismissed after the second response.
                    onSort(b.getData(),mViewRef.get().getPackagePrice());
                    CouponInfo couponInfo=new CouponInfo();
                    couponInfo.setMemberId(mViewRef.get().getUserMemberId());
                    // The full-list request is chained only after the valid coupons are in list.
                    couponInfo.setRequestType(MyCouponModel.NO_VALID);
                    setParamsInfo(couponInfo);
                }
            }

            @Override
            public void onNoValidCouponSuccess(MyValidCouponBean b) {
                // Both branches close the dialog; only non-null data builds the groups.
                if (b.getData() == null) {
                    dismissLoadingDialog();
                } else {
                    dismissLoadingDialog();
                    setCouponData(b);
                }
            }

            @Override
            public void onFailure(String msg) {
                showToastAndDismissLoadingDialog(msg + "");
            }

            @Override
            public void onFailure(int resId) {
                // resId is not used; a fixed retry-later message is shown instead.
                showToastAndDismissLoadingDialog("稍后再试");
                ToastUtils.showToast("稍后再试");
            }
        });
    }

    /**
     * Stable sort by condition: the TreeSet collects distinct conditions in ascending order, then
     * each condition's coupons are appended in their original order. Conditions [100, 50, 100]
     * give the set {50, 100} and the order second, first, third. The cost is coupons times
     * distinct conditions.
     */
    public void onSort(List<MyValidCouponBean.DataBean> b,String packagePrice){
        TreeSet<Integer> treeSet =new TreeSet<Integer>();
        for (MyValidCouponBean.DataBean bean:b){
            treeSet.add(bean.getCondition());
        }
        for (Integer c:treeSet){
            for (MyValidCouponBean.DataBean bean:b){
                if(bean.getCondition()==(c))list.add(bean);
            }
        }
        myCouponAvailableAdapter.setData(list,packagePrice);
    }

    @Override
    void requestValidCoupon(int memberId) {
        CouponInfo couponInfo = new CouponInfo();
        couponInfo.setMemberId(memberId);
        couponInfo.setRequestType(MyCouponModel.VALID);
        setParamsInfo(couponInfo);
    }

    @Override
    void initValidAdapter(RecyclerView recyclerView) {
        recyclerViewWeakReference = new WeakReference<>(recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mViewRef.get().getCurrentContext(), RecyclerView.VERTICAL, false);
        myCouponAvailableAdapter=new MyCouponAvailableAdapter(mViewRef.get().getCurrentContext());
        recyclerViewWeakReference.get().setLayoutManager(linearLayoutManager);
        recyclerViewWeakReference.get().setAdapter(myCouponAvailableAdapter);
        myCouponAvailableAdapter.setOnClickListener(new MyCouponAvailableAdapter.OnClickListener() {
            @Override
            public void click(MyValidCouponBean.DataBean b) {
                mViewRef.get().checkJump(b);
            }
        });
    }

    private void initAinm(){
        // Each row starts 0.2 of the animation's duration after the previous one, in list order.
        Animation animation = AnimationUtils.loadAnimation(mViewRef.get().getCurrentContext(), R.anim.left);
        LayoutAnimationController Controller = new LayoutAnimationController(animation);
        Controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        Controller.setDelay(0.2f);
        recyclerViewWeakReference.get().setLayoutAnimation(Controller);
    }

    private void setCouponData(MyValidCouponBean bean) {
        // The three groups are always sent, even when some of them are empty.
        List<MultiItemEntity> mylist = new ArrayList<>();
        CouponTitleBean entity_1 = new CouponTitleBean();
        entity_1.setTitle("已生效");
        CouponTitleBean entity_2 = new CouponTitleBean();
        entity_2.setTitle("未生效");
        CouponTitleBean entity_3 = new CouponTitleBean();
        entity_3.setTitle("已过期");
        // The first group comes from the sorted valid list of the first request; each coupon is
        // marked available and given the package price.
        for (MyValidCouponBean.DataBean b : list) {
            b.setAvailable(true);
            b.setPackagePrice(mViewRef.get().getPackagePrice());
            entity_1.addSubItem(b);
        }
        // The other groups come from the second response. A coupon whose validTime is after now
        // goes to the second group, and one whose invalidTime is at or before now goes to the
        // third. One coupon can land in both, and a coupon that is in force and not expired lands
        // in neither.
        for (MyValidCouponBean.DataBean b : bean.getData()) {
            if (checkNotInForce(b.getValidTime()))
                entity_2.addSubItem(b);
            if (checkExpired(b.getInvalidTime()))
                entity_3.addSubItem(b);
        }
        mylist.add(entity_1);
        mylist.add(entity_2);
        mylist.add(entity_3);
        mViewRef.get().setAdapterData(mylist);
    }

    public boolean checkNotInForce(int bean) {
        // Both values are in seconds; with now at 900, a validTime of 1000 is not yet in force.
        return bean  > Integer.valueOf(CalendarUtils.getTodaySecondTimeStamp());
    }

    public boolean checkExpired(int bean) {
        // The bound is inclusive: an invalidTime of 900 with now at 900 counts as expired.
        return bean<=Integer.valueOf(CalendarUtils.getTodaySecondTimeStamp());
    }

    public boolean checkUsed(int used) {
        // Compares against USED_YES (1); any other value counts as unused.
        return used == USED_YES;
    }
}
