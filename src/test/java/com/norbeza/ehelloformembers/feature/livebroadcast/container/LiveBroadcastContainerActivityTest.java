/*
 * Drives the live room screen end to end: each test stores member 1001 and opens a room by tapping
 * an in-class card hosted in a bare activity. It accepts the mobile-data prompt, then plays the
 * teacher side through TKRoomManager.teacher() while checking toasts, visible text and video
 * tiles. Timers move only when a TestScheduler, installed as RxJava's computation scheduler, is
 * advanced, and main-thread work runs by idling the main looper. After each test the room activity
 * is torn down, the teacher state undone and RxJava's hooks reset.
 */
package com.norbeza.ehelloformembers.feature.livebroadcast.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.bean.netBean.ClassOrderBean;
import com.norbeza.ehelloformembers.data.bean.netBean.MemberBean;
import com.norbeza.ehelloformembers.data.database.realmdb.RealmUtils;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.module.timetable.inclass.InClassFragment;
import com.talkcloud.room.TKRoomManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Watching the child's class: the timetable's in-class card opens the live room, which joins the SDK room. */
@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastContainerActivityTest {

    /** The room of member 1001's running class (liveroom.json). */
    private static final String ROOM = "tk1001";
    /**
     * The waiting-page text, checked as shown or gone.
     */
    private static final String WAITING = "等待老师开始上课";

    /** The app's timers (waiting page, delayed exit) run on RxJava's computation scheduler. */
    private final TestScheduler mTime = new TestScheduler();
    /**
     * The room activity opened by openFromCard, kept so leaveRoom can end its lifecycle. It stays
     * null until openFromCard runs.
     */
    private ActivityController<LiveBroadcastContainerActivity> mController;

    @Before
    public void signIn() {
        TestBackend.start();
        // Installed before any screen starts, so timers on the computation scheduler fire only
        // when later advances mTime.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> mTime);
        MemberBean member = new Gson().fromJson("{\"id\":\"1001\",\"username\":\"13800001001\",\"token\":\"tl1001\","
                + "\"nickname\":\"小林\"}", MemberBean.class);
        // Member 1001 with password 123456 and token tl1001; its class runs in room tk1001.
        RealmUtils.saveUserInfo("13800001001", "123456", "tl1001", 0, member, false, null);
        TestBackend.settle();
    }

    @After
    public void leaveRoom() {
        if (mController != null) {
            // Runs the rest of the lifecycle so the room screen does not stay alive into the next
            // test.
            mController.pause().stop().destroy();
        }
        // Removes the class-begin message and both users so room state does not carry over; idle
        // runs what those removals post.
        TKRoomManager.teacher().delMsg("ClassBegin").leaveUser("t1").leaveUser("s1");
        idle();
        // Restores RxJava's default schedulers, so this instance's mTime is not used by later
        // tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void watchChildsClassFromTimetableCard() {
        Activity room = openFromCard(ROOM);
        assertTrue(ShadowToast.showedToast("已进入直播间"));
        assertFalse(shows(room, "正在连接教室…"));
        // Moves the app's timers 5 s forward, after which the waiting page must show.
        later(5);
        assertTrue(shows(room, WAITING));

        // Both users join, the class begins and both publish video; a single idle delivers all
        // these events.
        TKRoomManager.teacher().joinUser("t1", "Ms Lee", 0).joinUser("s1", "Xiao Ming", 2)
                .pubMsg("ClassBegin").publishVideo("s1").publishVideo("t1");
        idle();
        assertFalse(shows(room, WAITING));
        assertTrue(ShadowToast.showedToast("上课了"));
        assertTrue(shows(room, "Ms Lee"));
        // The student's tile fills the main area and the teacher's sits in the right column, both
        // with their covers hidden.
        assertVideo(room.findViewById(R.id.fl_live_broadcast_main_screen), "学生", true);
        assertVideo(room.findViewById(R.id.ll_live_broadcast_right_container), "外教老师", true);
    }

    /** Class begun before joining: no waiting page; a tile swaps with the main area; full screen; end; exit. */
    @Test
    public void classBegunBeforeJoinThenSwapFullScreenEndAndExit() {
        // Everything is set before the room opens, so the screen finds the class already begun
        // when it joins.
        TKRoomManager.teacher().joinUser("t1", "Ms Lee", 0).joinUser("s1", "Xiao Ming", 2)
                .pubMsg("ClassBegin").publishVideo("s1").publishVideo("t1");
        Activity room = openFromCard(ROOM);
        later(5);
        assertFalse(shows(room, WAITING));
        ViewGroup main = room.findViewById(R.id.fl_live_broadcast_main_screen);
        ViewGroup right = room.findViewById(R.id.ll_live_broadcast_right_container);
        assertVideo(main, "学生", true);

        // Tapping the teacher's tile in the right column swaps it with the tile in the main area.
        item(right, "外教老师").performClick();
        idle();
        assertVideo(main, "外教老师", true);
        assertVideo(right, "学生", true);

        View column = room.findViewById(R.id.layout_live_broadcast_right);
        room.findViewById(R.id.cb_live_broadcast_main_toggle_screen).performClick();
        idle();
        // After the first toggle, the column's left edge is tied to the parent's right, placing it
        // past the screen's right edge.
        assertEquals(ConstraintSet.PARENT_ID, ((ConstraintLayout.LayoutParams) column.getLayoutParams()).leftToRight);
        room.findViewById(R.id.cb_live_broadcast_main_toggle_screen).performClick();
        idle();
        // After the second toggle, its right edge is back on the parent's right.
        assertEquals(ConstraintSet.PARENT_ID, ((ConstraintLayout.LayoutParams) column.getLayoutParams()).rightToRight);

        // Ending the class brings back the toast and the main tile's cover.
        TKRoomManager.teacher().delMsg("ClassBegin");
        idle();
        assertTrue(ShadowToast.showedToast("下课了"));
        assertVideo(main, "外教老师", false);

        // Back asks for confirmation; confirming starts MainActivity and finishes the room.
        room.onBackPressed();
        idle();
        confirm("确定要退出吗？");
        assertEquals(MainActivity.class.getName(), TestBackend.nextStartedActivity());
        assertTrue(room.isFinishing());
    }

    /** A room the member has no class in: the server's message, then back to the main screen after 3 s. */
    @Test
    public void roomRequestFailureLeavesForMainScreen() {
        // tk9999 is not a room of this member, so the backend's message is shown as a toast.
        Activity room = openFromCard("tk9999");
        assertTrue(ShadowToast.showedToast("直播间不存在"));
        assertFalse(room.isFinishing());
        // The screen stays until 3 s of the test clock pass, then leaves.
        later(3);
        assertEquals(MainActivity.class.getName(), TestBackend.nextStartedActivity());
        assertTrue(room.isFinishing());
    }

    /** A network change to mobile data asks again; going on while class has not begun shows the connecting prompt. */
    @Test
    public void networkTypeChangeAsksAgainThenShowsConnecting() {
        Activity room = openFromCard(ROOM);
        // After a connectivity-change broadcast, the test expects the mobile-data prompt to
        // return.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle();
        confirm("当前为移动网络，继续使用将消耗流量，是否继续？");
        assertTrue(shows(room, "正在连接教室…"));
    }

    /** Taps the timetable's in-class card for the room, opens what it starts and goes on over mobile data. */
    private Activity openFromCard(String roomId) {
        // Only roomid varies between tests; the other fields make the order complete enough for
        // the card.
        ClassOrderBean order = new Gson().fromJson("{\"roomid\":\"" + roomId + "\",\"classTool\":2107,"
                + "\"classtype\":\"2\",\"booktitle\":\"Hello! Spider-Man\"}", ClassOrderBean.class);
        // A bare FragmentActivity hosts the card, and its shadow records the intent the card
        // starts.
        FragmentActivity timetable = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        InClassFragment card = InClassFragment.newInstance(order);
        timetable.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        card.getView().performClick();
        Intent intent = shadowOf(timetable).getNextStartedActivity();
        // That intent is replayed into a real LiveBroadcastContainerActivity, so the room gets
        // exactly the extras the card put in.
        mController = Robolectric.buildActivity(LiveBroadcastContainerActivity.class, intent).setup();
        idle();
        // The mobile-data prompt appears on open. Confirming it lets the join go on, and settle
        // waits for the room request.
        confirm("当前为移动网络，继续使用将消耗流量，是否继续？");
        TestBackend.settle();
        return mController.get();
    }

    /** Taps the positive button of the showing dialog, which must carry the message. */
    private static void confirm(String message) {
        // The latest dialog shown by any code, so it must be the one just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), message));
        // Handles both framework and AppCompat alert dialogs, which have no common type with
        // getButton.
        View button = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
        idle();
    }

    /** The video tile titled so in the column shows its user's video (cover hidden) or the cover. */
    private static void assertVideo(ViewGroup column, String title, boolean playing) {
        View tile = item(column, title);
        assertNotNull(title, tile);
        // The cover is GONE while video plays and VISIBLE when it does not.
        assertEquals(playing ? View.GONE : View.VISIBLE,
                tile.findViewById(R.id.iv_live_broadcast_video_item_tyk_placeholder).getVisibility());
    }

    /**
     * Returns the first direct child of the column that contains the title text anywhere below it,
     * or null.
     */
    private static View item(ViewGroup column, String title) {
        for (int i = 0; i < column.getChildCount(); i++) {
            if (find(column.getChildAt(i), title) != null) {
                return column.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Advances only the RxJava test clock, then runs what that posted to the main looper.
     */
    private void later(int seconds) {
        mTime.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        // isShown requires the view and all its ancestors to be visible and attached.
        return view != null && view.isShown();
    }

    private static View find(View view, String text) {
        // Depth-first search for a TextView with exactly this text; contentEquals also matches
        // spanned text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
