/*
 * Prepares a signed-in member for the homework tests. signIn starts the stub backend, saves the
 * member to Realm and runs LoginUtils.requestLogin. It then copies the homework detail page
 * address from the backend's app config into shared preferences. openHomeworkTab builds
 * MainActivity and taps the tab found by its label. The find methods walk the view tree
 * depth-first and return the first match, either by exact text or by class. Both funnel into one
 * loop over a group's children.
 */
package com.norbeza.ehelloformembers.feature.module.homework;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.sign.login.LoginUtils;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;

import org.robolectric.Robolectric;

import stubs.server.StubServer;

/** Test support for the homework tests: member 701 (homework.json) signed in, the config's page address stored. */
public final class HomeworkSession {

    public static final String USERNAME = "13800000701";
    public static final String PASSWORD = "homework701";

    private HomeworkSession() {
    }

    /** Signs in through the app's LoginUtils, as the sign-in screen would, and answers the backend. */
    public static StubServer signIn() {
        StubServer server = TestBackend.start();
        // Only id and username are filled in. The token is left blank and checked to be non-empty
        // once the login call has settled.
        MemberBean member = new Gson().fromJson("{\"id\":\"701\",\"username\":\"" + USERNAME + "\"}", MemberBean.class);
        // requestLogin takes only a listener, so the username and password are saved beforehand.
        RealmUtils.saveUserInfo(USERNAME, PASSWORD, "", 0, member, false, null);
        TestBackend.settle();
        new LoginUtils().requestLogin(new LoginUtils.ILoginUtilsListener() {
            @Override
            public void onMemberLoginSuccess(MemberBean bean) {
            }

            @Override
            public void onFailure(String error) {
                // Either failure callback fails the test at once, rather than leaving it to the
                // empty-token assertion.
                throw new AssertionError(error);
            }

            @Override
            public void onFailure(int errorId) {
                throw new AssertionError(errorId);
            }
        });
        TestBackend.settle();
        assertFalse(UserManager.INSTANCE.getCurrentUser().getToken().isEmpty());
        // What the splash stores from setting/config.
        SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", "PREF_homework_detail_url",
                server.state().getAsJsonObject("appConfig").get("classAssignmentDetail").getAsString());
        return server;
    }

    /** The main screen with its homework tab tapped. */
    public static Activity openHomeworkTab() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        View tab = find(activity.getWindow().getDecorView(), "作业");
        // The label text itself may not take clicks, so the walk climbs to the nearest clickable
        // ancestor.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        TestBackend.settle();
        return activity;
    }

    public static TextView find(View view, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text with the same
        // characters still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // A non-group view that doesn't match ends its branch with null.
        return view instanceof ViewGroup ? find((ViewGroup) view, child -> find(child, text)) : null;
    }

    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        return view instanceof ViewGroup ? find((ViewGroup) view, child -> find(child, type)) : null;
    }

    /**
     * Children are tried in index order, and the first non-null result wins. A match deep in an
     * early child is returned before a shallow match in a later one.
     */
    private static <T> T find(ViewGroup group, java.util.function.Function<View, T> inChild) {
        for (int i = 0; i < group.getChildCount(); i++) {
            T found = inChild.apply(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
