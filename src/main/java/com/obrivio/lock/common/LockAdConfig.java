/*
 * Immutable holder: the three ids are set once in the constructor and only read back through the
 * getters.
 */
package com.obrivio.lock.common;

/**
 * The three placement ids a caller hands to ChargeLockSDK.init: charge lock, screen lock and
 * notification ad.
 */
public class LockAdConfig {

    /**
     * Being final, these fields are seen fully set by any thread once the constructor has
     * returned.
     */
    private final String chargeLockPlacementId;
    private final String screenLockPlacementId;
    private final String notificationPlacementId;

    /**
     * Nulls are stored as given; no id is checked here.
     */
    public LockAdConfig(String chargeLockPlacementId, String screenLockPlacementId, String notificationPlacementId) {
        this.chargeLockPlacementId = chargeLockPlacementId;
        this.screenLockPlacementId = screenLockPlacementId;
        this.notificationPlacementId = notificationPlacementId;
    }

    public String getChargeLockPlacementId() {
        return chargeLockPlacementId;
    }

    public String getScreenLockPlacementId() {
        return screenLockPlacementId;
    }

    public String getNotificationPlacementId() {
        return notificationPlacementId;
    }
}
