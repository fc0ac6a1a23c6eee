/*
 * Sets up the app's third-party services once per process when the Application is created, and
 * keeps a static handle to it for code that needs a Context. onCreate initialises crash reporting,
 * Realm, Agile, Umeng analytics, JPush and the X5 web core in a fixed order, then hooks the Huawei
 * verifier. A lifecycle callback hands each resumed Activity to MyActivityManager, so that manager
 * tracks the foreground screen.
 */
package com.norbeza.ehelloformembers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.norbeza.ehelloformembers.base.basezhf.MyActivityManager;
import com.llew.huawei.verifier.LoadedApkHuaWei;
import com.mingyuechunqiu.agile.frame.Agile;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xsj.crasheye.Crasheye;

import io.realm.Realm;

public class MyApplication extends Application {
    /**
     * Set in onCreate and null before that point.
     */
    private static MyApplication INSTANCE;

    /**
     * Calling this before onCreate has run throws a NullPointerException, because INSTANCE is
     * still null.
     */
    public static Context getAppContext() {
        return INSTANCE.getApplicationContext();
    }

    @Override
    public void onCreate() {
        //初始化Crasheye
        Crasheye.init(this, "YOUR_CRASHEYE_APP_KEY");
        // Crasheye is initialised before super.onCreate, so it is in place before anything else in
        // this method runs.
        super.onCreate();
        //存储App的单例对象到内存中，以便在工具类中通过上下文对象来执行一些操作
        INSTANCE = this;

        Realm.init(this);

        //第三方AgileFrame
        Agile.init(this);

        //第三方友盟
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY"
                , null, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);

        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(false);
        // 初始化 JPush
        JPushInterface.init(this);

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {

            }

            @Override
            public void onCoreInitFinished() {
            }
        };

        // The callback's methods are empty, so the X5 init outcome is ignored and startup does not
        // wait for it.
        QbSdk.initX5Environment(getApplicationContext(), cb);
        //允许在非WiFi网络下下载X5内核
        QbSdk.setDownloadWithoutWifi(true);

        LoadedApkHuaWei.hookHuaWeiVerifier(this);
        //记录当前处于前台的Activity
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
            @Override
            public void onActivityStarted(Activity activity) {
            }
            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume updates the manager; pause and destroy leave it pointing at the last
                // resumed Activity.
                MyActivityManager.getInstance().setCurrentActivity(activity);
            }
            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }
            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

    }
}
