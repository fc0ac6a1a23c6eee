/*
 * Hosts a homework web page in a WebView and connects it to native features. The page calls into
 * the JSCallHomeworkNativeFunctions object registered as "Native", and the fragment answers by
 * calling page functions through callJSFunction. Pictures come from TakePhoto, videos from
 * MediaPicker or a recorder fragment, and audio from HomeworkAudioDialogFragment. Each local path
 * goes to the presenter with a file type (1 picture, 2 audio, 3 video), and setUploadFileUrl turns
 * a returned URL into an uploadFileObj call on the page. Back navigation runs through handleBack,
 * and the WebView is rebuilt or destroyed as the fragment is shown or hidden.
 */
package com.norbeza.ehelloformembers.feature.module.homework.detail.jscontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.feature.js.bean.JSExitConfirmBean;
import com.norbeza.ehelloformembers.feature.js.bean.JSHomeworkUploadFileBean;
import com.norbeza.ehelloformembers.feature.js.callnative.JSCallHomeworkNativeFunctions;
import com.norbeza.ehelloformembers.feature.module.homework.detail.audio.HomeworkAudioDialogFragment;
import com.norbeza.ehelloformembers.feature.module.homework.detail.jscontainer.engine.MediaGlideEngine;
import com.norbeza.ehelloformembers.feature.module.homework.detail.video.RequestPermissionFragment;
import com.norbeza.ehelloformembers.feature.sign.login.LoginUtils;
import com.norbeza.ehelloformembers.util.PictureFilePathUtils;
import com.mingyuechunqiu.agile.feature.json.JsonHelperManagerFactory;
import com.mingyuechunqiu.agile.feature.json.JsonHelperManagerable;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.feature.logmanager.LogManagerProvider;
import com.mingyuechunqiu.agile.framework.function.SoftInputKeyBoardHelper;
import com.mingyuechunqiu.agile.ui.activity.BaseActivity;
import com.mingyuechunqiu.agile.ui.diaglogfragment.BaseDialogFragment;
import com.mingyuechunqiu.agile.ui.fragment.BaseFragment;
import com.mingyuechunqiu.agile.ui.fragment.BaseToolbarPresenterFragment;
import com.mingyuechunqiu.agile.util.ScreenUtils;
import com.mingyuechunqiu.agile.util.ToolbarUtils;
import com.mingyuechunqiu.mediapicker.data.bean.MediaInfo;
import com.mingyuechunqiu.mediapicker.data.config.MediaPickerConfig;
import com.mingyuechunqiu.mediapicker.data.constants.MediaPickerType;
import com.mingyuechunqiu.mediapicker.feature.picker.MediaPicker;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoRequestOption;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoResultInfo;
import com.mingyuechunqiu.roundcornerdialoghelper.dialogFragment.RoundCornerDialogFragment;
import com.pedaily.yc.ycdialoglib.dialog.select.CustomSelectDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * <pre>
 *     @desc : 作业的JSContainer webview界面
 * </pre>
 */
@SuppressWarnings("Convert2Lambda")
public class HomeworkJSContainerFragment extends BaseToolbarPresenterFragment<HomeworkJSContainerContract.View<HomeworkJSContainerContract.Presenter>, HomeworkJSContainerContract.Presenter> implements HomeworkJSContainerContract.View<HomeworkJSContainerContract.Presenter>, TakePhoto.TakeResultListener, InvokeListener, BaseDialogFragment.Callback {

    /**
     * Request code handed to RequestPermissionFragment when recording a video; onActivityResult
     * reads the recorded video info under this code.
     */
    private static final int REQUEST_PICK_VIDEO_FROM_CAPTURE = 2;
    /**
     * Request code set on the audio dialog as its target request code; onActivityResult ignores
     * it, because the audio result is read in onCall.
     */
    public static final int REQUEST_START_HOMEWORK_RECORDER = 0;

