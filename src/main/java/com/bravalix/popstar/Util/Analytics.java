/*
 * Sends usage events and activity lifecycle calls to Umeng's MobclickAgent and to Adjust, using
 * AppConfig.mainActivity and AppConfig.context, so both must be set before init.
 */
package com.bravalix.popstar.Util;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Analytics {

    public static final String TAG = "Analytics";

    public Analytics() {
    }

    public static void init()
    {
        MobclickAgent.setScenarioType(AppConfig.mainActivity, MobclickAgent.EScenarioType.E_UM_NORMAL);
        adjuctInit();
    }

    public static void paySuccess(int index) {
        if (AppConfig.isUseAnalytics) {
            Log.i("TESTTT", "---paySuccess---index:" + index);
        }
    }

    /**
     * Sends one event under eID with a single-entry map from eName to eData, for example
     * ("AdCount", "Interstital", "Admob"). A failure is logged and swallowed, and the info log
     * below is written either way.
     */
    public static void countEvent(String eID, String eName, String eData) {
            try {
                HashMap<String, String> kv = new HashMap<String, String>();
                kv.put(eName, eData);
                MobclickAgent.onEvent(AppConfig.mainActivity, eID, kv);
            } catch (Exception e) {
                Log.e(TAG,"countEvent error");
            }
        Log.i("TESTTT", "---countEvent---eID:" + eID + "  eName:" + eName + "  eData" + eData);
    }

    /**
     * Lifecycle reporting is skipped when isUseAnalytics is false, although init and countEvent do
     * not check that flag.
     */
    public static void onResume() {
        if (AppConfig.isUseAnalytics) {
            MobclickAgent.onResume(AppConfig.mainActivity);
            Adjust.onResume(AppConfig.mainActivity);
        }
    }

    public static void onPause() {
        if (AppConfig.isUseAnalytics) {
            MobclickAgent.onPause(AppConfig.mainActivity);
            Adjust.onPause(AppConfig.mainActivity);
        }
    }

    public static void onDestroy() {
        MobclickAgent.onKillProcess(AppConfig.mainActivity);
    }

    public static void online() {
    }

    public static void adjuctInit()
    {
        // Adjust is always started in the production environment with AppConfig.adjustToken.
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(AppConfig.context, AppConfig.adjustToken, environment);
        Adjust.onCreate(config);
    }

}
