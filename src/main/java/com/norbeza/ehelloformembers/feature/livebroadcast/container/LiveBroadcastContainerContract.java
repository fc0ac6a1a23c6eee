/*
 * Declares the view, presenter, model, data-access and listener types that together load a
 * LiveBroadcastBean for a room. Model and Dao both implement IDao, so the model can hand each
 * request method on to a Dao with the same signature. The Dao reports the outcome through its
 * callback, and a successful result reaches Listener.onGetLiveBroadcast as the same bean type that
 * View.joinLiveRoom accepts. The presenter is generic over the View and Model declared here and
 * also implements LiveRoomable.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.container;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.norbeza.ehelloformembers.data.bean.netBean.LiveBroadcastBean;
import com.norbeza.ehelloformembers.feature.livebroadcast.data.LiveVideoItem;
import com.norbeza.ehelloformembers.feature.livebroadcast.framework.LiveRoomable;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.part.dao.remote.BaseAbstractRetrofitDao;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import io.reactivex.disposables.Disposable;

import java.util.Map;

interface LiveBroadcastContainerContract {

    /**
     * The presenter type parameter is bounded by this contract's Presenter, so a view can only be
     * paired with a presenter from this contract.
     */
    interface View<P extends LiveBroadcastContainerContract.Presenter> extends IBaseNetView<P> {

        void joinLiveRoom(LiveBroadcastBean liveBroadcastBean);

        void clickVideoItemOnMainScreen(LiveVideoItem liveVideoItem);

        void clickVideoItemOnRightScreen(LiveVideoItem liveVideoItem);

        void finishCurrentPage();
    }

    /**
     * The abstract methods are package-private, so only classes in this package can implement or
     * call them.
     */
    abstract class Presenter<V extends LiveBroadcastContainerContract.View,
            M extends LiveBroadcastContainerContract.Model>
            extends BaseNetPresenter<V, M> implements LiveRoomable {

        abstract void showOrHideToggleScreenView(android.view.View videoItemShade, boolean isShowHyline);

        abstract void setLiveVideoItemVisible(LiveVideoItem liveVideoItem, int visibility);

        abstract LiveVideoItem getVideoItem(ViewGroup parentView, int position);

        abstract void addLiveVideoItemToRight(ViewGroup topView, ViewGroup bottomView, LiveVideoItem liveVideoItem);

        abstract void playWhiteBoard(FragmentManager fragmentManager);

        abstract void setRequestLiveBroadcast(String roomId, int userType);

        abstract void releaseDisposable(Disposable disposable);

        abstract void notifyClassBegin();

        abstract void closeAllUserVideos();

        abstract void finishCurrentPage();

        abstract void countCourseTypeAndUserPaymentStatus(int classTool);

    }

    /**
     * Implements IDao without a body, so concrete subclasses must supply both request methods. The
     * listener type parameter is fixed to this contract's Listener.
     */
    abstract class Model<I extends LiveBroadcastContainerContract.Listener> extends BaseTokenNetModelImpl<I>
            implements LiveBroadcastContainerContract.IDao {

        /**
         * Passes the listener unchanged to BaseTokenNetModelImpl.
         */
        Model(I iListener) {
            super(iListener);
        }

    }

    /**
     * Offers two request methods: one builds the parameter map from a LiveBroadcastParamsInfo, and
     * the other sends a map that is already built. This lets a caller resend a stored map without
     * rebuilding it.
     */
    interface IDao {

        void setRequestLiveBroadcast(LiveBroadcastParamsInfo paramsInfo);

        void requestLiveBroadcast(Map<String, String> params);

    }

    /**
     * The callback type is bounded by ModelDaoRetrofitCallback and passed straight to
     * BaseAbstractRetrofitDao.
     */
    abstract class Dao<C extends BaseAbstractRetrofitDao.ModelDaoRetrofitCallback> extends BaseAbstractRetrofitDao<C>
            implements LiveBroadcastContainerContract.IDao {


        Dao(C c) {
            super(c);
        }

    }

    interface Listener extends IBaseListener {

        void onGetLiveBroadcast(LiveBroadcastBean liveBroadcastBean);

    }
}