    /**
     * Keys of the bundle the audio dialog hands to onCall: the URL is read in onCall, and the
     * length is read in setUploadFileUrl for file type 2.
     */
    public static final String BUNDLE_UPLOAD_RECORDER_URL = "BUNDLE_upload_recorder_url";
    public static final String BUNDLE_UPLOAD_RECORDER_SIZE = "BUNDLE_upload_recorder_size";
    public static final String BUNDLE_UPLOAD_RECORDER_LENGTH = "BUNDLE_upload_recorder_length";
    /**
     * Created lazily by getTakePhoto, so onCreate can use it before any view exists.
     */
    private TakePhoto mTakePhoto;
    /**
     * Camera captures are written under this name, built once in initView as "homework_" plus the
     * current millis plus ".png".
     */
    private String mPhotoFileName;
    /**
     * Holds the TakePhoto call that is waiting on a permission request, so
     * onRequestPermissionsResult can hand it back to PermissionManager.
     */
    private InvokeParam mInvokeParam;

    /**
     * When true, back navigation shows the exit dialog instead of leaving. The page sets it
     * through the title suffix or onCloseConfirm, and cleanResource and returnPreviousPage clear
     * it.
     */
    private boolean isConfirm;

    private WebView wvWeb;
    private ProgressBar pbProgress;
    private FrameLayout flVideoContainer;
    private FrameLayout flContainer;
    private AppCompatTextView tvRight;


    /**
     * One-shot flag consumed by doUpdateVisitedHistory: the next history update clears the WebView
     * history and resets the flag. After a reset, canGoBack therefore reports false.
     */
    private boolean isClearHistory;


    private JsonHelperManagerable mJHManager;
    private JSCallHomeworkNativeFunctions mFunctions;
    private FragmentManager mFgManager;
    private HomeworkAudioDialogFragment mHomeworkRecorderBSDfg;
    private String[] mPickPictureTypes;
    private String[] mPickVideoTypes;

    /**
     * Parsed from the "BUNDLE_homework_info" argument in loadData and returned to the page through
     * onGetHomeworkId and onGetStatus.
     */
    private String mHomeworkId;

    private int mHomeworkStatus;
    /**
     * Bundle from the last audio callback. setUploadFileUrl reads the recording length from it, so
     * it must be set before a type-2 URL arrives.
     */
    private Bundle mAudioBundle;
    /**
     * Duration of the last picked or recorded video, or -1 when there is none; it is sent only
     * with type-3 uploads.
     */
    private int mVideoDuration = -1;

    /**
     * Becomes true once the page reports onDoHomework; it only decides whether a toolbar back
     * click is logged.
     */
    private boolean beInHomework;

