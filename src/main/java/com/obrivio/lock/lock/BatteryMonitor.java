package com.obrivio.lock.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.obrivio.lock.util.AdStateManager;
import com.obrivio.lock.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Keeps the latest battery level and a learned "minutes per 1% of charge" estimate, and fans level
 * changes out to listeners held through WeakHolder.
 */
public class BatteryMonitor {


    public interface BatteryListener {
        void onLevelChanged(int level);
    }

    private static BatteryMonitor instance;

    /**
     * The first caller's context fixes the application context. Later context arguments are
     * ignored until reset() clears the instance.
     */
    public static BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryMonitor(context);
                }
            }
        }

        return instance;
    }

    private byte[] syncLock = new byte[0];
    private List<WeakHolder<BatteryListener>> listeners;
    private Context appContext;
    private LevelDispatcher dispatcher = new LevelDispatcher();
    private BatteryReceiver receiver = null;
    private int level;
    private long lastChangeTime;
    private float minutesPerPercent;


    /**
     * Unlike the screen and tick monitors, this one registers its receiver at construction, not
     * when the first listener is added.
     */
    private BatteryMonitor(Context context) {
        appContext = context.getApplicationContext();
        listeners = new ArrayList<>();
        lastChangeTime = System.currentTimeMillis();
        // A stored estimate of 0.5 minutes or less counts as absent. In that case a random value
        // in [2, 5) is saved, e.g. nextFloat() 0.5 gives 3.5 minutes.
        if (AdStateManager.getInstance().getOnePercentMinutes(context) > 0.5) {
            Logger.log("BatteryBroadCast", "从sp中读取 : " + AdStateManager.getInstance().getOnePercentMinutes(context));
            minutesPerPercent = AdStateManager.getInstance().getOnePercentMinutes(context);
        } else {
            Logger.log("BatteryBroadCast", "sp中无数据,读取随机数");
            Random random = new Random();
            minutesPerPercent = 2 + random.nextFloat() * 3;
            AdStateManager.getInstance().saveOnePercentMinutes(context, minutesPerPercent);
        }
        // ACTION_BATTERY_CHANGED is sticky, so the current level arrives soon after registering.
        // Until then getLevel() returns 0.
        registerReceiver();
    }

    /**
     * Runs callbacks while holding syncLock and iterating the list. A callback must not add or
     * remove listeners on this monitor. Entries whose get() returns null are dropped here.
     */
    private void notifyListeners(int level) {
        synchronized (syncLock) {
            Iterator<WeakHolder<BatteryListener>> it = listeners.iterator();
            while (it.hasNext()) {
                BatteryListener listener = it.next().get();
                if (listener != null) {
                    listener.onLevelChanged(level);
                } else {
                    it.remove();
                }
            }
        }
    }

    private void registerReceiver() {
        if (receiver == null) {
            receiver = new BatteryReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            try {
                appContext.registerReceiver(receiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            try {
                appContext.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            receiver = null;
        }
    }

    public int getLevel() {
        return level;
    }

    public void addListener(BatteryListener listener) {
        if (listener != null) {
            synchronized (syncLock) {
                WeakHolder<BatteryListener> holder = new WeakHolder<>(listener);
                // Each call builds a fresh holder, so duplicate detection relies only on
                // WeakHolder's equals.
                if (!listeners.contains(holder)) {
                    // New listeners get the current level at once, before being added. This may be
                    // 0 if no broadcast has arrived yet.
                    listener.onLevelChanged(level);
                    listeners.add(holder);
                }
            }
        }

    }

    public float getMinutesPerPercent() {
        return minutesPerPercent;
    }

    public void removeListener(BatteryListener listener) {
        if (listener != null) {
            synchronized (syncLock) {
                WeakHolder<BatteryListener> holder = new WeakHolder<>(listener);
                listeners.remove(holder);
            }
        }
    }

    /**
     * Only the in-memory estimate is zeroed. The saved value stays, so the next getInstance()
     * reads it back.
     */
    public void reset() {
        unregisterReceiver();
        listeners.clear();
        level = 0;
        lastChangeTime = 0;
        minutesPerPercent = 0.0f;
        instance = null;
    }

    /**
     * 将电量变化分发给监听者。
     *
     */
    private class LevelDispatcher implements Runnable {

        int pendingLevel;

        @Override
        public void run() {
            notifyListeners(pendingLevel);
        }
    }

    /**
     * 负责处理电量变化事件
     *
     */
    private class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing EXTRA_LEVEL reads as 0.
            int newLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            if (level != newLevel) {
                // 整数分钟数
                float perPercentMinute = (System.currentTimeMillis() - lastChangeTime) / 1000L / 60L;
                Logger.log("BatteryBroadCast", "onReceive : " + perPercentMinute + "   mOnePercentMinutes : " + minutesPerPercent);
                // Learns only while the level rises, and only when the new figure differs from the
                // current one by more than 0.5. Example: with 3.5 stored, a 1% step after 3 min is
                // kept (|3 − 3.5| = 0.5), while 5 min replaces it. A multi-percent jump stores the
                // whole gap as one step. The first broadcast after construction rises from 0 but
                // usually truncates to 0 minutes.
                if (Math.abs(perPercentMinute) > 0.5 && Math.abs(perPercentMinute - minutesPerPercent) > 0.5 && newLevel > level) {
                    minutesPerPercent = perPercentMinute;
                    Logger.log("BatteryBroadCast", "充1%的电需要的时间保存到sp中 : " + perPercentMinute);
                    AdStateManager.getInstance().saveOnePercentMinutes(context, perPercentMinute);
                }

                level = newLevel;
                // The timer restarts on every level change, including drops.
                lastChangeTime = System.currentTimeMillis();
            }

            dispatcher.pendingLevel = newLevel;

            // Runs synchronously on the receiver's thread. Listeners are called for every battery
            // broadcast, even when the level is unchanged.
            dispatcher.run();
        }
    }


}
