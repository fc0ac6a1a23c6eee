/*
 * Callback raised once a captcha request succeeds; failures use inherited callbacks.
 */
package com.norbeza.ehelloformembers.base.framework;

import com.mingyuechunqiu.agile.base.framework.IBaseListener;

public interface IGetCaptchaListener extends IBaseListener{

    void onGetCaptchaSuccess();

}
