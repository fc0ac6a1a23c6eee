package com.mingyuechunqiu.agile.base.framework;

import androidx.annotation.StringRes;

/**
 * Stand-in for the Agile framework's IBaseListener (not served here): the failure callbacks every
 * model listener has.
 */
public interface IBaseListener {

    void onFailure(String msg);

    void onFailure(@StringRes int msgResId);
}
