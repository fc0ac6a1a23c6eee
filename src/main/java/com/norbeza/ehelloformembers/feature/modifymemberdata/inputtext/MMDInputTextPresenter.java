/*
 * Connects the text-input fragment to its model: setRequestParams adds the session token and
 * submits the params, which reach the model through requestModel. The listener built in initModel
 * dismisses the loading dialog in every outcome; success shows a toast and asks the view to return
 * to the previous page, while failure shows the message.
 */
package com.norbeza.ehelloformembers.feature.modifymemberdata.inputtext;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.feature.modifymemberdata.ModifyMemberDataParamsInfo;
import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * Descruption :
 * 输入文本界面调度
 */
class MMDInputTextPresenter extends MMDInputTextContract.Presenter<MMDInputTextContract.View, MMDInputTextContract.Model> {

    @Override
    public void release() {

    }

    @Override
    protected void disconnectNet() {
        // Losing the network only dismisses the dialog; no retry starts here.
        dismissLoadingDialog();
    }

    @Override
    protected void requestModel(BaseParamsInfo paramsInfo) {
        mModel.setParamsInfo(paramsInfo);
    }

    @Override
    void setRequestParams(ModifyMemberDataParamsInfo paramsInfo) {
        paramsInfo.setToken(getToken());
        setParamsInfo(paramsInfo);
    }

    @Override
    public MMDInputTextContract.Model initModel() {
        return new MMDInputTextModel(new MMDInputTextContract.Listener() {

            @Override
            public void onModifyMemberDataSuccess() {
                dismissLoadingDialog();
                // The view is weakly referenced and may be gone, in which case no toast or
                // navigation happens.
                if (mViewRef.get() != null) {
                    showToast(R.string.prompt_modify_info_successfully);
                    mViewRef.get().returnPreviousPage();
                }
            }

            @Override
            public void onFailure(String failureMsg) {
                showToastAndDismissLoadingDialog(failureMsg);
            }

            @Override
            public void onFailure(int failureMsgResId) {
                showToastAndDismissLoadingDialog(failureMsgResId);
            }
        });
    }
}
