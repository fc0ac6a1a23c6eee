/*
 * Signs a member in through LoginUtils the way the app does. On success it marks UserManager's
 * identity as a logged user, and any failure is raised as an AssertionError. A second helper finds
 * a member in the backend's state by username.
 */
package com.norbeza.ehelloformembers.feature.sign.login;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.UserManager;

/** Test support: a member signed in the way LoginUtils does it, and the backend's record of a member. */
public final class TestSignIn {

    private TestSignIn() {
    }

    public static void signIn(String mobile, String password) {
        // requestLogin is given no credentials, so the mobile and password are put on the current
        // user before it is called.
        UserManager.INSTANCE.getCurrentUser().setLatestName(mobile);
        UserManager.INSTANCE.getCurrentUser().setPassword(password);
        new LoginUtils().requestLogin(new LoginUtils.ILoginUtilsListener() {
            @Override
            public void onMemberLoginSuccess(MemberBean bean) {
                UserManager.INSTANCE.setIdentityType(UserManager.IdentityTypeConstants.TYPE_LOGGED_USER);
            }

            @Override
            public void onFailure(String message) {
                // Any failure is thrown as an AssertionError, so a sign-in that should succeed
                // fails the calling test.
                throw new AssertionError(message);
            }

            @Override
            public void onFailure(int messageId) {
                // The int goes to AssertionError's Object constructor, so the message is the
                // resource id as a number.
                throw new AssertionError(messageId);
            }
        });
        TestBackend.settle();
    }

    /** The backend's member with that mobile (username), or null. */
    public static JsonObject member(String mobile) {
        // A linear scan that returns the first member whose username equals the mobile, or null if
        // there is none.
        for (JsonElement member : TestBackend.start().state().getAsJsonArray("members")) {
            if (mobile.equals(member.getAsJsonObject().get("username").getAsString())) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }
}
