/*
 * Presenter for the contact detail page; it creates no model and leaves request, disconnect and
 * release empty, so the fragment does all the work itself.
 */
package com.norbeza.ehelloformembers.feature.perfectinformation.contactdetail;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

class PIContactDetailPresenter extends PIContactDetailContract.Presenter<PIContactDetailContract.View, PIContactDetailContract.Model> {

    @Override
    public PIContactDetailContract.Model initModel() {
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
