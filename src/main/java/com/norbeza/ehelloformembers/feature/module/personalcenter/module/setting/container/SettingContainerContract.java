/*
 * Declares the MVP contract for the settings container screen: a network-aware view bound to its
 * presenter, a network presenter bound to a view and a model, and a token-based network model
 * bound to a listener. None of these types adds members beyond its base.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.setting.container;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

public interface SettingContainerContract {

    interface View<P extends SettingContainerContract.Presenter> extends IBaseNetView<P> {
    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {
    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

        /**
         * Package-private, so concrete models must live in this package and pass their listener up
         * to the token model base.
         */
        Model(I listener) {
            super(listener);
        }
    }

    interface Listener extends IBaseListener {

    }

}
