package org.devio.takephoto.model;

import java.lang.reflect.Method;

/**
 * Stand-in for TakePhoto's InvokeParam (not served here): a call made on the TakePhoto proxy,
 * kept so that it can be made again once permissions are granted.
 */
public class InvokeParam {

    private final Object mProxy;
    private final Method mMethod;
    private final Object[] mArgs;

    public InvokeParam(Object proxy, Method method, Object[] args) {
        mProxy = proxy;
        mMethod = method;
        mArgs = args;
    }

    public Object getProxy() {
        return mProxy;
    }

    public Method getMethod() {
        return mMethod;
    }

    public Object[] getArgs() {
        return mArgs;
    }
}
