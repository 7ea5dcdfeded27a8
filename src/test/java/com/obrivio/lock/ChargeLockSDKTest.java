/*
 * Checks that ChargeLockSDK.init stores its three placement ids, marks AdConfig as initialised and
 * queues ChargeLockService. Input that init rejects is only logged and changes nothing. setDebug
 * switches Logger's output on and off.
 */
package com.obrivio.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obrivio.lock.common.AdConfig;
import com.obrivio.lock.common.LockAdConfig;
import com.obrivio.lock.util.Logger;
import com.obrivio.lock.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** ChargeLockSDK.init and its switches. */
@RunWith(RobolectricTestRunner.class)
public class ChargeLockSDKTest extends LockTestBase {

    @Test
    public void initStoresIdsMarksInitialisedAndStartsService() {
        initSdk();

        assertEquals(chargeId, PrefsHelper.get(app, "placement_id", ""));
        assertEquals(screenId, PrefsHelper.get(app, "screen_lock_placement_id", ""));
        assertEquals(notificationId, PrefsHelper.get(app, "notification_placement_id", ""));
        assertTrue(AdConfig.sdkInitialized);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ChargeLockService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void emptyIdOrNullConfigOnlyLogs() {
        // One empty id rejects the whole config, so even the valid charge id is not stored.
        ChargeLockSDK.init(app, "app-code", new LockAdConfig(chargeId, "", notificationId));
        ChargeLockSDK.init(app, "app-code", null);

        assertEquals("", PrefsHelper.get(app, "placement_id", ""));
        assertEquals("", PrefsHelper.get(app, "notification_placement_id", ""));
        assertFalse(AdConfig.sdkInitialized);
        assertNull(shadowOf(app).getNextStartedService());
        // One log line per rejected call: two in all.
        assertEquals(2, ShadowLog.getLogsForTag("ChargeLockSDK").size());
    }

    @Test
    public void setDebugTurnsLoggerOutputOnAndOff() {
        // Debug is off by default, so this line does not reach the log.
        Logger.log("quiet");
        ChargeLockSDK.setDebug(true);
        Logger.log("loud");
        ChargeLockSDK.setDebug(false);
        Logger.log("quiet again");

        // Only "loud" was logged while debug was on.
        assertEquals(1, ShadowLog.getLogsForTag("ChargeLock").size());
        assertEquals("loud", ShadowLog.getLogsForTag("ChargeLock").get(0).msg);
    }
}
