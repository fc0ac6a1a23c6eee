package com.norbeza.ehelloformembers.wxapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.norbeza.ehelloformembers.TestBackend;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support: a WeChat Pay result delivered the way the WeChat app sends it, through the open SDK's
 * message channel to the app's WXPayEntryActivity (WeChat itself cannot be reached here).
 */
public final class WeChatPayResult {

    private WeChatPayResult() {
    }

    /** Delivers the result (0 paid, -2 cancelled) and lets the app answer; returns the entry page. */
    public static WXPayEntryActivity deliver(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response is written into the bundle in the SDK's own field layout, so the entry
        // activity parses it as a real response.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The channel is aimed at the app's entry activity by package and class name.
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=WX_APP_ID_PLACEHOLDER";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent;
        // Other started activities are skipped. If the entry activity never starts, intent becomes
        // null and the loop throws, failing the caller.
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (!WXPayEntryActivity.class.getName().equals(intent.getComponent().getClassName()));
        // The shadow only records the start, so the activity is built from the recorded intent.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        // Settled so the entry page's result broadcast has been sent before returning.
        TestBackend.settle();
        return entry;
    }
}
