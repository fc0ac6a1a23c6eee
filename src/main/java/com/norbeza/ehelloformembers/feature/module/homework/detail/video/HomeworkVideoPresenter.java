/*
 * Drives a hold-to-record video page. The camera previews on the fragment's surface, a press
 * starts MediaRecorder, and a one-second main-thread timer counts whole seconds up to the option's
 * limit. Releasing the button or reaching the limit ends the clip. A kept clip is reported to the
 * listener, the camera is freed, and a looping MediaPlayer shows the clip on the same surface
 * until the user confirms or cancels it. isRecording and isPlayMode, together with mCamera,
 * mRecorder and mPlayer, form the shared state. The surface from onSurfaceCreated must exist
 * before preview, recording or playback can start.
 */
package com.norbeza.ehelloformembers.feature.module.homework.detail.video;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;

import com.norbeza.ehelloformembers.R;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;
import com.mingyuechunqiu.agile.io.IOUtils;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoOption;

import java.io.IOException;

/**
 * <p>Description:作业录制视频界面Presenter</p>
 * Records with the platform camera and MediaRecorder, then plays the clip back for the user to
 * confirm, delete or record again. Results go to the option's OnRecordVideoListener.
 */
class HomeworkVideoPresenter extends HomeworkVideoContract.Presenter<HomeworkVideoContract.View, HomeworkVideoContract.Model> {

    /**
     * Clips shorter than this are thrown away.
     */
    private static final int MIN_RECORD_DURATION = 1;

    /**
     * May be null; the helpers at the end then fall back to the fragment's default limit and to a
     * null path and listener.
     */
    private final RecordVideoOption mOption;
    /**
     * Bound to the main looper, so the timer runs on the UI thread and may update the timing view
     * directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Camera mCamera;
    /**
     * Starts on the back camera; flipCamera toggles between the back and front ids.
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Whole seconds recorded so far.
     */
    private int mDuration;
    /**
     * Set only after MediaRecorder.start succeeded, and cleared before stopping.
     */
    private boolean isRecording;
    /**
     * True while a finished clip is being shown instead of the camera.
     */
    private boolean isPlayMode;

    /**
     * First posted one second after recording starts. With a limit of 10, the tenth tick shows
     * "10s/10s" and ends the recording instead of posting again.
     */
    private final Runnable mTimingRunnable = new Runnable() {
        @Override
        public void run() {
            mDuration++;
            showTiming();
            // Reaching the limit ends the recording just as releasing the button does.
            if (mDuration >= getMaxDuration()) {
                releaseToStopRecordVideo(false);
            } else {
                // Reposting itself keeps the count going; releaseTiming removes the pending post.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    HomeworkVideoPresenter(RecordVideoOption option) {
        mOption = option;
    }

    @Override
    public HomeworkVideoContract.Model initModel() {
        // Recording is local only, so there is no model.
        return null;
    }

    @Override
    protected void requestModel(BaseParamsInfo paramsInfo) {

    }

    @Override
    protected void disconnectNet() {

    }

    @Override
    void bindResources() {
        // Resets the display to "0s/limit" and, through controlRecordOrPlayVisibility, clears play
        // mode.
        mDuration = 0;
        showTiming();
        controlRecordOrPlayVisibility(true);
    }

    /**
     * From a finished clip it deletes the clip and returns to the camera; otherwise it leaves.
     */
    @Override
    void onClickBack() {
        if (isPlayMode) {
            // The player is freed first. onClickCancel then reports the clip and clears play mode,
            // so its startPreview can take the surface again.
            resetResource();
            onClickCancel();
            return;
        }
        resetResource();
        // Any running recording and the camera are let go before the listener closes the page.
        releaseCamera();
        if (getListener() != null) {
            getListener().onClickBack();
        }
    }

    @Override
    void onClickConfirm() {
        // Only in play mode is there a finished clip to hand over.
        if (!isPlayMode) {
            return;
        }
        // Releases the player entirely, so playback has stopped before the listener gets the file.
        pausePlayVideo(true);
        if (getListener() != null) {
            // Duration goes out in milliseconds from whole seconds, so a clip counted as 5 s
            // reports 5000 even if it ran 5.8 s.
            getListener().onClickConfirm(getFilePath(), mDuration * 1000);
        }
    }

    /**
     * Gives up the clip (the listener deletes it) and goes back to recording.
     */
    @Override
    void onClickCancel() {
        if (getListener() != null) {
            // Reports the clip's duration before the count is reset below.
            getListener().onClickCancel(getFilePath(), mDuration * 1000);
        }
        mDuration = 0;
        showTiming();
        // Must run before startPreview, which returns early while isPlayMode is still true.
        controlRecordOrPlayVisibility(true);
        startPreview();
    }

    @Override
    void flipCamera(View view) {
        // No flipping while recording or showing a clip, or on a device with a single camera.
        if (isRecording || isPlayMode || Camera.getNumberOfCameras() < 2) {
            return;
        }
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK ?
                Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // The open camera is released first, so startPreview sees mCamera null and opens the newly
        // chosen id.
        releaseCamera();
        startPreview();
    }

    @Override
    void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        // Keeps the surface for later preview, recording and playback. A surface recreated while a
        // clip is shown resumes that clip rather than the camera.
        mSurfaceHolder = surfaceHolder;
        if (isPlayMode) {
            playVideo();
        } else {
            startPreview();
        }
    }

    @Override
    void controlPlayOrPauseVideo() {
        // No player starts playback anew, a playing one is paused, and a paused one resumes where
        // it stopped.
        if (mPlayer == null) {
            playVideo();
        } else if (mPlayer.isPlaying()) {
            pausePlayVideo(false);
        } else {
            resumePlayVideo(false);
        }
    }

    @Override
    boolean pressToStartRecordVideo() {
        // Refuses when the camera failed to open or there is no output path.
        if (isRecording || isPlayMode || mCamera == null || TextUtils.isEmpty(getFilePath())) {
            return false;
        }
        startRecordVideo();
        // startRecordVideo only shows a toast on failure, so the flag tells the caller whether
        // recording really began.
        return isRecording;
    }

    @Override
    void startRecordVideo() {
        if (mCamera == null || mSurfaceHolder == null) {
            return;
        }
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder can use the camera only while it is unlocked; releaseRecorder locks it
            // again.
            mCamera.unlock();
            mRecorder.setCamera(mCamera);
            // Sources must be set before setProfile, which in turn fixes the output format before
            // setOutputFile and prepare.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Uses 480p when this camera offers it, otherwise the lowest profile.
            int quality = CamcorderProfile.hasProfile(mCameraId, CamcorderProfile.QUALITY_480P) ?
                    CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_LOW;
            mRecorder.setProfile(CamcorderProfile.get(mCameraId, quality));
            // The sensor angle is written as a hint so the file plays back upright.
            mRecorder.setOrientationHint(getCameraOrientation());
            mRecorder.setOutputFile(getFilePath());
            mRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            // Any failure leaves nothing recording: isRecording stays false, the recorder is freed
            // and the camera relocked.
            showToast(R.string.error_record_video);
            releaseRecorder();
            return;
        }
        isRecording = true;
        mDuration = 0;
        showTiming();
        // The first tick comes one second later, so the display moves from "0s" to "1s".
        mHandler.postDelayed(mTimingRunnable, 1000);
    }

