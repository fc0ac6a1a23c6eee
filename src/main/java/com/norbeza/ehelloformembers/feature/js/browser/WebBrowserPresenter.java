package com.norbeza.ehelloformembers.feature.js.browser;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * The browser page only shows a URL, so it has no model and sends no requests.
 */
class WebBrowserPresenter extends WebBrowserContract.Presenter<WebBrowserContract.View, WebBrowserContract.Model> {

    @Override
    public WebBrowserContract.Model initModel() {
        // No model exists, and the empty request and network hooks below never need one.
        return null;
    }

    @Override
    protected void requestModel(BaseParamsInfo info) {

    }

    @Override
    protected void disconnectNet() {

    }

    @Override
    public void release() {

    }
}
