/*
 * Walks the package purchase flow from the mine tab. @Before opens a PaySession screen, taps the
 * packages entry and waits for two package rows. order clicks a package's buy button, builds
 * MyPackageOrderActivity from the recorded intent and waits for its coupon count. Every activity
 * built goes into mScreens, so @After can pause, stop and destroy them in the order they were
 * added. Payment outcomes are read from the result dialog's title, toasts and PaySession's last
 * recorded statement. WeChat success is fed in through WeChatPayResult.deliver.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.norbeza.ehelloformembers.feature.experienceclass.pay.PaySession.await;
import static com.norbeza.ehelloformembers.feature.experienceclass.pay.PaySession.lastStatement;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.data.remote.retrofit.controller.RetrofitManager;
import com.norbeza.ehelloformembers.feature.experienceclass.choosemypackage.ChoosePaymentMethodMyPackageDialogFragment;
import com.norbeza.ehelloformembers.feature.experienceclass.pay.PaySession;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.module.find.detail.FindWebviewActivity;
import com.norbeza.ehelloformembers.feature.module.personalcenter.MineTab;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.order.CreateOrderBean;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.order.MyPackageOrderActivity;
import com.norbeza.ehelloformembers.wxapi.WeChatPayResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Packages from the mine tab, ordering one with a coupon, and paying it (unpaid here; paid when a test delivers it). */
@RunWith(RobolectricTestRunner.class)
public class MyPackageTest {

