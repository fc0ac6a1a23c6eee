/*
 * Checks the signed-in main screen: that each bottom-bar tab pages to its fragment, that back
 * pressed twice within a second leaves the app, that the trial-lesson advert reaches MainViewModel
 * and opens its page, and that this page survives a recreated activity. Each test starts the
 * screen through the MainScreen helpers and waits on TestBackend.settle after every step that
 * calls the backend. Results are read from views, the activity-scoped view model and Robolectric
 * shadows of toasts, tasks and the looper. The private back helper is shared by the tests that
 * press back.
 */
package com.norbeza.ehelloformembers.feature.main.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.bean.netBean.TrialLessonBean;
import com.norbeza.ehelloformembers.feature.experienceclass.main.ExperienceClassFragment;
import com.norbeza.ehelloformembers.feature.main.MainScreen;
import com.norbeza.ehelloformembers.feature.main.MainViewModel;
import com.norbeza.ehelloformembers.feature.module.find.detail.FindFragment;
import com.norbeza.ehelloformembers.feature.module.homework.container.HomeworkContainerFragment;
import com.norbeza.ehelloformembers.feature.module.personalcenter.main.PersonalCenterFragment;
import com.norbeza.ehelloformembers.feature.module.timetable.container.TimetableContainerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The main screen after sign-in: its tabs, leaving it, and the trial-lesson advert. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsShowTheirPagesAndBackTwiceWithinASecondLeaves() {
        // MainScreen.start signs in with this phone and password and returns the running
        // MainActivity that the rest of the test drives.
        MainActivity main = MainScreen.start("13800000501", "pass501");
        ViewPager pages = main.findViewById(R.id.vp_main_container);
        ViewGroup bar = main.findViewById(R.id.bnb_main_bar);
        // Array index i is the expected fragment type of bar child i and of pager page i, so one
        // index checks both the bar and the adapter.
        Class<?>[] shown = {FindFragment.class, TimetableContainerFragment.class, HomeworkContainerFragment.class,
                PersonalCenterFragment.class};
        // Walking the tabs downward ends on tab 0, so the back-key checks below start from the
        // first page.
        for (int tab = shown.length - 1; tab >= 0; tab--) {
            bar.getChildAt(tab).performClick();
            assertEquals(tab, pages.getCurrentItem());
            // getItem(tab) asks the FragmentPagerAdapter for the fragment at that index, and
            // isInstance tests it against the expected type.
            assertTrue(shown[tab].isInstance(((FragmentPagerAdapter) pages.getAdapter()).getItem(tab)));
        }

        // A single shadow AppTask is installed as the activity manager's only task, so leaving the
        // app shows up as that task being finished and removed.
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
                .setAppTasks(Collections.singletonList(task));
        back(main);
        assertEquals(main.getString(R.string.prompt_click_again_exit), ShadowToast.getTextOfLatestToast());
        // Moving the clock 1100 ms puts the next press past the one-second window. That press only
        // prompts again and does not leave. The third press comes straight after it, inside the
        // window, and finishes the task.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        back(main);
        assertFalse(shadowOf(task).isFinishedAndRemoved());
        back(main);
        assertTrue(shadowOf(task).isFinishedAndRemoved());

        // This local broadcast action makes the activity finish. Delivery is posted to the main
        // looper, which is why the looper is idled before the check.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.norbeza.ehelloformembers.exitApp"));
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void memberAdvertFillsTheViewModelAndOpensTheTrialLesson() {
        MainActivity main = MainScreen.start("13800000501", "pass501");
        // ViewModelProviders.of(main) returns the activity-scoped MainViewModel, so this is the
        // advert the screen loaded while it started.
        TrialLessonBean lesson = ViewModelProviders.of(main).get(MainViewModel.class).getAdvertisement().getValue();
        assertEquals("一对一外教体验课", lesson.getTitle());
        assertEquals(1611, lesson.getProduct().getId());
        assertEquals("9.90", lesson.getProduct().getActualPrice());

        // The left recommend item on the discover page opens the trial lesson. Its page is added
        // after backend calls, hence the settle.
        main.findViewById(R.id.v_find_display_recommend_item_left_item).performClick();
        TestBackend.settle();
        ExperienceClassFragment page = MainScreen.shown(main.getSupportFragmentManager(), ExperienceClassFragment.class);
        assertEquals("一对一外教体验课", ((TextView) page.getView().findViewById(R.id.tv_experience_class_title)).getText().toString());
    }

    @Test
    public void backFromTheTrialLessonStillReturnsAfterTheScreenIsRecreated() {
        MainScreen.signIn("13800000501", "pass501");
        // The activity is built here rather than through MainScreen.start, so that the controller
        // is kept for recreate.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestBackend.settle();
        controller.get().findViewById(R.id.v_find_display_recommend_item_left_item).performClick();
        TestBackend.settle();

        // recreate destroys the activity and builds a new instance, and the fragment manager
        // restores the trial-lesson page. Back must then act on the new instance.
        MainActivity main = controller.recreate().get();
        TestBackend.settle();
        back(main);
        // The back stack pop runs on the main looper, so it is idled before checking which
        // fragment is shown.
        ShadowLooper.idleMainLooper();
        assertNull(MainScreen.shown(main.getSupportFragmentManager(), ExperienceClassFragment.class));
        assertNotNull(MainScreen.shown(main.getSupportFragmentManager(), FindFragment.class));
    }

    /**
     * Sends only a back key-down straight to onKeyDown, skipping key dispatch, which is what the
     * activity's exit and pop handling reacts to.
     */
    private static void back(MainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
