/*
 * Supplies the app's reactions to token problems for token-aware network models. On an overdue
 * token, it logs in again through a lazily created LoginUtils. It then stores the new token on the
 * current user and calls reRequest with that token. An invalid token opens the sign-in screen
 * instead, response errors get no extra handling, and release also frees the login helper.
 */
package com.norbeza.ehelloformembers.base.model;

import android.content.Intent;
import android.text.TextUtils;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.sign.container.SignActivity;
import com.norbeza.ehelloformembers.feature.sign.login.LoginUtils;
import com.mingyuechunqiu.agile.base.framework.IBaseListener;
import com.mingyuechunqiu.agile.base.model.BaseTokenNetModel;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseTokenNetModelImpl<I extends IBaseListener> extends BaseTokenNetModel<I> {

    /**
     * Created on the first overdue token and reused after that; it stays null until then, hence
     * the check in release.
     */
    private LoginUtils mLoginUtils;

    public BaseTokenNetModelImpl(I listener) {
        super(listener);
    }

    @Override
    protected void callOnResponseError(int errorCode, String errorMsg) {
    }

    @Override
    protected void callOnTokenOverdue() {
        if (mLoginUtils == null) {
            mLoginUtils = new LoginUtils();
        }
        mLoginUtils.requestLogin(new LoginUtils.ILoginUtilsListener() {
            @Override
            public void onMemberLoginSuccess(MemberBean mMemberData) {
                // A missing member or an empty token fails with different messages, and neither
                // case triggers a retry.
                if (null == mMemberData) {
                    mListener.onFailure(R.string.error_token);
                    return;
                }
                if (TextUtils.isEmpty(mMemberData.getToken())) {
                    mListener.onFailure(R.string.error_get_token);
                    return;
                }
                // The new token is stored before the retry is issued.
                UserManager.INSTANCE.getCurrentUser().setToken(mMemberData.getToken());
                Map<String, String> map = new HashMap<>();
                // The retry map holds just the new token under the key token.
                map.put("token", mMemberData.getToken());
                reRequest(map);
            }

            @Override
            public void onFailure(String message) {
                mListener.onFailure(message);
            }

            @Override
            public void onFailure(int failureMsgID) {
                mListener.onFailure(failureMsgID);
            }
        });
    }

    @Override
    protected void callOnTokenInvalid() {
        // Navigation is skipped when no context was attached or the referenced context has been
        // collected.
        if (mContextRef != null && mContextRef.get() != null) {
            mContextRef.get().startActivity(new Intent(mContextRef.get(), SignActivity.class));
        }
    }

    @Override
    public void release() {
        // The base is released first, then the login helper if one was ever created.
        super.release();
        if (mLoginUtils != null) {
            mLoginUtils.release();
        }
    }
}
