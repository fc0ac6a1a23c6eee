/*
 * Holds one shared set of customisation options that other classes read: logo and name resource
 * ids, an enterprise name, a loading animation, a share listener and several flags. Callers set
 * values on the getInstance object before anything reads them. Resource ids that were never set
 * fall back to built-in defaults when read. Two setters write flags straight into the
 * "RoomNuberAndNick" preferences instead, so they need a Context and are read back from storage,
 * not from this object.
 */
package com.zalnotra.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zalnotra.R;
import com.zalnotra.interfaces.UmengShareLisitener;

/**
 * @title : 功能管理类
 */
public class FunctionSetManage {
    private UmengShareLisitener umengShareLisitener;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile FunctionSetManage mInstance;
    private boolean isHide;
    private int appLogo;
    private int appName;
    private String carshEnterprise ;
    private boolean isSkip;
    private int gifSrc;
    private boolean isOpenUmengShare;
    /**
     * Defaults to 0.5 until setMaxVolume replaces it.
     */
    private float maxVolume = 0.5f;


    /**
     * The unlocked check avoids locking on every call. The second check, inside the lock, stops
     * two threads that both saw null from each creating an instance.
     */
    public static FunctionSetManage getInstance() {
        if (mInstance == null) {
            synchronized (FunctionSetManage.class) {
                if (mInstance == null) {
                    mInstance = new FunctionSetManage();
                }
            }
        }
        return mInstance;
    }

    private FunctionSetManage() {
        // Throws if an instance is already stored, so only the first construction succeeds.
        if (mInstance != null) {
            throw new RuntimeException("instance is exist!");
        }
    }

    /**
     * @param appLogo 自定义app Logo 图标
     */
    public void setAppLogo(int appLogo) {
        this.appLogo = appLogo;
    }


    /**
     * @param appName 自定义app 名字
     */
    public void setAppName(int appName) {
        this.appName = appName;
    }


    /**
     * @param carshEnterprise 企业名称，只保留字母、数字和括号，最长 10 个字符，为空时使用 "talk"
     */
    public void setCarshEnterprise(String carshEnterprise) {
        // Parentheses are inside the negated class, so letters, digits, '(' and ')' are kept and
        // everything else is removed. For example, "Ab c(1)-xyz!" becomes "Abc(1)xyz". A null
        // argument throws NullPointerException here.
        carshEnterprise = carshEnterprise.replaceAll("[^(A-Za-z0-9)]","");
        // If nothing is left after filtering, as with "--", the name becomes "talk". A longer
        // result keeps only its first 10 characters, so "ABCDEFGHIJKL" becomes "ABCDEFGHIJ".
        if(TextUtils.isEmpty(carshEnterprise)){
            carshEnterprise = "talk";
        }else if(carshEnterprise.length()>10){
            carshEnterprise = carshEnterprise.substring(0,10);
        }
        this.carshEnterprise =carshEnterprise;
    }


    /**
     *  是否跳过设备测试页面
     * @param isSkip  true 跳过
     */
    public void setIsSkipDeviceTesting(Context context,boolean isSkip) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The flag is stored inverted under "isPreview", so skipping the device test writes false.
        // commit() writes synchronously, so the value is stored before this returns.
        editor.putBoolean("isPreview",!isSkip);
        editor.commit();
    }


    /**
     * 首次启动时候显示引导页面
     * @param isGuide
     */
    public void setIsGuide(Context context, boolean isGuide) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isGuide",isGuide);
        editor.commit();
    }


    /**
     *  是否跳过崩溃的弹框
     * @param isSkip  true 跳过崩溃弹框处理
     */
    public void setIsSkipCrashHandleDialog(boolean isSkip) {
        this.isSkip = isSkip;
    }


    /**
     *  自定义登陆消息等待加载动画
     * @param gifSrc  动画资源 id
     */
    public void setLoaddingGifImgSrc(int gifSrc) {
        this.gifSrc = gifSrc;
    }


    /**
     * 友盟分享监听
     * @param umengShareLisitener //友盟分享监听
     */
    public void setUmengShareLisitener(UmengShareLisitener umengShareLisitener) {
        this.umengShareLisitener = umengShareLisitener;
        // Any call, even with null, turns sharing on, and no shown method turns it off again.
        isOpenUmengShare = true;
    }


    /**
     *  隐藏直播大房间的回放按钮
     * @param isHide 是否隐藏直播大房间的回放按钮
     */
    public void setHideLiveBigRoomPlayBackButton(boolean isHide) {
        this.isHide = isHide;
    }


    /**
     * @param maxVolume 最大音量
     */
    public void setMaxVolume(float maxVolume) {
        this.maxVolume = maxVolume;
    }

    public float getMaxVolume() {
        return maxVolume;
    }

    public boolean isHideLiveBigRoomPlayBackButton(){
        return isHide;
    }


    /**
     * @return 自定义app Logo 图标，未设置时为 R.drawable.tk_logo
     */
    public int getAppLogo() {
        // Unset int fields are 0, so 0 means no custom logo was set and the built-in one is
        // returned; getAppName follows the same rule.
        return appLogo == 0 ? R.drawable.tk_logo : appLogo;
    }

    /**
     * @return 自定义app 名称，未设置时为 R.string.tk_name
     */
    public int getAppName() {
        return appName == 0 ? R.string.tk_name : appName;
    }

    /**
     * @return 自定义的企业名称
     */
    public String getCarshEnterprise() {
        return carshEnterprise;
    }

    /**
     * @return 是否跳过崩溃弹框
     */
    public boolean isSkip() {
        return isSkip;
    }


    /**
     * @return 自定义登陆消息等待动画
     */
    public int getGifSrc() {
        return gifSrc;
    }


    public UmengShareLisitener getUmengShareLisitener(){
        return umengShareLisitener;
    }

    public boolean isOpenUmengShare() {
        return isOpenUmengShare;
    }
}
