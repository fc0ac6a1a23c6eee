/*
 * Checks the member wallet screen for member 801 against the local test backend: the balance, the
 * account statements loaded 25 at a time, load-more at the bottom and pull-to-refresh at the top.
 * The same adapter then switches to the card statements when their tab is chosen. Pulls are
 * simulated by drag(), which sends a full touch gesture and settles the backend so the new page is
 * in the adapter before it is checked. The signed-in user is cleared after each test.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.module.personalcenter.MineTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet: balance and account statements by pages of 25 (load more, pull to refresh), card statements on their tab. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletFragmentTest {

    @Before
    public void startBackend() {
        // Each test needs the backend up before MineTab signs in.
        TestBackend.start();
    }

    /** The signed-in user lives in a process-wide object; the next test starts as a fresh process would. */
    @After
    public void forgetTheUser() {
        UserManager.INSTANCE.clearCurrentUser();
    }

    @Test
    public void statementsPageOnLoadMoreRestartOnRefreshAndSwitchWithTheTab() {
        MainActivity main = MineTab.open("801");
        MineTab.click(main.getWindow().getDecorView(), "我的钱包");
        assertEquals("268.50￥", ((TextView) main.findViewById(R.id.tv_my_wallet_balance_count)).getText().toString());
        RecyclerView statements = main.findViewById(R.id.rv_my_wallet_record);
        StatementAdapter adapter = (StatementAdapter) statements.getAdapter();
        // The first request returns one page of 25 out of 30 statements.
        assertEquals(25, adapter.getData().size());
        assertEquals("小学数学春季班", adapter.getData().get(0).getName());
        assertEquals("100.50", adapter.getData().get(0).getCount());

        View refresh = main.findViewById(R.id.erl_my_wallet_record_refresh);
        // Load more only triggers with the list at its last loaded row, index 24.
        statements.scrollToPosition(24);
        TestBackend.settle();
        // Dragging up by 600 px asks for the next page; it holds the 5 remaining rows, giving 30,
        // and the last one has id 8101.
        drag(refresh, -600);
        assertEquals(30, adapter.getData().size());
        assertEquals(8101, adapter.getData().get(29).getId());

        statements.scrollToPosition(0);
        TestBackend.settle();
        // Pulling down from the top reloads the first page, dropping the second and leaving 25.
        drag(refresh, 600);
        assertEquals(25, adapter.getData().size());

        MineTab.click(main.getWindow().getDecorView(), "一对一课程");
        // The card tab puts its own 3 statements in the same adapter.
        assertEquals(3, adapter.getData().size());
        assertEquals("一对一数学 20 课时", adapter.getData().get(0).getName());
        assertEquals("3600.00", adapter.getData().get(0).getCount());
        // Rebound rows keep the tab just chosen.
        main.<RecyclerView>findViewById(R.id.rv_my_wallet_statement_type).getAdapter().notifyDataSetChanged();
        TestBackend.settle();
        assertFalse(MineTab.find(main.getWindow().getDecorView(), "双师课").isSelected());
        assertTrue(MineTab.find(main.getWindow().getDecorView(), "一对一课程").isSelected());
    }

    /** A finger drag over the view by dy pixels (up when negative). */
    private static void drag(View view, float dy) {
        // All events share the same down time, with each move 16 ms after the last, so the gesture
        // reads as one continuous drag.
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps; with dy -600 each moves 60 px up, reaching y - 600 at the tenth.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // The release comes at 200 ms, at the full distance, which ends the pull and lets the list
        // load.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        TestBackend.settle();
    }
}
