/*
 * Defines the MVP contract for the homework video recorder. The view exposes the widgets a
 * presenter drives: the preview surface, the flip-camera control, the progress button, the timer
 * text, and the play, cancel, confirm and back controls. The presenter declares the recording,
 * playback, preview, timing and release steps, and the model is a token-based network model bound
 * to a listener. Generic bounds tie each presenter to its own view and model types.
 */
package com.norbeza.ehelloformembers.feature.module.homework.detail.video;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.appcompat.widget.AppCompatTextView;

import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;
import com.mingyuechunqiu.recordermanager.ui.widget.CircleProgressButton;

/**
 * Package-private, so only classes in this video package can implement the contract.
 */
interface HomeworkVideoContract {

    interface View<P extends Presenter> extends IBaseNetView<P> {

        SurfaceView getScreenView();

        android.view.View getFlipCameraView();

        CircleProgressButton getProgressView();

        AppCompatTextView getTimingView();

        android.view.View getPlayView();

        android.view.View getCancelView();

        android.view.View getConfirmView();

        android.view.View getBackView();

    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V, M> {

        abstract void bindResources();

        abstract void onClickBack();

        abstract void onClickConfirm();

        abstract void onClickCancel();

        abstract void flipCamera(android.view.View view);

        abstract void onSurfaceCreated(SurfaceHolder surfaceHolder);

        abstract void controlPlayOrPauseVideo();

        abstract boolean pressToStartRecordVideo();

        abstract void startRecordVideo();

        abstract boolean stopRecordVideo();

        /**
         * When cancelRecord is true, the recording is stopped without keeping its result.
         */
        abstract void releaseToStopRecordVideo(boolean cancelRecord);

        abstract void playVideo();

        abstract void pausePlayVideo(boolean stopPlayer);

        abstract void resumePlayVideo(boolean restart);

        abstract void resetResource();

        abstract void startPreview();

        abstract void releaseMediaPlayer();

        abstract void releaseCamera();

        abstract void releaseTiming();

        abstract void controlRecordOrPlayVisibility(boolean showRecord);

    }

    abstract class Model<L extends Listener> extends BaseTokenNetModelImpl<L> {

        /**
         * The listener is passed straight to the token network model base; the abstract model adds
         * no other wiring.
         */
        Model(L listener) {
            super(listener);
        }

    }

    interface Listener extends IBaseListener {
    }

}
