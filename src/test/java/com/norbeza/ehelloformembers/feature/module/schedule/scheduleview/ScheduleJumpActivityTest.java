/*
 * Checks the flow for joining a formed class for member 603. The timetable's join icon is tapped,
 * and its captured intent is replayed into a ScheduleJumpActivity whose list of classes is then
 * counted and read. Each join goes through two confirmation dialogs that are found by their title.
 * The disbanded class shows a notice, while the open class shows a success dialog and leaves the
 * list.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.scheduleview;

import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.click;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.dialogTitled;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.openTimetable;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.signIn;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Joining a formed class from the timetable's join icon: the classes offered, two confirms, the result. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJumpActivityTest {

    @After
    public void stopService() {
        // Ends the service that signIn set up, so its timer does not run into later tests.
        TimetableTestSupport.stopService();
    }

    @Test
    public void joinIconListsFormedClassesAndJoiningOneTakesTwoConfirms() {
        // Member 603 signs in as 13800000603; the other members would need other data.
        signIn("603");
        Activity main = openTimetable().get();
        View join = main.findViewById(R.id.iv_action_join);
        // The join icon is shown for this member.
        assertEquals(View.VISIBLE, join.getVisibility());
        join.performClick();
        // The click only records the intent, so the test builds the join screen from it.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ScheduleJumpActivity jump = Robolectric.buildActivity(ScheduleJumpActivity.class, opened).setup().get();
        // Lets the join screen's list of classes load.
        TestBackend.settle();
        RecyclerView classes = jump.findViewById(R.id.rv_time);
        // Two classes are offered: class A at position 0 and class B at position 1.
        assertEquals(2, classes.getAdapter().getItemCount());
        // The join deadline is 30 hours away.
        assertEquals("4", ((TextView) classes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_str_bottom_count)).getText().toString());

        // Class B was disbanded meanwhile: the join is refused with the disband notice.
        join(classes, 1, "确定加入每周六 09:00 的班级吗？");
        // dialogTitled returns null when no dialog with this title is showing, so the click on the
        // next line would throw, which makes the notice required.
        Dialog notice = dialogTitled("班级解散通知");
        // ib_back closes the notice.
        click(notice, R.id.ib_back);

        // The message lists both weekly times of class A, joined by " ,".
        join(classes, 0, "确定加入每周二 19:00 ,每周四 19:00 的班级吗？");
        // The success dialog's title comes from the success_joined string resource.
        Dialog joined = dialogTitled(jump.getString(R.string.success_joined));
        assertTrue(texts(joined.getWindow().getDecorView()).contains("亲爱的家长:\n您已成功加入Starter A班（每周二 19:00 ,每周四 19:00 ）"));
        click(joined, R.id.ib_back);
        // The joined class leaves the list, so only one class remains.
        assertEquals(1, classes.getAdapter().getItemCount());
    }

    /** Taps the class's join button and confirms both dialogs (the first one asks the message). */
    private static void join(RecyclerView classes, int position, String message) {
        // Taps the join button in the class's row, which must already be laid out.
        classes.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bt_join).performClick();
        TestBackend.settle();
        // The first confirmation dialog, which carries the message.
        Dialog first = dialogTitled("加入此班级");
        assertTrue(texts(first.getWindow().getDecorView()).contains(message));
        click(first, R.id.bt_ok);
        // dialogTitled returns the last showing dialog with a matching title, so it finds the
        // second confirmation dialog, which has the same title.
        click(dialogTitled("加入此班级"), R.id.bt_ok);
    }
}
