/* Stand-in for Facebook Audience Network: interstitials from the test stock, else "no fill"; not the real library. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.adListener = listener;
    }

    /**
     * Takes one ad stocked with NativeAd.stockAd for the placement now and answers on the main
     * thread with onAdLoaded(this) or onError(this, no fill).
     */
    public void loadAd() {
        final boolean filled = NativeAd.take(placementId) != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = filled;
                if (adListener == null) {
                    return;
                }
                if (filled) {
                    adListener.onAdLoaded(InterstitialAd.this);
                } else {
                    adListener.onError(InterstitialAd.this, new AdError(AdError.NO_FILL_CODE, AdError.NO_FILL_MESSAGE));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows the loaded ad, which is used up: onInterstitialDisplayed, then onInterstitialDismissed.
     * Does nothing when none is loaded.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
            adListener.onInterstitialDismissed(this);
        }
    }

    /**
     * Drops the loaded ad and the listener.
     */
    public void destroy() {
        loaded = false;
        adListener = null;
    }
}
