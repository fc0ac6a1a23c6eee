/*
 * Drives the trial-lesson purchase from the mine tab's advert on a MainActivity opened through
 * PaySession, and checks the result against toasts, the page's text and the backend's recorded
 * statements. Each test starts only once the view model holds an advert, so the advert page has
 * content to open. The payment-method dialog is reached through buy(), and later steps wait on
 * toasts with await because payment answers arrive asynchronously. The last test replaces the
 * advert with an expired product and checks that confirming the expiry dialog loads a fresh advert
 * into the same page.
 */
package com.norbeza.ehelloformembers.feature.experienceclass.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.norbeza.ehelloformembers.feature.experienceclass.pay.PaySession.await;
import static com.norbeza.ehelloformembers.feature.experienceclass.pay.PaySession.lastStatement;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.bean.netBean.TrialLessonBean;
import com.norbeza.ehelloformembers.feature.experienceclass.choose.ChoosePaymentMethodDialogFragment;
import com.norbeza.ehelloformembers.feature.experienceclass.pay.PaySession;
import com.norbeza.ehelloformembers.feature.main.MainViewModel;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.module.personalcenter.MineTab;
import com.norbeza.ehelloformembers.wxapi.WeChatPayResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The trial lesson from the mine tab's advert: ordered, unpaid here, paid when WeChat delivers it; expired products. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceClassTest {

    /**
     * Built in openMineTab and torn down in closeScreen, so each test gets its own activity.
     */
    private ActivityController<MainActivity> mScreen;
    private MainActivity mMain;
    private MainViewModel mViewModel;

    @Before
    public void openMineTab() {
        mScreen = PaySession.open();
        mMain = mScreen.get();
        // The view model is scoped to the activity, so it is the same instance the mine tab reads
        // its advert from.
        mViewModel = ViewModelProviders.of(mMain).get(MainViewModel.class);
        // Waits for the advert request to finish; openAdvert would otherwise find nothing to tap.
        await(() -> mViewModel.getAdvertisement().getValue() != null);
    }

    @After
    public void closeScreen() {
        // Runs the activity through the rest of its lifecycle so the screen does not outlive the
        // test.
        mScreen.pause().stop().destroy();
    }

    @Test
    public void trialLessonIsUnpaidByAlipayAndWeChatThenPaidWhenWeChatDeliversIt() {
        ExperienceClassFragment page = openAdvert();
        assertEquals("一对一外教体验课", text(page, R.id.tv_experience_class_title));
        assertEquals("¥9.90", text(page, R.id.tv_experience_class_price));

        View methods = buy(page);
        // The default method is the first one, and the backend records it as method 1 in the
        // statement checked below.
        MineTab.click(methods, "确认支付¥9.90");
        await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, lastStatement().get("method").getAsInt());

        methods = buy(page);
        // Switching the method before confirming makes the next attempt go through WeChat, which
        // reports that it is not installed.
        MineTab.click(methods, "微信支付");
        MineTab.click(methods, "确认支付¥9.90");
        await(() -> "您没有安装微信，无法调起微信支付".equals(ShadowToast.getTextOfLatestToast()));

        // Feeds a payment result with code 0 to the app as if WeChat had returned it; the success
        // toast, the closed page and the paid member record follow from that.
        WeChatPayResult.deliver(0);
        await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MineTab.fragment(mMain, ExperienceClassFragment.class));
        assertEquals(1, lastStatement().get("isConfirm").getAsInt());
        assertEquals(1, MineTab.member("1601").get("paymentStatus").getAsInt());
    }

    @Test
    public void thePaymentMethodsOfARecreatedScreenStillPayTheOrder() {
        buy(openAdvert());
        // Recreating the activity brings back the payment-method dialog fragment, and the restored
        // dialog must still be able to pay the order made before.
        mMain = mScreen.recreate().get();
        TestBackend.settle();
        View methods = MineTab.fragment(mMain, ChoosePaymentMethodDialogFragment.class).getView();
        MineTab.click(methods, "确认支付¥9.90");
        await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, lastStatement().get("method").getAsInt());
    }

    @Test
    public void expiredProductShowsItsDialogAndTheAdvertIsRequestedAgain() {
        // A product id the backend treats as expired, so buying it brings up the expiry dialog
        // instead of the payment methods.
        TrialLessonBean stale = new Gson().fromJson("{\"title\":\"寒假体验课\",\"product\":{\"id\":1612,"
                + "\"originalPrice\":\"99.00\",\"actualPrice\":\"19.90\"}}", TrialLessonBean.class);
        // Setting the value before the page opens makes the page show the stale title asserted
        // next.
        mViewModel.getAdvertisement().setValue(stale);
        ExperienceClassFragment page = openAdvert();
        assertEquals("寒假体验课", text(page, R.id.tv_experience_class_title));

        page.getView().findViewById(R.id.tv_experience_class_buy).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("产品已过期，请点击确定刷新", ((TextView) expired.findViewById(android.R.id.message)).getText().toString());
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Compares references: the new advert is a different object from the stale one once the
        // request triggered by the positive button has landed.
        await(() -> mViewModel.getAdvertisement().getValue() != stale);
        assertEquals("一对一外教体验课", text(page, R.id.tv_experience_class_title));
    }

    private ExperienceClassFragment openAdvert() {
        MineTab.click(mMain.getWindow().getDecorView(), "我的");
        mMain.findViewById(R.id.iv_personal_center_head_item_advertisement).performClick();
        TestBackend.settle();
        return MineTab.fragment(mMain, ExperienceClassFragment.class);
    }

    /** Buys the shown lesson; the order's payment-method dialog. */
    private View buy(ExperienceClassFragment page) {
        page.getView().findViewById(R.id.tv_experience_class_buy).performClick();
        await(() -> MineTab.fragment(mMain, ChoosePaymentMethodDialogFragment.class) != null);
        return MineTab.fragment(mMain, ChoosePaymentMethodDialogFragment.class).getView();
    }

    private static String text(ExperienceClassFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }
}
