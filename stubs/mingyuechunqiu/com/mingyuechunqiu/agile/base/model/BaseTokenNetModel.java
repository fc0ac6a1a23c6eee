package com.mingyuechunqiu.agile.base.model;

import android.content.Context;

import com.mingyuechunqiu.agile.base.framework.IBaseListener;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Stand-in for the Agile framework's BaseTokenNetModel (not served here): a network model whose
 * requests carry a user token. Response codes are sorted here: success goes on, an expired token
 * goes to callOnTokenOverdue (the subclass renews it and calls reRequest), an invalid token is
 * reported and goes to callOnTokenInvalid, and any other code is reported and goes to
 * callOnResponseError.
 */
public abstract class BaseTokenNetModel<I extends IBaseListener> extends BaseNetModel<I> {

    /** Server code for a token that has expired and can be renewed by logging in again. */
    private static final int CODE_TOKEN_OVERDUE = 40001;
    /** Server code for a token that is no longer valid; the user has to sign in. */
    private static final int CODE_TOKEN_INVALID = 40002;

    /** The view's context, set when the presenter attaches; used to open pages. */
    protected WeakReference<Context> mContextRef;

    public BaseTokenNetModel(I listener) {
        super(listener);
    }

    public void setContext(Context context) {
        mContextRef = context == null ? null : new WeakReference<>(context);
    }

    @Override
    public boolean handleNetworkResponseCode(int code, String msg) {
        if (code == CODE_SUCCESS) {
            return true;
        }
        if (code == CODE_TOKEN_OVERDUE) {
            callOnTokenOverdue();
            return false;
        }
        if (mListener != null) {
            mListener.onFailure(msg);
        }
        if (code == CODE_TOKEN_INVALID) {
            callOnTokenInvalid();
        } else {
            callOnResponseError(code, msg);
        }
        return false;
    }

    @Override
    public void release() {
        super.release();
        if (mContextRef != null) {
            mContextRef.clear();
        }
    }

    /**
     * Repeats the last request with the given entries (for example a renewed token).
     */
    protected abstract void reRequest(Map<String, String> params);

    protected abstract void callOnTokenOverdue();

    protected abstract void callOnTokenInvalid();

    /**
     * Called after the listener was told of a non-token error code.
     */
    protected abstract void callOnResponseError(int errorCode, String errorMsg);
}
