package com.obrivio.lock.common;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.obrivio.lock.ChargeLockSDK;
import com.obrivio.lock.util.Logger;
import com.obrivio.lock.util.PrefsHelper;

import java.util.Calendar;

/**
 * Static switches and the rules that decide whether a lock page or the notification ad may show.
 * The rules read the control info kept by the last refreshAll (type 1 charge lock, 2 screen lock,
 * 3 notification); a type with no stored control info is not limited by it, except the
 * notification ad, which needs its own.
 */
public class AdConfig {

    /**
     * Set by ChargeLockSDK.init once the placement ids are stored; no lock starts before.
     */
    public static volatile boolean sdkInitialized = false;

    /**
     * Turns Logger output on (ChargeLockSDK.setDebug).
     */
    public static volatile boolean debug = false;

    private static final String KEY_LAST_CHARGE_LOCK_TIME = "last_charge_lock_time";
    private static final String KEY_CHARGE_LOCK_TIMES = "charge_lock_times";
    private static final String KEY_LAST_SCREEN_LOCK_TIME = "last_screen_lock_time";
    private static final String KEY_SCREEN_LOCK_TIMES = "screen_lock_times";
    private static final String KEY_LAST_NOTIFICATION_TIME = "last_notification_time";
    private static final String KEY_NOTIFICATION_TIMES = "notification_times";

    private static volatile ControlInfo chargeLockInfo;
    private static volatile ControlInfo screenLockInfo;
    private static volatile ControlInfo notificationInfo;

    private AdConfig() {
    }

    /**
     * Re-reads the stored control info of the three types; a type that is not stored becomes null.
     * Runs at init and on every minute tick.
     */
    public static void refreshAll(Context context) {
        chargeLockInfo = ControlInfo.parseControlInfo(1, context);
        screenLockInfo = ControlInfo.parseControlInfo(2, context);
        notificationInfo = ControlInfo.parseControlInfo(3, context);
        Logger.log("AdConfig", "refreshAll charge:" + chargeLockInfo + " screen:" + screenLockInfo
                + " notification:" + notificationInfo);
    }

    /**
     * lockType 1 is the charge lock, any other the screen lock. The user switch of that lock must
     * be on. Where control info of that type is stored, its switchStatus must be on, a charge lock
     * on USB power needs usbCharge, displayInterval minutes must have passed since that lock was
     * last shown, and today's shows must be under dailyDisplayLimit (0 = no limit).
     */
    public static boolean canStartLock(Context context, int lockType) {
        boolean chargeLock = lockType == 1;
        boolean userSwitch = chargeLock ? ChargeLockSDK.isUserSwitch(context) : ChargeLockSDK.isScreenLockSwitch(context);
        if (!userSwitch) {
            Logger.log("AdConfig", "lock " + lockType + ": user switch off");
            return false;
        }
        ControlInfo info = chargeLock ? chargeLockInfo : screenLockInfo;
        if (info == null) {
            return true;
        }
        if (!info.isSwitchStatus()) {
            Logger.log("AdConfig", "lock " + lockType + ": switchStatus off");
            return false;
        }
        if (chargeLock && !info.isUsbCharge() && isUsbCharging(context)) {
            Logger.log("AdConfig", "lock " + lockType + ": usb charging not allowed");
            return false;
        }
        String timeKey = chargeLock ? KEY_LAST_CHARGE_LOCK_TIME : KEY_LAST_SCREEN_LOCK_TIME;
        String timesKey = chargeLock ? KEY_CHARGE_LOCK_TIMES : KEY_SCREEN_LOCK_TIMES;
        long lastTime = (Long) PrefsHelper.get(context, timeKey, 0L);
        if (!intervalPassed(lastTime, info.getDisplayInterval())) {
            Logger.log("AdConfig", "lock " + lockType + ": interval not passed");
            return false;
        }
        int limit = info.getDailyDisplayLimit();
        if (limit > 0 && todayTimes(context, lastTime, timesKey) >= limit) {
            Logger.log("AdConfig", "lock " + lockType + ": daily limit reached");
            return false;
        }
        return true;
    }

