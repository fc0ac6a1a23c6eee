package com.norbeza.ehelloformembers.feature.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.sign.login.LoginUtils;

import org.robolectric.Robolectric;


/** Test support: a member of discover.json signed in as the sign-in screen leaves it (or a visitor), then the main screen. */
public final class MainScreen {

    private MainScreen() {
    }

    /** Signs in the member with that mobile and password (null: a visitor who skipped sign-in) and starts the main screen. */
    public static MainActivity start(String mobile, String password) {
        // Sign-in finishes before the activity is built, so the main screen starts with the
        // identity type and current user already set.
        signIn(mobile, password);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        return activity;
    }

    public static void signIn(String mobile, String password) {
        TestBackend.start();
        if (mobile == null) {
            // A visitor sends no login request. Only the identity type changes.
            UserManager.INSTANCE.setIdentityType(UserManager.IdentityTypeConstants.TYPE_TOURIST);
        } else {
            UserManager.INSTANCE.getCurrentUser().setLatestName(mobile);
            UserManager.INSTANCE.getCurrentUser().setPassword(password);
            // Mobile and password go on the current user before the request, which is sent with
            // nothing else.
            new LoginUtils().requestLogin(new LoginUtils.ILoginUtilsListener() {
                @Override
                public void onMemberLoginSuccess(MemberBean bean) {
                }

                @Override
                public void onFailure(String message) {
                    // A login failure throws AssertionError from the listener with the server
                    // message or the message id.
                    throw new AssertionError(message);
                }

                @Override
                public void onFailure(int messageId) {
                    throw new AssertionError(messageId);
                }
            });
            TestBackend.settle();
            // The identity turns to logged-user only after settle, once the login call has had its
            // turn to run.
            UserManager.INSTANCE.setIdentityType(UserManager.IdentityTypeConstants.TYPE_LOGGED_USER);
        }
    }

    /** The shown fragment of that type, searched through the nested fragment managers. */
    public static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        // Searches depth-first in the manager's order, and a fragment is checked before its
        // children. The first visible match wins, and the result is null when none is visible.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
            // Only added fragments are searched into. The child manager of a fragment that is not
            // added is skipped.
            T inner = fragment.isAdded() ? shown(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
