/*
 * Drives the homework web container screen. setUploadFileParams shows a loading dialog, stores the
 * upload parameters in mInfo and passes them to setParamsInfo; requestModel then forwards them to
 * the model. The model's listener reads mInfo back: the request type goes to the view with the
 * returned url, and the delete flag decides whether the local file is removed. Each outcome of the
 * upload, success or failure, goes through deleteLocalFile first. The class also builds the exit
 * and resubmit dialogs, gives a cache path for recorded videos, requests a fresh login, and saves
 * long-pressed images through a bitmap engine that is created on first use.
 */
package com.norbeza.ehelloformembers.feature.module.homework.detail.jscontainer;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.localBean.UploadFileParamsInfo;
import com.norbeza.ehelloformembers.data.bean.netBean.UploadBean;
import com.norbeza.ehelloformembers.feature.module.homework.detail.jscontainer.engine.IUrlBitmapOperationEngine;
import com.norbeza.ehelloformembers.feature.module.homework.detail.jscontainer.engine.UrlBitmapOperationEngine;
import com.norbeza.ehelloformembers.feature.sign.login.LoginUtils;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;
import com.mingyuechunqiu.agile.io.FilePathUtils;
import com.mingyuechunqiu.agile.io.IOUtils;
import com.mingyuechunqiu.agile.util.BitmapUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;
import com.mingyuechunqiu.roundcornerdialoghelper.bean.RoundCornerDialogHelperOption;
import com.mingyuechunqiu.roundcornerdialoghelper.dialogFragment.RoundCornerDialogFragment;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

