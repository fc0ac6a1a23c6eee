package com.mingyuechunqiu.agile.ui.diaglogfragment;

import com.mingyuechunqiu.agile.base.presenter.BaseNetPresenter;
import com.mingyuechunqiu.agile.base.view.IBaseNetView;

/**
 * Stand-in for the Agile framework's BaseNetPresenterDialogFragment (not served here): the
 * presenter dialog fragment for network presenters; everything is in BasePresenterDialogFragment.
 */
public abstract class BaseNetPresenterDialogFragment<V extends IBaseNetView<P>, P extends BaseNetPresenter>
        extends BasePresenterDialogFragment<V, P> {
}
