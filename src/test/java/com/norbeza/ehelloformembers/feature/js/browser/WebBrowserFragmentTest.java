package com.norbeza.ehelloformembers.feature.js.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.norbeza.ehelloformembers.MyApplication;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.feature.module.homework.HomeworkSession;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The in-app browser, opened by a web row of the personal centre, loads the address it is given. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserFragmentTest {

    @Test
    public void aboutRowOpensTheBrowserOnItsAddress() {
        // Signs in and returns the running backend.
        StubServer server = HomeworkSession.signIn();
        // What the splash stores from setting/config.
        String about = server.state().getAsJsonObject("appConfig").get("about").getAsString();
        // The splash is not run here, so the address is stored under the key the about row reads.
        SharedPreferencesUtils.putString(MyApplication.getAppContext(), "user_info", "PREF_about_norbeza_url", about);
        Activity activity = HomeworkSession.openHomeworkTab();
        click(activity, "我的");
        click(activity, "关于我们");

        // X5's WebView falls back to the system one inside it when the X5 core is not there.
        WebView web = HomeworkSession.find(activity.findViewById(R.id.fl_web_browser_container), WebView.class);
        // The address is read from the shadow of the system WebView.
        assertEquals(about, shadowOf(web).getLastLoadedUrl());
    }

    private static void click(Activity activity, String text) {
        View view = HomeworkSession.find(activity.getWindow().getDecorView(), text);
        // The label itself may not take clicks, so this climbs to the nearest clickable ancestor,
        // its row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Lets the requests set off by the click come back.
        TestBackend.settle();
    }
}
