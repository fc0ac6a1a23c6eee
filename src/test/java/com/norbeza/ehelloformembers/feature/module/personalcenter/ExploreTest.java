package com.norbeza.ehelloformembers.feature.module.personalcenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.welcome.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    @Test
    public void explore() {
        stubs.server.StubServer server = TestBackend.start();
        if (server.state().get("members") == null) {
            server.state().add("members", JsonParser.parseString("[{\"id\":\"801\",\"username\":\"13800000801\",\"token\":\"tok801\",\"password\":\"x\",\"nickname\":\"Xiao Ming\"}]"));
        }
        MemberBean member = new Gson().fromJson("{\"id\":\"801\",\"username\":\"13800000801\",\"token\":\"tok801\",\"nickname\":\"Xiao Ming\"}", MemberBean.class);
        RealmUtils.saveUserInfo("13800000801", "secret", "tok801", 0, member, false, null);
        TestBackend.settle();
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestBackend.settle();
        System.out.println("NEXT " + TestBackend.nextStartedActivity());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestBackend.settle();
        click(main, "我的");
        TestBackend.settle();
        dump(main.getWindow().getDecorView(), "");
        click(main, "我的钱包");
        TestBackend.settle();
        System.out.println("---- wallet");
        dump(main.getWindow().getDecorView(), "");
    }

    static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        System.out.println("CLICK " + text + " -> " + v);
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v != null) v.performClick();
    }

    static View find(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void dump(View v, String ind) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("T " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind);
    }
}
