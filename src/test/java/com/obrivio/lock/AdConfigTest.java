/*
 * Checks the control info stored in preferences and the AdConfig rules built on it. Type 1 is
 * gated with the user switch, type 2 with the screen-lock switch and type 3 through the
 * notification-ad calls. ControlInfo.parseControlInfo reads one type's entry straight from the
 * stored answer, while the AdConfig checks run after rules() stores configs and calls refreshAll.
 * Times and counts are written directly under preference keys such as last_screen_lock_time, so
 * each case can be placed before or after a limit without waiting.
 */
package com.obrivio.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.obrivio.lock.common.AdConfig;
import com.obrivio.lock.common.ControlInfo;
import com.obrivio.lock.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Control info and the AdConfig rules built on it. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigTest extends LockTestBase {

    private static final long MINUTE = 60_000L;
    /**
     * 24 × 60 × 60,000 = 86,400,000 ms.
     */
    private static final long DAY = 24 * 60 * MINUTE;

    @Test
    public void dailyLimitOfStoredControlInfoStopsChargeLock() throws Exception {
        // A daily limit of 1: one display is allowed, and the second must be refused.
        storeControlInfo("{\"type\":1,\"switchStatus\":true,\"dailyDisplayLimit\":1}");
        ChargeLockSDK.setUserSwitch(app, true);
        startService();
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        assertEquals(1, nextLockType());
        // The show is recorded by hand; without it the count stays 0 and the second connection
        // would start another lock.
        AdConfig.onLockShown(app, 1); // what ChargeActivity records when it shows

        send(new Intent(Intent.ACTION_POWER_CONNECTED));

        // The second power connection is expected to give type 0, which is the result the
        // daily-limit rule should produce.
        assertEquals(0, nextLockType());
    }

    @Test
    public void parsesEachTypeWithItsOwnFields() {
        // Every type gets the same full set of fields, so any difference in the results comes from
        // how each type is parsed.
        String all = "\"switchStatus\":true,\"displayStyle\":3,\"displayInterval\":7,\"dailyDisplayLimit\":9,"
                + "\"spareTime\":[\"8-9\"],\"preloadStatus\":true,\"preloadSpareTime\":[\"1-2\"],"
                + "\"usbCharge\":true,\"noticeType\":2";
        storeControlInfo("{\"type\":1," + all + "}", "{\"type\":2," + all + "}",
                "{\"type\":3," + all + "}", "{\"type\":4," + all + "}");
        // Five entries so that the index matches the type; index 0 is never used.
        ControlInfo[] info = new ControlInfo[5];
        for (int t = 1; t <= 4; t++) {
            info[t] = ControlInfo.parseControlInfo(t, app);
            assertTrue(info[t].isSwitchStatus());
            assertEquals(7, info[t].getDisplayInterval());
            assertEquals(9, info[t].getDailyDisplayLimit());
            assertEquals(Arrays.asList("8-9"), info[t].getSpareTime());
        }
        // type 1: everything but noticeType
        assertEquals(3, info[1].getDisplayStyle());
        assertTrue(info[1].isPreloadStatus() && info[1].isUsbCharge());
        assertEquals(Arrays.asList("1-2"), info[1].getPreloadSpareTime());
        // noticeType is set in the JSON but ignored for type 1, so the default 0 is returned.
        assertEquals(0, info[1].getNoticeType());
        // type 2: as type 1 without usbCharge
        assertEquals(3, info[2].getDisplayStyle());
        assertTrue(info[2].isPreloadStatus());
        assertFalse(info[2].isUsbCharge());
        // type 3: noticeType, no displayStyle / preloadStatus / usbCharge
        assertEquals(2, info[3].getNoticeType());
        assertEquals(0, info[3].getDisplayStyle());
        assertFalse(info[3].isPreloadStatus() || info[3].isUsbCharge());
        // Type 3 still reads preloadSpareTime even though it drops the other preload field.
        assertEquals(Arrays.asList("1-2"), info[3].getPreloadSpareTime());
        // type 4: switch, interval, limit and spare times only
        assertEquals(0, info[4].getDisplayStyle());
        assertEquals(0, info[4].getNoticeType());
        assertFalse(info[4].isPreloadStatus());
        // An unread list is null, not empty, so callers must check for null.
        assertNull(info[4].getPreloadSpareTime());
    }

    @Test
    public void parseGivesNullForFailedAnswerOrMissingTypeAndFirstMatchWins() {
        PrefsHelper.put(app, "sdk_control_info", "{\"statusCode\":500,\"configs\":[{\"type\":1}]}");
        // A statusCode of 500 rejects the whole answer, even though it contains a type 1 config.
        assertNull(ControlInfo.parseControlInfo(1, app));
        PrefsHelper.put(app, "sdk_control_info", "not json");
        // Text that is not JSON also gives null rather than an exception.
        assertNull(ControlInfo.parseControlInfo(1, app));

        storeControlInfo("{\"type\":1,\"displayInterval\":1}", "{\"type\":1,\"displayInterval\":2}");
        // Type 3 is absent, so null. Of the two type 1 entries, the first wins, which gives
        // displayInterval 1.
        assertNull(ControlInfo.parseControlInfo(3, app));
        assertEquals(1, ControlInfo.parseControlInfo(1, app).getDisplayInterval());
    }

    @Test
    public void userSwitchAndControlSwitchGateEachLock() {
        // With no switch set and no control info, no lock may start.
        assertFalse(AdConfig.canStartLock(app, 1));
        ChargeLockSDK.setUserSwitch(app, true);
        assertTrue(AdConfig.canStartLock(app, 1));
        assertFalse(AdConfig.canStartLock(app, 2));
        ChargeLockSDK.setScreenLockSwitch(app, true);
        assertTrue(AdConfig.canStartLock(app, 2));

        // A stored switchStatus of false blocks type 1 even though the user switch is on.
        rules("{\"type\":1,\"switchStatus\":false}", "{\"type\":2,\"switchStatus\":true}");

        assertFalse(AdConfig.canStartLock(app, 1));
        assertTrue(AdConfig.canStartLock(app, 2));
    }

    @Test
    public void displayIntervalAndDailyLimitOfALock() {
        ChargeLockSDK.setScreenLockSwitch(app, true);
        long now = System.currentTimeMillis();
        // displayInterval is in minutes: shown 1 minute ago is less than 5, so refused; shown 6
        // minutes ago is at least 5, so allowed.
        rules("{\"type\":2,\"switchStatus\":true,\"displayInterval\":5}");
        PrefsHelper.put(app, "last_screen_lock_time", now - MINUTE);
        assertFalse(AdConfig.canStartLock(app, 2));
        PrefsHelper.put(app, "last_screen_lock_time", now - 6 * MINUTE);
        assertTrue(AdConfig.canStartLock(app, 2));

        // With a limit of 2, a count of 1 passes and a count of 2 is refused. The interval is left
        // out of this config, so setting the last time to now does not block by itself.
        rules("{\"type\":2,\"switchStatus\":true,\"dailyDisplayLimit\":2}");
        PrefsHelper.put(app, "last_screen_lock_time", now);
        PrefsHelper.put(app, "screen_lock_times", 1);
        assertTrue(AdConfig.canStartLock(app, 2));
        PrefsHelper.put(app, "screen_lock_times", 2);
        assertFalse(AdConfig.canStartLock(app, 2));
        PrefsHelper.put(app, "last_screen_lock_time", now - 2 * DAY); // the count was an earlier day's
        // A last time two days back marks the stored count as an earlier day's, so it no longer
        // counts against the limit.
        assertTrue(AdConfig.canStartLock(app, 2));
    }

    @Test
    public void dailyLimitZeroMeansNoLimit() {
        ChargeLockSDK.setUserSwitch(app, true);
        rules("{\"type\":1,\"switchStatus\":true,\"dailyDisplayLimit\":0}");
        for (int i = 0; i < 5; i++) {
            AdConfig.onLockShown(app, 1);
        }

        // Shows are still counted when the limit is 0; only the check ignores the count.
        assertEquals(5, PrefsHelper.get(app, "charge_lock_times", 0));
        assertTrue(AdConfig.canStartLock(app, 1));
    }

    @Test
    public void usbChargingNeedsUsbChargeForTheChargeLockOnly() {
        ChargeLockSDK.setUserSwitch(app, true);
        ChargeLockSDK.setScreenLockSwitch(app, true);
        // A sticky broadcast reporting USB power; the check reads the plug type from it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        rules("{\"type\":1,\"switchStatus\":true}", "{\"type\":2,\"switchStatus\":true}");

        // USB charging blocks the charge lock when usbCharge is absent, but leaves the screen lock
        // alone.
        assertFalse(AdConfig.canStartLock(app, 1));
        assertTrue(AdConfig.canStartLock(app, 2));

        // Only the type 1 config is stored now; usbCharge true lets the charge lock start on USB.
        rules("{\"type\":1,\"switchStatus\":true,\"usbCharge\":true}");
        assertTrue(AdConfig.canStartLock(app, 1));
    }

    @Test
    public void lockEnabledNeedsSwitchAndPreloadStatus() {
        ChargeLockSDK.setUserSwitch(app, true);
        ChargeLockSDK.setScreenLockSwitch(app, true);
        // With both switches on and no control info stored, the charge lock counts as enabled.
        assertTrue(AdConfig.isChargeLockEnabled(app));

        rules("{\"type\":1,\"switchStatus\":true,\"preloadStatus\":false}",
                "{\"type\":2,\"switchStatus\":true,\"preloadStatus\":true}");

        // preloadStatus false turns the charge lock off even though switchStatus is true.
        assertFalse(AdConfig.isChargeLockEnabled(app));
        assertTrue(AdConfig.isScreenLockEnabled(app));
        ChargeLockSDK.setScreenLockSwitch(app, false);
        // The user's screen-lock switch still wins over a control config that allows the lock.
        assertFalse(AdConfig.isScreenLockEnabled(app));
    }

    @Test
    public void notificationAdRulesAndMode() {
        assertFalse(AdConfig.canShowNotificationAd(app));
        // Without a type 3 config, no notification ad is allowed and the mode is 0.
        assertEquals(0, AdConfig.getNotificationMode(app));
        long now = System.currentTimeMillis();

        rules("{\"type\":3,\"switchStatus\":true,\"displayInterval\":10,\"dailyDisplayLimit\":3,\"noticeType\":1}");
        // The mode is the stored noticeType.
        assertEquals(1, AdConfig.getNotificationMode(app));
        assertTrue(AdConfig.canShowNotificationAd(app));
        PrefsHelper.put(app, "last_notification_time", now - MINUTE);
        // The last one was 1 minute ago, inside the 10-minute interval, so it is refused.
        assertFalse(AdConfig.canShowNotificationAd(app));

        rules("{\"type\":3,\"switchStatus\":true,\"dailyDisplayLimit\":3}");
        PrefsHelper.put(app, "last_notification_time", now);
        PrefsHelper.put(app, "notification_times", 3);
        // A count of 3 reaches the limit of 3, so it is refused.
        assertFalse(AdConfig.canShowNotificationAd(app));
        PrefsHelper.put(app, "last_notification_time", now - 2 * DAY); // a new day starts the count again
        assertTrue(AdConfig.canShowNotificationAd(app));
        // The check writes the new day's count back as 0; the -1 default proves the key was
        // actually written.
        assertEquals(0, PrefsHelper.get(app, "notification_times", -1));
    }

    /**
     * Stores the configs and refreshes AdConfig, so its checks see the new values.
     */
    private void rules(String... configs) {
        storeControlInfo(configs);
        AdConfig.refreshAll(app);
    }
}
