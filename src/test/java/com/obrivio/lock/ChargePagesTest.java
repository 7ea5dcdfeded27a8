/*
 * Runs the charge-lock and screen-lock pages end to end with Robolectric and native graphics:
 * init, the service, the broadcast that starts the page, then the page's own views. Battery,
 * minute-tick and screen broadcasts go through the same send helper the service hears, so each
 * page updates as it would on a device. Ads come from ObrivioLib.stockAd with a cover that is
 * already in ImageCache, and image loads run inline. Swipes are fed as touch events, then frames
 * are drawn by hand until the card settles. Opening, removing and clicking are checked through
 * AdStateManager's pending flag and the StatsTracker and ObrivioReport log lines.
 */
package com.obrivio.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalix.popstar.ShadowWallpaper;
import com.obrivio.ObrivioLib;
import com.obrivio.lock.ad.AdManager;
import com.obrivio.lock.common.LockAdConfig;
import com.obrivio.lock.image.ImageCache;
import com.obrivio.lock.lock.BatteryMonitor;
import com.obrivio.lock.lock.ScreenStateMonitor;
import com.obrivio.lock.lock.TimeTickMonitor;
import com.obrivio.lock.screen.ScreenTimeView;
import com.obrivio.lock.screen.SimpleDateView;
import com.obrivio.lock.util.AdStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The charge-lock page and the screen-lock page, from ChargeLockSDK.init on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChargePagesTest {

    /** Every stocked ad uses this cover; the page shows an ad only once its cover has loaded. */
    private static final String COVER = "http://ads.test/cover.png";
    /**
     * Set in setUp for each test.
     */
    private Application app;
    /**
     * Every page a test opens is kept here, so tearDown can destroy it.
     */
    private final List<ActivityController<ChargeActivity>> pages = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // The ad states, the pending flag, the launch listener and the three monitors are shared
        // statics, so each test starts them empty.
        AdManager.getChargeAdState().setAd(null);
        AdManager.getChargeAdState().setLoading(false);
        AdManager.getScreenAdState().setAd(null);
        AdManager.getScreenAdState().setLoading(false);
        AdStateManager.getInstance().setPending(false);
        ChargeLockSDK.setOnChargeLockLaunchListener(null);
        BatteryMonitor.getInstance(app).reset();
        TimeTickMonitor.getInstance(app).reset();
        ScreenStateMonitor.getInstance(app).reset();
        // No network here: the cover is already in the loader's cache, and loads run in turn.
        ImageCache.put(app, COVER, Bitmap.createBitmap(120, 63, Bitmap.Config.ARGB_8888));
        // AsyncTask work then runs on the calling thread, so the cover is decoded before idle()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Pages left open would keep their refresh receivers in the shared LocalBroadcastManager. */
    @After
    public void tearDown() {
        for (ActivityController<ChargeActivity> page : pages) {
            // Destroying a page is what unregisters its receivers.
            page.destroy();
        }
    }

    @Test
    public void chargeLockPage() throws Exception {
        // At 3.5 min per percent, 40 % leaves 60 × 3.5 = 210 min, which the page shows as "Full in
        // 3 h 30 min".
        AdStateManager.getInstance().saveOnePercentMinutes(app, 3.5f);
        ObrivioLib.stockAd("charge", "Solitaire", "", "", COVER, 1);
        ChargeLockService service = startService();
        Field startTime = ChargeLockService.class.getDeclaredField("startTime");
        startTime.setAccessible(true);
        // Moves startTime 11 s back, so the power-connected broadcast below starts a page instead
        // of only recording charging.
        startTime.setLong(service, startTime.getLong(service) - 11_000);
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("lock_type", 0));
        // Taken before the page opens; assertNow accepts the minute at t0 or at the time of the
        // check.
        long t0 = System.currentTimeMillis();
        ActivityController<ChargeActivity> page = open(started);
        ChargeActivity a = page.get();
        send(battery(40, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals("40%", text(a, R.id.percent));
        assertEquals("Full in 3 h 30 min", text(a, R.id.left_minites));
        // At 40 % the speed tab is the white, active one and trickle is not.
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.speed)).getCurrentTextColor());
        assertNotEquals(Color.WHITE, ((TextView) a.findViewById(R.id.trickle)).getCurrentTextColor());
        // The tab row must have been laid out, not collapsed.
        assertTrue(a.findViewById(R.id.speedTabView).getHeight() > 0);
        assertWaterLine(a, 40);
        send(battery(100, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals("100%", text(a, R.id.percent));
        assertEquals("Charge full", text(a, R.id.left_minites));
        // At 100 % the active tab moves to trickle.
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.trickle)).getCurrentTextColor());
        assertWaterLine(a, 100);
        assertNow("HH:mm", text(a, R.id.hour_minute), t0);
        assertNow("EEEE, MMMM d", text(a, R.id.month_year), t0);
        View card = a.findViewById(R.id.adLayoutContainer);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Solitaire", text(a, R.id.adName));

        // The minute tick preloads the next ad, whose refresh broadcast swaps it in.
        ObrivioLib.stockAd("charge", "Chess", "", "", COVER, 1);
        send(new Intent(Intent.ACTION_TIME_TICK));
        assertEquals("Chess", text(a, R.id.adName));

        // Swipe right opens the ad, once; the page closes 1.5 s after it leaves the foreground.
        swipe(a, R.id.adLayout, 20, 260);
        assertTrue(AdStateManager.getInstance().isPending());
        assertEquals(View.GONE, card.getVisibility());
        // Exactly one click report, so the ad opened only once during the whole drag.
        assertEquals(1, reports("StatsTracker", "|103|"));
        page.pause();
        // Leaving the foreground clears the pending flag.
        assertFalse(AdStateManager.getInstance().isPending());
        // The delayed finish runs on AsyncHelper's own thread once the clock has moved on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Waits up to 100 × 20 ms = 2 s for the other thread to finish the page.
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            Thread.sleep(20);
        }
        assertTrue(a.isFinishing());

        // A live-loaded ad; swipe left removes it, then a swipe right on the page closes it.
        ObrivioLib.stockAd("charge", "Sudoku", "", "", COVER, 1);
        // A new page built from the same intent loads Sudoku on its own, since no preloaded ad is
        // waiting.
        a = open(started).get();
        assertEquals("Sudoku", text(a, R.id.adName));
        // A drag from right to left on the card.
        swipe(a, R.id.adLayout, 260, 20);
        assertEquals(View.GONE, a.findViewById(R.id.adLayoutContainer).getVisibility());
        assertFalse(AdStateManager.getInstance().isPending());
        assertFalse(a.isFinishing());
        // The swipe is on the page layout itself, not on the card, which is already gone.
        swipe(a, R.id.mChargeLayout, 20, 300);
        assertTrue(a.isFinishing());

        // The home key closes it, also after the screen went off and on, and leaves no receiver.
        ActivityController<ChargeActivity> home = open(started);
        // Pausing and resuming stands in for the screen going off and on.
        home.pause().resume();
        send(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        assertTrue(home.get().isFinishing());
        assertFalse(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.getBroadcastReceiver() instanceof ChargeActivity.HomeKeyReceiver));

        // A wallpaper that is no bitmap (a live one) still gets the whole page.
        ShadowWallpaper.drawable = new ColorDrawable(Color.BLACK);
        try {
            a = open(started).get();
        } finally {
            // Cleared in finally, so later pages get the default wallpaper again even if opening
            // fails.
            ShadowWallpaper.drawable = null;
        }
        assertEquals(View.VISIBLE, a.findViewById(R.id.mChargeLayout).getVisibility());

        // Turn off: the dialog's positive button switches the charge lock off and closes the page.
        a = open(started).get();
        // The settings button opens the panel that holds the turn-off button.
        a.findViewById(R.id.setting).performClick();
        a.findViewById(R.id.turn_off_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertFalse(ChargeLockSDK.isUserSwitch(app));
        assertTrue(a.isFinishing());
    }

    @Test
    public void screenLockPage() throws Exception {
        // A 12-hour clock first; the tick below switches it to 24 hours.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        ChargeLockSDK.setScreenLockSwitch(app, true);
        ObrivioLib.stockAd("screen", "Puzzle", "", "", COVER, 1);
        startService();
        // A discharging battery, so screen off leads to the screen lock and not the charge lock.
        send(battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING));
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(2, started.getIntExtra("lock_type", 0));
        long t0 = System.currentTimeMillis();
        Activity a = open(started).get();

        ViewGroup clock = find(a.getWindow().getDecorView(), ScreenTimeView.class);
        assertNow("hh:mm", ((TextView) clock.getChildAt(0)).getText(), t0);
        // In 12-hour mode the second child holds the AM/PM marker.
        assertNow("a", ((TextView) clock.getChildAt(1)).getText(), t0);
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        send(new Intent(Intent.ACTION_TIME_TICK));
        assertNow("HH:mm", ((TextView) clock.getChildAt(0)).getText(), t0);
        // In 24-hour mode the marker is hidden rather than emptied.
        assertEquals(View.GONE, clock.getChildAt(1).getVisibility());

        ViewGroup week = find(a.getWindow().getDecorView(), SimpleDateView.class);
        ViewGroup names = (ViewGroup) week.getChildAt(1);
        ViewGroup days = (ViewGroup) week.getChildAt(2);
        Calendar day = Calendar.getInstance();
        // Calendar counts Sunday as 1, so this is today's index in a week that starts on Sunday at
        // 0.
        int today = day.get(Calendar.DAY_OF_WEEK) - 1;
        // Steps back to this week's Sunday; on a Wednesday, today is 3 and the date moves back
        // three days.
        day.add(Calendar.DATE, -today);
        // Both today's number and today's name must have this colour, and no other day may.
        int marked = Color.parseColor("#ffffbb33");
        for (int i = 0; i < 7; i++) {
            TextView number = (TextView) days.getChildAt(i);
            assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), number.getText().toString());
            assertEquals(i == today, number.getCurrentTextColor() == marked);
            assertEquals(i == today, ((TextView) names.getChildAt(i)).getCurrentTextColor() == marked);
            day.add(Calendar.DATE, 1);
        }

        View card = a.findViewById(R.id.adLayoutContainer);
        assertEquals(View.VISIBLE, card.getVisibility());
        int[] daysAt = new int[2];
        int[] cardAt = new int[2];
        days.getLocationInWindow(daysAt);
        card.getLocationInWindow(cardAt);
        // The card must start at or below the bottom of the day row, so they don't overlap.
        assertTrue(daysAt[1] + days.getHeight() <= cardAt[1]);
        assertEquals("Puzzle", text(a, R.id.adName));

        // Swipe right opens the ad, once, and hides the card; on a new page, swipe left removes it.
        swipe(a, R.id.screenAdView, 20, 260);
        assertTrue(AdStateManager.getInstance().isPending());
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(1, reports("StatsTracker", "|103|"));
        // Stocked before the next page opens, so that page has a card to remove.
        ObrivioLib.stockAd("screen", "Chess", "", "", COVER, 1);
        a = open(started).get();
        swipe(a, R.id.screenAdView, 260, 20);
        assertEquals(View.GONE, a.findViewById(R.id.adLayoutContainer).getVisibility());
        // The exact removal report line, logged once.
        assertEquals(1, reports("ObrivioReport", "|104|1|1|1||||||2||1"));
    }

    /** How many log lines of the tag contain the text. */
    private static long reports(String tag, String text) {
        // Counts lines that contain the text, so the text may be only part of a logged message.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }

    /**
     * The view has no background and its texts are centred, so paint at its left edge is the
     * water, whose line lies near (100 - level) % of the view's height; the wave swings 20 dp.
     */
    private static void assertWaterLine(Activity a, int level) {
        View percentView = a.findViewById(R.id.mChargePercentView);
        // The view is drawn into a bitmap of its own size, since Robolectric draws nothing
        // unasked.
        Bitmap frame = Bitmap.createBitmap(percentView.getWidth(), percentView.getHeight(), Bitmap.Config.ARGB_8888);
        percentView.draw(new Canvas(frame));
        int line = 0;
        // Walks down column 1 to the first pixel that isn't fully transparent; a blank column ends
        // at the height.
        while (line < frame.getHeight() && Color.alpha(frame.getPixel(1, line)) == 0) {
            line++;
        }
        float swing = 20 * a.getResources().getDisplayMetrics().density;
        // On a 500 px view at level 40 the line is expected near 300 px, give or take 20 dp in
        // pixels.
        assertEquals((100 - level) * frame.getHeight() / 100f, line, swing);
    }

    /** The caller's start: user switch on, init, then the service that init started. */
    private ChargeLockService startService() {
        ChargeLockSDK.setUserSwitch(app, true);
        // The placement ids "charge" and "screen" match those passed to stockAd in the tests.
        ChargeLockSDK.init(app, "code", new LockAdConfig("charge", "screen", "notify"));
        Intent intent = shadowOf(app).getNextStartedService();
        ChargeLockService service = Robolectric.buildService(ChargeLockService.class, intent).create().get();
        // Lets the main looper run what create posted.
        idle();
        return service;
    }

    private ActivityController<ChargeActivity> open(Intent started) {
        // setup() takes the page through create, start and resume and makes it visible.
        ActivityController<ChargeActivity> page = Robolectric.buildActivity(ChargeActivity.class, started).setup();
        pages.add(page);
        idle();
        return page;
    }

    private static Intent battery(int level, int status) {
        // A scale of 100 makes the level a percent directly.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Broadcasts reach receivers only once the main looper runs.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text shows the given format of the time at t0 or of now (the minute may turn between). */
    private static void assertNow(String pattern, CharSequence actual, long t0) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        String then = f.format(new Date(t0));
        // Both times are formatted in US English to match the page's texts.
        String now = f.format(new Date());
        assertTrue(actual + " is neither " + then + " nor " + now,
                then.contentEquals(actual) || now.contentEquals(actual));
    }

    /** A horizontal finger drag across the view with that id, then frames until the card settles. */
    private static void swipe(Activity a, int id, int fromX, int toX) {
        View v = a.findViewById(id);
        // Saved before the drag, so the check below can tell whether the drag alone changed it.
        boolean pending = AdStateManager.getInstance().isPending();
        int y = v.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Ten moves of a tenth each; from 20 to 260 each step adds 24 px, 10 ms apart.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10f, y, 0));
        }
        // Robolectric draws nothing by itself: each frame draws the window, which runs computeScroll.
        View root = a.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(frame));
        // One frame is drawn while the finger is still down, and the ad must not open before it
        // lifts.
        assertEquals("opened while the finger still holds", pending, AdStateManager.getInstance().isPending());
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, toX, y, 0));
        // 50 frames of 16 ms each give the card 800 ms of clock time to settle.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(new Canvas(frame));
        }
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first: the view itself first, then each child in order; null when nothing matches.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
