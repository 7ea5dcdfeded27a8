/*
 * Keeps one cached native ad for the charge lock and one for the screen lock, each in a static
 * AdEntry, and hands an ad out only while it is present, not yet shown and not expired. Each
 * preload method checks that the lock is enabled, that no usable ad is cached and that no load is
 * running. It then reads a placement id from preferences and asks ObrivioLib for a single native
 * ad. The listener writes the ad, its load time and its flags back into the entry and can
 * broadcast a refresh action. Both preload paths share the broadcastManager and contextRef fields,
 * and whichever path runs first sets them.
 */
package com.obrivio.lock.ad;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obrivio.AdError;
import com.obrivio.BatAdBuild;
import com.obrivio.BatAdType;
import com.obrivio.ObrivioLib;
import com.obrivio.IAdListener;
import com.obrivio.stats.StatsTracker;
import com.obrivio.lock.common.AdConfig;
import com.obrivio.lock.util.AdStateManager;
import com.obrivio.lock.util.Logger;
import com.obrivio.lock.util.PrefsHelper;
import com.obrivio.lock.util.StringUtil;
import com.obrivio.lock.screen.ScreenAdView;

import java.lang.ref.SoftReference;
import java.util.List;

public class AdManager {
    /**
     * Static, so every caller and both getters share this one entry; getChargeAdState hands out
     * this same object, so outside code can change its flags.
     */
    private static AdEntry chargeAdState = new AdEntry();
    private static AdEntry screenAdState = new AdEntry();
    /**
     * Assigned on the first preload of either kind, before any load starts, so it is set by the
     * time a listener broadcasts.
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * Holds only the context of the first preload call; later calls never replace it.
     */
    private SoftReference<Context> contextRef;
    private static AdManager instance;

    private AdManager() {

    }

    /**
     * Double-checked creation: the null test outside the lock avoids synchronizing once the
     * instance exists, and the test inside stops two threads that both passed the first test from
     * each creating one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }


    public static AdEntry getScreenAdState() {
        return screenAdState;
    }

    public static AdEntry getChargeAdState() {
        return chargeAdState;
    }

    /**
     * Only reads the cache and never starts a load; a null result means preloadChargeAd has to run
     * and finish first.
     */
    public Object getChargeAd() {
        if (chargeAdState.getAd() != null && !chargeAdState.isShown() && !chargeAdState.isExpired()) {
            return chargeAdState.getAd();
        }

        return null;
    }

    /**
     * Requests one native ad for the charge lock. It returns without loading when the lock is off
     * (which also drops the cached ad), when context is null, when a usable ad is already cached,
     * when the entry is still loading, or when no placement id is stored. notifyReady decides
     * whether a successful load broadcasts a refresh.
     */
    public void preloadChargeAd(final Context context, final boolean notifyReady) {
        // The config check runs before the null check on context, so a null context still reaches
        // AdConfig.
        boolean enableLock = AdConfig.isChargeLockEnabled(context);

        if (!enableLock) {
            chargeAdState.setAd(null);
            return;
        }

        if (context == null) {
            return;
        }

        // Same test as getChargeAd, so a preload is skipped exactly when getChargeAd would already
        // return an ad.
        if (chargeAdState.getAd() != null && !chargeAdState.isShown() && !chargeAdState.isExpired()) {
            Logger.log("ad_manager", "preload charge lock ad return: interval less 1 hour or ad is loading");
            return;
        }

        // A loading entry blocks a new request until the listener clears the flag.
        if (chargeAdState.isLoading()) {
            Logger.log("ad_manager", "preload charge lock ad return: now is loading");
            return;
        }

        if (contextRef == null) {
            contextRef = new SoftReference<Context>(context);
        }

        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(context);
        }

        // An unset preference comes back as the "" default and stops the request below.
        String placementId = (String) PrefsHelper.get(context, "placement_id", "");

        if (StringUtil.isEmpty(placementId)) {
            Logger.log("ad_manager", "get charge lock placementId failed");
            return;
        }


        // Set before the request goes out, so a second call made while it is in flight stops at
        // the loading check.
        chargeAdState.setLoading(true);

