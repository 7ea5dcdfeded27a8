package com.obrivio.lock;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.obrivio.lock.ad.AdEntry;
import com.obrivio.lock.ad.AdManager;
import com.obrivio.lock.common.AdConfig;
import com.obrivio.lock.common.LockAdConfig;
import com.obrivio.lock.util.PrefsHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Shared set-up of the lock library's tests: resets the statics they rely on, starts the flow. */
public abstract class LockTestBase {

    private static int runs;

    protected Application app;
    /** Placement ids of this test only, so ads stocked for one test never reach another. */
    protected String chargeId, screenId, notificationId;

    @Before
    public void resetStatics() {
        app = RuntimeEnvironment.getApplication();
        String tag = "t" + (++runs) + "-";
        chargeId = tag + "charge";
        screenId = tag + "screen";
        notificationId = tag + "notification";
        AdConfig.sdkInitialized = false;
        AdConfig.debug = false;
        AdConfig.refreshAll(app);
        for (AdEntry e : new AdEntry[]{AdManager.getChargeAdState(), AdManager.getScreenAdState()}) {
            e.setAd(null);
            e.setShown(false);
            e.setLoading(false);
            e.setLoadTime(0);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    protected void initSdk() {
        ChargeLockSDK.init(app, "app-code", new LockAdConfig(chargeId, screenId, notificationId));
    }

    /** init, then the service it started; its 10 s start window is already over, not charging. */
    protected ChargeLockService startService() throws Exception {
        initSdk();
        Intent started = shadowOf(app).getNextStartedService();
        ChargeLockService service = Robolectric.buildService(ChargeLockService.class, started).create().get();
        send(battery(BatteryManager.BATTERY_STATUS_DISCHARGING));
        Field startTime = ChargeLockService.class.getDeclaredField("startTime");
        startTime.setAccessible(true);
        startTime.setLong(service, startTime.getLong(service) - 11_000L);
        return service;
    }

    protected void send(Intent intent) {
        app.sendBroadcast(intent);
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Intent battery(int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    /** Stores a successful control-info answer holding the given config objects. */
    protected void storeControlInfo(String... configs) {
        PrefsHelper.put(app, "sdk_control_info",
                "{\"statusCode\":200,\"configs\":[" + String.join(",", configs) + "]}");
    }

    /** The lock_type of the next ChargeActivity started, or 0 when none was started. */
    protected int nextLockType() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return 0;
        }
        if (!ChargeActivity.class.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        return intent.getIntExtra("lock_type", 0);
    }
}
