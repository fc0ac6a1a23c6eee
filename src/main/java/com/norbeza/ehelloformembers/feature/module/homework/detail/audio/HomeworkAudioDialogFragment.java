/*
 * Records a homework audio clip while a circular button is held, counts the elapsed whole seconds,
 * and passes the file path, length and byte size to the target fragment. A press checks
 * permissions, then starts the recorder and a one-second timer. Releasing or cancelling posts a
 * delayed stop message through a weakly referencing handler. The stop rejects clips under one
 * second, and otherwise reports the result and dismisses. The recording flag, counters and file
 * path are shared between the UI thread and the timer thread, and are reset when the view is
 * destroyed.
 */
package com.norbeza.ehelloformembers.feature.module.homework.detail.audio;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.feature.loading.data.LoadingDialogFragmentOption;
import com.mingyuechunqiu.agile.feature.loading.provider.LoadingDfgProviderable;
import com.mingyuechunqiu.agile.io.FilePathUtils;
import com.mingyuechunqiu.agile.ui.diaglogfragment.BaseDialogFragment;
import com.mingyuechunqiu.agile.ui.diaglogfragment.BaseNetPresenterDialogFragment;
import com.mingyuechunqiu.agile.ui.widget.CircleProgressButton;
import com.mingyuechunqiu.agile.util.DialogUtils;
import com.mingyuechunqiu.recordermanager.feature.record.RecorderManagerFactory;
import com.mingyuechunqiu.recordermanager.feature.record.RecorderManagerable;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 作业录音界面
 */
