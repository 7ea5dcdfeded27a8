package com.obrivio.lock.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Forwards the system minute tick to weakly held listeners.
 */
public class TimeTickMonitor {


    public interface TickListener {
        void onTick();
    }

    private static TimeTickMonitor instance;

    public static TimeTickMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (TimeTickMonitor.class) {
                if (instance == null) {
                    instance = new TimeTickMonitor(context);
                }
            }
        }

        return instance;
    }

    private byte[] syncLock = new byte[0];
    private List<WeakHolder<TickListener>> listeners;
    private Context appContext;
    private TickReceiver receiver = null;
    private int tickCount;


    private TimeTickMonitor(Context context) {
        appContext = context.getApplicationContext();
        listeners = new ArrayList<>();
    }

    private void registerReceiver() {
        if (receiver == null) {
            receiver = new TickReceiver();
            // ACTION_TIME_TICK can only be received through a receiver registered at runtime. It
            // fires once per minute.
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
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

    /**
     * Callbacks run under syncLock during iteration and must not add or remove listeners here.
     * Entries whose get() returns null are removed.
     */
    private void notifyListeners() {
        synchronized (syncLock) {
            Iterator<WeakHolder<TickListener>> it = listeners.iterator();
            while (it.hasNext()) {
                TickListener listener = it.next().get();
                if (listener != null) {
                    listener.onTick();
                } else {
                    it.remove();
                }
            }
        }
    }

    /**
     * This is the only place the tick receiver is unregistered. There is no removeListener, so the
     * receiver stays registered even after every listener has been collected.
     */
    public void reset() {
        unregisterReceiver();
        listeners.clear();
        tickCount = 0;
        instance = null;
    }

    /**
     * Unlike the other monitors, nothing is delivered on add. The first onTick comes with the next
     * minute broadcast.
     */
    public void addListener(TickListener listener) {
        if (listener != null) {
            synchronized (syncLock) {
                WeakHolder<TickListener> holder = new WeakHolder<>(listener);
                if (!listeners.contains(holder)) {
                    registerReceiver();
                    listeners.add(holder);
                }
            }
        }

    }



    private class TickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            notifyListeners();
        }
    }



}
