/*
 * Drives the launcher activity under Robolectric against the in-process test backend, once on a
 * fresh install and once after a user has been stored. Each test builds the activity, then calls
 * TestBackend.settle so the config answer lands before the assertions read shared preferences, the
 * default Realm and the next started activity. The second test stores the user and settles first,
 * so that user exists before the splash decides which screen follows.
 */
package com.norbeza.ehelloformembers.feature.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Education;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.GuardianStatus;
import com.norbeza.ehelloformembers.data.database.realmdb.bean.Version;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.sign.container.SignActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/** The start: the launcher activity stores the backend's config, then opens the next screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Runs before each test, so the backend is up before any activity asks it for config.
     */
    @Before
    public void startBackend() {
        TestBackend.start();
    }

    @Test
    public void firstStartStoresConfigAndOpensSignIn() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Lets the activity's pending backend work run, so the stored config is in place before
        // the checks below.
        TestBackend.settle();

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        assertEquals("https://api.norbeza.com/static/homework.html", prefs.getString("PREF_homework_detail_url", null));
        // The counts expect exactly two education rows, three guardian-status rows and a first
        // Version row with code 27; the instance is closed before the started activity is checked.
        Realm realm = RealmUtils.getDefaultInstance();
        assertEquals(2, realm.where(Education.class).findAll().size());
        assertEquals(3, realm.where(GuardianStatus.class).findAll().size());
        assertEquals(27, realm.where(Version.class).findFirst().getVersionCode());
        realm.close();
        assertEquals(SignActivity.class.getName(), TestBackend.nextStartedActivity());
    }

    @Test
    public void signedInUserStartsOnMainScreen() {
        // Gson fills only id, username, token and nickname; every other member field keeps its
        // default.
        MemberBean member = new Gson().fromJson("{\"id\":\"7\",\"username\":\"13800000007\",\"token\":\"t7\","
                + "\"nickname\":\"Xiao Ming\"}", MemberBean.class);
        // Stores the signed-in user with the same phone number and token as the member bean; the
        // settle after it lets that write finish before the splash starts.
        RealmUtils.saveUserInfo("13800000007", "secret", "t7", 0, member, false, null);
        TestBackend.settle();

        Robolectric.buildActivity(SplashActivity.class).setup();
        TestBackend.settle();

        assertEquals(MainActivity.class.getName(), TestBackend.nextStartedActivity());
        // The stored login must still count as logged in after the splash has run.
        assertTrue(com.norbeza.ehelloformembers.data.database.UserManager.INSTANCE.checkIsLoggedUser());
    }
}
