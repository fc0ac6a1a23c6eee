package com.norbeza.ehelloformembers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norbeza.ehelloformembers.data.database.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.StubServer;

/** Test support: the stand-in backend, and time for the app's requests and main-thread work. */
public final class TestBackend {

    /**
     * The application the resets last ran for. Robolectric makes a new one per test, so a change
     * marks a new test.
     */
    private static android.app.Application sApplication;

    private TestBackend() {
    }

    /**
     * Starts the backend and makes the host behave as a device and a new app process would:
     * Retrofit delivers callbacks on the main thread (it does so when the VM is Dalvik), and the
     * signed-in user, the event bus and file providers are made afresh instead of kept from an earlier test (once
     * per test application, so later calls in a test keep its state).
     */
    public static StubServer start() {
        // Retrofit picks its platform once, when its Platform class is initialised, from this
        // property. Initialising it now under "Dalvik" fixes the Android platform. Only the first
        // load in the JVM counts.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestBackend.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Restored even on failure, so other code sees the real VM name.
            System.setProperty("java.vm.name", vm);
        }
        if (sApplication != RuntimeEnvironment.getApplication()) {
            sApplication = RuntimeEnvironment.getApplication();
            UserManager.INSTANCE.clearCurrentUser();
            // The default EventBus and FileProvider's folders are static: screens of earlier tests
            // (some never unregister) would take this test's events, sticky ones included.
            try {
                java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                // With the field null, the next getDefault builds a new bus.
                bus.set(null, null);
                // Cleared so paths are worked out again against this application's folders.
                java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
                cache.setAccessible(true);
                ((java.util.Map<?, ?>) cache.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return StubServer.start();
    }

    /**
     * Runs the main looper (and its clock) while background requests come back: at least 3 s of its
     * clock, then until no request to the backend is open or begun for 1 s of it (at most 30 s).
     */
    public static void settle() {
        // Slot 0 counts requests open now, and slot 1 counts requests ever begun.
        java.util.concurrent.atomic.AtomicIntegerArray traffic = StubServer.traffic();
        int begun = traffic.get(1);
        // Each round is 100 ms of looper clock. So 30 rounds make the 3 s minimum, 10 quiet rounds
        // make 1 s, and 300 rounds cap it at 30 s.
        for (int i = 0, quiet = 0; i < 300 && (i < 30 || quiet < 10); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // Real time lets the backend's threads answer and post their callbacks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt visible to the caller.
                Thread.currentThread().interrupt();
            }
            // A round is quiet only if nothing is open and nothing new began; any traffic starts
            // the count again.
            quiet = traffic.get(0) == 0 && traffic.get(1) == begun ? quiet + 1 : 0;
            begun = traffic.get(1);
        }
        // Runs what is due now without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class name of the next activity the app started, or null. */
    public static String nextStartedActivity() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Null also covers an intent without a component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