public class HomeworkAudioDialogFragment
        extends BaseNetPresenterDialogFragment<HomeworkAudioContract.View<HomeworkAudioContract.Presenter>,
        HomeworkAudioContract.Presenter>
        implements HomeworkAudioContract.View<HomeworkAudioContract.Presenter>, EasyPermissions.PermissionCallbacks {

    /**
     * Only message code MyHandler handles; it runs stopRecord.
     */
    private static final int MSG_STOP_RECORD = 0;
    //权限申请
    private final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private AppCompatTextView tvTiming;
    private AppCompatTextView tvWarning;
    /**
     * Starts at -1 because the timer's first tick runs at once and raises it to 0, so the display
     * begins at "00".
     */
    private int mTiming = -1;
    /**
     * Set from mTiming in resetTiming, so it holds the seconds counted when the timer last
     * stopped; sent in the result bundle.
     */
    private int mRecorderLength = 0;//录音时长
    private StringBuilder sbTiming;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Set when stopRecord has released the recorder, so releaseOnDestroyView does not release it a
     * second time.
     */
    private boolean isReleaseRecord;
    /**
     * Stops a second press from starting another recording while one is active; cleared once the
     * stop runs.
     */
    private boolean isStartRecording;
    private String mFilePath;
    //Handler
    private MyHandler mHandler;
    //录音管理类
    private RecorderManagerable mRecorderManager;

    @Override
    public void onStart() {
        super.onStart();
        // Makes the window transparent, full screen width and anchored to the bottom, keeping its
        // current height.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable((new ColorDrawable(Color.TRANSPARENT)));
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
            getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels,
                    getDialog().getWindow().getAttributes().height);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
            getDialog().getWindow().setWindowAnimations(R.style.Dialog_Bottom_Animation);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("作业录音界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("作业录音界面");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //EasyPermissions接管权限处理逻辑
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void setPresenter(HomeworkAudioContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showToast(String notice) {
        super.showToast(notice);
    }

    @Override
    public void showToast(int resId) {
        super.showToast(resId);
    }

    @Override
    public void showLoadingDialog(String message, boolean cancelFlag) {

    }

    @Override
    public void dismissLoadingDialog() {

    }

    /**
     * No loading dialog provider is offered; the loading methods around this one do nothing.
     */
    @Override
    public LoadingDfgProviderable getLoadingDialog() {
        return null;
    }

    @Override
    public void showLoadingDialog(int reqCode, LoadingDialogFragmentOption option) {
        //Intentionally empty
    }

    @Override
    public void showLoadingDialog(LoadingDialogFragmentOption option) {
        //Intentionally empty
    }

    @Override
    public Context getCurrentContext() {
        return getContext();
    }

    @Override
    public HomeworkAudioContract.Presenter initPresenter() {
        return new HomeworkAudioPresenter();
    }

    @Override
    protected void releaseOnDestroy() {

    }

    @Override
    protected void releaseOnDestroyView() {
        // The handler goes first so a pending stop message cannot run stopRecord after the state
        // below is cleared.
        releaseHandler();
        // Releases the recorder here only if stopRecord has not already done so.
        if (!isReleaseRecord && mRecorderManager != null) {
            mRecorderManager.release();
            mRecorderManager = null;
        }
        isReleaseRecord = false;
        mFilePath = null;
        // Cancels any running timer; it also copies mTiming into mRecorderLength, which is zeroed
        // just below.
        resetTiming();
        if (sbTiming != null) {
            sbTiming.setLength(0);
            sbTiming = null;
        }
        mRecorderLength = 0;
        isStartRecording = false;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bs_dialog_fragment_homework_audio, container, false);
        final CircleProgressButton cpbRecord = view.findViewById(R.id.cpb_homework_recorder_record);
        tvTiming = view.findViewById(R.id.tv_homework_recorder_timing);
        tvWarning = view.findViewById(R.id.tv_homework_recorder_warning);
        AppCompatImageView ivCancel = view.findViewById(R.id.iv_homework_recorder_cancel);

        cpbRecord.setOnCircleProgressButtonListener(new CircleProgressButton.OnCircleProgressButtonListener() {
            @Override
            public boolean onPreProgress(CircleProgressButton view) {
                // checkPermission asks for any missing permission and returns false, so the press
                // is refused until all are granted.
                if (checkPermission()) {
                    if (!isStartRecording) {
                        isStartRecording = true;
                        tvTiming.setText(R.string.preparing);
                        tvWarning.setVisibility(View.INVISIBLE);
                        startRecord();
                        // True only when a new recording has just started; any other press returns
                        // false.
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onProgress(CircleProgressButton view, float progress) {

            }

            @Override
            public int onReleaseProgress(CircleProgressButton view) {
                startStopRecord();
                return 360;
            }

            @Override
            public boolean onCancelProgress(CircleProgressButton view) {
                // Release and cancel both schedule the same delayed stop.
                startStopRecord();
                return false;
            }
        });

        ivCancel.setOnClickListener(v -> dismissAllowingStateLoss());

        // Asks for permissions as soon as the view is built, before the first press.
        checkPermission();

        return view;
    }

    /**
     * 开始录制音频
     */
    private void startRecord() {
        // Created on first use and reused; releaseOnDestroyView sets it back to null.
        if (mRecorderManager == null) {
            mRecorderManager = RecorderManagerFactory.newInstance();
        }
        if (getContext() == null) {
            return;
        }
        // The name is "homework_" plus the current milliseconds and ".mp4". For example, 12345
        // gives homework_12345.mp4, placed under the Audios and Homework cache folders.
        String path = FilePathUtils.getCacheFilePath(getContext(), "Homework".toLowerCase()
                + "_" + System.currentTimeMillis() + ".mp4", "Audios", "Homework");
        if (!TextUtils.isEmpty(path)) {
            // Timing starts just before recording, and only when a path was obtained.
            startTiming();
            mFilePath = path;
            mRecorderManager.recordAudio(mFilePath);
        }
    }

    /**
     * 权限请求被拒绝回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shows the library's permission settings dialog with the audio rationale text.
        DialogUtils.showSetPermissionsDialog(this, R.string.permission_request_audio);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void setUploadRecorder(String url) {
        // A result is delivered only when the target fragment implements
        // BaseDialogFragment.Callback.
        if (getTargetFragment() != null && getTargetFragment() instanceof BaseDialogFragment.Callback) {
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_upload_recorder_url", url);
            // stopRecord has already run resetTiming by this point, so this is the counted
            // seconds.
            bundle.putInt("BUNDLE_upload_recorder_length", mRecorderLength);
            if (!TextUtils.isEmpty(mFilePath)) {
                FileInputStream fis = null;
                File file = new File(mFilePath);
                if (file.exists()) {
                    //获取录音文件的大小（字节）
                    try {
                        fis = new FileInputStream(file);
                        // available() on a freshly opened stream is taken as the file's byte
                        // count. If the file is missing or reading fails, the size key is left
                        // out.
                        bundle.putInt("BUNDLE_upload_recorder_size", fis.available());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            ((BaseDialogFragment.Callback) getTargetFragment()).onCall(this, bundle);
        }
    }

    /**
     * 检查权限设置
     */
    private boolean checkPermission() {
        if (getContext() == null) {
            return false;
        }
        // All three permissions are needed. The request uses code 0 and completes later, so this
        // call returns false.
        if (!EasyPermissions.hasPermissions(getContext(), permissions)) {
            EasyPermissions.requestPermissions(this, getString(R.string.warn_allow_audio_permission), 0, permissions);
            return false;
        }
        return true;
    }

    /**
     * 开启计时器
     */
    private void startTiming() {
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread, with the first run at once and then one per second.
                mTiming++;
                if (sbTiming == null) {
                    sbTiming = new StringBuilder("" + mTiming);
                } else {
                    sbTiming.setLength(0);
                    sbTiming.append(mTiming);
                }
                // Pads to two digits: 7 becomes "07", while 12 stays "12".
                if (mTiming < 10) {
                    sbTiming.insert(0, "0");
                }
                // The text view is updated on the UI thread. The null check covers sbTiming being
                // cleared when the view is destroyed.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        if (sbTiming == null) {
                            return;
                        }
                        tvTiming.setText(getString(R.string.fill_record_timing, sbTiming.toString()));
                    });
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * 重置计时工具
     */
    private void resetTiming() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Keeps the elapsed seconds before resetting. For example, ticks at 0, 1, 2 and 3 seconds
        // leave mTiming at 3, so the length is 3.
        mRecorderLength = mTiming;
        mTiming = -1;
    }

    /**
     * 延迟停止录制音频
     */
    private void startStopRecord() {
        tvWarning.setVisibility(View.VISIBLE);
        // The handler is created on first use. Otherwise any pending stop is removed, so repeated
        // release or cancel produces only one stop.
        if (mHandler == null) {
            mHandler = new MyHandler(this);
        } else {
            mHandler.removeMessages(MSG_STOP_RECORD);
        }
        // The stop runs 200 ms after release.
        mHandler.sendEmptyMessageDelayed(MSG_STOP_RECORD, 200);
    }

    /**
     * 停止录制音频
     */
    private void stopRecord() {
        boolean isUploadRecorder = true;
        if (mRecorderManager != null) {
            mRecorderManager.release();
            isReleaseRecord = true;
        }
        //小于1秒的录音提示
        if (mTiming < 1) {
            showToast(R.string.warn_record_time_too_short);
            isUploadRecorder = false;
        }
        // Must come after the length check, because it resets mTiming to -1. It must also come
        // before setUploadRecorder, so that mRecorderLength is already set.
        resetTiming();
        tvTiming.setText(R.string.long_press_to_record);
        if (isUploadRecorder) {
            try {
                // Pauses 200 ms on the thread that created the handler, the UI thread, before
                // reading the file and reporting.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            setUploadRecorder(mFilePath);
            isStartRecording = false;
            dismissAllowingStateLoss();
        } else {
            // A clip that is too short keeps the dialog open so the user can record again.
            isStartRecording = false;
        }
    }

    /**
     * 释放Handler
     */
    private void releaseHandler() {
        if (mHandler != null) {
            // A null token removes every pending message and callback.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep the fragment
     * alive.
     */
    private static class MyHandler extends Handler {

        private WeakReference<HomeworkAudioDialogFragment> mRef;

        MyHandler(HomeworkAudioDialogFragment fragment) {
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment is already gone, the message is ignored.
            if (mRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_STOP_RECORD:
                    mRef.get().stopRecord();
                    break;
                default:
            }
        }
    }
}
