/*
 * Declares the coupon screen's view, presenter, model and listener roles as nested types. The
 * presenter asks the model for coupons. The model reports each response through the listener, and
 * the presenter pushes the results back through the view. Generic bounds tie each role to its
 * counterpart.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.HashMap;
import java.util.List;

public interface MyCouponContract {

    interface Listener extends IBaseListener {

        /**
         * Called once a valid-coupon response passes the base class's response-code check.
         */
        void onValidCouponSuccess(MyValidCouponBean bean);

        /**
         * Called once the full coupon list requested by requestNoValidInfo passes the same check.
         */
        void onNoValidCouponSuccess(MyValidCouponBean bean);

    }

    interface View<P extends Presenter> extends IBaseNetView<P> {
        /**
         * Returns null when the screen was opened without arguments.
         */
        String getPackagePrice();
        void setIsDisplay(Boolean b);
        int getUserMemberId();
        void setAdapterData(List<MultiItemEntity> b);
        void checkJump(MyValidCouponBean.DataBean b);
    }

    abstract class Model<I extends Listener>
            extends BaseTokenNetModelImpl<I> {

        public Model(I listener) {
            super(listener);
        }

        abstract void requestValidInfo(HashMap<String, Integer> params);
        abstract void requestNoValidInfo(HashMap<String, Integer> params);

    }

    abstract class Presenter<V extends View, M extends Model>
            extends BaseNetPresenter <V, M> {
        abstract void requestValidCoupon(int memberId);
        abstract void initValidAdapter(RecyclerView recyclerView);
    }

}
