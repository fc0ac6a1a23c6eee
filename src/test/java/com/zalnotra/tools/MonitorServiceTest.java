/*
 * Joins a one-to-many room through KitHost, sends the room activity to the background and checks
 * the service this starts. The started service intent names the room class under
 * MonitorService.KEY; the test then creates the service from that intent and reads its foreground
 * notification, whose content intent must reopen the room. Leaving the room through its back
 * button at the end lets it close down.
 */
package com.zalnotra.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.norbeza.ehelloformembers.TestBackend;
import com.zalnotra.KitHost;
import com.zalnotra.ui.activity.OneToManyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The class monitor: a room screen sent to the background keeps a notification leading back to it. */
@RunWith(RobolectricTestRunner.class)
public class MonitorServiceTest {

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    @Test
    public void roomInTheBackgroundShowsTheForegroundNotification() {
        ActivityController<OneToManyActivity> controller = KitHost.joinController("11002", "s51", OneToManyActivity.class);
        OneToManyActivity room = controller.get();
        controller.pause().stop();
        // Pausing and stopping the room is what starts the service; the intent read here is the
        // next service the application started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OneToManyActivity.class.getName(), started.getStringExtra(MonitorService.KEY));

        // startCommand with flags 0 and start id 1 runs the start command, which puts the service
        // in the foreground with the notification read below.
        MonitorService service = Robolectric.buildService(MonitorService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("课堂", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("课堂 正在后台运行", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(OneToManyActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The back button and a settle end the room session before the test finishes.
        room.mRootHolder.img_back.performClick();
        TestBackend.settle();
    }
}
