/*
 * The package-private MVP contract for the homework container. It pairs the container view with
 * its presenter and a listener-based model, and adds no operations to them.
 */
package com.norbeza.ehelloformembers.feature.module.homework.container;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

interface HomeworkContainerContract {

    interface Listener extends IBaseListener {

    }

    interface View<P extends Presenter> extends IBaseNetView<P> {

    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V,
            M> {

    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

        /**
         * Only classes in this package can extend the model. The listener is forwarded to the base
         * model.
         */
        Model(I listener) {
            super(listener);
        }
    }
}
