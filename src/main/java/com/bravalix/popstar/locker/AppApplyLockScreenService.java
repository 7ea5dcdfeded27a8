/*
 * Keeps one screen-off receiver registered from onCreate to onDestroy, and each broadcast re-reads
 * the saved flag, so changing it takes effect at the next screen-off without restarting the
 * service.
 */
package com.bravalix.popstar.locker;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Started by MainActivity. While the saved "isLockScreen" flag is "1", every screen-off starts
 * AutoLockScreenActivity.
 */
public class AppApplyLockScreenService extends Service {

    private BroadcastReceiver screenOffReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen-off reaches only receivers registered at runtime, never manifest receivers.
        screenOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing flag reads as "0", which starts nothing.
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
                        && "1".equals(PreferenceUtil.getString("isLockScreen", "0", context))) {
                    Intent lockIntent = new Intent(context, AutoLockScreenActivity.class);
                    // The context here is the service, and starting an activity from outside an
                    // activity needs a new task.
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(lockIntent);
                }
            }
        };
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the service.
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }
}
