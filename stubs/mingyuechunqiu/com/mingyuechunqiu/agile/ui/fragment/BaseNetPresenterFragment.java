package com.mingyuechunqiu.agile.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

/**
 * Stand-in for the Agile framework's BaseNetPresenterFragment (not served here): creates its
 * presenter with initPresenter in onCreate (so it is ready in initView) and attaches itself;
 * detaches it in onDestroy. A page whose aloneView() is true has no presenter.
 */
public abstract class BaseNetPresenterFragment<V extends IBaseNetView<P>, P extends BaseNetPresenter>
        extends BaseFragment {

    /** Public because the app's helper classes read a fragment's presenter. */
    public P mPresenter;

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
     * @return true for a page that works without a presenter
     */
    protected boolean aloneView() {
        return false;
    }

    /**
     * @return the presenter, or null when the page has none
     */
    protected abstract P initPresenter();
}
