/*
 * Callback raised once member data changes succeed; failures use inherited callbacks.
 */
package com.norbeza.ehelloformembers.base.framework;

import com.mingyuechunqiu.agile.base.framework.IBaseListener;

public interface IGetModifyMemberDataListener extends IBaseListener {

    void onModifyMemberDataSuccess();

}
