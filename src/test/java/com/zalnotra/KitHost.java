package com.zalnotra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norbeza.ehelloformembers.TestBackend;
import com.zalnotra.ui.activity.TransparentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test support: the host's part of entering a classroom, as a host app does it. */
public final class KitHost {

    private KitHost() {
    }

    /** The preferences TransparentActivity reads: who enters which room. */
    public static void enter(String serial, String name, String userId) {
        // commit() rather than apply(), so the values are on disk before the loading screen reads
        // them. The file name and keys must match TransparentActivity's spelling exactly.
        RuntimeEnvironment.getApplication().getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).edit()
                .putString("parentSerial", serial).putString("userName", name).putString("userId", userId).commit();
    }

    /** Starts the kit's loading screen, lets it check the room, and opens the room screen it asked for. */
    public static <T extends Activity> T join(String serial, String userId, Class<T> screen) {
        return joinController(serial, userId, screen).get();
    }

    /**
     * The controller is returned so tests can drive the room screen's lifecycle (pause, stop,
     * destroy).
     */
    public static <T extends Activity> ActivityController<T> joinController(String serial, String userId, Class<T> screen) {
        // The display name is always "小明". Other tests assert this name in the user list.
        enter(serial, "小明", userId);
        // statuetype 0 is the plain way into a room.
        Robolectric.buildActivity(TransparentActivity.class, new Intent().putExtra("statuetype", 0)).setup();
        Intent next = null;
        // The room check may take several settles, so up to ten are allowed. If none starts a
        // screen, next stays null and the next line throws.
        for (int i = 0; i < 10 && next == null; i++) {
            TestBackend.settle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // Entering the wrong kind of room opens a different screen class and fails here.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, next).setup();
        TestBackend.settle();
        return controller;
    }
}
