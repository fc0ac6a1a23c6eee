/*
 * Exercises the homework list through the real main screen and the stub backend. Each test signs
 * in, or stays a visitor, opens the homework tab and reads the adapter's data list directly. pull
 * triggers paging and refresh with synthetic drags on the refresh layout, after scrolling the list
 * to the end the drag needs. Rows carry a date flag and an index type that marks where a row sits
 * within its day's group; assertGroups checks these position by position. Tapping a row's
 * container opens the detail fragment, whose arguments are then compared.
 */
package com.norbeza.ehelloformembers.feature.module.homework.homeworklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.module.homework.HomeworkSession;
import com.norbeza.ehelloformembers.feature.module.homework.detail.jscontainer.HomeworkJSContainerFragment;
import com.norbeza.ehelloformembers.feature.module.homework.homeworklist.HomeworkListRvAdapter.HomeworkListRvBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The homework tab: the member's assignments by day, paging by pull up, refresh by pull down, a visitor's prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkListFragmentTest {

    @Test
    public void homeworkTabListsAssignmentsByDayAndPullUpLoadsTheNextPage() {
        HomeworkSession.signIn();
        Activity activity = HomeworkSession.openHomeworkTab();
        RecyclerView list = activity.findViewById(R.id.rv_homework_list_work);
        // This list reference is kept across the pull-ups below, so rows appended in place show up
        // in it.
        List<HomeworkListRvBean> rows = ((HomeworkListRvAdapter) list.getAdapter()).getData();

        // The first page brings 20 rows.
        assertEquals(20, rows.size());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2026-03-20", text(first, R.id.tv_homework_list_item_date));
        assertEquals("数学作业 22", text(first, R.id.tv_homework_list_item_name));
        assertEquals(activity.getString(R.string.has_submitted), text(first, R.id.tv_homework_list_item_status));
        assertEquals("3位同学已完成", text(first, R.id.tv_homework_list_item_numbers));
        assertEquals(activity.getString(R.string.has_not_consulted),
                text(list.findViewHolderForAdapterPosition(2).itemView, R.id.tv_homework_list_item_status));
        // Days of 3, 2, 1 rows: header, middle, footer; header, footer; alone.
        assertGroups(rows, HomeworkListRvAdapter.IndexType.TYPE_HEADER, HomeworkListRvAdapter.IndexType.TYPE_MIDDLE,
                HomeworkListRvAdapter.IndexType.TYPE_FOOTER, HomeworkListRvAdapter.IndexType.TYPE_HEADER,
                HomeworkListRvAdapter.IndexType.TYPE_FOOTER, HomeworkListRvAdapter.IndexType.TYPE_ALONE);

        pull(activity, list, -1);
        // Page 2 goes on with the day page 1 ended in, then starts the last day.
        assertEquals(22, rows.size());
        // Two rows arrived, so 20 + 2 = 22. Row 20 has no date flag, while row 21 does.
        assertFalse(rows.get(20).isDate());
        assertEquals(HomeworkListRvAdapter.IndexType.TYPE_MIDDLE, rows.get(19).getIndexType());
        assertEquals(HomeworkListRvAdapter.IndexType.TYPE_FOOTER, rows.get(20).getIndexType());
        assertTrue(rows.get(21).isDate());
        assertEquals(7101, rows.get(21).getHomeworkId());

        // A pull-up after the last page only raises the toast. The size check would catch a page
        // being appended again.
        pull(activity, list, -1);
        assertEquals(activity.getString(R.string.hint_loaded_all_homework), ShadowToast.getTextOfLatestToast());
        assertEquals(22, rows.size());

        // Pull-down refresh returns to page one. The adapter's list is read again before checking
        // rather than trusting the earlier reference, and it again holds 20 rows led by id 7122.
        pull(activity, list, 1);
        rows = ((HomeworkListRvAdapter) list.getAdapter()).getData();
        assertEquals(20, rows.size());
        assertEquals(7122, rows.get(0).getHomeworkId());
    }

    /** Unviewed and viewed homework opens for answering (1), submitted and corrected for reading (2). */
    @Test
    public void tappingARowOpensTheDetailPageWithItsIdAndBridgeStatus() {
        HomeworkSession.signIn();
        FragmentActivity activity = (FragmentActivity) HomeworkSession.openHomeworkTab();
        RecyclerView list = activity.findViewById(R.id.rv_homework_list_work);

        // Row 0 is the submitted assignment, so its info argument joins its id and status 2 with
        // '#', giving 7122#2.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cl_homework_list_item_container).performClick();
        TestBackend.settle();
        Fragment detail = null;
        // Keeps the last HomeworkJSContainerFragment in the manager's list. If none is there,
        // detail stays null and the next line fails.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            detail = fragment instanceof HomeworkJSContainerFragment ? fragment : detail;
        }
        assertTrue(detail.isVisible());
        assertEquals("7122#2", detail.getArguments().getString("BUNDLE_homework_info"));
        assertEquals("https://api.norbeza.com/static/homework.html", detail.getArguments().getString("BUNDLE_web_url"));

        // After back, the old reference is checked for visibility and its arguments are read
        // again. The test therefore depends on the same fragment instance being reused for the
        // next row.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        TestBackend.settle();
        assertFalse(detail.isVisible());
        // Row 1 opens in answering mode, so its argument ends in #1.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cl_homework_list_item_container).performClick();
        TestBackend.settle();
        assertEquals("7121#1", detail.getArguments().getString("BUNDLE_homework_info"));
    }

    @Test
    public void visitorIsAskedToSignIn() {
        // No sign-in happens here. The identity is set to tourist directly, so the list starts
        // empty and a refresh only shows the login prompt.
        TestBackend.start();
        UserManager.INSTANCE.setIdentityType(UserManager.IdentityTypeConstants.TYPE_TOURIST);
        Activity activity = HomeworkSession.openHomeworkTab();
        RecyclerView list = activity.findViewById(R.id.rv_homework_list_work);
        assertEquals(0, ((HomeworkListRvAdapter) list.getAdapter()).getData().size());

        pull(activity, list, 1);
        assertEquals(activity.getString(R.string.prompt_login), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((HomeworkListRvAdapter) list.getAdapter()).getData().size());
    }

    /** Drags the list's refresh layout: direction 1 pulls down (refresh), -1 pulls up (next page). */
    private static void pull(Activity activity, RecyclerView list, int direction) {
        // The list is put at its last row for a pull-up or its first for a pull-down before the
        // drag starts.
        list.scrollToPosition(direction < 0 ? list.getAdapter().getItemCount() - 1 : 0);
        TestBackend.settle();
        View layout = activity.findViewById(R.id.erl_homework_list_refresh);
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x,
                    y + direction * step * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, y + direction * 600, 0));
        TestBackend.settle();
    }

    private static void assertGroups(List<HomeworkListRvBean> rows, int... types) {
        for (int i = 0; i < types.length; i++) {
            // The row index goes into the failure message. Only the first types.length rows are
            // checked.
            assertEquals("row " + i, types[i], rows.get(i).getIndexType());
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