    /**
     * Chooser dialogs are built on first use and reused afterwards; releaseOnDestroyView dismisses
     * and drops them.
     */
    private CustomSelectDialog mPictureDialog;
    private CustomSelectDialog mVideoDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // TakePhoto restores its state before the base class runs; getTakePhoto creates the
        // instance on this first call.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to TakePhoto first, which handles its own gallery and camera requests;
        // only then are the video results below read.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less result stops here, so a backed-out picker leaves mVideoDuration
        // and the page unchanged.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_START_HOMEWORK_RECORDER:
                // Nothing is read for the audio request code; the recording reaches the fragment
                // through onCall.
                break;
            case REQUEST_PICK_VIDEO_FROM_CAPTURE:
                // Recorded video: duration and path come from the recorder's result info, and the
                // path goes to the presenter as type 3 with true as the third argument.
                RecordVideoResultInfo info = data.getParcelableExtra("EXTRA_record_video_result_info");
                if (info != null) {
                    mVideoDuration = info.getDuration();
                    mPresenter.setUploadFileParams(info.getFilePath(), 3, true);
                }
                break;
            case 1:
                // Picked media list: only the first item is used, and its duration is cast to int
                // before the path goes out as type 3 with false.
                ArrayList<MediaInfo> mediaList = data.getParcelableArrayListExtra("EXTRA_picked_media_list");
                if (mediaList != null && mediaList.size() > 0) {
                    mVideoDuration = (int) mediaList.get(0).getDuration();
                    mPresenter.setUploadFileParams(mediaList.get(0).getFilePath(), 3, false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page end and start are paired with onPause and onResume, and the WebView is
        // paused or resumed with the fragment.
        MobclickAgent.onPageEnd("作业界面");
        if (wvWeb != null) {
            wvWeb.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("作业界面");
        if (wvWeb != null) {
            wvWeb.onResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding destroys the WebView and resets the toolbar state. Showing builds a new WebView
        // and reloads the argument URL, so page state does not survive a hide.
        if (hidden) {
            releaseWebView();
            cleanResource();
        } else {
            setDarkStatusBar();
            // initWebView relies on flContainer and mFunctions, which initView has already set.
            initWebView();
            loadData();
        }
    }


    @Override
    public void setPresenter(HomeworkJSContainerContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String s) {
        super.showToast(s);
    }

    @Override
    public void showToast(@StringRes int resID) {
        super.showToast(resID);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public HomeworkJSContainerContract.Presenter initPresenter() {
        return new HomeworkJSContainerPresenter();
    }

    @Override
    public void showLoadingDialog(@StringRes int resID, LoadingDialogFragmentOption option) {
        // This overload places the loading dialog in the child fragment manager; the other
        // overloads use the base class defaults.
        super.showLoadingDialog(getChildFragmentManager(), resID, option);
    }

    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption option) {
        super.showLoadingDialog(option);
    }

    @Override
    public void showLoadingDialog(String message, boolean cancelable) {
        super.showLoadingDialog(message, cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    protected ToolbarUtils.ToolbarBean setToolbarBean() {
        // The toolbar is immersive with a white arrow. Its click goes through handleBack, the same
        // path as key events, and is logged only while beInHomework is true.
        return new ToolbarUtils.ToolbarBean.Builder()
                .setImmerse(true)
                .setNavigationIconResId(R.drawable.arrow_white)
                .setOnIconClickListener(view -> {
                    if (beInHomework) {
                        MobclickAgent.onEvent(MyApplication.getAppContext(), "homework_back");
                    }
                    handleBack();
                }).build();
    }

    @Override
    protected void releaseOnDestroyView() {
        // Dismisses the dialogs and returns every field to its starting value, so a recreated view
        // starts fresh: status 1, video duration -1, no confirmation.
        if (mPictureDialog != null) {
            mPictureDialog.dismiss();
            mPictureDialog = null;
        }
        if (mVideoDialog != null) {
            mVideoDialog.dismiss();
            mVideoDialog = null;
        }
        mPickPictureTypes = null;
        mPickVideoTypes = null;
        mVideoDuration = -1;
        // releaseWebView detaches and destroys the WebView while its container still exists.
        releaseWebView();
        mFunctions = null;
        mFgManager = null;
        mHomeworkRecorderBSDfg = null;
        mInvokeParam = null;
        mTakePhoto = null;
        mPhotoFileName = null;
        isConfirm = false;

        mAudioBundle = null;
        mHomeworkId = null;
        mHomeworkStatus = 1;
        isClearHistory = false;
        mJHManager = null;
        beInHomework = false;
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setDarkStatusBar();
        if (getActivity() != null) {
            // Keyboard show and hide events are forwarded to the page functions showSoftKeyBoard
            // and hideSoftKeyBoard; this is skipped when no activity is attached.
            SoftInputKeyBoardHelper helper = SoftInputKeyBoardHelper.getInstance(getActivity(), false, false);
            helper.setOnSoftKeyBoardChangeListener(new SoftInputKeyBoardHelper.OnSoftKeyBoardChangeListener() {
                @Override
                public void onShowSoftKeyBoard(int keyBoardHeight) {
                    callJSFunction("javascript:showSoftKeyBoard()");
                }

                @Override
                public void onHideSoftKeyBoard() {
                    callJSFunction("javascript:hideSoftKeyBoard()");
                }
            });
            helper.init();
        }
        View view = inflater.inflate(R.layout.fragment_homework_js_container, container, false);
        flVideoContainer = view.findViewById(R.id.fl_homework_js_video_container);
        tbBar = view.findViewById(R.id.tb_js_container_bar);
        AppCompatTextView tvToolbarTitle = view.findViewById(R.id.tv_js_container_title);
        // The title grows by the status bar height and gets the same top padding. For example, a
        // 48 px title with a 24 px status bar becomes 72 px with 24 px padding, so the text sits
        // below the status bar under the immersive toolbar.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(MyApplication.getAppContext());
        tvToolbarTitle.getLayoutParams().height = tvToolbarTitle.getLayoutParams().height + statusBarHeight;
        tvToolbarTitle.setPadding(0, statusBarHeight, 0, 0);
        tvRight = view.findViewById(R.id.tv_js_container_right_text);
        // A click on the right text is logged and passed to the page as rightItemClick.
        tvRight.setOnClickListener(v -> {
            if (getContext() != null) {
                MobclickAgent.onEvent(getContext(), "homework_complete");
            }
            callJSFunction("javascript:rightItemClick()");
        });
        // Must exist before initWebView, which registers this object as the "Native" JavaScript
        // interface.
        mFunctions = new JSCallHomeworkNativeFunctions();
        mFunctions.setOnJSCallNativeListener(new JSCallHomeworkNativeFunctions.OnJSCallNativeListener() {
            @Override
            public void onSetNavigationTitle(String title) {
                // WebView calls JavaScript interface methods on a background thread, so view
                // changes go through runOnUiThread; with no activity, the call is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    //先判断是否是空串
                    if (TextUtils.isEmpty(title)) {
                        tvToolbarTitle.setText("");
                    } else {
                        //字符串以#分隔，第二段表示退出时是否需要确认
                        String[] data = title.split("#");
                        // For example, "Math#true" sets the title to "Math" and isConfirm to true.
                        // With no '#', isConfirm keeps its value, and any second segment other
                        // than "true" (ignoring case) sets it to false.
                        if (data.length > 1) {
                            isConfirm = Boolean.parseBoolean(data[1]);
                        }
                        tvToolbarTitle.setText(data[0]);
                    }
                });
            }

            @Override
            public void onSetNavigationRightTitle(String title) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    // An empty or null title clears the right text.
                    if (!TextUtils.isEmpty(title)) {
                        tvRight.setText(title);
                    } else {
                        tvRight.setText("");
                    }
                });
            }

            @Override
            public void onStartRecorder() {
                if (getContext() != null) {
                    MobclickAgent.onEvent(getContext(), "record_homework_audio");
                }
                // The dialog is created once, with this fragment as its target and
                // REQUEST_START_HOMEWORK_RECORDER as the request code.
                if (mHomeworkRecorderBSDfg == null) {
                    mHomeworkRecorderBSDfg = new HomeworkAudioDialogFragment();
                    mHomeworkRecorderBSDfg.setTargetFragment(HomeworkJSContainerFragment.this, REQUEST_START_HOMEWORK_RECORDER);
                }
                // Shown only when the manager is known and its state is not saved, because showing
                // after onSaveInstanceState throws. The isAdded check stops repeated page calls
                // from stacking copies.
                if (mFgManager != null && !mFgManager.isStateSaved()) {
                    if (!mHomeworkRecorderBSDfg.isAdded()) {
                        mHomeworkRecorderBSDfg.show(HomeworkJSContainerFragment.this.mFgManager, HomeworkAudioDialogFragment.class.getSimpleName());
                    }
                }
            }

            /**
             * 是否确认退出
             * @param result 包含是否需要退出确认提示的JSON字符串
             */
            @Override
            public void onCloseConfirm(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Empty input is ignored; if parsing yields null, isConfirm keeps its current
                // value.
                JSExitConfirmBean bean = JsonHelperManagerFactory.getInstance().getJsonObject(result, JSExitConfirmBean.class);
                if (bean != null) {
                    isConfirm = bean.isConfirm();
                }
            }

            /**
             * 关闭页面，通知Activity返回上一页
             */
            @Override
            public void onClosePage() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    // Hides the keyboard and loading dialog. Then, only if the activity implements
                    // BaseFragment.Callback, it pauses the page, resets the toolbar state and
                    // flags the history for clearing. Finally it asks the activity to go back,
                    // with "BUNDLE_return_to_previous_page" set to true and the push-homework flag
                    // copied from the arguments.
                    ScreenUtils.hideFocusedSoftInput(getActivity());
                    dismissLoadingDialog();
                    if (!(getActivity() instanceof BaseFragment.Callback)) {
                        return;
                    }
                    wvWeb.onPause();
                    cleanResource();
                    isClearHistory = true;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("BUNDLE_return_to_previous_page", true);
                    if (getArguments() != null) {
                        bundle.putBoolean("EXTRA_push_homework", getArguments().getBoolean("EXTRA_push_homework"));
                    }
                    ((BaseFragment.Callback) getActivity()).onCall(HomeworkJSContainerFragment.this, bundle);
                });
            }

