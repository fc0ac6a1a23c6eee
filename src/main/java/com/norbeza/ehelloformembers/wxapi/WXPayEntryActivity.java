package com.norbeza.ehelloformembers.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norbeza.ehelloformembers.feature.experienceclass.pay.PayEngine;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this page with the payment result; it hands the result to the pay engine, which
 * broadcasts it to the paying page, and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() on the newest result when WeChat reuses this page instead of creating
        // it again.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        new PayEngine().handleWxpayResult(resp, this);
        // The page has nothing of its own to show, so it closes as soon as the result is passed
        // on.
        finish();
    }
}
