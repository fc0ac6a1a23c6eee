/*
 * Defines the roles for a screen that hosts homework web content in a WebView. The view receives
 * uploaded file URLs and navigation commands. The presenter builds the exit and resubmit dialogs,
 * starts file uploads, refreshes the login and handles long presses on images. The model runs
 * token-based network requests and reports results through a listener that joins the base
 * callbacks with the upload-result callback.
 */
package com.norbeza.ehelloformembers.feature.module.homework.detail.jscontainer;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.norbeza.ehelloformembers.base.framework.IGetUploadFileListener;
import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.norbeza.ehelloformembers.feature.sign.login.LoginUtils;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;
import com.mingyuechunqiu.roundcornerdialoghelper.dialogFragment.RoundCornerDialogFragment;

interface HomeworkJSContainerContract {

    interface View<P extends Presenter> extends IBaseNetView<P> {

        void returnPreviousPage();

        /**
         * requestType is the value given to setUploadFileParams, so the view can tell which kind
         * of upload the returned url belongs to.
         */
        void setUploadFileUrl(int requestType, String url);

        void republishHomework();

        /**
         * Called after the exit dialog's confirm button, whether the WebView went back in its
         * history or the page was left.
         */
        void cleanResource();

    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        @CallSuper
        abstract RoundCornerDialogFragment getExitDialog(String title, String description, WebView webView);

        @CallSuper
        abstract RoundCornerDialogFragment getReReleaseDialog();

        @CallSuper
        abstract void setUploadFileParams(String filePath, int requestType, boolean isDelete);

        @UiThread
        @CallSuper
        abstract String getRecordVideoPath();

        abstract void refreshToken(LoginUtils.ILoginUtilsListener listener);

        /**
         * 处理WebView长按Bitmap事件
         *
         * @param activity activity
         * @param webView  WebView
         * @return true表示完全处理该长按事件，不需要再向父级提供事件；false表示未处理该长按事件，需要告知父级处理该事件
         */
        abstract boolean handleOnLongClickBitmap(Activity activity, WebView webView);

    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

        Model(I listener) {
            super(listener);
        }

    }

    interface Listener extends IBaseListener, IGetUploadFileListener {

    }

}
