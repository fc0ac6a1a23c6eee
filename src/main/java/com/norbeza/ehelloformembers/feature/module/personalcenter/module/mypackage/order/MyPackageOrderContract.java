package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.order;

import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.norbeza.ehelloformembers.data.bean.netData.PaymentDataNetData;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.MyValidCouponBean;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MVP contract for the package order screen. The Presenter calls the View for IDs, price and
 * payment method, and the Model reports results back through Listener.
 */
public interface MyPackageOrderContract {
    interface View<P extends Presenter> extends IBaseNetView<P> {

        /**
         * 初始化课时包数据
         */
        void initialPackageData(List<MyValidCouponBean.DataBean> list);

        /**
         * 当前用户会员ID
         *
         * @return 值
         */
        int getUserMemberId();

        /**
         * 当前包裹ID
         *
         * @return 值
         */
        int getPackageId();

        /**
         * 当前我的优惠券ID
         *
         * @return 值
         */
        int getCouponRecordId();

        /**
         * 当前包裹价格
         *
         * @return 值
         */
        String getPrice();

        /**
         * 当前支付方法
         *
         * @return 值
         */
        String getMethod();

        /**
         * 支付成功或失败展示
         *
         * @param success 成功或失败标识
         */
        void onPaymentResults(boolean success);

        /**
         * @return 课程包内容数量
         */
        int getTimeCardSize();
    }


    /**
     * The expected order of calls is requestCouponInfo, then initialPackageData on the View, then
     * requestCreateOrder, then requestPayment with the ID of the created order.
     */
    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        /**
         * 初始化适配器
         *
         * @param rv 指定的{@link RecyclerView}实例
         * @param s  包裹数据集合
         */
        abstract void initAdapter(RecyclerView rv, List<String> s);

        /**
         * 请求可用优惠券信息
         *
         * @param userMemberId 用户会员ID
         */
        abstract void requestCouponInfo(int userMemberId);

        /**
         * 创建订单接口
         */
        abstract void requestCreateOrder();

        /**
         * 请求支付
         */
        abstract void requestPayment(int orderId);


    }

    /**
     * Built on the token network model, so each request here carries the user token.
     */
    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

        Model(I listener) {
            super(listener);
        }

        /**
         * 请求课时包信息
         *
         * @param params 各项参数
         */
        abstract void requestPackageInfo(Map<String, Integer> params);

        /**
         * 请求可用优惠券信息
         *
         * @param params 各项参数
         */
        abstract void requestValidInfo(HashMap<String, Integer> params);

        /**
         * 创建订单接口
         *
         * @param params 各项参数
         */
        abstract void requestCreateOrderInfo(HashMap<String, Object> params);

        /**
         * 请求支付接口
         * @param params 各项参数
         */
        abstract void requestPaymentInfo(HashMap<String, String> params);
    }


    /**
     * Success callbacks for the three requests. Failures go through IBaseListener.
     */
    interface Listener extends IBaseListener {

        /**
         * 有效优惠券返回值
         *
         * @param bean : 优惠券信息
         */
        void onValidCouponSuccess(MyValidCouponBean bean);

        /**
         *  创建订单返回值
         *
         * @param bean : 创建订单返回值
         */
        void onCreateOrderSuccess(CreateOrderBean bean);

        /**
         * 支付成功获取返回值
         * @param bean  : 支付方式
         */
        void onGetPaymentSuccess(PaymentDataNetData bean);
    }

}