class HomeworkJSContainerPresenter extends HomeworkJSContainerContract.Presenter<HomeworkJSContainerContract.View,
        HomeworkJSContainerContract.Model> {

    /**
     * Parameters of the latest upload; replaced by each setUploadFileParams call, cleared by
     * release, and read by the model callbacks.
     */
    private UploadFileParamsInfo mInfo;
    /**
     * Null until the first long press on an image.
     */
    private IUrlBitmapOperationEngine mEngine;

    @Override
    public HomeworkJSContainerContract.Model initModel() {
        return new HomeworkJSContainerModel(new HomeworkJSContainerContract.Listener() {

            @Override
            public void onGetUploadFileSuccess(UploadBean bean) {
                // Runs before the null check, so the local file is handled the same way on every
                // outcome.
                deleteLocalFile();
                if (bean == null) {
                    showToastAndDismissLoadingDialog(R.string.error_upload_file);
                    return;
                }
                // If the view is gone, the url is dropped and the loading dialog is not dismissed
                // here.
                if (mViewRef.get() != null) {
                    dismissLoadingDialog();
                    mViewRef.get().setUploadFileUrl(mInfo.getRequestType(), bean.getUrl());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                deleteLocalFile();
                showToastAndDismissLoadingDialog(errorMsg);
            }

            @Override
            public void onFailure(int errorCode) {
                deleteLocalFile();
                showToastAndDismissLoadingDialog(errorCode);
            }

        });
    }

    @Override
    public void release() {
        mInfo = null;
    }

    @Override
    protected void disconnectNet() {
        // Closes the loading dialog opened by setUploadFileParams when there is no network.
        dismissLoadingDialog();
    }

    @Override
    protected void requestModel(BaseParamsInfo info) {
        mModel.setParamsInfo(info);
    }

    @Override
    @Nullable
    RoundCornerDialogFragment getExitDialog(String title, String description, WebView webView) {
        // Returns null when the view or its context is gone, so callers must check before showing.
        if (mViewRef.get() == null || mViewRef.get().getCurrentContext() == null) return null;
        boolean isTitleShow = !TextUtils.isEmpty(title);
        boolean isContentShow = !TextUtils.isEmpty(description);
        // No dialog when both texts are empty; with only a title, for example, the content area is
        // hidden.
        if (!isTitleShow && !isContentShow) return null;
        Resources resources = mViewRef.get().getCurrentContext().getResources();
        // The click listener holds the WebView weakly, so the dialog does not keep it reachable.
        WeakReference<WebView> weakReference = new WeakReference<>(webView);
        return RoundCornerDialogFragment.newInstance(new RoundCornerDialogHelperOption.Builder()
                .setCornerRadius(10F)
                .setBgColor(Color.WHITE)
                .setTitleVisible(isTitleShow)
                .setTitleText(title)
                .setTitlePadding(20)
                .setTitleTextAppearance(R.style.AppCompatTextView_Dialog_Exit)
                .setContentVisible(isContentShow)
                .setContentText(description)
                .setContentTextColor(Color.BLACK)
                .setContentPadding(30)
                .setContentGravity(Gravity.CENTER)
                .setLeftButtonTextColor(resources.getColor(R.color.blue_157EFB))
                .setRightButtonTextColor(resources.getColor(R.color.blue_157EFB))
                .setOnRCDHClickLeftButtonListener((fragment, view) -> {
                })
                .setOnRCDHClickRightButtonListener((fragment, view) -> {
                    // If the WebView has been released, the confirm click does nothing.
                    if (weakReference.get() == null) return;
                    // Goes back inside the web history when possible; only a WebView with no
                    // history leaves the page.
                    if (weakReference.get().canGoBack()) weakReference.get().goBack();
                    else mViewRef.get().returnPreviousPage();
                    if (mViewRef.get() != null) mViewRef.get().cleanResource();
                })
                .build());
    }

    @Override
    @Nullable
    RoundCornerDialogFragment getReReleaseDialog() {
        // Returns null when the view or its context is gone.
        if (mViewRef.get() == null || mViewRef.get().getCurrentContext() == null) return null;
        Resources resources = mViewRef.get().getCurrentContext().getResources();
        return RoundCornerDialogFragment.newInstance(new RoundCornerDialogHelperOption.Builder()
                .setCornerRadius(10)
                .setBgColor(Color.WHITE)
                .setTitleText(resources.getString(R.string.error_submit))
                .setTitleGravity(Gravity.CENTER)
                .setTitlePadding(10)
                .setTitleTextAppearance(R.style.AppCompatTextView_Dialog_Exit)
                .setContentText(resources.getString(R.string.hint_afresh_upload_homework))
                .setContentTextColor(Color.BLACK)
                .setContentTextSize(18)
                .setContentPadding(10)
                .setContentGravity(Gravity.CENTER)
                .setRightButtonText(resources.getString(R.string.afresh_submit))
                .setLeftButtonTextColor(resources.getColor(R.color.blue_157EFB))
                .setRightButtonTextColor(resources.getColor(R.color.blue_157EFB))
                .setOnRCDHClickLeftButtonListener((fragment, view) -> {
                    // The cancel button only records an analytics event.
                    if (mViewRef.get() == null || mViewRef.get().getCurrentContext() == null) return;
                    MobclickAgent.onEvent(mViewRef.get().getCurrentContext(), "cancel_resubmit_homework");
                })
                .setOnRCDHClickRightButtonListener((fragment, view) -> {
                    // Resubmission still runs without a context; only the analytics event needs
                    // it.
                    if (mViewRef.get() == null) return;
                    if (mViewRef.get().getCurrentContext() != null) {
                        MobclickAgent.onEvent(mViewRef.get().getCurrentContext(), "resubmit_homework");
                    }
                    mViewRef.get().republishHomework();
                })
                .build());
    }

    @Override
    void setUploadFileParams(String filePath, int requestType, boolean isDelete) {
        // Every model result path dismisses this dialog.
        showLoadingDialog(null, false);
        mInfo = new UploadFileParamsInfo();
        mInfo.setFiles(filePath);
        mInfo.setBucket("assignment");
        mInfo.setRequestType(requestType);
        mInfo.setDelete(isDelete);
        // Starts the request; the callbacks will read the mInfo set here.
        setParamsInfo(mInfo);
    }

    @UiThread
    @Override
    String getRecordVideoPath() {
        // The name is a lowercase prefix plus the current milliseconds, for example a time of
        // 12345 gives homework_12345.mp4.
        return FilePathUtils.getCacheFilePath(MyApplication.getAppContext(), "Homework".toLowerCase() + "_" + System.currentTimeMillis()
                + ".mp4", "Videos", "Homework");
    }

    @Override
    void refreshToken(LoginUtils.ILoginUtilsListener listener) {
        // A new LoginUtils is made per call, and the outcome goes only to the given listener.
        new LoginUtils().requestLogin(listener);
    }

    @Override
    boolean handleOnLongClickBitmap(Activity activity, WebView webView) {
        // Created once and registered with addPresenterEngine, so later long presses reuse the
        // same engine.
        if (mEngine == null) {
            mEngine = new UrlBitmapOperationEngine();
            addPresenterEngine(mEngine);
        }
        String filePath = getBitmapFilePath();
        // Without a target file the event is not handled, and the long press falls through to the
        // parent.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showToast(R.string.error_bitmap_file_path);
            return false;
        }
        // The engine's result becomes this method's return value.
        return mEngine.handleOnLongClickBitmap(activity, webView, filePath, new BitmapUtils.OnDownloadBitmapListener() {

            @Override
            public void onDownloadBitmapSuccess(File targetFile) {
                // Moves the toast to the main thread, since the callback's thread is not assumed
                // to be it.
                Observable.just(R.string.prompt_save_bitmap)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(ToastUtils::showToast)
                        .subscribe();
            }

            @Override
            public void onDownloadBitmapFailed(String errorMessage) {
                Observable.just(R.string.error_save_bitmap)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(ToastUtils::showToast)
                        .subscribe();
            }

        });
    }

    @Nullable
    private String getBitmapFilePath() {
        // The external cache dir can be null when storage is unavailable; the method then returns
        // null.
        File dir = MyApplication.getAppContext().getExternalCacheDir();
        String filePath = null;
        if (dir != null) {
            File file = new File(dir.getAbsolutePath() + File.separator
                    + "Homework" + File.separator + "Pictures");
            // A missing folder that cannot be created gives null, which the caller shows as a path
            // error.
            if (!file.exists() && !file.mkdirs()) return null;
            // Each press gets a new name, for example a time of 12345 gives Homework_12345.png.
            filePath = file.getAbsolutePath() + File.separator + "Homework_" + System.currentTimeMillis() + ".png";
            File file2 = new File(filePath);
            if (!file2.exists()) {
                try {
                    // If creation fails, the error is logged and shown, but the path is still
                    // returned.
                    file2.createNewFile();
                } catch (IOException e) {
                    LogManagerProvider.e("handleOnLongClickBitmap", e.getMessage());
                    ToastUtils.showToast(R.string.error_save_bitmap);
                }
            }
        }
        return filePath;
    }

    private void deleteLocalFile() {
        // Nothing is deleted before any upload, after release, or when the delete flag is false.
        if (mInfo == null || !mInfo.isDelete()) return;
        int type = mInfo.getRequestType();
        // Only request types 2 and 3 with a non-empty path delete the file; the deletion result is
        // only logged.
        if ((type == 2 || type == 3)
                && !TextUtils.isEmpty(mInfo.getFiles())) {
            LogManagerProvider.d("", IOUtils.deleteFile(mInfo.getFiles()) + "");
        }
    }

}
