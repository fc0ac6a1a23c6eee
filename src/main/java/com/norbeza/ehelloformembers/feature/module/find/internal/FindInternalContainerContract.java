/*
 * The MVP contract for the internal find container. The view is typed by its presenter, and the
 * presenter by its view and model. The model and the DAO base both implement the same IDao
 * interface, so any operation later added to IDao must be provided by both. No operations are
 * declared yet, so concrete classes supply all behavior.
 */
package com.norbeza.ehelloformembers.feature.module.find.internal;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

public interface FindInternalContainerContract {

    interface Listener extends IBaseListener {

    }

    interface IDao {

    }

    interface View<P extends Presenter> extends IBaseNetView<P> {

    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V,
            M> {

    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> implements IDao {

        /**
         * The constructor is package-private, so only classes in this package can subclass the
         * model. It passes the listener up to the base model.
         */
        Model(I listener) {
            super(listener);
        }
    }

    abstract class Dao<C extends BaseAbstractRetrofitDao.ModelDaoRetrofitCallback<Listener>> extends
            BaseAbstractRetrofitDao<C> implements
            IDao {


    }
}
