/*
 * Groups the types for the internal container page: a DAO marker interface, a listener, and view,
 * presenter, model and DAO bases. Their generic bounds tie each to the others, so a concrete
 * presenter, model and DAO for this page must use matching types. None of them declares members of
 * its own.
 */
package com.norbeza.ehelloformembers.feature.main.internal;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

/**
 * <pre>
 *     desc   : MainActivity中InternalContainer页面的契约类
 * </pre>
 */
public interface InternalContainerContract {

    interface IDao {

    }

    interface Listener extends IBaseListener {

    }

    interface View <P extends InternalContainerContract.Presenter>
            extends IBaseNetView<P> {
    }

    abstract class Presenter<V extends InternalContainerContract.View,
            M extends InternalContainerContract.Model>
            extends BaseNetPresenter<V, M> {

    }

    abstract class Model<I extends InternalContainerContract.Listener>
            extends BaseTokenNetModelImpl<I>
            implements InternalContainerContract.IDao {

        /**
         * The constructor is package-private, so subclasses have to live in this package; it only
         * hands the listener to BaseTokenNetModelImpl.
         */
        Model(I listener) {
            super(listener);
        }
    }

    abstract class Dao<C extends BaseAbstractRetrofitDao.ModelDaoRetrofitCallback
            <InternalContainerContract.Listener>>
            extends BaseAbstractRetrofitDao<C>
            implements InternalContainerContract.IDao {


    }
}
