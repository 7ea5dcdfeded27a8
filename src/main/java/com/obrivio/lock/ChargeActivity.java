/*
 * A full-screen page shown over the keyguard that displays one ad, in one of two layouts chosen by
 * the "lock_type" extra: 1 builds the charge layout with percent and date views, and any other
 * value builds the screen-lock layout. start lets the launch through only when
 * AdConfig.canStartLock approves. onCreate sets the window flags, paints a blurred copy of the
 * wallpaper as background, builds the layout, and registers a local receiver so a refresh
 * broadcast swaps in the ad AdManager currently holds. The page closes through ChargeLayout's
 * dismiss callback, the close-system-dialogs broadcast, or a delayed finish after a pause; finish
 * resets the three monitor singletons.
 */
package com.obrivio.lock;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obrivio.lock.ad.AdLayout;
import com.obrivio.lock.ad.AdManager;
import com.obrivio.lock.common.AdConfig;
import com.obrivio.lock.util.AdStateManager;
import com.obrivio.lock.util.Logger;
import com.obrivio.lock.image.BitmapBlur;
import com.obrivio.lock.lock.BatteryMonitor;
import com.obrivio.lock.lock.ScreenStateMonitor;
import com.obrivio.lock.lock.TimeTickMonitor;
import com.obrivio.lock.screen.ScreenAdView;
import com.obrivio.lock.thread.AsyncHelper;
import com.obrivio.lock.view.ChargeLayout;
import com.obrivio.lock.view.ChargePercentView;
import com.obrivio.lock.view.DateTimeView;

public class ChargeActivity extends Activity implements ChargeLayout.OnChargeLayoutListener {

    private ChargePercentView mChargePercentView;
    private AdLayout adLayout;
    private HomeKeyReceiver homeKeyReceiver;
    private LocalBroadcastManager localBroadcastManager;

    // 1: charge lock, 2: screen lock
    public static int lockType;
    private ScreenAdView screenAdView;

    /**
     * Callers such as ChargeLockService pass a non-Activity context, which is why
     * FLAG_ACTIVITY_NEW_TASK is added; EXCLUDE_FROM_RECENTS keeps the page out of the recents
     * list. If canStartLock refuses, nothing happens.
     */
    public static void start(Context context, int lockType) {
        if (AdConfig.canStartLock(context, lockType)) {
            Intent intent = new Intent(context, ChargeActivity.class);
            intent.putExtra("lock_type", lockType);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }
    }

    /**
     * Shows the charge ad AdManager has already preloaded, or has the layout load one on the spot
     * when none is held. Either way the charge ad state is marked shown, and a new preload starts
     * so the next launch can use it.
     */
    public void setupChargeLock() {
        setContentView(R.layout.activity_charge);
        Logger.log("ChargeLock activity start");
        mChargePercentView = findViewById(R.id.mChargePercentView);
        ChargeLayout mChargeLayout = findViewById(R.id.mChargeLayout);
        mChargeLayout.setOnChargeLayoutListener(this);
        DateTimeView mDateTimeView = findViewById(R.id.mDateTimeView);
        mDateTimeView.setParentActivity(this);
        FrameLayout frameLayout = findViewById(R.id.adLayoutContainer);
        adLayout = findViewById(R.id.adLayout);
        adLayout.setParentView(frameLayout);
        Object campaign = AdManager.getInstance().getChargeAd();
        if (campaign != null) {
            Logger.log("ad_manager", "show preload charge lock ad");
            adLayout.showAd(campaign);
        } else {
            Logger.log("ad_manager", "no preload ad ,real time load charge lock ad");
            adLayout.loadAd();
        }
        AdManager.getChargeAdState().setShown(true);
        AdManager.getInstance().preloadChargeAd(this, false);
    }

    /**
     * Same flow as setupChargeLock, but with the screen-lock layout and ad. This layout has no
     * percent view and adLayout is never set, so mChargePercentView stays null, which onDestroy
     * checks for.
     */
    public void setupScreenLock() {
        setContentView(R.layout.activity_lock_screen);
        ChargeLayout mChargeLayout = findViewById(R.id.mChargeLayout);
        mChargeLayout.setOnChargeLayoutListener(this);
        FrameLayout frameLayout = findViewById(R.id.adLayoutContainer);
        screenAdView = findViewById(R.id.screenAdView);
        screenAdView.setParentView(frameLayout);
        Object campaign = AdManager.getInstance().getScreenAd();
        if (campaign != null) {
            Logger.log("ad_manager", "show preload ad");
            screenAdView.showAd(campaign);
        } else {
            Logger.log("ad_manager", "no preload ad ,real time load screen lock ad");
            screenAdView.loadAd();
        }
        AdManager.getScreenAdState().setShown(true);
        AdManager.getInstance().preloadScreenAd(this, false);
    }


