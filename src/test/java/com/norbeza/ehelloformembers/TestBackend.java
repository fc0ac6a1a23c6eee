package com.norbeza.ehelloformembers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.StubServer;

/** Test support: the stand-in backend, and time for the app's requests and main-thread work. */
public final class TestBackend {

    private TestBackend() {
    }

    public static StubServer start() {
        return StubServer.start();
    }

    /** Runs the main looper (and its clock) while background requests come back, about 1.5 s. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class name of the next activity the app started, or null. */
    public static String nextStartedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
