/*
 * Drives the timetable's schedule flows end to end under Robolectric, with member 602 or 603
 * signed in against the test backend. One test taps the schedule entrance and confirms the settled
 * class through two dialogs with the same title. It then checks that the entrance text changes and
 * that a later tap shows the waiting dialog. The other test opens the main screen from a schedule
 * push, then posts further pushes as sticky EventBus events. It checks which ones show a dialog
 * and which result image each dialog uses. The backend service is stopped after every test.
 */
package com.norbeza.ehelloformembers.feature.module.timetable.detail;

import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.click;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.dialogTitled;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.openTimetable;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.signIn;
import static com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.base.basezhf.SPUtils;
import com.norbeza.ehelloformembers.data.bean.localBean.ContractPushData;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.welcome.SplashActivity;
import com.norbeza.ehelloformembers.feature.module.timetable.TimetableTestSupport;

import org.greenrobot.eventbus.EventBus;import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The schedule entrance of the timetable list and the dialogs of schedule results and pushes. */
@RunWith(RobolectricTestRunner.class)
public class TimetableScheduleDialogsTest {

    /**
     * Runs after each test, so no backend service started by a test carries over into the next
     * one.
     */
    @After
    public void stopService() {
        TimetableTestSupport.stopService();
    }

    @Test
    public void entranceConfirmsTheSettledClassInTwoStepsThenWaits() throws InterruptedException {
        signIn("602");
        Activity main = openTimetable().get();
        TextView entrance = main.findViewById(R.id.tv_rl_title);
        assertEquals("确认开班", entrance.getText().toString());

        main.findViewById(R.id.rl_schedule).performClick();
        TestBackend.settle();
        Dialog first = dialogTitled("排课结果待确认");
        // The first dialog's text includes the headcount the backend settled for this member's
        // class.
        assertTrue(texts(first.getWindow().getDecorView()).contains("5人"));
        click(first, R.id.bt_ok);
        // Confirming the first dialog opens a second one with the same title, and the first has to
        // be closed by then, so confirmation takes two taps.
        Dialog second = dialogTitled("排课结果待确认");
        assertFalse(first.isShowing());
        click(second, R.id.bt_ok);

        // Confirmed: the entrance now waits for the class to fill, and tapping it says so.
        assertEquals("等待满班", entrance.getText().toString());
        // A real-time pause before the entrance is tapped again after confirming.
        Thread.sleep(1300);
        main.findViewById(R.id.rl_schedule).performClick();
        TestBackend.settle();
        assertNotNull(dialogTitled(main.getString(R.string.waiting_confirmation)));
    }

    @Test
    public void schedulePushesShowTheirDialogsOnceAndAFailedJoinGuidesToJoining() {
        signIn("603");
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestBackend.settle();
        // The intent carries the push as the main screen receives it from the push receiver: a
        // flag extra plus the parsed ContractPushData.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("EXTRA_push_schedule", true)
                .putExtra("EXTRA_push_schedule_data", push("CLASS_JOIN_FAIL", "未能加入班级", 0));
        Activity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        TestBackend.settle();

        // The push opens the timetable with its dialog; confirming it guides once to the join icon.
        click(dialogTitled("未能加入班级"), R.id.bt_ok);
        // After the join-failure dialog is confirmed, the join action icon is visible, and the
        // newest dialog is the guide pointing at it.
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.iv_action_join).getVisibility());
        Dialog guide = ShadowDialog.getLatestDialog();
        click(guide, R.id.iv_know);
        assertFalse(guide.isShowing());
        // After the guide is dismissed, this flag in the "ehl" preferences reads false.
        assertFalse(SPUtils.getBoolean(main, "ehl", "FinishScheduleMantle_is"));

        // Later pushes arrive as sticky EventBus posts rather than intents; each one is settled
        // before its dialog is looked up.
        EventBus.getDefault().postSticky(push("CLASS_JOIN_SUCC", "开班成功了", 0));
        TestBackend.settle();
        // A join-success push shows the select image, while a disband push shows the wrong image.
        assertEquals(R.drawable.select, imageOf(dialogTitled("开班成功了")));
        // A push whose isRead is 1 shows no dialog at all, as the null lookup below confirms.
        EventBus.getDefault().postSticky(push("CLASS_DISBAND", "已读的解散", 1));
        TestBackend.settle();
        assertNull(dialogTitled("已读的解散"));
        EventBus.getDefault().postSticky(push("CLASS_DISBAND", "班级解散了", 0));
        TestBackend.settle();
        assertEquals(R.drawable.wrong, imageOf(dialogTitled("班级解散了")));
    }

    /** A schedule push as the push receiver hands it to the main screen. */
    private static ContractPushData push(String type, String title, int isRead) {
        // The JSON is built by plain concatenation, so type and title must not contain quotes or
        // backslashes. Every push points at the same scheduleId, 6031.
        return new Gson().fromJson("{\"jumpAction\":\"TIMETABLE\",\"msgType\":\"" + type + "\",\"title\":\"" + title
                + "\",\"content\":\"content\",\"isRead\":" + isRead + ",\"params\":{\"scheduleId\":\"6031\"}}",
                ContractPushData.class);
    }

    private static int imageOf(Dialog dialog) {
        ImageView image = dialog.getWindow().getDecorView().findViewById(R.id.iv);
        // Robolectric's drawable shadow records the resource the drawable was inflated from, so
        // the tests can compare it with R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
