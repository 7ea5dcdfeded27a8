/*
 * A static entry point for the host app. init checks the three placement ids and stores them in
 * preferences, marks AdConfig as initialized, sets up the helper classes, and starts
 * ChargeLockService, which drives lock launches from then on. The class also keeps two user on/off
 * switches in preferences and holds the single launch listener that ChargeActivity notifies.
 */
package com.obrivio.lock;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.obrivio.BatAdConfig;
import com.obrivio.ObrivioLib;
import com.obrivio.lock.common.AdConfig;
import com.obrivio.lock.common.LockAdConfig;
import com.obrivio.lock.util.CalendarUtil;
import com.obrivio.lock.util.DensityUtil;
import com.obrivio.lock.util.Logger;
import com.obrivio.lock.util.PrefsHelper;
import com.obrivio.lock.thread.AsyncHelper;

public class ChargeLockSDK {

    private final static String TAG = "ChargeLockSDK";

    private ChargeLockSDK() {
    }

    private static ChargeLockSDK instance;
    private static OnChargeLockLaunchListener chargeLockLaunchListener;

    public static OnChargeLockLaunchListener getChargeLockLaunchListener() {
        return chargeLockLaunchListener;
    }

    /**
     * Lazily creates the single object. Every other member is static, so the instance itself
     * carries no state.
     */
    public static ChargeLockSDK getInstance() {
        if (instance == null) {
            synchronized (ChargeLockSDK.class) {
                if (instance == null) {
                    instance = new ChargeLockSDK();
                }
            }
        }
        return instance;
    }

    /**
     * If the config is null or any of the three ids is empty, it logs and returns before anything
     * is stored. sdkInitialized then stays false, the service is never started, and
     * ChargeLockService.tryStartLock refuses launches. The order matters: ids are saved and the
     * flag is set before AdConfig.refreshAll runs and the service starts.
     */
    private static void init(Context context, LockAdConfig lockAdConfig) {
        if (lockAdConfig == null) {
            Log.e(TAG, "placement id can not be  null");
        } else {
            String chargePlacementId = lockAdConfig.getChargeLockPlacementId();
            String screenLockPlacementId = lockAdConfig.getScreenLockPlacementId();
            String notificationPlacementId = lockAdConfig.getNotificationPlacementId();
            if (TextUtils.isEmpty(chargePlacementId) || TextUtils.isEmpty(screenLockPlacementId) || TextUtils.isEmpty(notificationPlacementId)) {
                Log.e(TAG, "placement id can not be  null");
                return;
            }
            PrefsHelper.put(context, "placement_id", chargePlacementId);
            PrefsHelper.put(context, "screen_lock_placement_id", screenLockPlacementId);
            PrefsHelper.put(context, "notification_placement_id", notificationPlacementId);
            AdConfig.sdkInitialized = true;
            AsyncHelper.init();
            DensityUtil.init(context);

            AdConfig.refreshAll(context);
            Intent intent = new Intent(context, ChargeLockService.class);
            context.startService(intent);
        }
    }

    /**
     * Ensures "1200x627" is in the creatives by passing the existing value plus that size to
     * setCreatives, then initializes ObrivioLib before the lock part. A null batAdConfig throws at
     * the first line.
     */
    public static void init(Context context, String appCode, BatAdConfig batAdConfig, LockAdConfig lockAdConfig) {
        if (!batAdConfig.getCreatives().contains("1200x627")) {
            batAdConfig.setCreatives(batAdConfig.getCreatives(), "1200x627");
        }
        ObrivioLib.init(context, appCode, batAdConfig);
        init(context, lockAdConfig);
    }

    /**
     * Runs setup only in the main process; any other process of the app just logs. The config
     * created here asks only for the 1200x627 creative.
     */
    public static void init(@NonNull Context context, String appCode, LockAdConfig lockAdConfig) {
        if (CalendarUtil.isMainProcess(context)) {
            BatAdConfig adConfig = new BatAdConfig();
            adConfig.setCreatives("1200x627");
            init(context, appCode, adConfig, lockAdConfig);
        } else {
            Logger.log("-----------not main process--------");
        }
    }

    /**
     * Reads the stored Boolean, defaulting to false. Any exception, such as a value of another
     * type under the key, also gives false. setScreenLockSwitch writes the same key.
     */
    public static boolean isScreenLockSwitch(Context context) {
        boolean result = false;
        try {
            result = (Boolean) PrefsHelper.get(context, "screen_lock_user_switch", false);
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Same pattern as isScreenLockSwitch, for the "user_switch" key that setUserSwitch writes.
     */
    public static boolean isUserSwitch(Context context) {
        boolean result = false;
        try {
            result = (Boolean) PrefsHelper.get(context, "user_switch", false);
        } catch (Exception e) {

        }
        return result;
    }

    public static void setDebug(boolean debug) {
        AdConfig.debug = debug;
    }

    /**
     * Only one listener is kept, so each call replaces the last one; passing null clears it.
     */
    public static void setOnChargeLockLaunchListener(OnChargeLockLaunchListener l) {
        chargeLockLaunchListener = l;
    }

    public static void setScreenLockSwitch(Context context, boolean open) {
        PrefsHelper.put(context, "screen_lock_user_switch", open);
    }

    public static void setUserSwitch(Context context, boolean open) {
        PrefsHelper.put(context, "user_switch", open);
    }

    public interface OnChargeLockLaunchListener {
        void onChargeLockLaunch(int lockType);
    }
}
