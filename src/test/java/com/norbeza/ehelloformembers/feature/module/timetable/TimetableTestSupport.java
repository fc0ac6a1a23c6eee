package com.norbeza.ehelloformembers.feature.module.timetable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.module.timetable.detail.TimetableLiveStudioService;
import com.norbeza.ehelloformembers.feature.sign.login.TestSignIn;
import com.norbeza.ehelloformembers.feature.welcome.SplashActivity;
import com.norbeza.ehelloformembers.ui.widget.BottomNavigationBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the timetable and schedule tests: a member of data/timetable.json signed in, the app
 * started from its launcher onto the timetable tab, and view lookups.
 */
public final class TimetableTestSupport {

    /**
     * Set by signIn and cleared by stopService: one service per test.
     */
    private static TimetableLiveStudioService sService;

    private TimetableTestSupport() {
    }

    /**
     * Starts the backend and signs member 60x of data/timetable.json in (as LoginUtils does). The
     * list's bound service is served as Android would (the host hands out no binder by itself).
     */
    public static void signIn(String id) {
        TestBackend.start();
        // Members sign in as 13800000 plus their id, with password secret plus their id.
        TestSignIn.signIn("13800000" + id, "secret" + id);
        Application app = RuntimeEnvironment.getApplication();
        // setupService runs the service's onCreate; registering its binder makes a bindService
        // call for this component receive it.
        sService = Robolectric.setupService(TimetableLiveStudioService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TimetableLiveStudioService.class), sService.onBind(null));
        TestBackend.settle();
    }

    /** Ends the list's service (and its timer) as the system does once the test's screens are gone. */
    public static void stopService() {
        // When signIn never ran, or the service was already stopped, this does nothing.
        if (sService != null) {
            sService.onDestroy();
            sService = null;
        }
    }

    /** The launcher screen, then the main screen it opens, with the timetable tab selected. */
    public static ActivityController<MainActivity> openTimetable() {
        ActivityController<MainActivity> main = startMain();
        selectTimetableTab(main.get());
        return main;
    }

    /** The launcher screen, then the main screen it opens. */
    public static ActivityController<MainActivity> startMain() {
        // The launcher screen must run first. The screen it starts is taken off the queue, so
        // later nextStartedActivity calls see only what a test triggers.
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestBackend.settle();
        TestBackend.nextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.settle();
        return main;
    }

    public static void selectTimetableTab(Activity main) {
        // Tab index 1 is the timetable.
        find(main.getWindow().getDecorView(), BottomNavigationBar.class).selectTabItem(1);
        TestBackend.settle();
    }

    /**
     * Depth-first in layout order; returns the first view of the type, the view itself included,
     * or null when there is none.
     */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An INVISIBLE or GONE view is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The latest showing dialog whose tv_title reads the title, or null. */
    public static Dialog dialogTitled(String title) {
        Dialog found = null;
        // found is overwritten on each match, so the latest shown match wins; dismissed dialogs
        // are passed over through isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.getWindow().getDecorView().findViewById(R.id.tv_title) : null;
            // contentEquals also matches styled CharSequence text, not only a String.
            if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
                found = dialog;
            }
        }
        return found;
    }

    /** Clicks the view of the dialog, then lets the app work. */
    public static void click(Dialog dialog, int id) {
        dialog.getWindow().getDecorView().findViewById(id).performClick();
        TestBackend.settle();
    }

    /** A finger drag on the view by dy pixels (down when positive), then let go. */
    public static void drag(View view, float dy) {
        // Starts at the view's centre and moves in 10 steps 10 ms apart, then lets go at 120 ms.
        // For dy 600 that is 60 px per step.
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x,
                    y + dy * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        TestBackend.settle();
    }
}
