/*
 * Declares the view, presenter, model and listener types for the invitation-code feature and binds
 * each one to the shared network base classes. The nested types add nothing beyond the model
 * constructor, which passes its listener on.
 */
package com.norbeza.ehelloformembers.feature.invitationcode;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

interface InvitationCodeContract {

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
