package com.obrivio.lock.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks screen on/off for weakly held listeners. The receiver is registered only while at least
 * one listener has been added.
 */
public class ScreenStateMonitor {


    public interface ScreenListener {
        void onScreenChanged(boolean on);
    }

    private static ScreenStateMonitor instance;

    public static ScreenStateMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenStateMonitor.class) {
                if (instance == null) {
                    instance = new ScreenStateMonitor(context);
                }
            }
        }

        return instance;
    }

    private byte[] syncLock = new byte[0];
    private List<WeakHolder<ScreenListener>> listeners;
    private Context appContext;
    private ScreenReceiver receiver = null;
    /**
     * SCREEN_ON/OFF are not sticky, so this stays false until the first broadcast after
     * registration, whatever the real screen state.
     */
    private boolean screenOn = false;


    private ScreenStateMonitor(Context context) {
        appContext = context.getApplicationContext();
        listeners = new ArrayList<>();
    }

    /**
     * Callbacks run under syncLock during iteration and must not add or remove listeners here.
     * Collected entries are pruned, but pruning never unregisters the receiver.
     */
    private void notifyListeners(boolean screenOn) {
        synchronized (syncLock) {
            Iterator<WeakHolder<ScreenListener>> it = listeners.iterator();
            while (it.hasNext()) {
                ScreenListener listener = it.next().get();
                if (listener != null) {
                    listener.onScreenChanged(screenOn);
                } else {
                    it.remove();
                }
            }
        }
    }

    private void registerReceiver() {
        if (receiver == null) {
            receiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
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
     * Clears the singleton. The next getInstance() starts with no receiver and screenOn false.
     */
    public void reset() {
        unregisterReceiver();
        listeners.clear();
        screenOn = false;
        instance = null;
    }

    public void addListener(ScreenListener listener) {
        if (listener != null) {
            synchronized (syncLock) {
                WeakHolder<ScreenListener> holder = new WeakHolder<>(listener);
                if (!listeners.contains(holder)) {
                    // Registering before adding means the receiver exists by the time the listener
                    // is in the list. registerReceiver() is a no-op if already registered.
                    registerReceiver();
                    listeners.add(holder);
                    listener.onScreenChanged(screenOn);
                }
            }
        }
    }

    public void removeListener(ScreenListener listener) {
        if (listener != null) {
            synchronized (syncLock) {
                WeakHolder<ScreenListener> holder = new WeakHolder<>(listener);
                listeners.remove(holder);

                // Only an explicit removal of the last listener unregisters the receiver.
                if (listeners.isEmpty()) {
                    unregisterReceiver();
                }
            }
        }
    }


    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any action other than SCREEN_ON is reported as off.
            boolean screenOn = false;

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screenOn = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

            }

            ScreenStateMonitor.this.screenOn = screenOn;
            notifyListeners(screenOn);
        }
    }
}
