/*
 * Checks the timetable tab's list mode against the course data of members 601 and 602. It covers
 * the first load, pull-up and pull-down paging to the end of the data, the jump-to-today button,
 * reloading after a failed load, the in-class card and the service that checks today's courses.
 * rows() flattens the adapter's section data into header texts and course titles, and day()
 * renders dates as the headers show them. Both helpers are also used by
 * TimetableCalendarFragmentTest. Paging is driven by a reflective call to the load-more listener
 * for pull-up and a real touch drag for pull-down. Each test's teardown stops the service that
 * signIn bound.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.drag;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.openTimetable;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.selectTimetableTab;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.signIn;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.startMain;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.bean.netBean.ClassOrderBean;
import com.norbeza.ehelloformembers.feature.livebroadcast.container.LiveBroadcastContainerActivity;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/** The timetable tab's list: courses by day in 30-day pages, jump to today, reload, and the in-class card. */
@RunWith(RobolectricTestRunner.class)
public class TimetableListFragmentTest {

    /**
     * Milliseconds per day; day() multiplies it by the offset as a long, so large offsets do not
     * overflow.
     */
    private static final long DAY = 86400000L;

    @After
    public void stopService() {
        // Ends the service bound by signIn; the service test destroys its own.
        TimetableTestSupport.stopService();
    }

    @Test
    public void listPagesThirtyDayWindowsBothWaysAndJumpsToToday() throws ReflectiveOperationException {
        signIn("601");
        Activity main = openTimetable().get();
        RecyclerView list = main.findViewById(R.id.rv_timetable_list_courses);
        // The refresh layout that receives pull-ups through its listener and pull-downs through
        // drags.
        View refresh = main.findViewById(R.id.srl_timetable_list_up_fetch);

        // The first load runs to the 8th course from this week on (through day +49).
        List<String> rows = rows(list);
        // Today's header holds today's count and the week's summary, joined by '#'.
        assertEquals("今日1节课#本周共1节，待上1节", rows.get(0));
        assertEquals("Hello! Spider-Man", rows.get(1));
        assertEquals(Arrays.asList("共1节课#" + day(7), "Unit 4 Lesson 1"), rows.subList(2, 4));
        // 16 rows: eight days' header and course pairs.
        assertEquals(16, rows.size());
        assertEquals("Unit 5 Lesson 3", rows.get(15));

        // Pulling up fetches the next 30 days (days +50 to +80), then the rest up to the last course.
        pullUp(refresh);
        // The next 30-day window adds 8 rows, four days with a course each.
        assertEquals(24, rows(list).size());
        assertEquals("Unit 6 Lesson 3", rows(list).get(23));
        pullUp(refresh);
        // The second pull-up reaches the last course, row 25.
        assertEquals("Unit 6 Lesson 4", rows(list).get(25));
        pullUp(refresh);
        // A third pull-up adds nothing: the count stays 26 and a toast says this is the last
        // course.
        assertEquals(26, rows(list).size());
        assertEquals("已经是最后一节课了", ShadowToast.getTextOfLatestToast());

        // Pulling down fetches the 30 days before today, then back to the first course.
        pullDown(list, refresh);
        // The new rows go in front: the header and course of day -20.
        assertEquals(Arrays.asList("共1节课#" + day(-20), "Unit 2 Story Time"), rows(list).subList(0, 2));
        pullDown(list, refresh);
        // The second pull-down reaches the first course, on day -50.
        assertEquals(Arrays.asList("共1节课#" + day(-50), "Phonics Review"), rows(list).subList(0, 2));
        pullDown(list, refresh);
        // 26 + 2 + 2 = 30 rows; the third pull-down adds none and a toast says this is the first
        // course.
        assertEquals(30, rows(list).size());
        assertEquals("已经是第一节课了", ShadowToast.getTextOfLatestToast());

        // Away from today the button shows; it scrolls today's header (now row 4) back into view.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        TestBackend.settle();
        View jump = main.findViewById(R.id.btn_timetable_list_jump_today);
        assertEquals(View.VISIBLE, jump.getVisibility());
        jump.performClick();
        TestBackend.settle();
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Today's header is now row 4, after the pairs for days -50 and -20, so it must lie in the
        // visible range.
        assertTrue(layout.findFirstVisibleItemPosition() <= 4 && layout.findLastVisibleItemPosition() >= 4);
        // Once today is back in view, the button hides again.
        assertEquals(View.GONE, jump.getVisibility());
    }

    @Test
    public void failedFirstLoadShowsReloadWhichLoadsTheList() {
        signIn("601");
        // startMain stops before the timetable tab is selected, so the network can be cut before
        // the tab's first load.
        Activity main = startMain().get();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online state is saved so the reload can later be made with it.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A disconnected Wi-Fi network makes the first load fail before it reaches the backend.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        selectTimetableTab(main);
        RecyclerView list = main.findViewById(R.id.rv_timetable_list_courses);
        // The failed load leaves the adapter with no data.
        assertTrue(rows(list).isEmpty());
        // The reload button is found under the list, which shows it in place of the courses.
        View reload = list.findViewById(R.id.tv_timetable_reload);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        reload.performClick();
        TestBackend.settle();
        assertEquals("Hello! Spider-Man", rows(list).get(1));
        // The reload gives the same 16 rows as a normal first load.
        assertEquals(16, rows(list).size());
    }

