package com.mingyuechunqiu.agile.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

/**
 * Stand-in for the Agile framework's BaseNetPresenterActivity (not served here): creates its
 * presenter with initPresenter and attaches itself before the view is built; detaches it after
 * release on destroy.
 */
public abstract class BaseNetPresenterActivity<V extends IBaseNetView<P>, P extends BaseNetPresenter>
        extends BaseActivity {

    protected P mPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    /**
     * @return the presenter, or null when the page has none
     */
    protected abstract P initPresenter();
}
