/*
 * Checks that WXPayEntryActivity is exported and passes the payment results it receives on as
 * local broadcasts to a PaymentResultReceiver. A receiver registered with LocalBroadcastManager
 * records each callback in a list; WeChatPayResult.deliver then sends a paid result (0) and a
 * cancelled one (-2) through the open SDK channel, and each entry page must be finishing
 * afterwards. The recorded order shows success before failure.
 */
package com.norbeza.ehelloformembers.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norbeza.ehelloformembers.feature.experienceclass.pay.PaymentResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** WeChat's payment result reaches the paying page's receiver: paid as success, cancelled as failure. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void weChatResultIsHandedToThePaymentResultReceiver() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The entry activity must be exported so the payment app can start it from outside the
        // process.
        assertTrue(app.getPackageManager().getActivityInfo(new ComponentName(app, WXPayEntryActivity.class), 0).exported);
        List<String> results = new ArrayList<>();
        PaymentResultReceiver receiver = new PaymentResultReceiver(
                new PaymentResultReceiver.OnHandlePaymentResultListener() {
                    @Override
                    public void onPaySuccess() {
                        results.add("success");
                    }

                    @Override
                    public void onPayFailure() {
                        results.add("failure");
                    }
                });
        // Registered with the local broadcast manager only, so broadcasts sent system-wide with
        // that action do not reach it.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(PaymentResultReceiver.PAYMENT_RESULT_RECEIVER));

        assertTrue(WeChatPayResult.deliver(0).isFinishing());
        assertTrue(WeChatPayResult.deliver(-2).isFinishing());

        // Unregistered before the list is checked, so nothing after the two deliveries can add to
        // it.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        assertEquals("[success, failure]", results.toString());
    }
}
