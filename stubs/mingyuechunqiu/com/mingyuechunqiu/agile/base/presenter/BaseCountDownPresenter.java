package com.mingyuechunqiu.agile.base.presenter;

import com.mingyuechunqiu.agile.base.framework.ICountDownListener;
import com.mingyuechunqiu.agile.base.model.BaseNetModel;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Stand-in for the Agile framework's BaseCountDownPresenter (not served here): a network
 * presenter that can run one count down (e.g. a captcha resend timer). The listener gets
 * count, count - 1, ..., 1 one second apart, then onCountDownComplete, on a background thread.
 */
public abstract class BaseCountDownPresenter<V extends IBaseNetView, M extends BaseNetModel>
        extends BaseNetPresenter<V, M> {

    private Disposable mCountDownDisposable;

    public void setCountDown(final int count, final ICountDownListener listener) {
        cancelCountDown();
        if (listener == null) {
            return;
        }
        mCountDownDisposable = Observable.intervalRange(0, count + 1, 0, 1, TimeUnit.SECONDS)
                .subscribe(tick -> {
                    if (tick < count) {
                        listener.onCountDown((int) (count - tick));
                    } else {
                        listener.onCountDownComplete();
                    }
                });
    }

    public void cancelCountDown() {
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
        mCountDownDisposable = null;
    }

    @Override
    public void detachView() {
        cancelCountDown();
        super.detachView();
    }
}
