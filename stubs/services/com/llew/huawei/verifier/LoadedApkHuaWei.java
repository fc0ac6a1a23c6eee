package com.llew.huawei.verifier;

import android.content.Context;

/**
 * Stand-in for LoadedApkHuaWei (works around the receiver limit of Huawei devices by hooking the
 * framework): the host is no Huawei device, so there is nothing to hook.
 */
public class LoadedApkHuaWei {

    public static void hookHuaWeiVerifier(Context context) {
    }
}
