package com.norbeza.ehelloformembers.constants;

/**
 * 接口url
 */

public class URLConstants {
    //测试地址
    public static final String URL_TEST = "http://testapi.member-app.example";
    //正式地址
    public static final String URL_BASE = "https://api.member-app.example";
    //测试地址
    public static final String URL_TESTpay = "https://testpay.member-app.example";
    //正式地址
    public static final String URL_BASEpay = "https://pay.member-app.example";


    //隐私权协议地址
    public static final String DEFAULT_PRIVACY_PROTOCOL_URL = "https://www.member-app.example/privacy.html";
}
