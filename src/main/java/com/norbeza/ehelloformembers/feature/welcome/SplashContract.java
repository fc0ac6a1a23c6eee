package com.norbeza.ehelloformembers.feature.welcome;

import com.norbeza.ehelloformembers.data.bean.netData.ConfigDataNetData;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.BaseNetModel;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

/**
 * Contract of the start page: it loads the app configuration, then leaves for the next page.
 */
interface SplashContract {

    /**
     * The page owning the presenter; it only needs the exit to the next page.
     */
    interface View<P extends Presenter> extends IBaseNetView<P> {

        /**
         * Leaves the start page for sign-in or the main page; called once the config step ends,
         * however it ended.
         */
        void requestLogin();
    }

    /**
     * Receives the config result; failures reach it through the onFailure calls the model makes.
     */
    interface Listener extends IBaseListener {

        /**
         * Called only for a response whose code is 200.
         */
        void onGetConfigSuccess(ConfigDataNetData data);
    }

    abstract class Model<I extends Listener> extends BaseNetModel<I> {

        Model(I listener) {
            super(listener);
        }
    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        /**
         * Deletes update packages left by an earlier download.
         */
        abstract void deleteDownloadApk();

        /**
         * Builds the config request and sends it.
         */
        abstract void setRequestParams();
    }
}
