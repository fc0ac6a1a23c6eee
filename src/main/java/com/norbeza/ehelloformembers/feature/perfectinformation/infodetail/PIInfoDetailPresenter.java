package com.norbeza.ehelloformembers.feature.perfectinformation.infodetail;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * The page only collects input for PIContainerActivity, so it has no model and no requests.
 */
class PIInfoDetailPresenter extends PIInfoDetailContract.Presenter<PIInfoDetailContract.View, PIInfoDetailContract.Model> {

    @Override
    public PIInfoDetailContract.Model initModel() {
        // No model is built, so nothing in this presenter may use the model.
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
