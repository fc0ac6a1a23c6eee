/*
 * Model, Listener, Presenter and View bind their generic parameters to each other, so a page built
 * on them gets a presenter typed to its view and a model typed to its listener, on top of the
 * agile base types.
 */
package com.norbeza.ehelloformembers.feature.perfectinformation.infodetail;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

/**
 * Contract for the basic information page, tying presenter, view and model types together.
 */
interface PIInfoDetailContract {

    abstract static class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

        /**
         * Only passes the listener on to BaseTokenNetModelImpl; subclasses add the requests.
         */
        Model(I listener) {
            super(listener);
        }
    }

    interface Listener extends IBaseListener {
    }

    abstract static class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {
    }

    interface View<P extends Presenter> extends IBaseNetView<P> {
    }
}
