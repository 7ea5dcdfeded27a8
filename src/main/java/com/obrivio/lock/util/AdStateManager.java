package com.obrivio.lock.util;

import android.content.Context;

/**
 * Keeps the "an ad on a lock page was clicked" flag that ChargeActivity.onPause reads to close the
 * page, and persists BatteryMonitor's minutes-per-percent estimate.
 */
public class AdStateManager {

    private static final String KEY_ONE_PERCENT_MINUTES = "one_percent_minutes";

    private static AdStateManager instance;

    private volatile boolean pending;

    private AdStateManager() {
    }

    public static AdStateManager getInstance() {
        if (instance == null) {
            synchronized (AdStateManager.class) {
                if (instance == null) {
                    instance = new AdStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called from the ad click callbacks; true makes isPending() true.
     */
    public void setAdClicked(boolean clicked) {
        pending = clicked;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * The saved estimate, or 0 when none is saved.
     */
    public float getOnePercentMinutes(Context context) {
        return (Float) PrefsHelper.get(context, KEY_ONE_PERCENT_MINUTES, 0f);
    }

    public void saveOnePercentMinutes(Context context, float minutes) {
        PrefsHelper.put(context, KEY_ONE_PERCENT_MINUTES, minutes);
    }
}