            @Override
            public String onGetHomeworkId() {
                return mHomeworkId;
            }

            @Override
            public int onGetStatus() {
                return mHomeworkStatus;
            }

            @Override
            public void onShowRepublishHomeworkAlert() {
                if (mFgManager != null) {
                    // The presenter supplies the dialog; nothing is shown if it returns null or
                    // mFgManager is not yet set.
                    RoundCornerDialogFragment reReleaseDlg = mPresenter.getReReleaseDialog();
                    if (reReleaseDlg != null)
                        reReleaseDlg.show(mFgManager, RoundCornerDialogFragment.class.getSimpleName());
                }
            }

            @Override
            public void onShowWaitLoading() {
                if (getActivity() == null) {
                    return;
                }
                // Shows a loading dialog with no message that the user cannot cancel.
                getActivity().runOnUiThread(() -> showLoadingDialog(null, false));
            }

            @Override
            public void onHideWaitLoading() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> dismissLoadingDialog());
            }

            @Override
            public void onDoHomework() {
                beInHomework = true;
                if (getContext() != null) {
                    MobclickAgent.onEvent(getContext(), "do_homework");
                }
            }

            @Override
            public void onSelectPicture() {
                if (mPickPictureTypes == null) {
                    mPickPictureTypes = getResources().getStringArray(R.array.pick_picture_type);
                }
                if (mPictureDialog == null) {
                    // Position 0 picks from the gallery and position 1 uses the camera; other
                    // positions do nothing. The labels come from the pick_picture_type array,
                    // loaded once.
                    mPictureDialog = new CustomSelectDialog(getActivity(), R.style.Dialog_Transparent, (parent, view, position, id) -> {
                        if (position == 0) {
                            pickPictureFromGallery();
                        } else if (position == 1) {
                            pickPictureFromCapture();
                        }
                    }, Arrays.asList(mPickPictureTypes));
                }
                mPictureDialog.show();
            }

            @Override
            public void onSelectVideo() {
                if (mPickVideoTypes == null) {
                    mPickVideoTypes = getResources().getStringArray(R.array.pick_video_type);
                }
                if (mVideoDialog == null) {
                    // Same layout as the picture chooser: position 0 picks from the gallery and
                    // position 1 records with the camera.
                    mVideoDialog = new CustomSelectDialog(getActivity(), R.style.Dialog_Transparent, (parent, view, position, id) -> {
                        if (position == 0) {
                            pickVideoFromGallery();
                        } else if (position == 1) {
                            pickVideoFromCapture();
                        }
                    }, Arrays.asList(mPickVideoTypes));
                }
                mVideoDialog.show();
            }

            @Override
            public void onRefreshToken() {
                // On success the token goes to setRefreshToken inside single quotes. A missing
                // token or a failure only shows a toast, and the page gets no reply.
                mPresenter.refreshToken(new LoginUtils.ILoginUtilsListener() {
                    @Override
                    public void onMemberLoginSuccess(MemberBean bean) {
                        if (bean == null || TextUtils.isEmpty(bean.getToken())) {
                            showToast(R.string.agile_error_service_response);
                            return;
                        }
                        callJSFunction("javascript:setRefreshToken('" + bean.getToken() + "')");
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(R.string.agile_error_service_response);
                    }

                    @Override
                    public void onFailure(int errorID) {
                        showToast(R.string.agile_error_service_response);
                    }
                });
            }

            @Override
            public void onDeleteMedia(int fileType) {
                // Only records analytics; types 1, 2 and 3 match the picture, recording and video
                // types used for uploads.
                switch (fileType) {
                    case 1:
                        MobclickAgent.onEvent(MyApplication.getAppContext(), "homework_delete_picture");
                        break;
                    case 2:
                        MobclickAgent.onEvent(MyApplication.getAppContext(), "homework_delete_recorder");
                        break;
                    case 3:
                        MobclickAgent.onEvent(MyApplication.getAppContext(), "homework_delete_video");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPlayFirstVideo() {
                MobclickAgent.onEvent(MyApplication.getAppContext(), "homework_video_first_item_play");
            }

            @Override
            public int onGetVersion() {
                // Fixed version number returned to the page when it asks.
                return 3;
            }
        });
        // Found before initWebView, which adds the WebView to flContainer and updates pbProgress
        // on load progress.
        pbProgress = view.findViewById(R.id.pb_js_container_progress);
        flContainer = view.findViewById(R.id.fl_js_container);
        initWebView();
        loadData();
        // The capture file name is kept for as long as the field is set, so a rebuilt view reuses
        // it.
        if (mPhotoFileName == null) {
            mPhotoFileName = "Homework".toLowerCase() + "_" + System.currentTimeMillis() + ".png";
        }
        // While the fragment is visible, a key event from BaseActivity is treated as back and
        // consumed by returning true; when hidden, false leaves the event to other listeners.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addOnKeyEventListener((keyCode, event) -> {
                if (isVisible()) {
                    handleBack();
                    return true;
                }
                return false;
            });
        }
        // Assigned last; until then, the callbacks that check mFgManager do nothing.
        mFgManager = getFragmentManager();
        return view;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Sends the compressed image path to the presenter as type 1.
        mPresenter.setUploadFileParams(result.getImage().getCompressPath(), 1, false);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        showToast(msg);
    }

    @Override
    public void takeCancel() {
        // do nothing
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // The TakePhoto proxy calls this before each operation. WAIT means a permission request is
        // in flight, so the call is stored until the result arrives.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.mInvokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the permission result and lets PermissionManager decide, with the stored
        // InvokeParam, whether the pending TakePhoto call continues.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(getActivity(), type, mInvokeParam, this);
    }

    private TakePhoto getTakePhoto() {
        if (mTakePhoto == null) {
            // The proxy from TakePhotoInvocationHandler sends each TakePhoto call through invoke
            // for a permission check before TakePhotoImpl runs it.
            mTakePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return mTakePhoto;
    }


    /**
     * 调用H5方法提交文件到H5页面
     */
    @Override
    public void setUploadFileUrl(int fileType, String url) {
        // Duration stays -1 for pictures and unknown types; video uses mVideoDuration, and audio
        // reads the recording length from mAudioBundle.
        int duration = -1;
        switch (fileType) {
            case 1:
                break;
            case 3:
                duration = mVideoDuration;
                break;
            case 2:
                duration = mAudioBundle.getInt(BUNDLE_UPLOAD_RECORDER_LENGTH);
                break;
            default:
                break;
        }
        deliveryUploadFile(fileType, url, duration);
    }

    @Override
    public void returnPreviousPage() {
        // Before leaving, it pauses the page, resets the toolbar state and flags the history, then
        // reloads so the reload's history update wipes the back stack.
        if (wvWeb != null) {
            wvWeb.onPause();
            cleanResource();
            isClearHistory = true;
            wvWeb.reload();
        }
        // Asks the activity to return, copying the push-homework flag from the arguments into the
        // bundle it sends.
        returnToPreviousPageWithActivity(this, bundle -> {
            if (getArguments() != null) {
                bundle.putBoolean("EXTRA_push_homework", getArguments().getBoolean("EXTRA_push_homework"));
            }
        });
        isConfirm = false;
    }

    @Override
    public void republishHomework() {
        callJSFunction("javascript:republishHomework()");
    }

    @Override
    public void cleanResource() {
        if (tvRight != null) {
            //右侧文字用8个空格占位
            tvRight.setText("        ");
        }
        // Exit confirmation is cleared along with the right text, so the next page starts without
        // a prompt.
        isConfirm = false;

    }

    private void releaseWebView() {
        if (wvWeb == null) {
            return;
        }
        // Loads a blank page first, then detaches the WebView from its parent, stops, clears and
        // destroys it. The cast assumes the WebView was added by initWebView. Setting wvWeb to
        // null makes callJSFunction and the lifecycle calls skip it.
        wvWeb.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        isClearHistory = true;
        ((ViewGroup) wvWeb.getParent()).removeAllViews();
        wvWeb.stopLoading();
        wvWeb.clearHistory();
        wvWeb.clearView();
        wvWeb.removeAllViews();
        wvWeb.destroy();
        wvWeb = null;
    }

    /**
     * 提交文件信息至webview
     *
     * @param fileType 文件类型
     * @param url      文件地址
     */
    private void deliveryUploadFile(int fileType, String url, int duration) {
        // An empty URL only shows a toast; the page is not notified.
        if (TextUtils.isEmpty(url)) {
            showToast(R.string.error_resource_break);
            return;
        }
        JSHomeworkUploadFileBean bean = new JSHomeworkUploadFileBean();
        bean.setType(fileType);
        bean.setUrl(url);
        // For video, the duration is integer-divided by 1000, so 15500 becomes 15; audio length
        // passes unchanged, and pictures send -1.
        bean.setDuration(fileType == 3 ? duration / 1000 : duration);
        // The JSON helper is fetched once and kept until releaseOnDestroyView.
        if (mJHManager == null) {
            mJHManager = JsonHelperManagerFactory.getInstance();
        }
        // The bean's JSON is embedded in single quotes as the argument to the page's
        // uploadFileObj.
        callJSFunction("javascript:uploadFileObj('" + mJHManager.getJsonString(bean) + "')");
    }

    private void loadData() {
        // The URL is loaded first. The homework info is expected as "id#status" with an integer
        // status: "42#2" gives id "42" and status 2.
        if (getArguments() != null) {
            startLoadingWeb(getArguments().getString("BUNDLE_web_url"));
            String value = getArguments().getString("BUNDLE_homework_info");
            if (value != null) {
                String[] info = value.split("#");
                mHomeworkId = info[0];
                mHomeworkStatus = Integer.parseInt(info[1]);
            }
        }
    }

    /**
     * 激活系统图库，选择一张图片
     */
    private void pickPictureFromGallery() {
        if (getContext() == null) {
            return;
        }
        MobclickAgent.onEvent(getContext(), "choose_homework_picture");
        // Default compression config; the result comes back through takeSuccess, takeFail or
        // takeCancel.
        CompressConfig config = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(config, true);
        getTakePhoto().onPickFromGallery();
    }

    /**
     * 启动相机拍照，并压缩
     */
    private void pickPictureFromCapture() {
        if (getContext() == null) {
            return;
        }
        MobclickAgent.onEvent(getContext(), "capture_homework_picture");
        CompressConfig config = new CompressConfig.Builder().create();
        getTakePhoto().onEnableCompress(config, true);
        // The capture is stored under mPhotoFileName in the picture path and cropped 1:1 with
        // TakePhoto's own crop screen.
        getTakePhoto().onPickFromCaptureWithCrop(
                PictureFilePathUtils.getPictureFilePath(getContext(), mPhotoFileName),
                getCropOptions(1, 1, true));
    }

    private CropOptions getCropOptions(int aspectX, int aspectY, boolean withOwnCrop) {
        return new CropOptions.Builder().setAspectX(aspectX).setAspectY(aspectY).setWithOwnCrop(withOwnCrop).create();
    }

    private void pickVideoFromGallery() {
        if (getContext() == null) {
            return;
        }
        MobclickAgent.onEvent(MyApplication.getAppContext(), "homework_pick_video_from_gallery");
        // The picker is limited to ".mp4" files and a limit size of 10485760, with suffix
        // filtering on.
        List<String> suffix = new ArrayList<>(1);
        suffix.add(".mp4");
        MediaPicker.init(this)
                .setMediaPickerConfig(new MediaPickerConfig.Builder()
                        .setMediaPickerType(MediaPickerType.TYPE_VIDEO)
                        .setLimitSize(10485760L)
                        .setImageEngine(new MediaGlideEngine())
                        .setLimitSuffixTypeList(suffix)
                        .setFilterLimitSuffixType(true)
                        .build())
                .pick();
    }

    /**
     * 启动相机拍摄视屏
     */
    private void pickVideoFromCapture() {
        MobclickAgent.onEvent(MyApplication.getAppContext(), "homework_pick_video_from_capture");
        // Recording has a max duration of 20 and is written to the presenter's path.
        // commitAllowingStateLoss lets the call go through even after the state is saved.
        getChildFragmentManager().beginTransaction()
                .add(RequestPermissionFragment.newInstance(
                        new RecordVideoRequestOption.Builder()
                                .setMaxDuration(20)
                                .setFilePath(mPresenter.getRecordVideoPath())
                                .build(), REQUEST_PICK_VIDEO_FROM_CAPTURE, null, this), RequestPermissionFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * 处理退出逻辑
     */
    private void handleBack() {
        // Checked in order: a required confirmation shows the exit dialog, web history steps back
        // one page, and otherwise the fragment returns to the previous page.
        if (isConfirm) {
            if (mFgManager != null) {
                // The presenter builds the exit dialog with the hint text and the WebView; nothing
                // is shown without a manager or dialog.
                RoundCornerDialogFragment dfg = mPresenter.getExitDialog(null, getString(R.string.hint_ensure_exit), wvWeb);
                if (dfg != null) {
                    dfg.show(mFgManager, RoundCornerDialogFragment.class.getSimpleName());
                }
            }
        } else {
            if (wvWeb != null && wvWeb.canGoBack()) {
                wvWeb.goBack();
                // Stepping back in web history also resets the right text and the confirmation
                // flag.
                cleanResource();
            } else {
                returnPreviousPage();
            }
        }
    }

    /**
     * 调用JS函数
     *
     * @param function JS函数
     */
    private void callJSFunction(String function) {
        // Does nothing once the WebView is released, so bridge replies after a hide are dropped.
        if (wvWeb == null) {
            return;
        }
        // Before KitKat there is no evaluateJavascript, so the javascript: URL goes through
        // loadUrl; later versions ignore the returned value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            wvWeb.loadUrl(function);
        } else {
            wvWeb.evaluateJavascript(function, value -> {
            });
        }
    }

    private void initWebView() {
        // 使用Application的Context创建WebView
        wvWeb = new WebView(MyApplication.getAppContext());
        // Uses a hardware layer and is added to flContainer before its settings are applied.
        wvWeb.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        flContainer.addView(wvWeb);

        WebSettings settings = wvWeb.getSettings();
        // JavaScript and DOM storage are on for the page. Text zoom 100 ignores the system font
        // scale, and on Lollipop and later mixed content runs in compatibility mode.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wvWeb.setWebChromeClient(new WebChromeClient() {

            // The single fullscreen video view, shown in flVideoContainer over the page.
            private View videoView;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress bar is hidden at 100 and shown with the current value below that.
                if (newProgress == 100) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Only one custom view is shown at a time; a second request is told to hide
                // immediately.
                if (videoView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                videoView = view;
                flVideoContainer.addView(videoView);
                flVideoContainer.setVisibility(View.VISIBLE);
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                // Reverses onShowCustomView: hides and empties the video container and forgets the
                // view.
                flVideoContainer.setVisibility(View.GONE);
                flVideoContainer.removeAllViews();
                videoView = null;
                super.onHideCustomView();
            }
        });

        wvWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Load errors are only logged; the default handling follows.
                LogManagerProvider.d("onReceivedError", error.toString());
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogManagerProvider.d("onReceivedSslError", error.toString());
                // Any SSL error is logged and the load is cancelled.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL whose host differs from the host of BUNDLE_web_url opens in another app
                // through ACTION_VIEW. A same-host URL loads in this WebView, and an empty URL or
                // null hit-test result falls back to the default.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                LogManagerProvider.d("shouldOverrideUrlLoading", url);
                if (!TextUtils.isEmpty(url) && hitTestResult != null) {
                    // A link to another site opens in the browser, out of reach of the Native bridge.
                    Uri homework = Uri.parse(getArguments() == null ? "" : getArguments().getString("BUNDLE_web_url", ""));
                    if (!TextUtils.equals(Uri.parse(url).getHost(), homework.getHost())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Consumes the one-shot flag on the first history update after a reset.
                if (isClearHistory) {
                    view.clearHistory();
                    isClearHistory = false;
                }
            }
        });
        // 添加JS交互预留接口：名字要与js中一致
        wvWeb.addJavascriptInterface(mFunctions, "Native");
        // A long press is passed to the presenter with the WebView, and its return value decides
        // whether the press is consumed.
        wvWeb.setOnLongClickListener(v -> mPresenter.handleOnLongClickBitmap(getActivity(), wvWeb));
    }


    /**
     * 启动webview加载网页
     */
    private void startLoadingWeb(String url) {
        // Does nothing when the WebView is missing or the URL is empty.
        if (wvWeb != null && !TextUtils.isEmpty(url)) {
            wvWeb.loadUrl(url);
        }
    }

    @Override
    public void onCall(DialogFragment target, Bundle callbackData) {
        // A null target or bundle only shows a toast.
        if (target == null || callbackData == null) {
            showToast(R.string.error_resource_break);
            return;
        }
        // Matches the sender by simple class name, so only the audio dialog is handled. Its bundle
        // is kept only when the URL is non-empty, then the URL goes out as type 2 with true.
        if (target.getClass().getSimpleName().equals(HomeworkAudioDialogFragment.class.getSimpleName())) {
            String url = callbackData.getString(BUNDLE_UPLOAD_RECORDER_URL);
            if (!TextUtils.isEmpty(url)) {
                this.mAudioBundle = callbackData;
                mPresenter.setUploadFileParams(url, 2, true);
            }
        }
    }
}
