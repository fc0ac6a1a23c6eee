/*
 * Shows the order screen for a lesson package and builds what the presenter needs to create and
 * pay for the order. initView waits 400 ms, then either stops for a tourist or asks the presenter
 * for coupons. initialPackageData receives a coupon list, reads the package and any preselected
 * coupon from the launching intent, and fills the price labels and the detail list. The pay-method
 * dialog and the coupon fragment report back through the two onCall methods, which update
 * CURRENT_METHOD, ULTIMATE_PRICE and CURRENT_COUPON_ID. The presenter reads those values through
 * the getters, and payment results arrive as local broadcasts that end in a modal dialog.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.experienceclass.choosemypackage.ChoosePaymentMethodMyPackageDialogFragment;
import com.norbeza.ehelloformembers.feature.experienceclass.pay.PaymentResultReceiver;
import com.norbeza.ehelloformembers.feature.module.find.detail.FindWebviewActivity;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.MyCouponFragment;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.MyValidCouponBean;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.bean.CouponEventBus;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.PackageBean;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.ui.activity.BaseToolbarPresenterActivity;
import com.mingyuechunqiu.agile.ui.diaglogfragment.BaseDialogFragment;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.mingyuechunqiu.agile.util.FragmentUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;
import com.mingyuechunqiu.agile.util.ToolbarUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 我的课时包订单界面
 *
 */
