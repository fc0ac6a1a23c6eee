/*
 * The presenter for the homework container. It holds no model and does no network work, and every
 * lifecycle and request hook returns null or does nothing.
 */
package com.norbeza.ehelloformembers.feature.module.homework.container;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

class HomeworkContainerPresenter extends HomeworkContainerContract.Presenter<HomeworkContainerContract.View, HomeworkContainerContract.Model> {

    @Override
    public HomeworkContainerContract.Model initModel() {
        return null;
    }

    @Override
    protected void requestModel(BaseParamsInfo paramsInfo) {

    }

    @Override
    protected void disconnectNet() {

    }

    @Override
    public void release() {

    }
}
