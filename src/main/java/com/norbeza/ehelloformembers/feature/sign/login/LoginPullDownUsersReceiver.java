/*
 * Broadcast receiver that asks its listener to refresh the saved-user list when it gets the
 * pull-down-users action; any other action, or a null listener, is ignored.
 */
package com.norbeza.ehelloformembers.feature.sign.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LoginPullDownUsersReceiver extends BroadcastReceiver {

    /**
     * Action string a sender must use for this receiver to react.
     */
    public static final String RECEIVER_PULL_DOWN_USERS = "com.norbeza.ehelloformembers.pullDownUsers";
    private OnLoginPullDownUserListener mListener;

    public LoginPullDownUsersReceiver(OnLoginPullDownUserListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (RECEIVER_PULL_DOWN_USERS.equals(intent.getAction())) {
            if (mListener != null) {
                mListener.onLoginPullDownUserRefresh();
            }
        }
    }

    public interface OnLoginPullDownUserListener{

        //当被要求刷新时
        void onLoginPullDownUserRefresh();
    }
}
