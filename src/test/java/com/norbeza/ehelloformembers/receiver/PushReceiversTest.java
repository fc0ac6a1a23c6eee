/*
 * Exercises the push receivers by sending the push service's broadcasts to the app under
 * Robolectric and checking which activity is started and what it shows. The open helper sends a
 * notification-opened broadcast with a JSON extra, settles the backend and returns the next
 * started activity intent, which tests then feed to MainActivity. Sticky EventBus events posted
 * for pushes would outlive a test, so they are removed after each one. Tag results are checked
 * through a boolean in the user_info preferences, which changes as the receiver repeats a failed
 * tag operation.
 */
package com.norbeza.ehelloformembers.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;

import androidx.viewpager.widget.ViewPager;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.bean.localBean.ContractPushData;
import com.norbeza.ehelloformembers.feature.main.MainScreen;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.module.homework.detail.jscontainer.HomeworkJSContainerFragment;
import com.norbeza.ehelloformembers.feature.module.schedule.scheduleview.ScheduleGridActivity;
import com.mingyuechunqiu.agile.util.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushMessage;

/** Opened pushes open the page their type names; tag results are stored or the tag operation is repeated. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    /**
     * EventBus.getDefault is process-wide, so sticky push events left by one test would otherwise
     * reach the next test's MainActivity.
     */
    @After
    public void dropStickyPushes() {
        EventBus.getDefault().removeStickyEvent(ContractPushData.class);
        EventBus.getDefault().removeStickyEvent(ContractPushBean.class);
    }

    @Test
    public void homeworkPushesOpenTheHomeworkPage() {
        MainScreen.signIn("13800000501", "pass501");
        Intent opened = open("{\"msgType\":\"HOMEWORK_PUBLISH\",\"type\":1,\"classAssignmentId\":57}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, opened).setup();
        TestBackend.settle();
        HomeworkJSContainerFragment page = MainScreen.shown(main.get().getSupportFragmentManager(), HomeworkJSContainerFragment.class);
        // The argument is the assignment id and a number joined by '#': type 1 gives 57#2 here,
        // and the type 0 push below gives 58#1, so the second part follows the push type.
        assertEquals("57#2", page.getArguments().getString("BUNDLE_homework_info"));

        // The second push goes to the running activity through newIntent; the same page object
        // then carries the new arguments, so no second page is needed.
        main.newIntent(open("{\"type\":0,\"classAssignmentId\":\"58\"}"));
        TestBackend.settle();
        assertEquals("58#1", page.getArguments().getString("BUNDLE_homework_info"));
    }

    @Test
    public void schedulePushesSelectTheTimetableOrOpenTheScheduleGrid() {
        MainScreen.signIn("13800000501", "pass501");
        Intent opened = open("{\"msgType\":\"CLASS_JOIN_SUCC\",\"jumpAction\":\"TIMETABLE\"}");
        // A TIMETABLE jump marks the intent with the schedule extra, which selects ViewPager page
        // 1 on the main screen.
        assertTrue(opened.getBooleanExtra(CustomJPushReceiver.EXTRA_PUSH_SCHEDULE, false));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, opened).setup();
        TestBackend.settle();
        assertEquals(1, ((ViewPager) main.get().findViewById(R.id.vp_main_container)).getCurrentItem());

        // The first main screen is torn down and the sticky contract event cleared, so the second
        // push starts a fresh MainActivity.
        main.pause().stop().destroy();
        EventBus.getDefault().removeStickyEvent(ContractPushData.class);
        Robolectric.buildActivity(MainActivity.class, open("{\"msgType\":\"WAIT_CHECK\",\"jumpAction\":\"SCHEDULE\"}")).setup();
        TestBackend.settle();
        Intent started;
        // Intents without a component, such as a permission request, are skipped until one naming
        // an activity class appears; the loop also stops at null.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && started.getComponent() == null); // the permission request made after it
        assertEquals(ScheduleGridActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void schedulePushParamsTravelInTheIntentAndAnUnreadablePushOpensNothing() {
        // Writing the intent to a Parcel checks that a push carrying params can be marshalled, as
        // starting an activity needs; the parcel is recycled straight after.
        Intent opened = open("{\"msgType\":\"CLASS_JOIN_SUCC\",\"jumpAction\":\"TIMETABLE\",\"params\":{\"scheduleId\":\"6031\"}}");
        Parcel parcel = Parcel.obtain();
        opened.writeToParcel(parcel, 0); // as starting an activity does
        parcel.recycle();
        // The JSON literal null starts no activity, so open returns null.
        assertNull(open("null"));
    }

    @Test
    public void contractAndLivePushesOpenTheMainScreen() {
        Intent opened = open("{\"msgType\":\"CONTRACT_SIMPLE\",\"params\":{\"contractId\":\"5101\"}}");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // A contract push leaves its contract id in a sticky ContractPushBean for the main screen
        // to pick up.
        assertEquals("5101", EventBus.getDefault().getStickyEvent(ContractPushBean.class).getContractId());
        // An unknown type such as 99 still opens MainActivity, but without the homework extra.
        opened = open("{\"type\":99}");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.hasExtra(CustomJPushReceiver.EXTRA_PUSH_HOMEWORK));

        // A notification-received broadcast, unlike an opened one, starts no activity even for the
        // same extra.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .addCategory("com.norbeza.ehelloformembers").putExtra("cn.jpush.android.EXTRA", "{\"type\":99}"));
        TestBackend.settle();
        assertNull(TestBackend.nextStartedActivity());
    }

    @Test
    public void failedTagOperationsAreRepeated() {
        MainScreen.signIn("13800000501", "pass501");
        // Signing in leaves the homework tag flag set.
        assertTrue(tagSet());
        // Result code 6002 is given as a failure of the clean-tag sequence; once settled the flag
        // is cleared, and the same code on the set-tag sequence sets it again.
        new PushSetAliasAndTagsReceiver().onTagOperatorResult(RuntimeEnvironment.getApplication(),
                new JPushMessage(PushSetAliasAndTagsReceiver.SEQUENCE_PUSH_CLEAN_TAG, 6002));
        TestBackend.settle();
        assertFalse(tagSet());
        new PushSetAliasAndTagsReceiver().onTagOperatorResult(RuntimeEnvironment.getApplication(),
                new JPushMessage(PushSetAliasAndTagsReceiver.SEQUENCE_PUSH_SET_TAG, 6002));
        TestBackend.settle();
        assertTrue(tagSet());
    }

    /** Delivers the push service's "notification opened" broadcast; answers the activity the app started. */
    private static Intent open(String extra) {
        // The extra is passed as given, malformed or null JSON included; settling lets the
        // receiver finish before the next started activity is read, and that read yields null when
        // nothing was started.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory("com.norbeza.ehelloformembers").putExtra("cn.jpush.android.EXTRA", extra));
        TestBackend.settle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static boolean tagSet() {
        // A missing entry counts as not set because of the false default.
        return SharedPreferencesUtils.getBoolean(RuntimeEnvironment.getApplication(), "user_info", "BUNDLE_push_homework_tag", false);
    }
}
