/*
 * Sets out the MVP contract for picking a payment method and requesting payment. The view reports
 * the chosen method and receives payment data for launching payment. The presenter fills the
 * method list, requests payment and builds the confirm-amount text. The model and DAO carry the
 * request, with body parameters and header data passed in two separate IDao calls.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.choose;

import android.text.SpannableString;

import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.norbeza.ehelloformembers.data.bean.netData.PaymentDataNetData;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.Map;

public interface ChoosePaymentMethodContract {

    interface View<P extends Presenter> extends IBaseNetView<P> {
        /**
         * 获取支付方式
         *
         * @return 支付方式
         */
        String getPaymentMethod();

        /**
         * 请求调起支付
         *
         * @param paymentMethod 支付方式
         * @param paymentData   支付参数
         */
        void requestCallPayment(String paymentMethod, PaymentDataNetData paymentData);
    }

    /**
     * The generic bounds tie the presenter to a view and a model of this contract. Its abstract
     * methods are package-private, so any implementation must sit in this package.
     */
    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {
        /**
         * 初始化支付方式列表数据
         */
        abstract void initPaymentMethodList(RecyclerView recyclerView);

        /**
         * 请求支付
         *
         * @param paymentMethod 支付方式
         */
        abstract void requestPayment(String paymentMethod);

        /**
         * 获取需要确认的支付金额
         *
         * @return 返回确认的支付金额
         */
        abstract SpannableString getConfirmAmount(String paymentMethod);
    }

    /**
     * Declared to implement IDao but leaves both of its methods abstract. Its constructor is
     * package-private, so subclasses must live in this package.
     */
    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> implements IDao {

        Model(I listener) {
            super(listener);
        }
    }

    /**
     * Successful payment data arrives here in the same PaymentDataNetData type that
     * View.requestCallPayment accepts.
     */
    interface Listener extends IBaseListener {
        void onGetPaymentSuccess(PaymentDataNetData paymentData);
    }

    interface IDao {
        /**
         * 设置请求支付参数
         *
         * @param params 请求参数
         */
        void setRequestPaymentParams(Map<String, String> params);

        /**
         * 请求支付
         *
         * @param header 请求头数据
         */
        void requestPayment(Map<String, String> header);
    }

    /**
     * Like Model, implements IDao without supplying its methods. It is bound to a Retrofit DAO
     * callback type and has a package-private constructor.
     */
    abstract class Dao<C extends BaseAbstractRetrofitDao.ModelDaoRetrofitCallback>
            extends BaseAbstractRetrofitDao<C> implements IDao {

        Dao(C callback) {
            super(callback);
        }

    }
}
