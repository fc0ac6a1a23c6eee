/*
 * Groups the generic Model, Listener, Presenter and View types for the in-class course card. The
 * presenter is bound to a view and a token-based network model, and the model must be built with
 * its listener.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.inclass;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

/**
 * 正在上课的课程，置顶的课程
 */
interface InClassContract {

    abstract static class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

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
