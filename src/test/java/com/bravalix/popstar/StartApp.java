/*
 * Runs the app as a walkthrough rather than checking values. It builds MainActivity and creates
 * the service it started, then initialises the charge-lock library and creates that library's
 * service. Next it fakes a charging battery, waits real time and sends power and screen
 * broadcasts. For each activity started, it prints the visible view tree and writes a PNG.
 * Services and activities are popped in the order the app queued them, so startService and
 * showStarted must be called as often, and in the same order, as the app starts things. NATIVE
 * graphics mode makes draw() produce real pixels.
 */
package com.bravalix.popstar;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrivio.lock.ChargeActivity;
import com.obrivio.lock.ChargeLockSDK;
import com.obrivio.lock.ChargeLockService;
import com.obrivio.lock.common.LockAdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric as Android would (GameApplication, then MainActivity
 * created, started and resumed), prints what each page shows and writes a PNG of it under
 * target/start. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user grants the phone state permission that the lock service reads.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // show() idles the looper itself before it prints and draws.
        show("game", Robolectric.buildActivity(MainActivity.class).setup().get());
        // The first service popped is whatever MainActivity started; startService dispatches on
        // its class name.
        startService(app);

        // The charge-lock library's example: a caller initialises it with its placement ids.
        ChargeLockSDK.setUserSwitch(app, true);
        // Both switches are turned on before init, so the library starts with the charge lock and
        // the screen lock enabled.
        ChargeLockSDK.setScreenLockSwitch(app, true);
        ChargeLockSDK.init(app, "APP_CODE",
                new LockAdConfig("charge_placement", "screen_placement", "notification_placement"));
        // init queued the library's service, so this second pop gets ChargeLockService and also
        // runs its start command.
        startService(app);

        // The device reports its battery (a sticky broadcast): 85 %, charging on AC.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 85).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // The battery broadcast is sticky, so a receiver registered later still gets the charging
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Waiting 10 s: the lock service ignores power events at first.");
        // A real sleep, 500 ms beyond the 10 s, because idling the looper does not move wall-clock
        // time.
        Thread.sleep(10_500);
        send(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        // If no activity was started, showStarted fails on the null intent.
        showStarted(app);

        // This battery update is not sticky and only changes the status to discharging before the
        // screen goes off.
        send(app, new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        send(app, new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen off opens both the game's lock screen and the library's screen lock.
        showStarted(app);
        // Two activities are expected here in either order; each call picks the class from the
        // intent it pops.
        showStarted(app);
    }

    private static void startService(Application app) {
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent.getComponent().getClassName().equals(ChargeLockService.class.getName())) {
            // startCommand(0, 1) means no flags and start id 1. The game's service below only gets
            // create().
            Robolectric.buildService(ChargeLockService.class, intent).create().startCommand(0, 1);
        } else {
            Robolectric.buildService(com.bravalix.popstar.locker.AppApplyLockScreenService.class, intent).create();
        }
    }

    private static void send(Application app, Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void showStarted(Application app) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent.getComponent().getClassName().equals(ChargeActivity.class.getName())) {
            // A missing lock_type counts as 2. Only 1 is named charge_lock, so an intent with
            // lock_type 1 writes charge_lock.png and any other value writes screen_lock.png.
            int lockType = intent.getIntExtra("lock_type", 2);
            show(lockType == 1 ? "charge_lock" : "screen_lock",
                    Robolectric.buildActivity(ChargeActivity.class, intent).setup().get());
        } else {
            show("game_lock_screen", Robolectric.buildActivity(
                    com.bravalix.popstar.locker.AutoLockScreenActivity.class, intent).setup().get());
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        print(root, "  ");
        // The bitmap takes the decor view's laid-out size, so the PNG matches what setup() laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        // Creates target/start under the working directory on first use; an existing directory is
        // left as it is.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  wrote " + file);
    }

    private static void print(View view, String indent) {
        // isShown() is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Views without an id have a negative id (NO_ID is -1), so they are never looked up as
        // resources.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Even a TextView with empty text yields " \"\"", so every visible TextView is printed;
        // other views print only when they have an id, and their children are walked either way.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
