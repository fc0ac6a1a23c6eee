package com.mingyuechunqiu.agile.ui.diaglogfragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

/**
 * Stand-in for the Agile framework's BasePresenterDialogFragment (not served here): creates its
 * presenter with initPresenter in onCreate and attaches itself; detaches it in onDestroy. A
 * dialog whose aloneView() is true has no presenter.
 */
public abstract class BasePresenterDialogFragment<V extends IBaseNetView<P>, P extends BaseNetPresenter>
        extends BaseDialogFragment {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!aloneView()) {
            mPresenter = initPresenter();
            if (mPresenter != null) {
                mPresenter.attachView((V) this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    /**
     * @return true for a dialog that works without a presenter
     */
    protected boolean aloneView() {
        return false;
    }

    /**
     * @return the presenter, or null when the dialog has none
     */
    protected abstract P initPresenter();
}
