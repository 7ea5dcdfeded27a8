/*
 * Drives the game's lock screen from start to finish under Robolectric. Setup launches
 * MainActivity, takes the service intent it queued and creates that service, so the service can
 * answer the screen-off broadcasts each test sends. Each test then builds the lock activity from
 * the intent the service started and checks its views. A campaign stocked before screen-off
 * decides which ad slot becomes visible; with no campaign, every slot stays hidden. The built
 * activity is kept in a field so teardown can stop it and end its real clock timer before the next
 * test.
 */
package com.bravalix.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalix.popstar.locker.AppApplyLockScreenService;
import com.bravalix.popstar.locker.AutoLockScreenActivity;
import com.bravalix.popstar.locker.PreferenceUtil;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.shell.MVActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Screen-off brings the lock screen up, started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<AutoLockScreenActivity> lock;

    /** Android launches the game, which starts the lock-screen service. */
    @Before
    public void launchGameAndItsService() {
        // The permission is granted before MainActivity is built, so that nothing started from it
        // finds the permission missing.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work MainActivity's setup posted to the main looper before the started-service
        // queue is read.
        idle();
        // Pops the first queued service intent; the assertion fails if the game started anything
        // else first.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AppApplyLockScreenService.class.getName(), started.getComponent().getClassName());
        // Only create() runs, with the very intent the game sent; the tests expect that alone to
        // make the service react to screen-off.
        Robolectric.buildService(AppApplyLockScreenService.class, started).create();
    }

    @After
    public void closeLockScreen() {
        // lock stays null when a test fails before showLockScreen assigns it.
        if (lock != null) lock.pause().stop().destroy(); // stops its clock timer
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now; it does not wait out the clock timer's
        // delays, which is why awaitText also sleeps.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen goes off; returns the activity the service started, or null. */
    private static Intent screenOff(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // Robolectric returns null here when nothing was started, which the flag-off test relies
        // on.
        return shadowOf(app).getNextStartedActivity();
    }

    private AutoLockScreenActivity showLockScreen() {
        Intent started = screenOff(app);
        assertEquals(AutoLockScreenActivity.class.getName(), started.getComponent().getClassName());
        // The activity is started from a service rather than an activity, and Android requires the
        // new-task flag for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // setup() takes the activity through create, start, resume and visible, so the views are
        // laid out before the test reads them.
        lock = Robolectric.buildActivity(AutoLockScreenActivity.class, started).setup();
        idle();
        return lock.get();
    }

    /** Waits (the clock's timer is a real one) until the view shows some text. */
    private static String awaitText(TextView view) throws InterruptedException {
        // Polls at most 400 times at 25 ms, about 10 s in all, and stops as soon as any text
        // appears; if the time runs out it returns empty text and the caller's pattern check
        // fails.
        for (int i = 0; i < 400 && view.getText().length() == 0; i++) {
            Thread.sleep(25);
            idle();
        }
        return view.getText().toString();
    }

    private static void assertWallOpened(Application app) {
        // Each call consumes one started activity, so every click must start exactly one activity
        // and be checked before the next click.
        Intent wall = shadowOf(app).getNextStartedActivity();
        assertEquals(MVActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("8246", wall.getStringExtra("unit_id"));
    }

    @Test
    public void screenOffShowsClockDateWeekdayAnAdAndCirclesOpeningTheWall() throws Exception {
        // Facebook and AdMob have no ad, so every roll falls through to MobVista's.
        Campaign.stockAd("8248", "Lucky Wheel", "Spin to win", "Spin", "", "", null, 0);
        // The campaign must be stocked before screen-off, because the ad is picked while the
        // screen is being set up.
        AutoLockScreenActivity screen = showLockScreen();

        TextView time = screen.findViewById(R.id.tv_time);
        // Two digits, a colon and two digits, e.g. "09:41".
        assertTrue(awaitText(time).matches("\\d\\d:\\d\\d"));
        Date now = new Date();
        // The date is formatted with the default locale, the same locale the activity writes with.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now),
                ((TextView) screen.findViewById(R.id.tv_year_time)).getText().toString());
        // The weekday appears in parentheses, e.g. "(Monday)" in an English locale.
        assertEquals("(" + new SimpleDateFormat("EEEE", Locale.getDefault()).format(now) + ")",
                ((TextView) screen.findViewById(R.id.week)).getText().toString());

        // The slots are read by index in the order 0, 1, 2, so adding or reordering children in
        // this layout breaks these checks.
        ViewGroup slots = screen.findViewById(R.id.Loock_layout);
        assertEquals(View.GONE, slots.getChildAt(0).getVisibility()); // AdMob
        View mobVista = slots.getChildAt(1);
        assertEquals(View.VISIBLE, mobVista.getVisibility());
        assertEquals("Lucky Wheel", ((TextView) mobVista.findViewById(R.id.title_id)).getText().toString());
        assertEquals("Spin to win", ((TextView) mobVista.findViewById(R.id.description)).getText().toString());
        assertTrue(mobVista.findViewById(R.id.buttonflashview).hasOnClickListeners()); // the ad's own button
        assertEquals(View.GONE, slots.getChildAt(2).getVisibility()); // Facebook

        // The two circles are checked separately; each click has to open the wall unit on its own.
        screen.findViewById(R.id.small_circle_left).performClick();
        assertWallOpened(app);
        screen.findViewById(R.id.small_right_top_circle).performClick();
        assertWallOpened(app);

        // The clock is written again on the next 5 s tick.
        time.setText("");
        // The text was cleared just before this, so new text can only come from the timer firing
        // again; the wait of up to 10 s covers its 5 s period.
        assertTrue(awaitText(time).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void noAdLeavesSlotsHiddenBackIsIgnoredAndFlagOffMeansNoLockScreen() {
        // No campaign is stocked here, so every slot is expected to stay GONE.
        AutoLockScreenActivity screen = showLockScreen();
        ViewGroup slots = screen.findViewById(R.id.Loock_layout);
        for (int i = 0; i < slots.getChildCount(); i++) {
            assertEquals(View.GONE, slots.getChildAt(i).getVisibility());
        }

        // Both the down and the up event are sent, so the back key is ignored however the activity
        // handles it.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());

        // Changes the stored preference after the service is running, so the service must read it
        // at broadcast time; after this, screenOff is expected to return null.
        PreferenceUtil.putString("isLockScreen", "0", app);
        assertNull(screenOff(app));
    }
}
