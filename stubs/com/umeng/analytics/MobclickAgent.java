/* Stand-in for the Umeng analytics SDK: logs what it receives, sends nothing; not the real library. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        Log.i(TAG, "setScenarioType " + type);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(TAG, "onEvent " + eventId + " " + map);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context);
    }

    /**
     * The real Umeng SDK saves pending statistics before the process is killed, but this stub only
     * logs.
     */
    public static void onKillProcess(Context context) {
        Log.i(TAG, "onKillProcess " + context);
    }
}
