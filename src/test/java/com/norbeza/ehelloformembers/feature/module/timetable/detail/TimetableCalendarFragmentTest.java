/*
 * Checks the timetable's calendar mode for member 601. The switch icon is tapped, the CalendarView
 * is found in the view tree, and days are tapped by sending touch events at positions computed
 * from the date. Marked days must carry a scheme and list their course, while a free day lists a
 * header and a "-" row. The rows and dates are read with the helpers of TimetableListFragmentTest.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.find;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.openTimetable;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.signIn;
import static com.norbeza.ehelloformembers.feature.module.timetable.detail.TimetableListFragmentTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/** The timetable's calendar mode: the month's course days marked, a tapped day's courses listed. */
@RunWith(RobolectricTestRunner.class)
public class TimetableCalendarFragmentTest {

    /** Days (from today) of member 601's courses in data/timetable.json. */
    private static final int[] COURSE_DAYS = {-50, -20, 0, 7, 14, 21, 28, 35, 42, 49, 56, 63, 70, 77, 84};

    @After
    public void stopService() {
        // Ends the service bound by signIn.
        TimetableTestSupport.stopService();
    }

    @Test
    public void calendarMarksCourseDaysAndListsTheTappedDay() {
        signIn("601");
        Activity main = openTimetable().get();
        // The switch icon moves the timetable into calendar mode.
        main.findViewById(R.id.iv_timetable_switch).performClick();
        TestBackend.settle();
        // The first CalendarView found in a depth-first walk of the window.
        CalendarView calendar = find(main.getWindow().getDecorView(), CalendarView.class);
        RecyclerView list = main.findViewById(R.id.rv_timetable_calendar_courses);
        // At first today is selected: the header for today and the week, then the day-0 course.
        assertEquals(Arrays.asList("今日1节课#本周共1节，待上1节", "Hello! Spider-Man"), TimetableListFragmentTest.rows(list));

        // Another day of this month with a course is marked and lists it.
        int offset = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 20 ? -20 : 7;
        // The offset keeps the day inside the current month. On the 25th, -20 gives the 5th; on
        // the 10th, +7 gives the 17th. Since day 20 plus 7 is 27, no month is overrun.
        tap(calendar, offset);
        // A course day carries a scheme, which the calendar shows as a mark.
        assertTrue(calendar.getSelectedCalendar().hasScheme());
        // Offset -20 is the "Unit 2 Story Time" course and +7 is "Unit 4 Lesson 1".
        assertEquals(Arrays.asList("共1节课#" + day(offset), offset < 0 ? "Unit 2 Story Time" : "Unit 4 Lesson 1"),
                TimetableListFragmentTest.rows(list));

        // The first day of this month that has no course.
        int free = freeDayOffset();
        tap(calendar, free);
        assertFalse(calendar.getSelectedCalendar().hasScheme());
        // A free day lists a header with 0 courses and one row whose course is null, shown as "-".
        assertEquals(Arrays.asList("共0节课#" + day(free), "-"), TimetableListFragmentTest.rows(list));
    }

    /** Offset of a day of this month without courses. */
    private static int freeDayOffset() {
        // Set of the offsets that have a course, so each candidate offset is looked up directly.
        Set<Integer> busy = new HashSet<>();
        for (int day : COURSE_DAYS) {
            busy.add(day);
        }
        // Today's day of the month; it is needed to reach back to the 1st.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Starts at the offset of the 1st, which is -9 on the 10th. No two course days are
        // adjacent, so the result is the 1st or the 2nd of the month. The loop has no upper bound.
        for (int offset = 1 - today; ; offset++) {
            if (!busy.contains(offset)) {
                return offset;
            }
        }
    }

    /** A finger tap on the calendar's cell of the day so many days from today (in the shown month). */
    private static void tap(CalendarView calendar, int offset) {
        // The target date: today moved by offset days.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offset);
        Calendar first = (Calendar) day.clone();
        // The 1st of the target month, used to find the month's leading blank cells.
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Grid index with Sunday as column 0. If the 1st is a Wednesday (DAY_OF_WEEK 4), there are
        // 3 blank cells, so the 10th is cell 3 + 9 = 12: row 1, column 5.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        // Converts the dp sizes below into pixels.
        float density = calendar.getResources().getDisplayMetrics().density;
        // The centre of the cell's column, with the width split into seven equal columns. Cell 12
        // gives 5.5 / 7 of the width.
        float x = (cell % 7 + 0.5f) * calendar.getWidth() / 7f;
        // 32 dp above the first row plus 48 dp per row, aimed at the row's centre. Cell 12 is row
        // 1, so y = 32 + 1.5 × 48 = 104 dp.
        float y = 32 * density + (cell / 7 + 0.5f) * 48 * density;
        long time = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag.
        calendar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the selection update the course list before the caller reads it.
        TestBackend.settle();
    }
}
