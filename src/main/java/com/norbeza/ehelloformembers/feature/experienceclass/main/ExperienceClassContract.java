/*
 * Ties a view, a presenter and a model together through generic bounds: the presenter is typed on
 * this contract's View and Model, the model reports back through its Listener, and the view is
 * typed on its presenter. Both the model base and the repository base implement IDao, so the same
 * four calls, each taking a string map, are offered at both layers. Constructors and presenter
 * methods have package access, so implementations must sit in this package.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.main;

import android.text.SpannableString;

import androidx.fragment.app.FragmentActivity;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberAccountStatementBean;
import com.norbeza.ehelloformembers.data.bean.netData.PaymentDataNetData;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.Map;

/**
 * <pre>
 *     desc  : 体验课充值套餐页面契约类
 * </pre>
 */
public interface ExperienceClassContract {

    interface View<P extends Presenter> extends IBaseNetView<P> {

        /**
         * 获取当前页面所在的Activity
         */
        FragmentActivity getMainActivity();

        void startChoosePaymentMethodPage(String orderNo);

        /**
         * 请求广告
         */
        void reRequestAdvertisement();
    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        abstract SpannableString getOriginalPrice(String originalPrice);

        abstract SpannableString getActualPrice(String actualPrice);

        /**
         * 请求修改支付信息
         */
        abstract void requestUpdatePaymentInfo();

        abstract void requestCallPayment(String payMethod, PaymentDataNetData paymentDataNetData);

        abstract void requestCreateOrder(int packageType, String paymentMethod);
    }

    interface Listener extends IBaseListener {
        void onGetCreateOrderSuccess(MemberAccountStatementBean memberAccountStatementBean);

        void onProduceExpired();
    }

    /**
     * Concrete models must implement the four IDao calls on top of the listener-based token model
     * base.
     */
    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> implements IDao {

        Model(I listener) {
            super(listener);
        }
    }

    interface IDao {
        //请求支付,创建订单参数
        void setRequestCreateOrderParams(Map<String, String> requestCreateOrderParams);

        //请求支付,创建订单
        void requestCreateOrder(Map<String, String> requestCreateOrderParams);

        //修改支付信息参数
        void setRequestUpdatePaymentInfo(Map<String, String> requestUpdatePaymentInfo);

        //修改支付信息
        void requestUpdatePaymentInfo(Map<String, String> requestUpdatePaymentInfo);
    }

    //Repository基类
    abstract class Dao<C extends BaseAbstractRetrofitDao.ModelDaoRetrofitCallback> extends BaseAbstractRetrofitDao<C> implements IDao {
        /**
         * Retrofit-backed repository base that also implements IDao, with its callback bound to
         * the base DAO's model callback type.
         */
        Dao(C callback) {
            super(callback);
        }
    }
}
