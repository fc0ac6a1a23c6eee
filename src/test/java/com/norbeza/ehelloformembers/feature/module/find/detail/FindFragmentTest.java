/*
 * Checks the discover page for a member and for a visitor. For a member it checks the banners,
 * section rows, refresh and the page each item opens; a visitor gets a smaller set of rows and no
 * contract list or advert. It also checks the contract dialog, where agreeing or refusing with a
 * reason updates the contract. Tests read and change the backend's JSON through
 * TestBackend.start().state(), wait with TestBackend.settle, and find shown fragments with
 * MainScreen.shown. The helpers below read banner and row data out of the page's adapters and look
 * contracts up in backend state.
 */
package com.norbeza.ehelloformembers.feature.module.find.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.feature.js.browser.WebBrowserFragment;
import com.norbeza.ehelloformembers.feature.main.MainScreen;
import com.norbeza.ehelloformembers.feature.main.MainViewModel;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.main.detail.MainDetailFragment;
import com.norbeza.ehelloformembers.receiver.ContractPushBean;
import com.norbeza.ehelloformembers.ui.fragment.HorizontalVideoFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The discover page: banners and rows per member or visitor, the pages its items open, the contract dialog. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    @Test
    public void memberSeesItsRowsRefreshesAndOpensEachItem() {
        MainActivity main = MainScreen.start("13800000501", "pass501");
        View page = MainScreen.shown(main.getSupportFragmentManager(), FindFragment.class).getView();
        // For this member the backend serves two banners and three section headings, in this
        // order.
        assertEquals(2, bannerCount(page));
        assertEquals(Arrays.asList("精品课程", "学员风采", "外教风采"), rowTitles(page));

        // A deep copy of the first banner is appended, so the next load returns three. The finally
        // block removes it again even if the refresh fails, leaving the list as other tests
        // expect.
        JsonObject banner = TestBackend.start().state().getAsJsonArray("banners").get(0).getAsJsonObject().deepCopy();
        TestBackend.start().state().getAsJsonArray("banners").add(banner);
        try {
            // autoRefresh starts the pull-to-refresh load, and the settle waits for it to end.
            page.<SmartRefreshLayout>findViewById(R.id.srl_find_refresh).autoRefresh();
            TestBackend.settle();
        } finally {
            TestBackend.start().state().getAsJsonArray("banners").remove(banner);
        }
        assertEquals(3, bannerCount(page));
        // The refresh header is child 1 of the layout, and its text at child 1 must read the
        // pull-down prompt again once the refresh is done.
        ViewGroup header = (ViewGroup) ((ViewGroup) page.findViewById(R.id.srl_find_refresh)).getChildAt(1);
        assertEquals(main.getString(R.string.refresh_header_pull_down), ((TextView) header.getChildAt(1)).getText().toString());

        // The banner's first child is its ViewPager, and that pager's first child is a banner page
        // to tap.
        open(((ViewPager) ((ViewGroup) page.findViewById(R.id.banner_find_display_banner_item_recommend)).getChildAt(0))
                .getChildAt(0));
        assertEquals("https://api.norbeza.com/static/discover-spring.html", browserUrl(main));
        // Each opened page is closed with back before the next item is opened, so every item is
        // tapped on the discover page.
        back(main);
        open(page.findViewById(R.id.rv_find_display_content_foreign_teacher_item)
                .findViewById(R.id.cv_find_display_normal_item_container));
        assertEquals("https://api.norbeza.com/static/discover-teacher.html?id=5331", browserUrl(main));
        back(main);
        open(page.findViewById(R.id.v_find_display_recommend_item_right_item));
        assertEquals("https://api.norbeza.com/static/discover-course-system.html", browserUrl(main));
        back(main);
        // The play button opens a video fragment instead of the browser, with the video URL in its
        // arguments.
        open(page.findViewById(R.id.iv_find_display_course_item_play));
        HorizontalVideoFragment video = MainScreen.shown(main.getSupportFragmentManager(), HorizontalVideoFragment.class);
        assertEquals("https://api.norbeza.com/static/video-5321.mp4", video.getArguments().getString("BUNDLE_video_url"));
        back(main);
        // After the last back the main detail fragment has to be showing again.
        assertNotNull(MainScreen.shown(main.getSupportFragmentManager(), MainDetailFragment.class));
    }

    @Test
    public void visitorSeesTheRowsForAllAndNoContractOrAdvert() {
        // Starting with null phone and password leaves the screen as a visitor.
        MainActivity main = MainScreen.start(null, null);
        View page = MainScreen.shown(main.getSupportFragmentManager(), FindFragment.class).getView();
        assertEquals(Arrays.asList("精品课程", "外教风采"), rowTitles(page));
        // Visitors get no contract notices, so the list is never given an adapter.
        assertNull(page.<RecyclerView>findViewById(R.id.rv_find_notify).getAdapter());
        assertNull(ViewModelProviders.of(main).get(MainViewModel.class).getAdvertisement().getValue());
        // The trial-lesson item asks a visitor to log in and does not open the lesson.
        page.findViewById(R.id.v_find_display_recommend_item_left_item).performClick();
        assertEquals(main.getString(R.string.prompt_login), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreeingConfirmsTheContractAndItsLinksOpenTheAgreement() {
        MainActivity main = MainScreen.start("13800000501", "pass501");
        RecyclerView notices = MainScreen.shown(main.getSupportFragmentManager(), FindFragment.class).getView()
                .findViewById(R.id.rv_find_notify);
        // This member has one open contract, shown as one notice row; tapping it opens the
        // contract dialog.
        assertEquals(1, notices.getAdapter().getItemCount());
        notices.getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("一对一外教课 *20", text(dialog, R.id.tv_shopping));
        assertEquals("赠送课时 *2", text(dialog, R.id.tv_gift));
        assertEquals("3600.00元", text(dialog, R.id.tv_money));

        TextView terms = dialog.findViewById(R.id.tv_str);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // The span has to start FindWebviewActivity with isweb set to 1, which is checked on the
        // application's next started activity.
        Intent agreement = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FindWebviewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(1, agreement.getIntExtra("isweb", 0));

        // Agreeing has to confirm contract 5101 on the backend with status 2920 and empty the
        // notice list.
        dialog.findViewById(R.id.tv_yes).performClick();
        TestBackend.settle();
        assertEquals("合同已确认", ShadowToast.getTextOfLatestToast());
        assertEquals(2920, contract("5101").get("confirmStatus").getAsInt());
        assertEquals(0, notices.getAdapter().getItemCount());
    }

    @Test
    public void refusingNeedsAReasonAndSendsIt() {
        MainActivity main = MainScreen.start("13800000503", "pass503");
        // Any ContractPushBean left sticky from earlier is removed, so the push posted next is the
        // one that opens the dialog for contract 5103.
        EventBus.getDefault().removeStickyEvent(ContractPushBean.class);
        ContractPushBean push = new ContractPushBean();
        push.setContractId("5103");
        EventBus.getDefault().postSticky(push);
        TestBackend.settle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_no).performClick();

        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // Refusing with no reason checked only shows the toast and leaves the stored status at 0.
        reasons.findViewById(R.id.tv_no).performClick();
        assertEquals("请写明拒绝原因哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, contract("5103").get("confirmStatus").getAsInt());
        CheckBox reason = reasons.findViewById(R.id.cb1);
        reason.setChecked(true);
        // With cb1 checked, the refusal is sent with status 2921. The remark is a JSON array of
        // the box text with spaces removed, so a label "a b" would be stored as ["ab"].
        reasons.findViewById(R.id.tv_no).performClick();
        TestBackend.settle();
        // The sticky push is removed so later tests do not receive it.
        EventBus.getDefault().removeStickyEvent(push);
        assertEquals(2921, contract("5103").get("confirmStatus").getAsInt());
        assertEquals("[\"" + reason.getText().toString().replace(" ", "") + "\"]", contract("5103").get("remark").getAsString());
    }

    /**
     * Counts the pages in the adapter of the ViewPager that is the banner's first child.
     */
    private static int bannerCount(View page) {
        ViewGroup banner = page.findViewById(R.id.banner_find_display_banner_item_recommend);
        return ((ViewPager) banner.getChildAt(0)).getAdapter().getCount();
    }

    /**
     * Only head items carry a section name, so the titles are the heading rows in adapter order.
     */
    private static List<String> rowTitles(View page) {
        List<String> titles = new ArrayList<>();
        RecyclerView rows = page.findViewById(R.id.rv_find_display);
        for (FindDisplayAdapter.FindDisplayAdapterItem item : ((FindDisplayAdapter) rows.getAdapter()).getData()) {
            if (item.getItemType() == FindDisplayAdapter.ITEM_TYPE_HEAD) {
                titles.add(((FindDisplayAdapter.FindDisplayHeadAdapterItem) item).getName());
            }
        }
        return titles;
    }

    private static void open(View item) {
        item.performClick();
        TestBackend.settle();
    }

    private static String browserUrl(MainActivity main) {
        WebBrowserFragment browser = MainScreen.shown(main.getSupportFragmentManager(), WebBrowserFragment.class);
        return browser.getArguments().getString(WebBrowserFragment.BUNDLE_WEB_BROWSER_URL);
    }

    /**
     * Unlike a bare key press, this back also waits on the backend so the returned page has
     * reloaded.
     */
    private static void back(MainActivity main) {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestBackend.settle();
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Searches the backend's contract list by contractId and fails the test with an AssertionError
     * when none matches.
     */
    private static JsonObject contract(String id) {
        for (JsonElement contract : TestBackend.start().state().getAsJsonArray("contracts")) {
            if (id.equals(contract.getAsJsonObject().get("contractId").getAsString())) {
                return contract.getAsJsonObject();
            }
        }
        throw new AssertionError("no contract " + id);
    }
}