    /**
     * Records a show of that lock: its time, and one more in today's count (which starts again on
     * a new day).
     */
    public static void onLockShown(Context context, int lockType) {
        boolean chargeLock = lockType == 1;
        String timeKey = chargeLock ? KEY_LAST_CHARGE_LOCK_TIME : KEY_LAST_SCREEN_LOCK_TIME;
        String timesKey = chargeLock ? KEY_CHARGE_LOCK_TIMES : KEY_SCREEN_LOCK_TIMES;
        long lastTime = (Long) PrefsHelper.get(context, timeKey, 0L);
        int times = todayTimes(context, lastTime, timesKey);
        PrefsHelper.put(context, timeKey, System.currentTimeMillis());
        PrefsHelper.put(context, timesKey, times + 1);
    }

    /**
     * The charge lock's user switch is on and its control info, if stored, has switchStatus and
     * preloadStatus on. AdManager preloads the charge ad only then.
     */
    public static boolean isChargeLockEnabled(Context context) {
        return ChargeLockSDK.isUserSwitch(context) && isEnabled(chargeLockInfo);
    }

    /**
     * Same as isChargeLockEnabled for the screen lock.
     */
    public static boolean isScreenLockEnabled(Context context) {
        return ChargeLockSDK.isScreenLockSwitch(context) && isEnabled(screenLockInfo);
    }

    /**
     * displayStyle of the charge-lock control info, 1 without it.
     */
    public static int getChargeLockStyle() {
        ControlInfo info = chargeLockInfo;
        return info == null ? 1 : info.getDisplayStyle();
    }

    /**
     * displayStyle of the screen-lock control info, 1 without it.
     */
    public static int getScreenLockStyle() {
        ControlInfo info = screenLockInfo;
        return info == null ? 1 : info.getDisplayStyle();
    }

    /**
     * Type-3 control info must be stored with switchStatus on, displayInterval minutes must have
     * passed since last_notification_time, and notification_times must be under
     * dailyDisplayLimit. The count starts again on a new day.
     */
    public static boolean canShowNotificationAd(Context context) {
        ControlInfo info = notificationInfo;
        if (info == null || !info.isSwitchStatus()) {
            return false;
        }
        long lastTime = (Long) PrefsHelper.get(context, KEY_LAST_NOTIFICATION_TIME, 0L);
        if (!intervalPassed(lastTime, info.getDisplayInterval())) {
            return false;
        }
        return todayTimes(context, lastTime, KEY_NOTIFICATION_TIMES) < info.getDailyDisplayLimit();
    }

    /**
     * noticeType of the notification control info, 0 (sound, vibration and lights) without it.
     */
    public static int getNotificationMode(Context context) {
        ControlInfo info = notificationInfo;
        return info == null ? 0 : info.getNoticeType();
    }

    private static boolean isEnabled(ControlInfo info) {
        return info == null || (info.isSwitchStatus() && info.isPreloadStatus());
    }

    private static boolean intervalPassed(long lastTime, int intervalMinutes) {
        return System.currentTimeMillis() - lastTime >= intervalMinutes * 60 * 1000L;
    }

    /**
     * The count stored under timesKey when lastTime is today; otherwise the count restarts, and 0
     * is stored.
     */
    private static int todayTimes(Context context, long lastTime, String timesKey) {
        if (isToday(lastTime)) {
            return (Integer) PrefsHelper.get(context, timesKey, 0);
        }
        PrefsHelper.put(context, timesKey, 0);
        return 0;
    }

    private static boolean isToday(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Reads the sticky battery broadcast: true while plugged into USB.
     */
    private static boolean isUsbCharging(Context context) {
        Intent battery = context.getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null
                && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_USB;
    }
}
