/*
 * Checks BatteryMonitor, ScreenStateMonitor and TimeTickMonitor, the singletons the lock pages
 * subscribe to, by sending their broadcasts through LockTestBase. All three listeners append to
 * one list, so each test reads what the listeners were told and in what order. BatteryMonitor's
 * minutes-per-percent is also checked against the value AdStateManager stores, with lastChangeTime
 * moved back by reflection to fake elapsed time.
 */
package com.obrivio.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import com.obrivio.lock.lock.BatteryMonitor;
import com.obrivio.lock.lock.ScreenStateMonitor;
import com.obrivio.lock.lock.TimeTickMonitor;
import com.obrivio.lock.util.AdStateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The battery, screen and minute-tick monitors the lock pages listen to. */
@RunWith(RobolectricTestRunner.class)
public class MonitorsTest extends LockTestBase {

    /**
     * One list shared by all three listeners.
     */
    private final List<Object> heard = new ArrayList<>();
    private final BatteryMonitor.BatteryListener batteryListener = heard::add;
    private final ScreenStateMonitor.ScreenListener screenListener = heard::add;
    private final TimeTickMonitor.TickListener tickListener = () -> heard.add("tick");

    @Before
    public void freshMonitors() {
        // The monitors are singletons, so each test resets them to start without listeners or old
        // state.
        BatteryMonitor.getInstance(app).reset();
        ScreenStateMonitor.getInstance(app).reset();
        TimeTickMonitor.getInstance(app).reset();
    }

    @Test
    public void batteryMonitorReportsTheLevel() {
        initSdk();
        BatteryMonitor monitor = BatteryMonitor.getInstance(app);
        monitor.addListener(batteryListener);

        send(level(42));

        assertEquals(42, monitor.getLevel());
        // The listener hears the level 0 when added, before any broadcast, then 42.
        assertEquals(List.of(0, 42), heard);
    }

    @Test
    public void learnsMinutesPerPercentWhileTheLevelRises() throws Exception {
        float first = BatteryMonitor.getInstance(app).getMinutesPerPercent();
        // With nothing learned yet, the estimate lies from 2 up to but not including 5 and matches
        // the stored value.
        assertTrue(first >= 2 && first < 5);
        assertEquals(first, AdStateManager.getInstance().getOnePercentMinutes(app), 0f);
        BatteryMonitor.getInstance(app).reset();
        AdStateManager.getInstance().saveOnePercentMinutes(app, 3.5f);
        BatteryMonitor monitor = BatteryMonitor.getInstance(app);
        assertEquals(3.5f, monitor.getMinutesPerPercent(), 0f);
        send(level(50));

        lastChangeMinutesAgo(monitor, 6);
        send(level(51));
        // A one-percent rise after 6 minutes gives 6 min per percent, which is also stored.
        assertEquals(6f, monitor.getMinutesPerPercent(), 0f);
        assertEquals(6f, AdStateManager.getInstance().getOnePercentMinutes(app), 0f);

        lastChangeMinutesAgo(monitor, 9);
        send(level(49));
        // A falling level leaves the estimate where it was.
        assertEquals(6f, monitor.getMinutesPerPercent(), 0f);
    }

    @Test
    public void screenMonitorReportsOnAndOffToItsListeners() {
        ScreenStateMonitor monitor = ScreenStateMonitor.getInstance(app);
        monitor.addListener(screenListener);
        send(new Intent(Intent.ACTION_SCREEN_ON));
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        monitor.removeListener(screenListener);
        send(new Intent(Intent.ACTION_SCREEN_ON));

        // One value on adding, then one for each broadcast while registered; the last screen-on
        // comes after removal and is not heard.
        assertEquals(List.of(false, true, false), heard);
    }

    @Test
    public void tickMonitorCallsListenersOnEachMinuteTick() {
        TimeTickMonitor.getInstance(app).addListener(tickListener);
        // Unlike the other two, the tick listener hears nothing when added.
        assertEquals(List.of(), heard);

        send(new Intent(Intent.ACTION_TIME_TICK));
        send(new Intent(Intent.ACTION_TIME_TICK));

        assertEquals(List.of("tick", "tick"), heard);
    }

    private static Intent level(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level);
    }

    private static void lastChangeMinutesAgo(BatteryMonitor monitor, int minutes) throws Exception {
        Field f = BatteryMonitor.class.getDeclaredField("lastChangeTime");
        f.setAccessible(true);
        // The extra second puts the elapsed time just past the whole minutes.
        f.setLong(monitor, System.currentTimeMillis() - minutes * 60_000L - 1_000L);
    }
}
