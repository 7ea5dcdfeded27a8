/*
 * Holds the app's shared static state: ad and analytics identifiers, the Android handles that
 * other classes read, and the fields that carry the current ad request to ADManager.
 */
package com.bravalix.popstar.Util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public class AppConfig {
    public static boolean isUseAnalytics = true;
    public static boolean isDebugAnalytics = false;

    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAILED = 2;
    public static final int PAY_CANCEL = 3;

    public static final String adjustToken = "YOUR_ADJUST_APP_TOKEN";

    /**
     * context, mainActivity and mainHandler stay null until assigned. ADManager, Analytics and
     * Util read them, so they must be set before any of those classes is used.
     */
    public static Context context;
    public static Activity mainActivity;
    public static Handler mainHandler;
    public static final String LOCK_SCREEN_ACTION = "com.bravalix.popstar.lockscreen";
    public static final String OPEN_CUSTOM_LOCKSCREEN = "com.green.master.optimizer.openlock";

    public static final String AD_MobVista_AppId = "YOUR_MOBVISTA_APP_ID";
    public static final String AD_MobVista_AppKey = "YOUR_MOBVISTA_APP_KEY";
    public static final String AD_MobVista_vedioId = "YOUR_MOBVISTA_VIDEO_UNIT_ID";
    public static final String AD_MobVista_Interstital = "YOUR_MOBVISTA_INTERSTITIAL_UNIT_ID";
    public static final String AD_MobVista_Appwall = "YOUR_MOBVISTA_APPWALL_UNIT_ID";
    public static final String AD_MobVista_Native = "YOUR_MOBVISTA_NATIVE_UNIT_ID";

    public static final String AD_Vungle_appID = "YOUR_VUNGLE_APP_ID";

    public static final String AD_Admob_Interstital = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static final String AD_Admob_Interstital2 = "YOUR_ADMOB_INTERSTITIAL2_UNIT_ID";
    public static final String AD_Admob_Banaer = "YOUR_ADMOB_BANNER_UNIT_ID";

    public static final String AD_Facebook_Native = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
    public static final String AD_Facebook_Interstital = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";

    public static boolean bIsSdkOpen = true;

    /**
     * Util.pay sends a pay message only while paySerial is 0.
     */
    public static int payIndex = 0;
    public static int paySerial = 0;
    /**
     * These fields hold the current ad request. ADManager.PlayAd and hideAd choose a handler by
     * nGloble_AdType, and the show methods choose providers by nGloble_AdId. The value 0 matches
     * no constant, so nothing plays until both fields are set.
     */
    public static int nGloble_AdType = 0;
    public static int nGloble_AdId = 0;

    /**
     * Copies of the type and id, taken by ADManager.playShowVedioAd when a video is requested.
     */
    public static int nGloble_VedioCallType = 0;
    public static int nGloble_VedioCallId = 0;

    public static final int AD_TYPE_VEDIO_GETCOIN = 1;  // 视频类型：获取金币
    public static final int AD_TYPE_VEDIO_REVIVE = 2;   // 视频类型：游戏中复活
    public static final int AD_TYPE_SHOWSCREEN = 3;     // 插页广告类型
    public static final int AD_TYPE_SHOWAPPWALL = 4;    // 应用墙类型
    public static final int AD_TYPE_TIPS_NATIVR = 5;     // 原生提示广告类型
    public static final int AD_TYPE_BANAER_NATIVE = 6;    // 横幅广告类型

    /**
     * Ad ids are compared only with nGloble_AdId, so values shared with the type constants, such
     * as 2 here and in AD_TYPE_VEDIO_REVIVE, do not clash.
     */
    public static final int AD_ID_Screen_Main = 2;
    public static final int AD_ID_Vedio_Revive = 3;

    public static final int AD_ID_Pause = 1;

    public static final int AD_ID_Vedio_Main_Coin = 4;
    public static final int AD_ID_Vedio_Tools_Coin = 5;

    public static final int AD_ID_Native_pass = 6;

    public static final int AD_ID_Banaer_Admob = 7;
    public static final int AD_ID_Banaer_Mobvista = 8;

    public static final int AD_VEDIO_GETCOIN = 1;
    public static final int AD_VEDIO_REVIVE = 2;
}
