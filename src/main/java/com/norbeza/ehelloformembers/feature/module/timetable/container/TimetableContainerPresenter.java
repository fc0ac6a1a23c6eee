/*
 * Presenter behind the timetable container. It supplies no model and does nothing on request,
 * disconnect or release.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.container;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * <p>描述：课表容器的中置P层，主要用来实现与课表容器相关的业务逻辑处理</p>
 *
 */
class TimetableContainerPresenter
    extends TimetableContainerContract.Presenter<TimetableContainerContract.View,
                                                    TimetableContainerContract.Model> {

    @Override
    protected void requestModel(BaseParamsInfo paramsInfo) {

    }

    @Override
    public TimetableContainerContract.Model initModel() {
        // Returning null means no Model is created, so the empty requestModel, disconnectNet and
        // release have nothing to work with.
        return null;
    }

    @Override
    protected void disconnectNet() {

    }

    @Override
    public void release() {

    }
}