    /**
     * @return true when a recording was running and its file was finished
     */
    @Override
    boolean stopRecordVideo() {
        if (!isRecording) {
            return false;
        }
        // Cleared before stopping, so a failed stop below still leaves the presenter out of the
        // recording state.
        isRecording = false;
        releaseTiming();
        boolean stopped = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no valid file.
            stopped = false;
        }
        // Runs whether or not stop succeeded, freeing the recorder and relocking the camera for
        // preview.
        releaseRecorder();
        return stopped;
    }

    /**
     * The fragment passes false when the button is released (keep the clip) and true when the
     * press is cancelled (throw the clip away).
     */
    @Override
    void releaseToStopRecordVideo(boolean cancelRecord) {
        if (!isRecording) {
            return;
        }
        // Stopping first closes the file before it is deleted or handed to the listener.
        boolean stopped = stopRecordVideo();
        // Released before the first tick leaves mDuration 0, below the minimum of 1, so the clip
        // shows the too-short toast and is deleted. A cancel or a failed stop deletes it silently.
        if (cancelRecord || !stopped || mDuration < MIN_RECORD_DURATION) {
            if (!cancelRecord && stopped) {
                showToast(R.string.warn_record_time_too_short);
            }
            // The camera stays open and previewing, so the user can press again at once.
            IOUtils.deleteFile(getFilePath());
            mDuration = 0;
            showTiming();
            return;
        }
        if (getListener() != null) {
            getListener().onCompleteRecordVideo(getFilePath(), mDuration * 1000);
        }
        // The camera gives the surface over to the player.
        releaseCamera();
        // Sets isPlayMode first, which resumePlayVideo requires and which keeps startPreview from
        // reopening the camera.
        controlRecordOrPlayVisibility(false);
        playVideo();
    }

    @Override
    void playVideo() {
        if (mSurfaceHolder == null || TextUtils.isEmpty(getFilePath())) {
            return;
        }
        // Any earlier player is freed, so only one player draws on the surface.
        releaseMediaPlayer();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(getFilePath());
            mPlayer.setDisplay(mSurfaceHolder);
            // Looping repeats the clip until it is paused, stopped or confirmed.
            mPlayer.setLooping(true);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException | RuntimeException e) {
            // After a failure mPlayer is null, so the next play-or-pause tap tries a fresh
            // playback.
            showToast(R.string.error_play_record_video);
            releaseMediaPlayer();
        }
    }

    @Override
    void pausePlayVideo(boolean stopPlayer) {
        if (mPlayer == null) {
            return;
        }
        // True frees the player, so the next play starts from the beginning; false only pauses and
        // keeps the position.
        if (stopPlayer) {
            releaseMediaPlayer();
        } else if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    @Override
    void resumePlayVideo(boolean restart) {
        if (!isPlayMode) {
            return;
        }
        if (mPlayer == null) {
            playVideo();
            return;
        }
        if (restart) {
            // With restart the clip starts over; otherwise it continues from where it was paused.
            mPlayer.seekTo(0);
        }
        mPlayer.start();
    }

    /**
     * Stops whatever runs (a recording is thrown away) and returns to the recording state.
     */
    @Override
    void resetResource() {
        if (isRecording) {
            stopRecordVideo();
        }
        releaseTiming();
        releaseMediaPlayer();
        // Only the flag is cleared here; the views keep their visibility until
        // controlRecordOrPlayVisibility runs.
        isPlayMode = false;
    }

    @Override
    void startPreview() {
        // No preview before the surface exists or while a clip is shown.
        if (mSurfaceHolder == null || isPlayMode) {
            return;
        }
        try {
            // An open camera is reused, so a second call only resets orientation and restarts the
            // preview.
            if (mCamera == null) {
                mCamera = Camera.open(mCameraId);
            }
            mCamera.setDisplayOrientation(getDisplayOrientation());
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            showToast(R.string.error_open_camera);
            // Leaves mCamera null, so pressToStartRecordVideo refuses until a later preview
            // succeeds.
            releaseCamera();
        }
    }

    @Override
    void releaseMediaPlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    void releaseCamera() {
        if (isRecording) {
            // The recording using the camera is stopped before the camera itself is released.
            stopRecordVideo();
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    void releaseTiming() {
        mHandler.removeCallbacks(mTimingRunnable);
    }

    @Override
    void controlRecordOrPlayVisibility(boolean showRecord) {
        // Set even when the view is gone, so the state stays right for later surface and playback
        // calls.
        isPlayMode = !showRecord;
        if (checkViewRefIsNull()) {
            return;
        }
        HomeworkVideoContract.View view = mViewRef.get();
        int recordVisibility = showRecord ? View.VISIBLE : View.GONE;
        int playVisibility = showRecord ? View.GONE : View.VISIBLE;
        // Recording shows the progress and flip controls. Play mode shows play, cancel, confirm
        // and back, so back is hidden while recording.
        setVisibility(view.getProgressView(), recordVisibility);
        setVisibility(view.getFlipCameraView(), recordVisibility);
        setVisibility(view.getPlayView(), playVisibility);
        setVisibility(view.getCancelView(), playVisibility);
        setVisibility(view.getConfirmView(), playVisibility);
        setVisibility(view.getBackView(), playVisibility);
    }

    @Override
    public void release() {
        // Stops the timer, then the player, then the camera, which also stops any recording.
        // Dropping the surface makes later preview or playback calls return early.
        releaseTiming();
        releaseMediaPlayer();
        releaseCamera();
        mSurfaceHolder = null;
    }

    private void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void showTiming() {
        if (!checkViewRefIsNull() && mViewRef.get().getTimingView() != null) {
            // Shows seconds against the limit, such as "3s/10s".
            mViewRef.get().getTimingView().setText(mDuration + "s/" + getMaxDuration() + "s");
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            // reset returns the recorder to its idle state before its resources are released.
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (RuntimeException ignored) {
                // The camera was not unlocked, so there is nothing to take back.
            }
        }
    }

    private int getMaxDuration() {
        // An option limit of 0 or below, or no option, falls back to the fragment's constant.
        return mOption == null || mOption.getMaxDuration() <= 0 ?
                HomeworkVideoFragment.MAX_RECORD_VIDEO_DURATION : mOption.getMaxDuration();
    }

    private String getFilePath() {
        // Null when the option or its recorder option is missing; callers treat an empty path as
        // nothing to record or play.
        return mOption == null || mOption.getRecorderOption() == null ? null : mOption.getRecorderOption().getFilePath();
    }

    private RecordVideoOption.OnRecordVideoListener getListener() {
        return mOption == null ? null : mOption.getOnRecordVideoListener();
    }

    /**
     * The page is portrait, so the preview turns by the sensor's angle (mirrored for the front
     * camera).
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        // A front sensor at 270 gives (360 - 270) % 360 = 90 to undo the mirror; a back sensor at
        // 90 returns 90 unchanged.
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ?
                (360 - info.orientation) % 360 : info.orientation;
    }

    private int getCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        // The raw sensor angle without mirroring, used as the recorder's orientation hint.
        return info.orientation;
    }
}
