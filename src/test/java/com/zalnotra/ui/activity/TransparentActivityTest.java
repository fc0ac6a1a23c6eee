/*
 * Covers TransparentActivity, the loading screen, as KitHost drives it: it reads who enters which
 * room from preferences, asks the test backend about the room and starts the screen for its type,
 * or finishes with a toast when the room is unknown. The one-to-one test then follows the room's
 * state through the room manager and the room session. Each way in, given by the statuetype extra,
 * has its own loading text. find searches a view tree depth first for a view of a given class.
 */
package com.zalnotra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norbeza.ehelloformembers.TestBackend;
import com.talkcloud.room.TKRoomManager;
import com.zalnotra.KitHost;
import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.view.guide.GuideStudentOneToOne;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Entering a classroom: the loading screen checks the room and opens the screen for its type. */
@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest {

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    @Test
    public void joinsTheOneToOneRoomAndShowsTheStudentGuide() {
        // Room 11001 as user s11 is a one-to-one room, so the loading screen must start
        // OneToOneActivity.
        OneToOneActivity room = KitHost.join("11001", "s11", OneToOneActivity.class);

        assertEquals("一对一英语课", ((TextView) room.findViewById(R.id.txt_room_name)).getText().toString());
        assertEquals("s11", TKRoomManager.getInstance().getMySelf().peerId);
        // Joining adds the user's own peer to the session member list, which leaving empties again
        // at the end.
        assertTrue(RoomSession.memberList.contains(TKRoomManager.getInstance().getMySelf()));
        assertEquals("未上课", room.mRootHolder.txt_class_begin.getText().toString());
        // The teacher publishing ClassBegin switches the status to in class; the message is
        // removed straight after so later steps start without it.
        TKRoomManager.teacher().pubMsg("ClassBegin");
        TestBackend.settle();
        assertEquals("上课中", room.mRootHolder.txt_class_begin.getText().toString());
        TKRoomManager.teacher().delMsg("ClassBegin");
        // The guide sits somewhere in the decor view's tree, so it is found by class instead of by
        // id.
        GuideStudentOneToOne guide = find(room.getWindow().getDecorView(), GuideStudentOneToOne.class);
        // The next button of step five hides the guide.
        guide.findViewById(R.id.next_step_five).performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // Leaving by the back button finishes the room and clears the member list.
        room.mRootHolder.img_back.performClick();
        TestBackend.settle();
        assertTrue(room.isFinishing());
        assertTrue(RoomSession.memberList.isEmpty());
    }

    @Test
    public void loadingTextFollowsTheWayIn() {
        // Texts are indexed by statuetype: 0 entering the classroom, 1 going to the large class, 2
        // going to the small class.
        String[] texts = {"正在进入教室…", "正在跳转到大班课…", "正在跳转到小班课…"};
        for (int statuetype = 0; statuetype < texts.length; statuetype++) {
            ActivityController<TransparentActivity> loading = Robolectric.buildActivity(TransparentActivity.class,
                    new Intent().putExtra("statuetype", statuetype)).setup();
            assertEquals(texts[statuetype], ((TextView) loading.get().findViewById(R.id.tv_load)).getText().toString());
            // Each loading screen is destroyed before the next one is built.
            loading.destroy();
        }
    }

    @Test
    public void unknownRoomClosesTheLoadingScreen() {
        // Room 99999 is unknown to the backend, so the loading screen shows the room-missing
        // toast, finishes and starts nothing.
        KitHost.enter("99999", "小明", "s12");
        TransparentActivity loading = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        TestBackend.settle();

        assertTrue(loading.isFinishing());
        assertEquals("教室不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, and the first match in child order wins;
        // null means no match anywhere in the tree.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
