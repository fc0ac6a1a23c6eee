/*
 * Follows a student from a joined large-class room into the playback screen. The room's playback
 * button starts LivePlayBackActivity, which the test builds from that intent, gives window focus
 * and settles so its data arrives from the test backend. Checking the list box opens a popup
 * listing the room's recordings; clicking the second row shows the player with that recording's
 * video path, and the back area closes only the playback screen, leaving the room running.
 */
package com.zalnotra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.TestBackend;
import com.zalnotra.KitHost;
import com.zalnotra.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Recorded classes: from the large class, the room's recordings are listed and the chosen one plays. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayBackActivityTest {

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    @Test
    public void listsTheRoomsRecordingsAndPlaysTheChosenOne() {
        // Room 11003 entered as user s21 leads the loading screen to the large-class room.
        LargeClassRoomActivity room = KitHost.join("11003", "s21", LargeClassRoomActivity.class);
        room.mRootHolder.txt_play_back.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<LivePlayBackActivity> controller = Robolectric.buildActivity(LivePlayBackActivity.class, intent)
                .setup().windowFocusChanged(true);
        LivePlayBackActivity playBack = controller.get();
        TestBackend.settle();

        assertEquals("返回教室", ((TextView) playBack.findViewById(R.id.play_back_title)).getText().toString());
        assertEquals(View.VISIBLE, playBack.findViewById(R.id.play_back_tv).getVisibility());
        ((CheckBox) playBack.findViewById(R.id.playback_list)).setChecked(true);
        TestBackend.settle();
        // The list is the application's latest popup window, so it must be the one opened by
        // checking the box.
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The title counts two recordings, so the list holds adapter positions 0 and 1.
        assertEquals("回放列表（2）", ((TextView) list.getContentView().findViewById(R.id.playback_list_title)).getText().toString());
        RecyclerView rows = list.getContentView().findViewById(R.id.playback_list_rv);
        // findViewHolderForAdapterPosition returns only rows that are laid out; the second
        // recording is at position 1.
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("第二课 段落大意", ((TextView) second.findViewById(R.id.live_adapter_name)).getText().toString());
        second.findViewById(R.id.live_adapter_cl).performClick();

        assertEquals(View.VISIBLE, playBack.findViewById(R.id.play_back_rl2).getVisibility());
        // The path ends in the room number and 2, matching the second recording chosen.
        assertEquals("https://school.lessons.example/static/records/11003-2.mp4",
                shadowOf((VideoView) playBack.findViewById(R.id.play_back_vv)).getVideoPath());
        // The back area finishes only the playback screen; the room stays open behind it.
        playBack.findViewById(R.id.play_back_ll).performClick();
        assertTrue(playBack.isFinishing());
        assertTrue(!room.isFinishing());
    }
}
