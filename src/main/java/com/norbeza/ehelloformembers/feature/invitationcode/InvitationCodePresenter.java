/*
 * Presenter created by the invitation-code dialog. Each override here is empty and initModel
 * returns null, so this class supplies no model of its own and does no request or cleanup work.
 */
package com.norbeza.ehelloformembers.feature.invitationcode;

import com.mingyuechunqiu.agile.data.bean.BaseParamsInfo;

/**
 * <P>功能描述：领取邀请码Presenter</p>
 */
class InvitationCodePresenter extends InvitationCodeContract.Presenter<InvitationCodeContract.View, InvitationCodeContract.Model> {

    @Override
    public void release() {

    }

    @Override
    public InvitationCodeContract.Model initModel() {
        return null;
    }

    @Override
    protected void requestModel(BaseParamsInfo baseParamsInfo) {
    }

    @Override
    protected void disconnectNet() {

    }

}
