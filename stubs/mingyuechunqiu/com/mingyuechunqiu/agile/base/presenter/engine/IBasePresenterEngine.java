package com.mingyuechunqiu.agile.base.presenter.engine;

/**
 * Stand-in for the Agile framework's IBasePresenterEngine (not served here): a helper a presenter
 * owns; it is released when the presenter detaches.
 */
public interface IBasePresenterEngine {

    void release();
}
