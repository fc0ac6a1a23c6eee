/*
 * Runs the order-and-pay flow for a package and fills the order detail list. requestCreateOrder
 * starts the chain: a successful order passes its statement id to requestPayment. A successful
 * payment request then goes to callPayment, which hands the returned parameters to Alipay or
 * WeChat through a PayEngine. Each request goes through setParamsInfo with a numeric type, and the
 * model's getRequest switches on that type. Every step reads the view through mViewRef.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.order;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netData.PaymentDataNetData;
import com.norbeza.ehelloformembers.feature.experienceclass.choose.PaymentParamsInfo;
import com.norbeza.ehelloformembers.feature.experienceclass.pay.IPayEngine;
import com.norbeza.ehelloformembers.feature.experienceclass.pay.PayEngine;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.CouponInfo;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.MyValidCouponBean;
import com.mingyuechunqiu.agile.util.ToastUtils;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyPackageOrderPresenter extends MyPackageOrderContract.Presenter<MyPackageOrderContract.View, MyPackageOrderContract.Model> {

    /**
     * These codes are what the model switches on. The setters below pass the literals 0, 1 and 2,
     * which must stay equal to these values.
     */
    public static final int TYPE_COUPON = 0;
    public static final int TYPE_ORDER = 1;
    public static final int TYPE_PAYMENT= 2;

    /**
     * Created on the first callPayment and then reused.
     */
    private IPayEngine mPayEngine;
    @Override
    public MyPackageOrderContract.Model initModel() {
        return new MyPackageOrderModel(new MyPackageOrderContract.Listener() {
            @Override
            public void onValidCouponSuccess(MyValidCouponBean myValidCouponBean) {
                mViewRef.get().initialPackageData(myValidCouponBean.getData());
                dismissLoadingDialog();
            }

            @Override
            public void onCreateOrderSuccess(CreateOrderBean createOrderBean) {
                // When the order has no data, the server message is shown and the loading dialog
                // is dismissed. The payment step is not started.
                if(createOrderBean.getData() != null){
                    // The id of the new order's account statement becomes the statementId of the
                    // payment request, chaining the second request.
                    requestPayment(createOrderBean.getData().getMemberAccountStatement().getId());
                }else {
                    showToastAndDismissLoadingDialog(createOrderBean.getMsg());
                }
            }

            @Override
            public void onGetPaymentSuccess(PaymentDataNetData paymentDataNetData) {
                // The payment method is read from the view again here. callPayment therefore
                // follows the view's current choice, which matches the method sent in
                // requestPayment only if it has not changed in between.
                callPayment(mViewRef.get().getMethod(),paymentDataNetData);
            }

            @Override
            public void onFailure(String msg) {
                // The server message is appended to the fixed prefix. The resource-id overload
                // below ignores errorMsgId and shows only the prefix.
                showToastAndDismissLoadingDialog("稍后再试" + msg);
            }

            @Override
            public void onFailure(int errorMsgId) {
                showToastAndDismissLoadingDialog("稍后再试");
            }
        });
    }

    @Override
    void initAdapter(RecyclerView mRvParticular, List<String> childData) {
      WeakReference<RecyclerView> rvWeakReference = new WeakReference<>(mRvParticular);
        List<String> itemTitles = new ArrayList<>();
        itemTitles.add("套餐名称");
        itemTitles.add("班课学员次卡");
        // The gifted-card row is added only when the view reports exactly 2 time cards. The list
        // then has 4 titles instead of 3, and it is passed to the adapter together with childData.
        if (mViewRef.get().getTimeCardSize() == 2){
            itemTitles.add("班课学员次卡（赠送）");
        }
        itemTitles.add("套餐价格");
      LinearLayoutManager layoutManager = new LinearLayoutManager(mViewRef.get().getCurrentContext(),LinearLayoutManager.VERTICAL,false);
      MyPackageOrderAdapter adapter = new MyPackageOrderAdapter(mViewRef.get().getCurrentContext());
      rvWeakReference.get().setLayoutManager(layoutManager);
        MyItemDecoration mItemDecoration = new MyItemDecoration(mViewRef.get().getCurrentContext(), 1);
        mItemDecoration.setDrawable(mViewRef.get().getCurrentContext().getResources()
                .getDrawable(R.drawable.shape_item_decoration));
      rvWeakReference.get().addItemDecoration(mItemDecoration);
      rvWeakReference.get().setAdapter(adapter);
        adapter.setData(itemTitles,childData);

    }

    @Override
    void requestCouponInfo(int memberId) {
        CouponInfo paramsInfo = new CouponInfo();
        paramsInfo.setMemberId(memberId);
        // The value 0 matches TYPE_COUPON. No loading dialog is shown for this request, although
        // its success callback dismisses one.
        paramsInfo.setRequestType(0);
        setParamsInfo(paramsInfo);
    }

    @Override
    void requestCreateOrder() {
        // The dialog shown here is dismissed by the failure callbacks, the payment result, or once
        // WeChat has been called.
        showLoadingDialog(null,false);
        CreateOrderInfo paramsInfo = new CreateOrderInfo();
        paramsInfo.setToken(getToken());
        paramsInfo.setMemberId(mViewRef.get().getUserMemberId());
        paramsInfo.setPackageId(mViewRef.get().getPackageId());
        paramsInfo.setPrice(mViewRef.get().getPrice());
        paramsInfo.setRequestType(1);
        // A coupon record id of 0 is left unset, and the model omits the key when the id is 0.
        if (mViewRef.get().getCouponRecordId() != 0){
            paramsInfo.setCouponRecordId(mViewRef.get().getCouponRecordId());
        }
        setParamsInfo(paramsInfo);
    }

    @Override
    void requestPayment(int statementId) {
        PaymentParamsInfo info = new PaymentParamsInfo();
        info.setToken(getToken());
        // The id is converted to text because the model builds a String-only map for the payment
        // request.
        info.setStatementId(String.valueOf(statementId));
        info.setMethod(mViewRef.get().getMethod());
        info.setRequestType(2);
        setParamsInfo(info);
    }

    @Override
    protected void disconnectNet() {

    }

    @Override
    protected void release() {

    }
    private void callPayment(String method, PaymentDataNetData data){
        if(mPayEngine == null){
            mPayEngine = new PayEngine();
        }
        // The method names must match "aliPay" and "wxPay" exactly. Any other value matches
        // neither branch, so no payment SDK is called.
        if("aliPay".equals(method)){
            mPayEngine.callAlipay(data.getAliPayParams(), (Activity) mViewRef.get().getCurrentContext(), new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Exception {
                            // The Alipay result string is checked by handleAlipayResult, and its
                            // boolean is passed to the view as the payment outcome.
                            if(mViewRef != null && mViewRef.get().getCurrentContext() != null){
                                if(mPayEngine.handleAlipayResult(result, (Activity) mViewRef.get().getCurrentContext())){
                                    mViewRef.get().onPaymentResults(true);
                                }else {
                                    mViewRef.get().onPaymentResults(false);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On an Alipay error, a toast is shown, the dialog is dismissed and
                            // the view is told the payment failed.
                            showToastAndDismissLoadingDialog("支付失败");
                            if(mViewRef != null && mViewRef.get() != null){
                                mViewRef.get().onPaymentResults(false);
                            }
                        }
                    });
        }else if("wxPay".equals(method)){
            mPayEngine.callWxpay((Activity) mViewRef.get().getCurrentContext(),data.getWxPayParams());
            // The dialog is dismissed as soon as WeChat is launched. No payment result is reported
            // from this method.
            dismissLoadingDialog();
        }
    }
}
