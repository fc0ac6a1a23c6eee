/*
 * Declares an empty MVP contract for an internal personal-center container: the listener, DAO,
 * view, presenter, model and Retrofit DAO types only tie the generic parameters to the base
 * framework classes and add no methods.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.internal;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

public interface PersonalInternalContainerContract {

    interface Listener extends IBaseListener {


    }

    interface IDao {


    }

    interface View<P extends Presenter> extends IBaseNetView<P> {


    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {



    }

    /**
     * The model takes its listener through the constructor and also implements IDao. It declares
     * no members of its own, so subclasses supply any behaviour.
     */
    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> implements IDao {

        Model(I listener) {
            super(listener);
        }

    }

    /**
     * The DAO is bound to a Retrofit callback whose listener type is this contract's Listener.
     */
    abstract class Dao<C extends BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<Listener>> extends BaseAbstractRetrofitDao<C> implements IDao {


    }
}