    /**
     * The main screen sits at index 0 and order screens follow it. The last entry is the one a
     * test recreates.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();
    private MainActivity mMain;

    @Before
    public void openPackages() {
        mScreens.add(PaySession.open());
        mMain = (MainActivity) mScreens.get(0).get();
        MineTab.click(mMain.getWindow().getDecorView(), "我的套餐");
        // rows counts laid-out children, so the wait ends only once the rows are drawn, not just
        // once data arrives.
        await(() -> rows(mMain, R.id.rv_package_list) == 2);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : mScreens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void packageListShowsPricesAndLessons() {
        // texts skips hidden views and empty text. A row without the leading label simply has one
        // entry fewer rather than a blank.
        assertEquals("[热销, 双师课春季套餐, 含双师课20节，一对一4节, ¥980.00, ¥1280.00, 立即购买]", texts(row("双师课春季套餐")).toString());
        assertEquals("[双师课体验套餐, 含双师课4节, ¥150.00, ¥199.00, 立即购买]", texts(row("双师课体验套餐")).toString());
    }

    @Test
    public void orderWithCouponIsUnpaidByAlipayAndWeChatThenPaidWhenWeChatDeliversIt() {
        MyPackageOrderActivity order = order("双师课春季套餐");
        assertEquals("2张可用", text(order, R.id.tv_package_order_discount));
        order.findViewById(R.id.ll_package_order_my_Coupon).performClick();
        await(() -> rows(order, R.id.rv_valid) == 2);
        MineTab.click(row(list(order, R.id.rv_valid), "春季立减券").findViewById(R.id.tv_use_it_now), "立即使用");
        // Applying the coupon takes the 980.00 package down to a paid amount of 930.00, a discount
        // of 50.
        await(() -> "实付¥ 930.00".equals(text(order, R.id.tv_Paid_in)));
        order.findViewById(R.id.tv_student_agreement).performClick();
        assertEquals(FindWebviewActivity.class.getName(), TestBackend.nextStartedActivity());

        order.findViewById(R.id.bt_to_pay).performClick();
        // The first attempt uses the default method and ends in the failure dialog. The statement
        // recorded for it already carries the 930.00 amount and the chosen coupon record.
        await(() -> "支付失败".equals(dialogTitle()));
        JsonObject statement = lastStatement();
        assertEquals("930.00", statement.get("payAmount").getAsString());
        assertEquals(1621, statement.get("couponRecordId").getAsInt());
        assertEquals(0, statement.get("isValid").getAsInt());
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();

        // The payment method is switched by clicking the WeChat row's selector inside the dialog,
        // which is then dismissed by the test itself.
        order.findViewById(R.id.ll_package_order_pay_mode).performClick();
        TestBackend.settle();
        ChoosePaymentMethodMyPackageDialogFragment methods = MineTab.fragment(order, ChoosePaymentMethodMyPackageDialogFragment.class);
        row((RecyclerView) methods.getView().findViewById(R.id.rv_package_dialog), "微信")
                .findViewById(R.id.iv_choose_item_selected).performClick();
        methods.dismiss();
        TestBackend.settle();
        assertEquals("微信", text(order, R.id.tv_package_order_pay_mode));
        order.findViewById(R.id.bt_to_pay).performClick();
        // The missing-WeChat toast alone is not enough: the test also waits for the loading dialog
        // to close before reading the statement, which by then records method 2.
        await(() -> "您没有安装微信，无法调起微信支付".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> order.getSupportFragmentManager().findFragmentByTag("AgileLoadingDialogFragment") == null);
        assertEquals(2, lastStatement().get("method").getAsInt());

        // Code 0 delivered afterwards turns the same order into a paid one, and confirming the
        // success dialog finishes the order screen.
        WeChatPayResult.deliver(0);
        await(() -> "支付成功".equals(dialogTitle()));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertTrue(order.isFinishing());
    }

    @Test
    public void couponsCountOnlyWhenTheirConditionIsWithinThePrice() throws Exception {
        // For the trial package only one coupon counts, and the list shows that single coupon's
        // value, condition and kind.
        MyPackageOrderActivity order = order("双师课体验套餐");
        assertEquals("1张可用", text(order, R.id.tv_package_order_discount));
        order.findViewById(R.id.ll_package_order_my_Coupon).performClick();
        await(() -> rows(order, R.id.rv_valid) == 1);
        assertEquals("[¥20, 满100元可用, 满减券]", texts(list(order, R.id.rv_valid).getChildAt(0)).subList(0, 3).toString());

        // Posts an order straight to the API with the coupon record the spring package accepted,
        // but with a price of 100.00. The server answers with a refusal message.
        Map<String, Object> params = new HashMap<>();
        params.put("token", UserManager.INSTANCE.getCurrentUser().getToken());
        params.put("memberId", 1601);
        params.put("packageId", 1602);
        params.put("couponRecordId", 1621);
        params.put("price", "100.00");
        // Retrofit's execute runs the call synchronously on the test thread, so the body is ready
        // to check at once.
        CreateOrderBean refused = RetrofitManager.getAPIService().getCreateOrderInfo(params).execute().body();
        assertEquals("优惠券不可用", refused.getMsg());
    }

    @Test
    public void thePaymentChoiceSurvivesARecreatedOrderScreen() {
        order("双师课体验套餐").findViewById(R.id.ll_package_order_pay_mode).performClick();
        TestBackend.settle();
        // recreate rebuilds the order activity through its saved state. The payment dialog is then
        // looked up on the new instance, and it must still list both methods.
        MyPackageOrderActivity order = (MyPackageOrderActivity) mScreens.get(mScreens.size() - 1).recreate().get();
        TestBackend.settle();
        ChoosePaymentMethodMyPackageDialogFragment methods = MineTab.fragment(order, ChoosePaymentMethodMyPackageDialogFragment.class);
        assertEquals(2, ((RecyclerView) methods.getView().findViewById(R.id.rv_package_dialog)).getAdapter().getItemCount());
    }

    private MyPackageOrderActivity order(String packageName) {
        row(packageName).findViewById(R.id.tv_package_purchase).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MyPackageOrderActivity> screen = Robolectric.buildActivity(MyPackageOrderActivity.class, intent).setup();
        mScreens.add(screen);
        MyPackageOrderActivity order = screen.get();
        // The count text ends in its suffix only once coupons have loaded, so returning after this
        // wait means the order screen has its data.
        await(() -> text(order, R.id.tv_package_order_discount).endsWith("张可用"));
        return order;
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static int rows(Activity activity, int id) {
        // Returns -1 while the list is not yet in the layout, so await keeps polling instead of
        // failing on null.
        return list(activity, id) == null ? -1 : list(activity, id).getChildCount();
    }

    private View row(String text) {
        return row(list(mMain, R.id.rv_package_list), text);
    }

    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row matches when any shown text inside it equals the given text exactly. The first
            // matching row is returned.
            if (MineTab.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yields null until a showing dialog has a title view, so await can poll before any dialog
        // appears.
        TextView title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_title);
        return title == null ? null : title.getText().toString();
    }

    /** The shown, non-empty texts under the view, in layout order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
