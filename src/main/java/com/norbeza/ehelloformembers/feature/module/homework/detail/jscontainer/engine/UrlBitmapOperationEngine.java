/*
 * Handles a long press on an image in a WebView by offering a one-item "save image" dialog.
 * Choosing the item downloads the pressed image's URL to the given file path on a pool thread,
 * inserts the decoded file into the system gallery, and then deletes the downloaded file. At most
 * one dialog is held in a field: showing a new one dismisses the old one, and release dismisses
 * the current one.
 */
package com.norbeza.ehelloformembers.feature.module.homework.detail.jscontainer.engine;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.WebView;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;
import com.mingyuechunqiu.agile.util.BitmapUtils;
import com.mingyuechunqiu.agile.util.ThreadPoolUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;
import com.pedaily.yc.ycdialoglib.dialog.select.CustomSelectDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;

public class UrlBitmapOperationEngine implements IUrlBitmapOperationEngine {

    /**
     * Only one save dialog is kept at a time, so that it can be dismissed on release or before
     * another is shown.
     */
    private CustomSelectDialog mSaveBitmapDialog;

    @Override
    public void release() {
        if (mSaveBitmapDialog != null) {
            mSaveBitmapDialog.dismiss();
            mSaveBitmapDialog = null;
        }
    }

    @Override
    public boolean handleOnLongClickBitmap(Activity activity, WebView webview, String filePath,
                                           BitmapUtils.OnDownloadBitmapListener listener) {
        if (activity == null || webview == null) {
            // False tells the caller that the long press was not handled.
            return false;
        }
        WeakReference<Activity> weakReferenceActivity = new WeakReference<>(activity);
        WeakReference<WebView> weakReferenceWebView = new WeakReference<>(webview);
        // The hit test describes what was under the last touch, and its extra holds the image URL
        // used later for saving.
        WebView.HitTestResult result = weakReferenceWebView.get().getHitTestResult();
        int type = result.getType();
        // Plain images and images inside links both qualify; any other target, such as text,
        // leaves the long press unhandled.
        if (type != WebView.HitTestResult.IMAGE_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        // A dialog left over from an earlier long press is dismissed first, so two dialogs are
        // never shown at once.
        if (mSaveBitmapDialog != null) {
            mSaveBitmapDialog.dismiss();
            mSaveBitmapDialog = null;
        }
        // The download and gallery insert run on a pool thread so that file and network work stays
        // off the UI thread.
        mSaveBitmapDialog = new CustomSelectDialog(weakReferenceActivity.get(), R.style.Dialog_Transparent, (dialog, itemView, position, id) ->
                ThreadPoolUtils.executeAction(() -> saveBitmapToLocal(result.getExtra(), filePath, listener)), Collections.singletonList("保存图片"));
        mSaveBitmapDialog.show();
        // True consumes the long press, so the WebView does not also handle it.
        return true;
    }

    @Override
    public void saveBitmapToLocal(String urlStr, String filePath, BitmapUtils.OnDownloadBitmapListener listener) {
        // An empty target path stops the save before anything is downloaded.
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showToast("图片保存地址为空，请重试");
            return;
        }
        BitmapUtils.saveBitmapToLocal(urlStr, filePath, listener);
        // insertImage returns the new image's URI string, or null when the gallery insert fails.
        String result = MediaStore.Images.Media.insertImage(MyApplication.getAppContext().getContentResolver(),
                BitmapFactory.decodeFile(filePath), "星辰作业_" + System.currentTimeMillis(), "星辰学员端应用作业模块用户保存图片");
        if (result == null) {
            ToastUtils.showToast("插入系统图库失败，请重试");
        } else {
            // The downloaded file is deleted only after a successful insert; a failed delete is
            // just logged and the save still counts as done.
            File file = new File(filePath);
            if (file.exists()) {
                if (!file.delete()) {
                    LogManagerProvider.w("saveBitmapToLocal", "插入系统图库成功后删除下载图片失败");
                }
            }
        }
    }

}
