/*
 * Checks that the timetable toolbar's menu items reach the fragment. It signs in member 601, opens
 * the timetable tab and fires both menu items by id. The join item must start
 * ScheduleJumpActivity. The switch item must bring the calendar's course list on screen and leave
 * the list mode's course list absent or hidden.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.container;

import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.openTimetable;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.feature.module.schedule.scheduleview.ScheduleJumpActivity;
import com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The timetable's toolbar menu: the join item opens the join screen, the switch item turns the list into the calendar. */
@RunWith(RobolectricTestRunner.class)
public class TimetableContainerFragmentTest {

    @After
    public void stopService() {
        // Ends the service bound by signIn.
        TimetableTestSupport.stopService();
    }

    @Test
    public void menuItemsReachTheFragment() {
        signIn("601");
        Activity main = openTimetable().get();
        Toolbar bar = main.findViewById(R.id.tb_timetable_container_bar);

        // Runs the item's action as if it were chosen, without opening the overflow menu.
        bar.getMenu().performIdentifierAction(R.id.action_join, 0);
        assertEquals(ScheduleJumpActivity.class.getName(), TestBackend.nextStartedActivity());

        // The calendar's course list does not exist until the switch item is used.
        assertNull(main.findViewById(R.id.rv_timetable_calendar_courses));
        bar.getMenu().performIdentifierAction(R.id.action_timetable_switch, 0);
        TestBackend.settle();
        // isShown also requires every ancestor to be visible, not just the view itself.
        assertTrue(main.findViewById(R.id.rv_timetable_calendar_courses).isShown());
        // The list mode's view may either be removed or stay in place but be hidden; both pass.
        assertTrue(main.findViewById(R.id.rv_timetable_list_courses) == null
                || !main.findViewById(R.id.rv_timetable_list_courses).isShown());
    }
}
