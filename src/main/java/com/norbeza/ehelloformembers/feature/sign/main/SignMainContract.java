/*
 * Declares the MVP contract for the sign-in container screen: a Model that receives its listener
 * through the constructor, a View, a Listener, and a Presenter whose one extra duty is supplying
 * the list of pager page beans.
 */
package com.norbeza.ehelloformembers.feature.sign.main;

import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.BaseNetModel;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.List;

interface SignMainContract {

    abstract class Model<I extends Listener> extends BaseNetModel<I> {

        Model(I mListener) {
            super(mListener);
        }

    }

    interface View<P extends Presenter> extends IBaseNetView<P> {

    }

    interface Listener extends IBaseListener {

    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        abstract List<SignMainFgPagerAdapter.SignMainFgBean> getFgBeanList();

    }

}
