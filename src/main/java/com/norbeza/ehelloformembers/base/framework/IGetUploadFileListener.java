/*
 * Callback receiving the parsed upload result; it declares no failure method.
 */
package com.norbeza.ehelloformembers.base.framework;

import com.norbeza.ehelloformembers.data.bean.netBean.UploadBean;

public interface IGetUploadFileListener {

    void onGetUploadFileSuccess(UploadBean result);

}
