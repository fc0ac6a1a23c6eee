/*
 * Bridges a WebView homework page to native code: each @JavascriptInterface method can be called
 * from page script, and Android runs those calls on a WebView background thread, not the UI
 * thread. Most calls are forwarded to one optional listener. While no listener is set, void calls
 * do nothing and getters return fixed fallbacks. Some calls are answered here without the
 * listener: the user name and token, the network state, toasts, deleting a recording, and saving
 * or reading homework text, which is kept in a field between calls.
 */
package com.norbeza.ehelloformembers.feature.js.callnative;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.mingyuechunqiu.agile.io.FilePathUtils;
import com.mingyuechunqiu.agile.util.NetworkUtils;
import com.mingyuechunqiu.agile.util.ToastUtils;

import java.io.File;

/**
 * <P>功能描述：JavaScript调用原生函数映射</p>
 */
public class JSCallHomeworkNativeFunctions {
    /**
     * Receives the page's requests; it is null until setOnJSCallNativeListener is called, and
     * every forwarding method checks it first.
     */
    private OnJSCallNativeListener mListener;
    /**
     * Homework text written by saveHomework and returned unchanged by getHomework; a read before
     * any save returns null to the page.
     */
    private String mHomework;

    @JavascriptInterface
    public String getUsername() {
        // Looked up from the current user on every call with no null check, so it needs a current
        // user to exist.
        return UserManager.INSTANCE.getCurrentUser().getLatestName();
    }

    @JavascriptInterface
    public String getToken() {
        return UserManager.INSTANCE.getCurrentUser().getToken();
    }

    @JavascriptInterface
    public void setTitle(String title) {
        if (mListener != null) {
            mListener.onSetNavigationTitle(title);
        }
    }

    @JavascriptInterface
    public void setRightItemTitle(String title) {
        if (mListener != null) {
            mListener.onSetNavigationRightTitle(title);
        }
    }

    @JavascriptInterface
    public void showToast(String text) {
        ToastUtils.showToast(text);
    }

    @JavascriptInterface
    public void startRecorder() {
        if (mListener != null) {
            mListener.onStartRecorder();
        }
    }

    @JavascriptInterface
    public void deletRecoder(String recordPath) {
        // A null or empty path returns before any File is built.
        if (TextUtils.isEmpty(recordPath))
            return;
        // The cache path is rebuilt from this file's own name, so a path of "/d/a.aac" is deleted
        // only when the cache path for "a.aac" is exactly "/d/a.aac".
        File file = new File(recordPath);
        // Only a recording in the folder the audio recorder writes to is deleted.
        if (file.getAbsolutePath().equals(FilePathUtils.getCacheFilePath(MyApplication.getAppContext(), file.getName(), "Audios", "Homework"))) {
            // The boolean result of delete is ignored, so the page gets no report of success or
            // failure.
            file.delete();
        }
    }

    @JavascriptInterface
    public void saveHomework(String homework) {
        mHomework = homework;
    }

    @JavascriptInterface
    public String getHomework() {
        return mHomework;
    }

    @JavascriptInterface
    public void setCloseConfirm(String content) {
        if (mListener != null) {
            mListener.onCloseConfirm(content);
        }
    }

    @JavascriptInterface
    public void closePage() {
        if (mListener != null) {
            mListener.onClosePage();
        }
    }

    @JavascriptInterface
    public String getHomeworkId() {
        if (mListener != null) {
            return mListener.onGetHomeworkId();
        }
        // With no listener the page gets an empty id rather than null.
        return "";
    }

    @JavascriptInterface
    public int getStatus() {
        if (mListener != null) {
            return mListener.onGetStatus();
        }
        // Status falls back to 1 when no listener can answer.
        return 1;
    }

    @JavascriptInterface
    public int getVersion() {
        if (mListener != null) {
            return mListener.onGetVersion();
        }
        // Version uses the same fallback of 1 as getStatus.
        return 1;
    }

    @JavascriptInterface
    public void showRepublishHomeworkAlert() {
        if (mListener != null) {
            mListener.onShowRepublishHomeworkAlert();
        }
    }

    @JavascriptInterface
    public boolean getNetworkConnectState(){
        // Answered directly, so it works before any listener is attached.
        return NetworkUtils.checkNetworkIsConnected();
    }

    @JavascriptInterface
    public void showWaitLoading(){
        if(mListener != null){
            mListener.onShowWaitLoading();
        }
    }

    @JavascriptInterface
    public void hideWaitLoading(){
        if(mListener != null){
            mListener.onHideWaitLoading();
        }
    }

    @JavascriptInterface
    public void doHomework(){
        if(mListener != null){
            mListener.onDoHomework();
        }
    }

    @JavascriptInterface
    public void selectPicture(){
        if(mListener != null){
            mListener.onSelectPicture();
        }
    }

    @JavascriptInterface
    public void selectVideo(){
        if(mListener != null){
            mListener.onSelectVideo();
        }
    }

    @JavascriptInterface
    public void refreshToken(){
        if(mListener != null){
            mListener.onRefreshToken();
        }
    }

    @JavascriptInterface
    public void deleteMedia(int index){
        if(mListener != null){
            // The index is passed on as given; any range check is left to the listener.
            mListener.onDeleteMedia(index);
        }
    }

    @JavascriptInterface
    public void playFirstVideo(){
        if(mListener != null){
            mListener.onPlayFirstVideo();
        }
    }

    /**
     * JavaScript调用原生函数处理监听
     */
    public interface OnJSCallNativeListener {

        void onSetNavigationTitle(String title);

        void onSetNavigationRightTitle(String rightTitle);

        void onStartRecorder();

        void onCloseConfirm(String content);

        void onClosePage();

        String onGetHomeworkId();

        int onGetStatus();

        int onGetVersion();

        void onShowRepublishHomeworkAlert();

        void onShowWaitLoading();

        void onHideWaitLoading();

        void onDoHomework();

        void onSelectPicture();

        void onSelectVideo();

        void onRefreshToken();

        void onDeleteMedia(int index);

        void onPlayFirstVideo();
    }

    public OnJSCallNativeListener getOnJSCallNativeListener() {
        return mListener;
    }

    /**
     * Passing null detaches the page, after which calls fall back to the no-listener behaviour.
     */
    public void setOnJSCallNativeListener(OnJSCallNativeListener onJSCallNativeListener) {
        this.mListener = onJSCallNativeListener;
    }
}
