/*
 * A started service that stays running, registers receivers in code for screen on/off, power
 * connected, battery changes and minute ticks, and opens ChargeActivity. The last known battery
 * status lives in a static field: lock type 1 is used while charging or full, and type 2
 * otherwise. Each minute tick shows the notification ad, preloads both ad kinds and refreshes
 * AdConfig. Launches triggered by power or battery events are suppressed for the first 10 s after
 * creation, and onDestroy starts the service again.
 */
package com.obrivio.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;

import com.obrivio.lock.ad.AdManager;
import com.obrivio.lock.common.AdConfig;
import com.obrivio.lock.util.Logger;
import com.obrivio.lock.lock.TimeTickMonitor;
import com.obrivio.lock.notification.NotificationAdDisplay;

public class ChargeLockService extends Service implements TimeTickMonitor.TickListener {

    private ScreenReceiver mScreenReceiver;
    private TimeTickReceiver timeTickReceiver;
    private PowerConnectedReceiver mPowerConnectedReceiver;

    private TelephonyManager mTelephonyManager;

    /**
     * Set in onCreate and used to suppress launches from power-connected and battery-change
     * broadcasts during the first 10 s after creation.
     */
    private long startTime;

    /**
     * Static so getBatteryStatus can expose it without a service reference. It starts UNKNOWN
     * until the first battery broadcast arrives.
     */
    private static int batteryStatus = BatteryManager.BATTERY_STATUS_UNKNOWN;

    private BatteryReceiver batteryReceiver;

    public static int getBatteryStatus() {
        return batteryStatus;
    }

    @Override
    public void onTick() {
    }

    /**
     * Marks the status as CHARGING at once, so a screen event right after plugging in already
     * opens lock type 1, even before a battery broadcast arrives.
     */
    public class PowerConnectedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                batteryStatus = BatteryManager.BATTERY_STATUS_CHARGING;
                if (System.currentTimeMillis() - startTime < 10 * 1000L) {
                    return;
                }
                tryStartLock(context, 1);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("ChargeLockService onCreate");
        // Held for tryStartLock, which checks the call state before every launch.
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        startTime = System.currentTimeMillis();
        //注册只使用动态注册
        final IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenReceiver = new ScreenReceiver();
        registerReceiver(mScreenReceiver, screenFilter);
        final IntentFilter chargeFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        mPowerConnectedReceiver = new PowerConnectedReceiver();
        registerReceiver(mPowerConnectedReceiver, chargeFilter);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current status
        // immediately. That first delivery falls inside the 10 s window and only records the
        // status.
        final IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        registerReceiver(batteryReceiver, batteryFilter);
        // The system delivers ACTION_TIME_TICK only to receivers registered in code, so this
        // receiver must be registered here.
        final IntentFilter timeTickFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new TimeTickReceiver();
        registerReceiver(timeTickReceiver, timeTickFilter);
        AdManager.getInstance().preloadChargeAd(this, false);
        AdManager.getInstance().preloadScreenAd(this, false);
    }

    /**
     * Unregisters all four receivers registered in onCreate, then asks for the service to start
     * again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mScreenReceiver);
        unregisterReceiver(mPowerConnectedReceiver);
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(timeTickReceiver);
        startService(new Intent(this, ChargeLockService.class));
    }

    class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Both screen off and screen on try a launch, and the battery status picks the type:
            // CHARGING or FULL gives 1, and anything else gives 2.
            if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_SCREEN_ON.equals(action)) {
                Logger.log("debug_info", "onReceive screen off or on:" + action);
                if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING || batteryStatus == BatteryManager.BATTERY_STATUS_FULL) {
                    tryStartLock(context, 1);
                } else {
                    tryStartLock(context, 2);
                }
            }
        }
    }

    class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (Intent.ACTION_TIME_TICK.equals(action)) {
                    Logger.log("---------time tick-------------");
                    NotificationAdDisplay.showNotification(context);
                    AdManager.getInstance().preloadScreenAd(context, true);
                    AdManager.getInstance().preloadChargeAd(context, true);
                    AdConfig.refreshAll(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int batteryStatusNow = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                        BatteryManager.BATTERY_STATUS_UNKNOWN);
                // An UNKNOWN reading is dropped, so it never overwrites the last real status.
                if (batteryStatusNow == BatteryManager.BATTERY_STATUS_UNKNOWN) {
                    return;
                }
                if (System.currentTimeMillis() - startTime < 10 * 1000L) {
                    batteryStatus = batteryStatusNow;
                    return;
                }
                // A launch happens only on the step into FULL. CHARGING followed by FULL gives a
                // charge lock, while FULL followed by FULL, or a change from FULL to DISCHARGING,
                // gives none.
                boolean chargeStateChanged = batteryStatus != BatteryManager.BATTERY_STATUS_FULL && batteryStatusNow == BatteryManager.BATTERY_STATUS_FULL;
                if (chargeStateChanged) {
                    tryStartLock(context, 1);
                }
                batteryStatus = batteryStatusNow;
            }
        }
    }

    /**
     * Refuses before init completes, or when the call state is anything other than idle, such as
     * ringing or during a call. ChargeActivity.start then applies its own canStartLock check.
     */
    public void tryStartLock(Context context, int lockType) {
        if (!AdConfig.sdkInitialized) {
            Logger.log("has not init sdk");
            return;
        }
        //不处于待机状态
        if (mTelephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            Logger.log("the phone is not standby state");
            return;
        }
        ChargeActivity.start(context, lockType);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("ChargeLockService：onStartCommand");
        return START_STICKY;// restarted by the system after being killed
    }
}
