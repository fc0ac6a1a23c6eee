package com.norbeza.ehelloformembers.feature.experienceclass.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.module.personalcenter.MineTab;
import com.norbeza.ehelloformembers.feature.welcome.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * Test support for the payment tests: member 1601 of payment.json signed in and on the mine tab, waiting for
 * the app, and the orders the backend made. Close the screens after a test: their receivers and EventBus
 * subscriptions outlive it.
 */
public final class PaySession {

    private PaySession() {
    }

    public static ActivityController<MainActivity> open() {
        TestBackend.start();
        // The copy keeps the password removal out of the object MineTab.member returned.
        JsonObject member = MineTab.member("1601").deepCopy();
        member.remove("password");
        MemberBean bean = new Gson().fromJson(member, MemberBean.class);
        // Stored with a password that does not sign in, so no silent re-login replaces the member's token mid-test.
        RealmUtils.saveUserInfo(bean.getUsername(), "secret", bean.getToken(), 0, bean, false, null);
        TestBackend.settle();
        // The splash decides where to go once its requests settle; the assert checks it chose the
        // main screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestBackend.settle();
        assertEquals(MainActivity.class.getName(), TestBackend.nextStartedActivity());
        // Robolectric only records started activities, so the main screen is built here by hand.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.settle();
        MineTab.click(main.get().getWindow().getDecorView(), "我的");
        return main;
    }

    /** Lets the app run until the condition holds (it waits 400 ms of real time before some steps). */
    public static void await(BooleanSupplier condition) {
        // At most 20 settles, each of at least 3 s of looper clock.
        for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
            TestBackend.settle();
        }
        // Fails when the condition still does not hold after the last settle.
        assertTrue(condition.getAsBoolean());
    }

    /** The backend's newest order statement. */
    public static JsonObject lastStatement() {
        // Inside a test, the application is unchanged, so TestBackend.start skips its resets. With
        // no statements at all, the index below fails.
        JsonArray statements = TestBackend.start().state().getAsJsonArray("payStatements");
        return statements.get(statements.size() - 1).getAsJsonObject();
    }
}
