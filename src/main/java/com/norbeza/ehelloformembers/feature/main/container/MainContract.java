/*
 * Declares the main container's MVP types: a network view bound to a presenter, an abstract
 * network presenter over a view and a model, a token-based network model built from a listener,
 * and an empty listener type.
 */
package com.norbeza.ehelloformembers.feature.main.container;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

interface MainContract {

    interface View<P extends Presenter> extends IBaseNetView<P> {
    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

        Model(I listener) {
            super(listener);
        }
    }

    interface Listener extends IBaseListener {

    }
}
