/*
 * Runs the screen for recording a homework video. It inflates the layout, wires the preview
 * surface, the ring button and the icon views, and passes every tap, key press and surface event
 * to a presenter that records, plays and drives the camera. The presenter is built from mOption,
 * which newInstance or initView fills with a recorder option that writes to a timestamped mp4 in
 * the app cache. Camera, audio and storage permissions are checked when the view is created and
 * again before each recording starts; once they are granted, the presenter receives the surface
 * holder.
 */
package com.norbeza.ehelloformembers.feature.module.homework.detail.video;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.io.FilePathUtils;
import com.mingyuechunqiu.agile.ui.fragment.BaseNetPresenterFragment;
import com.mingyuechunqiu.agile.util.DialogUtils;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoOption;
import com.mingyuechunqiu.recordermanager.data.bean.RecorderOption;
import com.mingyuechunqiu.recordermanager.ui.widget.CircleProgressButton;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * <p>Title:HomeworkVideoFragment</p>
 * <p>Description:作业录制视频界面fragment</p>
 */
public class HomeworkVideoFragment extends BaseNetPresenterFragment<HomeworkVideoContract.View<HomeworkVideoContract.Presenter>, HomeworkVideoContract.Presenter>
        implements HomeworkVideoContract.View<HomeworkVideoContract.Presenter>, View.OnClickListener, EasyPermissions.PermissionCallbacks, SurfaceHolder.Callback {

    //视频录制最长时间20s
    static final int MAX_RECORD_VIDEO_DURATION = 20;

    //录制视频请求码，权限请求码
    private static final int REQUEST_RECORD_VIDEO = 1;

    /**
     * 录制区域：
     * 摄像头权限，麦克风权限，读取内存权限，写入内存权限
     */
    private static final String[] permissions = {
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private AppCompatImageView ivBack;//返回按钮
    private AppCompatImageView ivFlipCamera;//翻转摄像头按钮
    private AppCompatTextView tvTiming;//计时
    private SurfaceView svScreen;//录制屏幕
    private CircleProgressButton cpbProgress;//环形按键
    private AppCompatImageView ivPlay;//播放
    private AppCompatTextView tvCancel;//删除
    private AppCompatImageView ivConfirm;//发送
    private RecordVideoOption mOption;//录制视频传递过来的配置项

    /**
     * Set true in surfaceDestroyed, and back to false in surfaceCreated and releaseOnDestroyView;
     * onResume reads it to decide whether playback can resume.
     */
    private boolean isSurfaceHolderDestroyed;//Surface是否被销毁了

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("作业录制视频界面");
        // Playback resumes only while the surface still exists; after surfaceDestroyed the camera
        // has been released, and the next surfaceCreated hands the presenter a new holder instead.
        if (!isSurfaceHolderDestroyed && mPresenter != null)
            mPresenter.resumePlayVideo(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("作业录制视频界面");
        // Pausing is unconditional, unlike resuming, so playback stops whenever the page leaves
        // the foreground.
        if (mPresenter != null)
            mPresenter.pausePlayVideo(false);
    }

    @Override
    public void showLoadingDialog(String msg, boolean hasRadius) {
        super.showLoadingDialog(msg, hasRadius);
    }

    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption option) {
        super.showLoadingDialog(option);
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showLoadingDialog(int dataRequestType, LoadingDialogFragmentOption option) {
        // The child fragment manager makes this fragment the owner of the dialog, rather than the
        // host activity.
        super.showLoadingDialog(getChildFragmentManager(), dataRequestType, option);
    }

    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return super.getCurrentLoadingDialog();
    }

    @Override
    protected void releaseOnDestroyView() {
        // Detaching stops the presenter from reaching views that are being torn down, and
        // resetting the flag lets a recreated view start in the not-destroyed state.
        if (mPresenter != null)
            mPresenter.detachView();
        isSurfaceHolderDestroyed = false;
    }

    @Override
    protected void releaseOnDestroy() {
        mOption = null;
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = layoutInflater.inflate(R.layout.fragment_homework_video, container, false);
        tvTiming = mView.findViewById(R.id.tv_homework_video_warn);
        svScreen = mView.findViewById(R.id.sv_homework_video_screen);
        cpbProgress = mView.findViewById(R.id.cpb_homework_video_progress);
        tvCancel = mView.findViewById(R.id.tv_homework_video_cancel);
        ivFlipCamera = mView.findViewById(R.id.iv_homework_video_flip_camera);
        ivBack = mView.findViewById(R.id.iv_homework_video_back);
        ivConfirm = mView.findViewById(R.id.iv_homework_video_confirm);
        svScreen.getHolder().addCallback(this);
        svScreen.getHolder().setKeepScreenOn(true);
        svScreen.setOnClickListener(this);
        // mOption is still null here when the fragment was not built through newInstance, so a
        // default is built with a 20 second limit and a fresh file path.
        if (mOption == null)
            mOption = new RecordVideoOption.Builder()
                    .setMaxDuration(MAX_RECORD_VIDEO_DURATION)
                    .setRecorderOption(new RecorderOption.Builder().buildDefaultVideoBean(getVideoFilePath()))
                    .build();
        // The ring's maximum progress equals the option's maximum duration, which is 20 for the
        // default option built above.
        cpbProgress.setMaxProgress(mOption.getMaxDuration());
        cpbProgress.setOnCircleProgressButtonListener(new CircleProgressButton.OnCircleProgressButtonListener() {
            @Override
            public boolean onPreProgress(CircleProgressButton progressButton) {
                // Recording starts only when every permission is held. Otherwise
                // checkHasPermissions has just fired the permission request, and false is returned
                // to the button.
                if (checkHasPermissions() && mPresenter != null) {
                    return mPresenter.pressToStartRecordVideo();
                }
                return false;
            }

            @Override
            public void onProgress(CircleProgressButton progressButton, float progress) {
                //视频录制开始，暂不处理
            }

            @Override
            public int onReleaseProgress(CircleProgressButton progressButton) {
                if (mPresenter != null) {
                    //视频结束录制
                    mPresenter.releaseToStopRecordVideo(false);
                }
                return 360;
            }

            @Override
            public boolean onCancelProgress(CircleProgressButton progressButton) {
                // true marks a cancel, unlike the false passed on a normal release, so the
                // presenter can discard the clip instead of keeping it.
                if (mPresenter != null) {
                    //取消发送录制好的视频
                    mPresenter.releaseToStopRecordVideo(true);
                }
                return false;
            }
        });
        tvCancel.setOnClickListener(this);
        ivFlipCamera.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivConfirm.setOnClickListener(this);
        // Each key event that reaches this listener is consumed and sent to onClickBack while a
        // presenter exists; keyCode and event are not inspected.
        addOnKeyDownListenerToActivity((keyCode, event) -> {
            if (mPresenter != null) {
                mPresenter.onClickBack();
                return true;
            }
            return false;
        });
        mPresenter.bindResources();
        // Called here so the permission request appears as soon as the view is created; the
        // returned value is not used.
        checkHasPermissions();
        return mView;
    }

    @Override
    public void setPresenter(HomeworkVideoContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    public void showToast(int msgId) {
        super.showToast(msgId);
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public HomeworkVideoContract.Presenter initPresenter() {
        return new HomeworkVideoPresenter(mOption);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sv_homework_video_screen://录制区域，暂时不做任何操作
                break;
            case R.id.iv_homework_video_flip_camera://点击了翻转摄像头
                if (mPresenter != null) {
                    mPresenter.flipCamera(ivFlipCamera);
                }
                break;
            // The delete text goes through the same onClickBack path as a key press.
            case R.id.tv_homework_video_cancel://点击了删除
                if (mPresenter != null) {
                    mPresenter.onClickBack();
                }
                break;
            case R.id.iv_homework_video_confirm://点击了发送
                if (mPresenter != null) {
                    mPresenter.onClickConfirm();
                }
                break;
            // The back icon resets the presenter's resources before calling onClickCancel.
            case R.id.iv_homework_video_back:
                if (mPresenter != null) {
                    mPresenter.resetResource();
                    mPresenter.onClickCancel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取录制视频文件路径
     */
    private String getVideoFilePath() {
        // Builds a name such as homework_12345.mp4 from the current millisecond time and passes it
        // with the two folder names to FilePathUtils.getCacheFilePath. The application context is
        // used because newInstance calls this on a fragment that has no context yet.
        return FilePathUtils.getCacheFilePath(MyApplication.getAppContext(), "Homework".toLowerCase() + "_" + System.currentTimeMillis() + ".mp4", "Videos", "Homework");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reads the result and calls back onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The surface may already exist when the grant arrives, so its holder is passed to the
        // presenter here rather than waiting for surfaceCreated.
        if (mPresenter != null) {
            mPresenter.onSurfaceCreated(svScreen.getHolder());
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Shows a dialog with the recording rationale text after a denial.
        DialogUtils.showSetPermissionsDialog(this, R.string.rm_request_record_video_rationale);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mPresenter != null) {
            // Sent on every surface creation, including after returning from the background, so
            // the presenter can reconnect the camera to the new holder.
            mPresenter.onSurfaceCreated(holder);
        }
        isSurfaceHolderDestroyed = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        holder.setKeepScreenOn(true);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPresenter != null) {
            // The camera is released as soon as its preview surface goes away.
            mPresenter.releaseCamera();
        }
        isSurfaceHolderDestroyed = true;
    }

    @Override
    public SurfaceView getScreenView() {
        return svScreen;
    }

    @Override
    public AppCompatTextView getTimingView() {
        return tvTiming;
    }

    @Override
    public CircleProgressButton getProgressView() {
        return cpbProgress;
    }

    @Override
    public View getBackView() {
        return ivBack;
    }

    @Override
    public View getFlipCameraView() {
        return ivFlipCamera;
    }

    @Override
    public View getPlayView() {
        return ivPlay;
    }

    @Override
    public View getCancelView() {
        return tvCancel;
    }

    @Override
    public View getConfirmView() {
        return ivConfirm;
    }

    /**
     * 实例化一个HomeworkVideoFragment
     *
     * @param option 配置项，允许为空
     * @return 返回一个HomeworkVideoFragment实例
     */
    public static HomeworkVideoFragment newInstance(RecordVideoOption option) {
        // The option is filled in three steps: an empty RecordVideoOption if none was given, then
        // a default recorder option, then a file path. For example, an option whose recorder
        // option has an empty path keeps its other settings and only gets a new cache path.
        HomeworkVideoFragment fragment = new HomeworkVideoFragment();
        fragment.mOption = option;
        if (fragment.mOption == null) {
            fragment.mOption = new RecordVideoOption();
        }
        if (fragment.mOption.getRecorderOption() == null) {
            fragment.mOption.setRecorderOption(new RecorderOption.Builder().buildDefaultVideoBean(fragment.getVideoFilePath()));
        }
        if (TextUtils.isEmpty(fragment.mOption.getRecorderOption().getFilePath())) {
            fragment.mOption.getRecorderOption().setFilePath(fragment.getVideoFilePath());
        }
        return fragment;
    }

    /**
     * 检查是否有相关权限没
     *
     * @return true表示有权限，false表示没有权限
     */
    private boolean checkHasPermissions() {
        // Without a context the permissions cannot be checked, so they are reported as missing.
        if (getContext() == null)
            return false;
        //检测是否被授予需要的权限
        if (!EasyPermissions.hasPermissions(getContext(), permissions)) {
            // The request uses code REQUEST_RECORD_VIDEO, and the answer arrives later through
            // onRequestPermissionsResult, so false is returned for now.
            EasyPermissions.requestPermissions(this, getString(R.string.rm_request_record_video_rationale), REQUEST_RECORD_VIDEO, permissions);
            return false;
        }
        return true;
    }

}
