/*
 * Opens the coupon list from the mine tab and checks its rows, flattened into group titles and
 * coupon ids in adapter order. The not-yet-valid and expired groups start with no rows under them
 * and fill when their title is clicked. Tapping "use now" on a coupon opens MyPackageFragment.
 * Buying a package there starts MyPackageOrderActivity, with the coupon stored as a Serializable
 * in a bundle extra.
 */
package com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norbeza.ehelloformembers.R;
import com.norbeza.ehelloformembers.TestBackend;
import com.norbeza.ehelloformembers.data.database.UserManager;
import com.norbeza.ehelloformembers.feature.main.container.MainActivity;
import com.norbeza.ehelloformembers.feature.module.personalcenter.MineTab;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.bean.CouponEventBus;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mycoupon.bean.CouponTitleBean;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.MyPackageFragment;
import com.norbeza.ehelloformembers.feature.module.personalcenter.module.mypackage.order.MyPackageOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Coupons grouped valid (by condition) / not yet valid / expired; "use now" takes the coupon to the packages. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponFragmentTest {

    @Before
    public void startBackend() {
        TestBackend.start();
    }

    /** The signed-in user lives in a process-wide object; the next test starts as a fresh process would. */
    @After
    public void forgetTheUser() {
        UserManager.INSTANCE.clearCurrentUser();
    }

    @Test
    public void couponsAreGroupedAndUseNowAttachesTheCouponToAPackageOrder() {
        MainActivity main = MineTab.open("801");
        View root = main.getWindow().getDecorView();
        MineTab.click(root, "我的优惠券");
        RecyclerView groups = main.findViewById(R.id.rv_no_valid);
        // Only the valid group lists coupons at first. The other two titles stand alone until they
        // are clicked.
        assertEquals("[已生效, 8302, 8301, 未生效, 已过期]", rows(groups).toString());
        MineTab.click(root, "未生效");
        MineTab.click(root, "已过期");
        // Each click opens one group: 8303 appears under the not-yet-valid title and 8304 under
        // the expired one.
        assertEquals("[已生效, 8302, 8301, 未生效, 8303, 已过期, 8304]", rows(groups).toString());

        // find returns the first shown match depth-first, so the button pressed belongs to 8302,
        // the first valid coupon. That is why the order below carries that id.
        MineTab.click(root, "立即使用");
        assertNotNull(MineTab.fragment(main, MyPackageFragment.class));
        main.findViewById(R.id.tv_package_purchase).performClick();
        // Only the recorded intent is read; the order activity is never built here.
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyPackageOrderActivity.class.getName(), order.getComponent().getClassName());
        CouponEventBus coupon = (CouponEventBus) order.getBundleExtra("orderdata").getSerializable("couponEb");
        assertEquals(8302, coupon.getId());
        assertEquals(20, coupon.getValue());
    }

    /** Group titles and coupon ids in list order. */
    private static List<Object> rows(RecyclerView list) {
        List<Object> rows = new ArrayList<>();
        // Every item that is not a title is cast to the valid-coupon bean, so the coupons in all
        // three groups must use that type.
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            rows.add(item instanceof CouponTitleBean ? ((CouponTitleBean) item).getTitle()
                    : ((MyValidCouponBean.DataBean) item).getId());
        }
        return rows;
    }
}
