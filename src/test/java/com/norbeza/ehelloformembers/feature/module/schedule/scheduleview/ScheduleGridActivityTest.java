/*
 * Checks schedule-slot picking for member 601. The timetable is opened with its bound service, and
 * the intent that the schedule row starts is captured and replayed into a ScheduleGridActivity.
 * Cells are read as CheckBoxes by adapter position: picking one plan is refused, picking a second
 * one submits, and the button then offers a time change whose wait-for-next-round choice finishes
 * the screen. Teardown stops the service that signIn set up.
 */
package com.norbeza.ehelloformembers.feature.module.schedule.scheduleview;

import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.openTimetable;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Picking schedule slots: the week grid of ship plans, joining at least the minimum, or waiting for the next round. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleGridActivityTest {

    /** Grid cells (time row * 8 + week day) of member 601's plans 60111 (Mon, Wed 19:00) and 60112 (Tue, Thu 19:00). */
    private static final int PLAN_1 = 2 * 8 + 1;
    /**
     * Both constants are 8-wide grid indexes: PLAN_1 is 17 (row 2, column 1) and PLAN_2 is 18 (row
     * 2, column 2). Column 0 holds the time label, so cell 16 reads "19:00".
     */
    private static final int PLAN_2 = 2 * 8 + 2;

    @After
    public void stopService() {
        // Ends the service and its timer, so they do not carry over into the next test.
        TimetableTestSupport.stopService();
    }

    @Test
    public void gridJoinsAtLeastTheMinimumPlansThenLeavesForTheNextRound() {
        // Starts the backend, signs in 13800000601 and binds the timetable list's service.
        signIn("601");
        Activity main = openTimetable().get();
        // Before the member joins, the timetable's title reads the join-scheduling prompt.
        assertEquals("我要参与排课", ((TextView) main.findViewById(R.id.tv_rl_title)).getText().toString());
        main.findViewById(R.id.rl_schedule).performClick();
        // Robolectric only records the started intent, so the test builds the grid activity from
        // it.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<ScheduleGridActivity> controller =
                Robolectric.buildActivity(ScheduleGridActivity.class, opened).setup();
        ScheduleGridActivity grid = controller.get();
        // Lets the grid's data load before cells are read.
        TestBackend.settle();
        RecyclerView cells = grid.findViewById(R.id.rv);
        // Cell 16 is row 2, column 0: the time label of both plans' row.
        assertEquals("19:00", cell(cells, 16).getText().toString());
        assertEquals("3", cell(cells, PLAN_1).getText().toString());

        // One plan is fewer than the two needed.
        cell(cells, PLAN_1).performClick();
        // Settles the response to the pick before the sibling cell is checked.
        TestBackend.settle();
        // PLAN_1 + 2 is cell 19, the Wednesday cell of the same Mon/Wed plan, which is checked
        // along with the tapped cell.
        assertTrue(cell(cells, PLAN_1 + 2).isChecked());
        grid.findViewById(R.id.bt_one).performClick();
        // The toast reports that at least two groups must be booked.
        assertEquals("至少预约俩组", ShadowToast.getTextOfLatestToast());

        // Picking a second plan reaches the minimum of two.
        cell(cells, PLAN_2).performClick();
        TestBackend.settle();
        grid.findViewById(R.id.bt_one).performClick();
        // Lets the submission's response arrive before the button and counts are read.
        TestBackend.settle();
        // After joining, the same button turns into the change-time action.
        assertEquals(grid.getString(R.string.schedule_bt_replacetime),
                ((TextView) grid.findViewById(R.id.bt_one)).getText().toString());
        // Both plan counts now include this member.
        assertEquals("4", cell(cells, PLAN_1).getText().toString());
        assertEquals("6", cell(cells, PLAN_2).getText().toString());

        // Changing the time offers to wait for the next round instead, which leaves this one.
        grid.findViewById(R.id.bt_one).performClick();
        // bt_two_two is the wait-for-next-round choice that is offered after the time-change tap.
        grid.findViewById(R.id.bt_two_two).performClick();
        TestBackend.settle();
        // Leaving the round finishes the grid screen.
        assertTrue(grid.isFinishing());
        // The lifecycle is run to destroy by hand because finishing alone does not destroy the
        // activity in Robolectric. The settle after it lets the timetable refresh.
        controller.pause().stop().destroy();
        TestBackend.settle();
        // Once this round is left, the schedule row is hidden on the timetable.
        assertEquals(View.GONE, main.findViewById(R.id.rl_schedule).getVisibility());
    }

    private static CheckBox cell(RecyclerView cells, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the call then throws.
        return cells.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_str);
    }
}
