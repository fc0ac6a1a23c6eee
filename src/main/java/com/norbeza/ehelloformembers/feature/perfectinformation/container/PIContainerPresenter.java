/*
 * Connects the container view to PIContainerModel: requestModel forwards the params to the model,
 * and the model's listener reports back. On success it marks the current user's profile as
 * complete, dismisses the loading dialog and, if the view is still attached, asks it to start the
 * main page. Failures show the message and dismiss the dialog, and a network disconnect only
 * dismisses the dialog.
 */
package com.norbeza.ehelloformembers.feature.perfectinformation.container;

import com.norbeza.ehelloformembers.data.database.UserManager;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * <p>Description:用户修改信息P层</p>
 *
 */
class PIContainerPresenter extends PIContainerContract.Presenter<PIContainerContract.View,
        PIContainerContract.Model>{

    @Override
    public PIContainerContract.Model initModel() {
        return new PIContainerModel(new PIContainerContract.Listener() {

            @Override
            public void onModifyMemberDataSuccess() {
                // The in-memory current user is flagged before the view saves its own copy, so the
                // flag is set even when the view is already gone.
                UserManager.INSTANCE.getCurrentUser().setPerfectInfo(true);
                dismissLoadingDialog();
                if (!checkViewRefIsNull()) {
                    ((PIContainerContract.View) mViewRef.get()).startMainActivity();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showToastAndDismissLoadingDialog(errorMsg);
            }

            @Override
            public void onFailure(int errorMsgId) {
                showToastAndDismissLoadingDialog(errorMsgId);
            }
        });
    }

    @Override
    protected void requestModel(BaseParamsInfo paramsInfo) {
        mModel.setParamsInfo(paramsInfo);
    }

    @Override
    protected void disconnectNet() {
        dismissLoadingDialog();
    }

    /**
     * 释放相关资源
     */
    @Override
    public void release() {

    }

}
