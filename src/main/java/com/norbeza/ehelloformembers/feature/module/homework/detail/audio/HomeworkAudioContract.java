/*
 * The MVP contract for recording homework audio. The listener combines the base listener with the
 * upload-file callbacks, so the model can report upload results. The view receives the recorder's
 * file path for uploading. The model constructor is package-private.
 */
package com.norbeza.ehelloformembers.feature.module.homework.detail.audio;

import com.norbeza.ehelloformembers.base.framework.IGetUploadFileListener;
import com.norbeza.ehelloformembers.base.model.BaseTokenNetModelImpl;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

interface HomeworkAudioContract {

    interface Listener extends IBaseListener, IGetUploadFileListener {

    }

    interface View<P extends Presenter> extends IBaseNetView<P> {

        /**
         * Takes the local path of the recorded audio that is to be uploaded.
         */
        void setUploadRecorder(String recorderPath);
    }

    abstract class Presenter<V extends View, M extends Model> extends BaseNetPresenter<V,
            M> {

    }

    abstract class Model<I extends Listener> extends BaseTokenNetModelImpl<I> {

        Model(I listener) {
            super(listener);
        }
    }
}
