/*
 * The MVP contract for the find module's authority screen. It pairs a view with its presenter and
 * a listener-driven model, and declares no operations of its own.
 */
package com.norbeza.ehelloformembers.feature.module.find.module.authority;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

public interface FindModuleAuthorityContract {

    interface Listener extends IBaseListener {

    }

    interface View<P extends Presenter> extends IBaseNetView<P> {

    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V,
            M> {

    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

        /**
         * The constructor is package-private, so only this package can subclass the model. It
         * hands the listener to the base model.
         */
        Model(I listener) {
            super(listener);
        }
    }
}
