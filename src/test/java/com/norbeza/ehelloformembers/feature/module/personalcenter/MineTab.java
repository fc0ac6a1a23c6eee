/*
 * Gets the app into the mine tab with a member of the stub backend signed in. open turns the
 * member's backend record, without its password, into a MemberBean and saves it to Realm with the
 * record's token. It then runs the splash and main activities and clicks the tab by its label.
 * member reads the backend state on every call, so tests also use it to check what the server
 * stored. click and find match exact text among shown views only. fragment searches the support
 * fragment manager and every child manager depth-first.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.welcome.SplashActivity;

import org.robolectric.Robolectric;

/** Test support: a member of personal.json signed in (as a sign-in leaves it), the app started, the mine tab chosen. */
public final class MineTab {

    private MineTab() {
    }

    public static MainActivity open(String memberId) {
        // deepCopy keeps the password removal from touching the record that member returns from
        // the backend state.
        JsonObject member = member(memberId).deepCopy();
        member.remove("password");
        MemberBean bean = new Gson().fromJson(member, MemberBean.class);
        // The saved password is built from the member id rather than taken from the record, whose
        // password was just removed.
        RealmUtils.saveUserInfo(bean.getUsername(), "secret" + memberId, bean.getToken(), 0, bean, false, null);
        UserManager.INSTANCE.setIdentityType(1);
        TestBackend.settle();
        // Robolectric records started intents without launching them. So the splash is only
        // checked for starting MainActivity, which is then built here by hand.
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestBackend.settle();
        assertEquals(MainActivity.class.getName(), TestBackend.nextStartedActivity());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        click(main.getWindow().getDecorView(), "我的");
        return main;
    }

    /** The backend's record of the member. */
    public static JsonObject member(String memberId) {
        // The state is read fresh on each call, so edits the app sent to the backend are visible
        // to the caller.
        for (JsonElement member : TestBackend.start().state().getAsJsonArray("members")) {
            if (memberId.equals(member.getAsJsonObject().get("id").getAsString())) {
                return member.getAsJsonObject();
            }
        }
        throw new AssertionError("no member " + memberId);
    }

    /** Clicks the shown view with that text (or its nearest clickable parent) and lets the app answer. */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("not shown: " + text);
        }
        // Climbs parents until one is clickable. The instanceof test stops at the root, whose
        // parent is not a View, and that last view is clicked as it is.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        TestBackend.settle();
    }

    public static View find(View view, String text) {
        // isShown also needs every ancestor visible and the view attached, so labels on hidden
        // pages never match.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The added, visible fragment of that class anywhere in the activity, or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            // Hidden or unadded fragments are skipped along with their whole child tree, so a tab
            // kept hidden in the manager is not searched.
            if (!fragment.isAdded() || fragment.isHidden()) {
                continue;
            }
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