    @Test
    public void inClassCardShowsForTheRunningCourseWithAnEnabledToolAndOpensItsRoom() {
        signIn("601");
        MainActivity main = openTimetable().get();
        // The container that holds the in-class card.
        View card = main.findViewById(R.id.fl_timetable_list_in_class);
        assertTrue(texts(card).contains("Hello! Spider-Man"));

        ((ViewGroup) card).getChildAt(0).performClick();
        // The intent carries the course's room id, class tool and payment status as extras.
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveBroadcastContainerActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("room601", room.getStringExtra("EXTRA_live_broadcast_room_id"));
        assertEquals(1, room.getIntExtra("EXTRA_live_broadcast_room_class_tool", -1));
        assertEquals(5, room.getIntExtra("EXTRA_live_broadcast_room_course_payment_status", -1));
    }

    @Test
    public void noInClassCardWhenTheCourseToolIsNotEnabled() {
        // Member 602 has a course that is not linked to an enabled class tool.
        signIn("602");
        MainActivity main = openTimetable().get();
        assertTrue(rows(main.findViewById(R.id.rv_timetable_list_courses)).contains("Trial Lesson"));
        // The course is listed, but the card container stays empty.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.fl_timetable_list_in_class)).getChildCount());
    }

    @Test
    public void serviceReportsOnlyACourseRunningNow() throws InterruptedException {
        // Seconds since the epoch, the unit in which course() passes the start and end times.
        long now = System.currentTimeMillis() / 1000;
        ClassOrderBean ended = course("ended", now - 7200, now - 3600);
        // ended closed an hour ago, running spans ten minutes on each side of now, and later
        // starts in an hour.
        ClassOrderBean running = course("running", now - 600, now + 600);
        ClassOrderBean later = course("later", now + 3600, now + 7200);
        // The service is built directly, without signIn, so only its binder's behaviour is tested.
        TimetableLiveStudioService service = Robolectric.setupService(TimetableLiveStudioService.class);
        TimetableLiveStudioService.LiveStudioBinder binder =
                (TimetableLiveStudioService.LiveStudioBinder) service.onBind(null);
        // Reports arrive asynchronously while firstReport polls this list, so it must allow
        // concurrent adds and reads.
        List<ClassOrderBean> reported = new CopyOnWriteArrayList<>();
        // A report with no live course is stored as a course titled "none", so both outcomes can
        // be asserted by title.
        binder.setOnCheckTodayCourseListener((isLive, bean) -> reported.add(isLive ? bean : course("none", 0, 0)));

        binder.setTodayCourses(Arrays.asList(ended, running, later));
        assertEquals("running", firstReport(reported).getBooktitle());
        // Clearing the list makes the next read see only the report about the second list of
        // courses.
        reported.clear();
        binder.setTodayCourses(Arrays.asList(ended, later));
        assertEquals("none", firstReport(reported).getBooktitle());
        // Stops the service's timer, so it does not keep reporting after the test.
        service.onDestroy();
    }

    private static ClassOrderBean firstReport(List<ClassOrderBean> reported) throws InterruptedException {
        // Waits up to 500 × 20 ms = 10 s for a report. If none arrives, get(0) throws and the test
        // fails.
        for (int i = 0; i < 500 && reported.isEmpty(); i++) {
            Thread.sleep(20);
        }
        return reported.get(0);
    }

    private static ClassOrderBean course(String title, long start, long end) {
        // Builds the bean from JSON, so it fills the same fields that a server response would. The
        // times are passed as strings and the title is inserted without escaping.
        return new Gson().fromJson("{\"booktitle\":\"" + title + "\",\"starttime\":\"" + start + "\",\"endtime\":\"" + end
                + "\",\"roomid\":\"r\",\"classTool\":1}", ClassOrderBean.class);
    }

    /** Each row of the list: a header's text, a course's title, or "-" for a day without courses. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // The adapter's backing data, read directly rather than through the laid-out views.
        for (ClassSectionBean row : ((TimetableBRVAHAdapter) list.getAdapter()).getData()) {
            // A section with no course, t == null, stands for a day without courses.
            rows.add(row.isHeader ? row.header : row.t == null ? "-" : row.t.getBooktitle());
        }
        return rows;
    }

    /** The date so many days from today as the day headers show it. */
    static String day(int offset) {
        // Formats the date in the default time zone with US digits, so offset 7 gives the date a
        // week from now.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + offset * DAY));
    }

    /**
     * A pull-up at the list's end. RecyclerView's scroll range is an estimate that also counts the
     * hidden load-more footer row, so at the end it still reports more to scroll and a drag does not
     * start; the layout's listener is called as a finished pull-up calls it.
     */
    private static void pullUp(View refresh) throws ReflectiveOperationException {
        // getDeclaredField searches only the runtime class itself, not its superclasses, so the
        // field must be declared on the refresh layout's own class.
        Field listener = refresh.getClass().getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((OnLoadMoreListener) listener.get(refresh)).onLoadMore((RefreshLayout) refresh);
        // Lets the page request finish before rows are read.
        TestBackend.settle();
    }

    private static void pullDown(RecyclerView list, View refresh) {
        // The drag only pulls the list down to refresh once the list is at its top.
        list.scrollToPosition(0);
        TestBackend.settle();
        // A 600-pixel drag downwards, which the refresh layout treats as a pull-down that loads
        // earlier courses.
        drag(refresh, 600);
    }
}
