/* Stand-in for the Adjust SDK: logs what it receives, sends nothing; not the real library. */
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class Adjust {

    private static final String TAG = "Adjust";

    public static void onCreate(AdjustConfig config) {
        Log.i(TAG, "onCreate appToken:" + config.appToken + " environment:" + config.environment);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context);
    }
}
