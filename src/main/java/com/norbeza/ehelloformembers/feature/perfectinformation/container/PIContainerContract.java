/*
 * Binds the container screen's layers: the view adds only a callback to open the main page, the
 * listener takes the modify-member-data result callbacks, and the model and presenter extend the
 * shared modify-member-data model and network presenter bases.
 */
package com.norbeza.ehelloformembers.feature.perfectinformation.container;

import com.norbeza.ehelloformembers.base.framework.IGetModifyMemberDataListener;
import com.norbeza.ehelloformembers.base.model.BaseModifyMemberDataModel;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

/**
 * <p>Description:完善信息容器</p>
 *
 */
interface PIContainerContract {

    interface View<P extends Presenter> extends IBaseNetView<P> {

        void startMainActivity();

    }

    interface Listener extends IGetModifyMemberDataListener {
    }

    abstract class Model<I extends Listener> extends BaseModifyMemberDataModel<I> {

        Model(I listener) {
            super(listener);
        }
    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

    }
}
