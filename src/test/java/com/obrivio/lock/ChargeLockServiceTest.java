/*
 * Drives ChargeLockService with broadcasts and checks which lock page it starts, read through
 * nextLockType: 1 for the charge lock, 2 for the screen lock, 0 when no page started. Most tests
 * go through startService, which inits the SDK, builds the service from the intent init started,
 * reports a discharging battery and moves startTime back 11 s past the start window. Each test
 * sets its switches before the service starts. It then varies one input (charging state, call
 * state, startTime or stored control info) to show when a page starts and when nothing does.
 */
package com.obrivio.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;

import com.obrivio.ObrivioLib;
import com.obrivio.lock.ad.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** ChargeLockService turns broadcasts into lock launches and runs the minute tick. */
@RunWith(RobolectricTestRunner.class)
public class ChargeLockServiceTest extends LockTestBase {

    @Test
    public void powerConnectedLaunchesChargeLock() throws Exception {
        // The user switch is set before the service starts, as a caller would set it.
        ChargeLockSDK.setUserSwitch(app, true);
        startService();

        send(new Intent(Intent.ACTION_POWER_CONNECTED));

        assertEquals(1, nextLockType());
    }

    @Test
    public void powerConnectedInFirstTenSecondsOnlyRecordsCharging() {
        ChargeLockSDK.setUserSwitch(app, true);
        initSdk();
        // Built without startService, so startTime is left at creation time and the service is
        // still inside its first 10 s.
        Robolectric.buildService(ChargeLockService.class, shadowOf(app).getNextStartedService()).create();
        send(battery(BatteryManager.BATTERY_STATUS_DISCHARGING));

        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Inside the start window a connect only records that the phone charges; no page starts.
        assertEquals(0, nextLockType());

        send(new Intent(Intent.ACTION_SCREEN_ON));
        // The recorded charging state is what lets the next screen-on start the charge lock.
        assertEquals(1, nextLockType());
    }

    @Test
    public void screenOffOrOnLaunchesScreenLockWhenNotCharging() throws Exception {
        // Only the screen-lock switch is set in this test.
        ChargeLockSDK.setScreenLockSwitch(app, true);
        startService();

        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // startService reported a discharging battery, so screen off and screen on each start the
        // screen lock.
        assertEquals(2, nextLockType());
        send(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(2, nextLockType());
    }

    @Test
    public void batteryBecomingFullLaunchesChargeLockOnce() throws Exception {
        ChargeLockSDK.setUserSwitch(app, true);
        startService();
        send(battery(BatteryManager.BATTERY_STATUS_CHARGING));
        // A battery that is only charging starts nothing by itself.
        assertEquals(0, nextLockType());

        send(battery(BatteryManager.BATTERY_STATUS_FULL));
        assertEquals(1, nextLockType());
        send(battery(BatteryManager.BATTERY_STATUS_FULL));
        // A second full report in a row starts nothing, so only the change to full launches.
        assertEquals(0, nextLockType());
    }

    @Test
    public void neverDuringACall() throws Exception {
        ChargeLockSDK.setUserSwitch(app, true);
        startService();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // READ_PHONE_STATE was granted in the base set-up, so the service can read this off-hook
        // state.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);

        send(new Intent(Intent.ACTION_POWER_CONNECTED));

        assertEquals(0, nextLockType());
    }

    @Test
    public void neverBeforeInit() throws Exception {
        ChargeLockSDK.setUserSwitch(app, true);
        Field startTime = ChargeLockService.class.getDeclaredField("startTime");
        startTime.setAccessible(true);
        ChargeLockService service = Robolectric.buildService(ChargeLockService.class).create().get();
        // initSdk is never called here, and a zero startTime is what this test expects to block
        // every launch.
        startTime.setLong(service, 0L);

        send(new Intent(Intent.ACTION_POWER_CONNECTED));

        assertEquals(0, nextLockType());
    }

    @Test
    public void timeTickRefreshesConfigAndPreloadsBothAds() throws Exception {
        ChargeLockSDK.setUserSwitch(app, true);
        ChargeLockSDK.setScreenLockSwitch(app, true);
        startService();
        ObrivioLib.stockAd(chargeId, "Charge ad", "c", "icon", "image", 1);
        ObrivioLib.stockAd(screenId, "Screen ad", "s", "icon", "image", 1);
        // A type 1 entry whose switchStatus is false.
        storeControlInfo("{\"type\":1,\"switchStatus\":false}");

        // The minute tick both reloads the stored control info and preloads the charge and screen
        // ads stocked above.
        send(new Intent(Intent.ACTION_TIME_TICK));

        assertNotNull(AdManager.getInstance().getChargeAd());
        assertNotNull(AdManager.getInstance().getScreenAd());
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        // After the tick the refreshed config keeps the charge lock from starting, although the
        // user switch is on.
        assertEquals(0, nextLockType());
    }
}