public class MyPackageOrderActivity extends BaseToolbarPresenterActivity<MyPackageOrderContract.View<MyPackageOrderContract.Presenter>, MyPackageOrderContract.Presenter>
        implements MyPackageOrderContract.View<MyPackageOrderContract.Presenter>, View.OnClickListener, BaseDialogFragment.Callback, BaseFragment.Callback {

    //课时包订单临时缓存值
    public static final String PACKAGE_DATA = "BUNDLE_package_data";

    //是否启动优惠券界面
    public static final String START_PACKAGE_ORDER = "BUNDLE_start_coupon_fragment";

    //0：支付宝
    public final static int ALI_METHOD = 0;

    //1：微信支付
    public final static int WX_METHOD = 1;

    //支付方式图标
    private ImageView iv_package_order_pay_mode;

    //包裹课程图片
    private ImageView iv_package_order;

    //支付方式文本
    private TextView tv_package_order_pay_mode;

    //优惠券选择
    private TextView tv_package_order_discount;

    //总价格
    private TextView tv_total_price;

    //优惠金额
    private TextView tv_coupon;

    //实付金额
    private TextView tv_paid_in;

    //确认按钮
    private Button bt_to_pay;

    //支付方式选择界面
    private LinearLayout ll_package_order_pay_mode;

    //我的优惠券选择界面
    private LinearLayout ll_package_order_my_coupon;

    //课程包信息展示列表
    private RecyclerView rv_package_order_list;

    //学员协议
    private TextView tv_student_agreement;

    //上一个界面传入的优惠券
    private CouponEventBus couponEb;

    //当前支付方式
    private int CURRENT_METHOD = 0;

    /**
     * Final amount sent as the order price. It starts as the displayed discounted amount and is
     * replaced by the coupon-adjusted amount when a coupon applies.
     */
    private String ULTIMATE_PRICE;

    //优惠券ID
    private int DEFAULT_COUPON_ID = 0;

    /**
     * Coupon picked for this order. It stays 0 until a coupon arrives, and 0 is what
     * getCouponRecordId reports when no coupon is chosen.
     */
    private int CURRENT_COUPON_ID = 0;

    //临时存储课时包数据
    private PackageBean.DataBean packageData;

    /**
     * Holds the one pending 400 ms timer. initView, onCall(Fragment, Bundle) and onPaymentResults
     * each dispose the old timer before storing a new one, and onDestroy disposes it.
     */
    private Disposable mDelayDisposable;

    /**
     * Created in onResume and set back to null in unregisterPaymentReceiver.
     */
    private PaymentResultReceiver paymentResultReceiver;

    //是否已注册支付结果广播，默认为false
    boolean isRegister = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
    }

    @Override
    protected ToolbarUtils.ToolbarBean setToolbarBean() {
        // The navigation icon finishes the activity without any confirmation.
        return new ToolbarUtils.ToolbarBean.Builder()
                .setImmerse(true)//是否沉浸状态栏
                .setNavigationIconResId(R.drawable.arrow_back_gray)//设置返回按钮图标
                .setOnIconClickListener(v -> finish())//设置Navigation返回按钮监听事件
                .build();
    }

    @Override
    public MyPackageOrderContract.Presenter initPresenter() {
        return new MyPackageOrderPresenter();
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The toolbar is assigned from this layout, so the layout must contain
        // tb_package_order_bar.
        setContentView(R.layout.activity_my_package_order);
        tbBar = findViewById(R.id.tb_package_order_bar);
        ll_package_order_pay_mode = findViewById(R.id.ll_package_order_pay_mode);
        iv_package_order = findViewById(R.id.iv_package_order);
        iv_package_order_pay_mode = findViewById(R.id.iv_package_order_pay_mode);
        tv_package_order_pay_mode = findViewById(R.id.tv_package_order_pay_mode);
        rv_package_order_list = findViewById(R.id.rv_package_order_list);
        ll_package_order_my_coupon = findViewById(R.id.ll_package_order_my_Coupon);
        tv_package_order_discount = findViewById(R.id.tv_package_order_discount);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_coupon = findViewById(R.id.tv_coupon);
        tv_paid_in = findViewById(R.id.tv_Paid_in);
        bt_to_pay = findViewById(R.id.bt_to_pay);
        tv_student_agreement = findViewById(R.id.tv_student_agreement);

        //默认展示支付方式
        displayMethod(ALI_METHOD);
        // The pay-method row, the coupon row, the pay button and the agreement link all go through
        // onClick.
        ll_package_order_pay_mode.setOnClickListener(this);
        ll_package_order_my_coupon.setOnClickListener(this);
        bt_to_pay.setOnClickListener(this);
        tv_student_agreement.setOnClickListener(this);
        // Inside the timer the dialog is dismissed only for tourists. For members it stays on
        // screen while the coupon request runs.
        showLoadingDialog(R.id.fl_dialog, null);
        // Disposes any earlier timer before the field is overwritten, so at most one delayed task
        // is pending.
        releaseDelayDisposable();

        // setFlags replaces the whole flag set of the paint with the underline flag alone.
        tv_student_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // The timer emits once after 400 ms and completes, so the doOnComplete block runs exactly
        // once, on the main thread.
        mDelayDisposable = Observable.timer(400, TimeUnit.MILLISECONDS)//延迟400ms显示
                .observeOn(AndroidSchedulers.mainThread())//在主线程中执行doOnComplete()方法
                .doOnComplete(() -> {
                    // Besides returning true, checkUserIsTourist shows a login prompt toast.
                    if (checkUserIsTourist()) {//判断是否为为游客
                        dismissLoadingDialog();
                    } else {
                        // Uses the member id parsed in getUserMemberId.
                        mPresenter.requestCouponInfo(getUserMemberId());
                    }
                })
                .subscribe();
    }

    /**
     * Precondition: the intent must carry an "orderdata" bundle with a PackageBean.DataBean under
     * "packageData". Otherwise the following lines throw before any label is set.
     */
    @Override
    public void initialPackageData(List<MyValidCouponBean.DataBean> list) {
        // 获取上一个界面传过来的课时包信息
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("orderdata");
        packageData = (PackageBean.DataBean) bundle.getSerializable("packageData");
        //用于判断展示可用优惠券数量
        int validSize = 0;
        // The discounted package price is a String parsed as Float, so a non-numeric value throws
        // NumberFormatException.
        Float PackAgeDiscount = Float.valueOf(packageData.getDiscount());
        for (MyValidCouponBean.DataBean coupon : list
        ) {
            Float condition = Float.valueOf(coupon.getCondition());
            // A coupon counts as usable when its threshold is at or below the package price. For a
            // price of 199 with coupon thresholds 100 and 200, validSize ends at 1.
            if (condition <= PackAgeDiscount) {
                validSize++;
            }
        }
        //圆角占位图
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.banner_placeholder)
                .error(R.drawable.banner_placeholder);
        // Center-crop runs first, so the 24 px rounded corners are cut from the already cropped
        // image.
        MultiTransformation multi = new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCorners(24));
        requestOptions.transform(multi).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this)
                .load(packageData.getImage())
                .apply(requestOptions)
                .into(iv_package_order);

        // The price to pay defaults to the package price and is replaced below only when a coupon
        // gives a positive result.
        ULTIMATE_PRICE = packageData.getDiscount();
        // A coupon may already have been picked on the previous screen. It is read from the same
        // "orderdata" bundle.
        if (getIntent().getBundleExtra("orderdata").getSerializable("couponEb") != null) {
            couponEb = (CouponEventBus) getIntent().getBundleExtra("orderdata").getSerializable("couponEb");
            tv_package_order_discount.setText("-" + "¥" + couponEb.getValue());
            tv_coupon.setText("优惠" + "¥" + couponEb.getValue());
            Float discountPrice = Float.valueOf(packageData.getDiscount());
            Float couponAmount = Float.valueOf(couponEb.getValue());
            // For a price of 199 and a coupon of 50 this gives "149.00". A coupon of 199 or more
            // gives null, which shows the error label and leaves ULTIMATE_PRICE at the full
            // package price.
            String resultAmount = MyPackageOrderActivity.this.onCalculationPrice(discountPrice, couponAmount);

            if (resultAmount == null) {
                tv_paid_in.setText(R.string.paid_in_err);
            } else {
                ULTIMATE_PRICE = MyPackageOrderActivity.this.onCalculationPrice(discountPrice, couponAmount);
                tv_paid_in.setText(getString(R.string.paid_in, ULTIMATE_PRICE));
            }
            // The coupon id is stored even when the computed amount was invalid.
            CURRENT_COUPON_ID = couponEb.getId();
        } else {
            // With no preselected coupon, the row shows how many coupons meet their threshold.
            tv_package_order_discount.setText(validSize + "张可用");
            tv_paid_in.setText(getString(R.string.paid_in, String.valueOf(packageData.getDiscount())));
        }
        // The total always shows the package price before any coupon.
        tv_total_price.setText(getString(R.string.total_price, String.valueOf(packageData.getDiscount())));

        //展示包裹课程详情内容列表
        List<String> strings = new ArrayList<>();
        // The detail list holds, in order, the name, the count of the first content entry, the
        // count of an optional second entry, and the price. The content list must have at least
        // one entry, or get(0) throws.
        strings.add(packageData.getPackageName());
        strings.add(packageData.getProductPackageContent().get(0).getNum() + "张");
        if (packageData.getProductPackageContent().size() == 2) {
            strings.add(packageData.getProductPackageContent().get(1).getNum() + "张");
        }
        strings.add("¥" + packageData.getDiscount());
        mPresenter.initAdapter(rv_package_order_list, strings);

    }


    /**
     * 当前用户会员ID
     *
     * @return int
     */
    @Override
    public int getUserMemberId() {
        // The current user's id is a String parsed with Integer.valueOf, so a non-numeric id
        // throws NumberFormatException.
        return Integer.valueOf(UserManager.INSTANCE.getCurrentUser().getId());
    }

    @Override
    public int getPackageId() {
        // Valid only after initialPackageData has set packageData.
        return packageData.getId();
    }

    @Override
    public int getCouponRecordId() {
        // Because DEFAULT_COUPON_ID is 0, a result of 0 means no coupon was applied.
        if (CURRENT_COUPON_ID != DEFAULT_COUPON_ID) {
            return CURRENT_COUPON_ID;
        } else {
            return 0;
        }
    }

    @Override
    public String getPrice() {
        // This is null until initialPackageData runs.
        return ULTIMATE_PRICE;
    }

    @Override
    public String getMethod() {
        // Maps the method constant to the string sent with the order. Any value other than 0 or 1
        // gives null, and displayMethod only ever stores 0 or 1.
        if (CURRENT_METHOD == 0) {
            return "aliPay";
        } else if (CURRENT_METHOD == 1) {
            return "wxPay";
        }
        return null;
    }

    /**
     * 展示支付方式
     */
    private void displayMethod(int method) {
        if (method == ALI_METHOD) {
            iv_package_order_pay_mode.setImageResource(R.drawable.alipay_icon);
            tv_package_order_pay_mode.setText("支付宝");
            CURRENT_METHOD = ALI_METHOD;
        } else if (method == WX_METHOD) {
            iv_package_order_pay_mode.setImageResource(R.drawable.wxpay_icon);
            tv_package_order_pay_mode.setText("微信");
            CURRENT_METHOD = WX_METHOD;
        }
    }

    @Override
    public void showLoadingDialog(@Nullable String text, boolean isFullScreen) {
        super.showLoadingDialog(text, isFullScreen);
    }

    @Override
    public void showLoadingDialog(@Nullable LoadingDialogFragmentOption option) {
        super.showLoadingDialog(option);
    }

    @Override
    public void showLoadingDialog(@IdRes int res, @Nullable LoadingDialogFragmentOption option) {
        // Shows the loading dialog inside the container res, using this activity's support
        // fragment manager.
        super.showLoadingDialog(getSupportFragmentManager(), res, option);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Nullable
    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }

    @Override
    public void setPresenter(MyPackageOrderContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public Context getCurrentContext() {
        return MyPackageOrderActivity.this;
    }

    @Override
    public void showToast(@NonNull String msg) {
        super.showToast(msg);
    }

    @Override
    public void showToast(@StringRes int strResId) {
        super.showToast(strResId);
    }


    @Override
    protected void release() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择支付方式界面
            case R.id.ll_package_order_pay_mode:
                FragmentManager fragmentManager = getSupportFragmentManager();
                ChoosePaymentMethodMyPackageDialogFragment choosePaymentMethodMyPackageDialogFragment = new ChoosePaymentMethodMyPackageDialogFragment();
                // The chosen method comes back through onCall(DialogFragment, Bundle) under the
                // key "onMethod".
                choosePaymentMethodMyPackageDialogFragment.returnMethod(CURRENT_METHOD);
                choosePaymentMethodMyPackageDialogFragment.show(fragmentManager, choosePaymentMethodMyPackageDialogFragment.getClass().getSimpleName());
                break;
            //选择优惠券界面
            case R.id.ll_package_order_my_Coupon:
                Bundle bundle = new Bundle();
                // The coupon fragment is shown in fl_coupon. The selected coupon comes back
                // through onCall(Fragment, Bundle) under "check_jump_coupon_bean".
                bundle.putBoolean(START_PACKAGE_ORDER, true);
                bundle.putSerializable(PACKAGE_DATA, packageData);
                MyCouponFragment fragment = new MyCouponFragment();
                fragment.setArguments(bundle);
                FragmentUtils.showFragment(getSupportFragmentManager(), R.id.fl_coupon, fragment, R.anim.short_slide_in_bottom, R.anim.agile_slide_out_left);
                break;
            //进入支付页面界面
            case R.id.bt_to_pay:
                // Ordering is blocked only when the paid-in label matches this exact literal. Any
                // other label text lets the order request go ahead.
                if (tv_paid_in.getText().toString().equals("实付¥ --")) {
                    ToastUtils.showToast(R.string.money_err);
                } else {
                    mPresenter.requestCreateOrder();
                }
                break;
            //打开学员协议WebView
            case R.id.tv_student_agreement:
                Intent intent = new Intent(this, FindWebviewActivity.class);
                intent.putExtra("isweb", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * 从DialogFragment回调返回值
     *
     * @param dfg     所有的DialogFragment
     * @param bundle  包含所选支付方式的数据
     */
    @Override
    public void onCall(DialogFragment dfg, Bundle bundle) {

        // A callback missing either argument is ignored, and the current method stays as it is.
        if (dfg == null || bundle == null) {
            return;
        }
        // Bundle.getInt returns 0 when the key is absent, so a bundle without "onMethod" selects
        // Alipay.
        int onMethod = bundle.getInt("onMethod");
        if (onMethod == ALI_METHOD) {
            displayMethod(ALI_METHOD);
        } else if (onMethod == WX_METHOD) {
            displayMethod(WX_METHOD);
        }
    }

    /**
     * 判断是否为游客
     *
     * @return Boolean
     */
    private Boolean checkUserIsTourist() {
        // Showing the login prompt is a side effect of this check, so each call while a tourist
        // shows the toast again.
        if (UserManager.INSTANCE.checkIsTourist()) {
            showToast(R.string.prompt_login);
            return true;
        }
        return false;
    }

    /**
     * Can be called repeatedly. It does nothing when no timer is stored or the timer is already
     * disposed.
     */
    public void releaseDelayDisposable() {
        if (mDelayDisposable == null || mDelayDisposable.isDisposed()) {
            return;
        }
        mDelayDisposable.dispose();
        mDelayDisposable = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a pending timer from touching views or showing a dialog after the
        // activity is destroyed.
        releaseDelayDisposable();
        unregisterPaymentReceiver();
    }

    @Override
    public void onCall(Fragment dfg, Bundle bundle) {
        // Only a null fragment is rejected. The bundle must be non-null and hold the coupon,
        // because it is read inside the timer.
        if (dfg == null) {
            return;
        }
        // The loading dialog covers the 400 ms delay and is dismissed at the end of the timer
        // block.
        showLoadingDialog(R.id.fl_dialog, null);
        releaseDelayDisposable();
        mDelayDisposable = Observable.timer(400, TimeUnit.MILLISECONDS)//延迟400ms显示
                .observeOn(AndroidSchedulers.mainThread())//在主线程中执行doOnComplete()方法
                .doOnComplete(() -> {
                    //得到选中的优惠券信息
                    MyValidCouponBean.DataBean myCoupon = (MyValidCouponBean.DataBean) bundle.getSerializable("check_jump_coupon_bean");

                    tv_package_order_discount.setText("-" + "¥" + myCoupon.getValue());
                    tv_coupon.setText("优惠" + "¥" + myCoupon.getValue());
                    Float discountPrice = Float.valueOf(packageData.getDiscount());
                    Float couponAmount = Float.valueOf(myCoupon.getValue());
                    // The same arithmetic as the preselected-coupon path. For example, 199 minus
                    // 20 gives "179.00", and a coupon worth the full price or more gives null.
                    String resultAmount = MyPackageOrderActivity.this.onCalculationPrice(discountPrice, couponAmount);

                    if (resultAmount == null) {
                        tv_paid_in.setText(R.string.paid_in_err);
                    } else {
                        // On a null result this assignment is skipped, so ULTIMATE_PRICE keeps the
                        // value from the previous coupon or package price.
                        ULTIMATE_PRICE = MyPackageOrderActivity.this.onCalculationPrice(discountPrice, couponAmount);
                        tv_paid_in.setText(getString(R.string.paid_in, ULTIMATE_PRICE));
                    }
                    // The new coupon id replaces the old one even when its amount was invalid.
                    CURRENT_COUPON_ID = myCoupon.getId();
                    dismissLoadingDialog();
                })
                .subscribe();
    }

    /**
     * 计算扣除优惠券后的实付金额，结果不大于0时返回null
     */
    public String onCalculationPrice(float packagePrice, float CouponPrice) {
        // Example: 199 minus 50 is 149.0, formatted as "149.00". A result of 50 minus 50 is 0,
        // which returns null. String.format uses the default locale, so some locales print a comma
        // as the decimal separator.
        float subtract = packagePrice - CouponPrice;
        if (subtract <= 0) {
            return null;
        }
        return String.format("%.2f", subtract);
    }

    /**
     * 用于展示支付成功或失败
     *
     * @param isSuccess 是否支付成功
     */
    @Override
    public void onPaymentResults(boolean isSuccess) {
        // Builds one dialog for both outcomes, sets its title and message from isSuccess, and
        // shows it after a 400 ms delay.
        View successDialogView = LayoutInflater.from(MyPackageOrderActivity.this).inflate(R.layout.dialog_order_success, null);
        Button bt_ok = (Button) successDialogView.findViewById(R.id.bt_ok);
        TextView tv_title = (TextView) successDialogView.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) successDialogView.findViewById(R.id.tv_message);

        AlertDialog alertDialog = new AlertDialog.Builder(MyPackageOrderActivity.this)
                .setView(successDialogView).create();
        // Back and outside taps are disabled, so bt_ok is the only way to close the dialog.
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_find);
        alertDialog.getWindow().setWindowAnimations(R.style.dialog_style);

        if (isSuccess) {
            tv_title.setText("支付成功");
            tv_message.setText("支付成功！快来一起学习吧！");
        } else {
            tv_title.setText("支付失败");
            tv_message.setText("支付失败！请稍后再试。");
        }

        // Replacing the timer also cancels a coupon-application timer that has not yet fired.
        releaseDelayDisposable();
        mDelayDisposable = Observable.timer(400, TimeUnit.MILLISECONDS)//延迟400ms显示
                .observeOn(AndroidSchedulers.mainThread())//在主线程中执行doOnComplete()方法
                .doOnComplete(() -> {
                    dismissLoadingDialog();
                    alertDialog.show();
                    // The window width is set after show. On a 1080 px wide screen it becomes 864
                    // px, with the height wrapping the content.
                    alertDialog.getWindow().setLayout((int) (getweight() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                })
                .subscribe();

        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Success closes the dialog and finishes the activity. Failure only closes the
                // dialog, leaving the order screen open for another try.
                if (isSuccess) {
                    alertDialog.dismiss();
                    alertDialog.cancel();
                    finish();
                } else {
                    alertDialog.dismiss();
                    alertDialog.cancel();
                }
            }
        });
    }

    @Override
    public int getTimeCardSize() {
        // Counts the entries in the package's content list. Valid only after packageData is set.
        return packageData.getProductPackageContent().size();
    }

    /**
     * 注册paymentResultReceiver
     */
    @Override
    protected void onResume() {
        // isRegister is never reset, so the receiver is registered once per activity instance and
        // stays registered until onDestroy.
        super.onResume();
        //避免多次注册 paymentReceiver
        if (isRegister) {
            return;
        }
        //设置标记为true
        isRegister = true;
        //设置receiver
        paymentResultReceiver = new PaymentResultReceiver(new PaymentResultReceiver.OnHandlePaymentResultListener() {
            //接收到支付成功的广播后，需要执行的操作
            @Override
            public void onPaySuccess() {
                onPaymentResults(true);
            }

            //接收到支付失败的广播后，需要执行的操作
            @Override
            public void onPayFailure() {
                onPaymentResults(false);
            }
        });
        //注册intent-filter
        IntentFilter intentFilter = new IntentFilter();
        // Only local broadcasts with this payment-result action reach the receiver.
        intentFilter.addAction("com.norbeza.ehelloformembers.paymentresult");
        //注册该广播
        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(paymentResultReceiver, intentFilter);
    }

    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        // The receiver is not unregistered here, so a payment result that arrives while another
        // activity is in front is still handled.
        super.onPause();
    }

    /**
     * 注销paymentResultReceiver
     */
    private void unregisterPaymentReceiver() {
        //注销接收的广播
        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(paymentResultReceiver);
        //释放Receiver
        paymentResultReceiver = null;
    }

    /**
     * 得到屏幕宽度值
     *
     * @return 屏幕宽度（像素）
     */
    public int getweight() {
        // Reads the metrics of the window manager's default display and returns its width in
        // pixels, as the 80% dialog width in onPaymentResults needs.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(displayMetrics);

        return displayMetrics.widthPixels;
    }
}
