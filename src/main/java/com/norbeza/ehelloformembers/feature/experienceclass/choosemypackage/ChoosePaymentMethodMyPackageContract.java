/*
 * Declares an empty view-presenter-model contract: the view is typed on its presenter, the
 * presenter on a view and a model, and the model is built with a listener on top of the token
 * network model base.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.choosemypackage;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

public interface ChoosePaymentMethodMyPackageContract {

    interface View<P extends Presenter> extends IBaseNetView<P> {

    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

    }

    interface Listener extends IBaseListener {

    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

        /**
         * Package access, so concrete models must sit in this package.
         */
        Model(I listener) {
            super(listener);
        }
    }
}