    @Override
    public void onChargeDismissed() {
        finish();
    }


    /**
     * All cleanup sits in one try block so that super.finish always runs. finish can be reached
     * more than once (dismiss, home key, delayed pause finish), and it can be reached before
     * onResume registered the receiver. In both cases unregisterReceiver throws, and the catch
     * absorbs it.
     */
    @Override
    public void finish() {
        try {
            BatteryMonitor.getInstance(getApplicationContext()).reset();
            ScreenStateMonitor.getInstance(getApplicationContext()).reset();
            TimeTickMonitor.getInstance(getApplicationContext()).reset();
            unregisterReceiver(homeKeyReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // requestWindowFeature must come before setContentView, which the setup methods call
            // further down; called afterwards it throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // SHOW_WHEN_LOCKED draws the page above the keyguard, and DISMISS_KEYGUARD removes a
            // non-secure keyguard.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            // downscaled, blurred wallpaper as the window background; a wallpaper that is no
            // bitmap (a live one) leaves the theme's background
            Drawable wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
            if (wallpaperDrawable instanceof BitmapDrawable) {
                Bitmap wallpaper = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                int width = wallpaper.getWidth();
                int height = wallpaper.getHeight();

                Matrix matrix = new Matrix();
                // Scaling to 15% first makes the blur far cheaper. For example, a 1080x1920
                // wallpaper becomes about 162x288 before BitmapBlur.blur runs. Detail lost to the
                // downscale would be blurred away anyway.
                matrix.postScale(0.15f, 0.15f);
                Bitmap resizedBitmap = Bitmap.createBitmap(wallpaper, 0, 0, width, height, matrix, true);
                resizedBitmap = BitmapBlur.blur(resizedBitmap, 30, false);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), resizedBitmap);
                getWindow().setBackgroundDrawable(bitmapDrawable);
            }

            // A missing extra defaults to 2, so anything other than 1 ends in setupScreenLock. The
            // value goes into the static field that refreshAdReceiver reads.
            lockType = getIntent().getIntExtra("lock_type", 2);
            if (lockType == 1) {
                setupChargeLock();
            } else {
                setupScreenLock();
            }

            com.obrivio.a.a.a(this, "|101|1||||||||" + lockType + "||1");
            // This receiver only hears broadcasts sent through LocalBroadcastManager inside this
            // process; onDestroy unregisters it.
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_obrivio_refresh_ad");
            localBroadcastManager.registerReceiver(refreshAdReceiver, intentFilter);
            // The host's listener, if one was set in ChargeLockSDK, is told the lock type only
            // after the layout and receiver are in place.
            if (ChargeLockSDK.getChargeLockLaunchListener()!=null){
                ChargeLockSDK.getChargeLockLaunchListener().onChargeLockLaunch(lockType);
            }
            AdConfig.onLockShown(this, lockType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // localBroadcastManager is null when onCreate failed before creating it; unregistering
            // then is skipped.
            if (localBroadcastManager != null) {
                localBroadcastManager.unregisterReceiver(refreshAdReceiver);
            }
            super.onDestroy();
            if (mChargePercentView != null) {
                mChargePercentView.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branches on the static lockType to pick which view gets the new ad. Each branch takes the ad
     * AdManager holds now, marks that ad state shown, and starts the next preload, the same way
     * the setup methods do.
     */
    private BroadcastReceiver refreshAdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if ("action_obrivio_refresh_ad".equals(action)) {
                    if (lockType == 1) {
                        adLayout.refreshAd(AdManager.getInstance().getChargeAd());
                        AdManager.getChargeAdState().setShown(true);
                        AdManager.getInstance().preloadChargeAd(context, false);
                    } else if (lockType == 2) {
                        screenAdView.refreshAd(AdManager.getInstance().getScreenAd());
                        AdManager.getScreenAdState().setShown(true);
                        AdManager.getInstance().preloadScreenAd(context, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * When AdStateManager's pending flag is set, the flag is cleared at once so only one delayed
     * finish is scheduled per set, and the page closes 1.5 s after the pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (AdStateManager.getInstance().isPending()) {
            AdStateManager.getInstance().setPending(false);
            AsyncHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log("ChargeLockActivity-checkFinish-->finish");
                    finish();
                }
            }, 1500L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The system sends ACTION_CLOSE_SYSTEM_DIALOGS when the home or recents key is pressed, so
        // either key closes the lock page. Registered on the first resume only; finish unregisters it.
        if (homeKeyReceiver == null) {
            homeKeyReceiver = new HomeKeyReceiver();
            registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /**
     * Declared as an inner class so that onReceive can call the enclosing activity's finish.
     */
    public class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("test", "HomeKeyEventBroadCastReceiver onReceive");
            finish();
        }

    }
}
