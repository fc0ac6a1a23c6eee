/*
 * Presenter for the recording dialog: on lost network it dismisses the loading dialog, and it
 * passes request parameters to its model.
 */
package com.norbeza.ehelloformembers.feature.module.homework.detail.audio;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

class HomeworkAudioPresenter
        extends HomeworkAudioContract.Presenter<HomeworkAudioContract.View, HomeworkAudioContract.Model> {

    @Override
    protected void disconnectNet() {
        dismissLoadingDialog();
    }

    @Override
    protected void requestModel(BaseParamsInfo info) {
        mModel.setParamsInfo(info);
    }

    @Override
    public void release() {

    }

    @Override
    public HomeworkAudioContract.Model initModel() {
        // Supplies no model.
        return null;
    }
}
