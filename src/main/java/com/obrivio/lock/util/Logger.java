package com.obrivio.lock.util;

import android.util.Log;

import com.obrivio.lock.common.AdConfig;

/**
 * android.util.Log output that is printed only while AdConfig.debug is on
 * (ChargeLockSDK.setDebug).
 */
public class Logger {

    private static final String TAG = "ChargeLock";

    private Logger() {
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (AdConfig.debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
