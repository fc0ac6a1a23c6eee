package com.zalnotra.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalnotra.entity.CheckRoomBean;

/** The host's share handler (FunctionSetManage.setUmengShareLisitener) for a recorded class. */
public interface UmengShareLisitener {

    void onShare(Activity activity, View anchor, CheckRoomBean.ShareBean shareBean);

    /**
     * Receives the request and result codes as onActivityResult gets them.
     */
    void onUmengActivityResult(int requestCode, int resultCode, Intent data);

    void onrelease();
}
