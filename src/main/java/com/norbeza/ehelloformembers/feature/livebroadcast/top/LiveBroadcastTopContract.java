/*
 * Defines the MVP types for the live room's top bar. The generic bounds tie a View to its
 * Presenter and a Model to its Listener, so each part can only be paired with the matching
 * contract types. The Presenter adds the abstract operations that hide or show the bar and report
 * whether it is hidden.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.top;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

/**
 * 直播间头部界面MVP设计
 */
interface LiveBroadcastTopContract {

    /**
     * Adds nothing to the base network view. It only fixes the presenter type.
     */
    interface View<P extends Presenter> extends IBaseNetView<P> {

    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        /**
         * 显示或隐藏容器界面
         *
         * @param containerView 容器View
         * @param isHide        是否隐藏或显示true为隐藏、false为显示
         */
        abstract void showOrHideContainerView(android.view.View containerView, boolean isHide);

        /**
         * 返回是否处于隐藏状态
         *
         * @return true为隐藏状态，false为显示状态
         */
        abstract boolean isBeInHidden();
    }

    /**
     * Forwards the listener to the token-aware network model base. It declares no requests of its
     * own.
     */
    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

        public Model(I listener) {
            super(listener);
        }
    }

    interface Listener extends IBaseListener {

    }
}