        IAdListener adListener = new IAdListener() {
            @Override
            public void onAdError(AdError adError) {
                // Clearing both the ad and the loading flag lets the next preload try again.
                chargeAdState.setAd(null);
                chargeAdState.setLoading(false);
                Logger.log("ad_manager", "preload charge lock ad failed:" + adError.getMsg());
            }

            @Override
            public void onAdLoadFinish(List<Object> list) {

                Logger.log("ad_manager", "onAdLoadFinish");
                if (list == null || list.size() < 1) {
                    Logger.log("ad_manager", "preload charge lock ad onAdLoadFinish");
                    chargeAdState.setAd(null);
                } else {
                    // Only the first ad is kept; the request below asks for one ad.
                    chargeAdState.setAd(list.get(0));
                    //need to set default state
                    chargeAdState.setShown(false);
                    chargeAdState.setLoading(false);
                    // The load time is stamped when the ad arrives, not when the request was sent.
                    chargeAdState.setLoadTime(System.currentTimeMillis());

                    // Receivers of "action_obrivio_refresh_ad" redraw with the new ad. The screen
                    // lock sends the same action.
                    if (notifyReady) {
                        Logger.log("ad_manager", "send a broadcast to refresh current charge lock ad");
                        broadcastManager.sendBroadcast(new Intent("action_obrivio_refresh_ad"));
                    }
                }
            }

            @Override
            public void onAdClicked() {
                // Any exception from tracking is printed and swallowed, so the click callback
                // never throws back into the ad library.
                try {
                    Logger.log("ad_manager", "preload charge lock ad  onAdClicked");
                    // The record takes its style and source from AdLayout, and has 1 where the
                    // screen lock's record has 2.
                    StatsTracker.track(context, "|103|1|" + AdLayout.getAdStyle() + "|" + AdLayout.getAdSource() + "||||||1||1");
                    AdStateManager.getInstance().setAdClicked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdClosed() {

            }
        };

        // One native ad with a 1200x627 creative; this listener gets all results for this request.
        BatAdBuild adBuild =
                new BatAdBuild.Builder(context, placementId, BatAdType.NATIVE.getType(), adListener).setAdsNum(1).setCreatives("1200x627").build();
        ObrivioLib.load(adBuild);
    }

    public Object getScreenAd() {
        if (screenAdState.getAd() != null && !screenAdState.isShown() && !screenAdState.isExpired()) {
            return screenAdState.getAd();
        }

        return null;
    }

    /**
     * Works like preloadChargeAd but uses screenAdState, the screen lock switch, the
     * "screen_lock_placement_id" preference and ScreenAdView for click stats.
     */
    public void preloadScreenAd(final Context context, final boolean notifyReady) {
        Logger.log("ad_manager", "loadScreenAd");

        boolean enableLock = AdConfig.isScreenLockEnabled(context);

        if (!enableLock) {
            screenAdState.setAd(null);
            return;
        }

        if (context == null) {
            return;
        }

        if (screenAdState.getAd() != null && !screenAdState.isShown() && !screenAdState.isExpired()) {
            Logger.log("ad_manager", "preload screen lock ad return: interval less 1 hour or ad is loading");
            return;
        }

        if (screenAdState.isLoading()) {
            Logger.log("ad_manager", "preload screen lock ad return: now isLoading");
            return;
        }
        // These fields are shared with the charge path; if a charge preload already ran, they keep
        // the values it set.
        if (contextRef == null) {
            contextRef = new SoftReference<Context>(context);
        }
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(context);
        }

        String placementId = (String) PrefsHelper.get(context, "screen_lock_placement_id", "");

        if (StringUtil.isEmpty(placementId)) {
            Logger.log("ad_manager", "get screen lock placementId failed");
            return;
        }

        screenAdState.setLoading(true);

        IAdListener adListener = new IAdListener() {
            @Override
            public void onAdError(AdError adError) {
                screenAdState.setAd(null);
                screenAdState.setLoading(false);
                Logger.log("ad_manager", "preload screen lock ad failed:" + adError.getMsg());
            }

            @Override
            public void onAdLoadFinish(List<Object> list) {
                Logger.log("ad_manager", "preload screen lock ad onAdLoadFinish");
                if (list == null || list.size() < 1) {
                    Logger.log("ad_manager", "preload screen lock ad,return null ad");
                    screenAdState.setAd(null);
                } else {
                    screenAdState.setAd(list.get(0));
                    screenAdState.setLoadTime(System.currentTimeMillis());
                    //need to set default state
                    screenAdState.setShown(false);
                    screenAdState.setLoading(false);
                    if (notifyReady) {
                        Logger.log("ad_manager", "send a broadcast to refresh current screen lock ad");
                        // The intent carries no extras, so a receiver cannot tell from it alone
                        // whether the charge ad or the screen ad changed.
                        broadcastManager.sendBroadcast(new Intent("action_obrivio_refresh_ad"));
                    }
                }
            }

            @Override
            public void onAdClicked() {
                try {
                    Logger.log("ad_manager", "preload screen lock ad onAdClicked");
                    // Tracks the same record as the charge listener, but takes style and source
                    // from ScreenAdView and has 2 where that one has 1.
                    StatsTracker.track(context, "|103|1|" + ScreenAdView.getAdStyle() + "|" + ScreenAdView.getAdSource() + "||||||2||1");
                    AdStateManager.getInstance().setAdClicked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdClosed() {

            }
        };

        BatAdBuild adBuild =
                new BatAdBuild.Builder(context, placementId, BatAdType.NATIVE.getType(), adListener).setAdsNum(1).setCreatives("1200x627").build();
        ObrivioLib.load(adBuild);
    }

}
