/*
 * Presenter for the in-class card; it creates no model and leaves request, disconnect and release
 * empty, so the fragment does all the work itself.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.inclass;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

class InClassPresenter extends InClassContract.Presenter<InClassContract.View, InClassContract.Model> {

    @Override
    public InClassContract.Model initModel() {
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
