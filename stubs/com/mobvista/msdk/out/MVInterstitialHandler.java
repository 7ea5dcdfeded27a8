/* Stand-in for the MobVista ad SDK: interstitials from the test stock, else "no fill"; not the real library. */
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class MVInterstitialHandler {

    private final String unitId;
    private InterstitialListener listener;
    private Campaign loaded;

    public MVInterstitialHandler(Context context, Map<String, Object> properties) {
        this.unitId = (String) properties.get("unit_id");
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Takes one stocked ad of the unit now and answers on the main thread with
     * onInterstitialLoadSuccess or onInterstitialLoadFail("no fill").
     */
    public void preload() {
        final Campaign campaign = Campaign.take(unitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (campaign != null) {
                    loaded = campaign;
                    if (listener != null) {
                        listener.onInterstitialLoadSuccess();
                    }
                } else if (listener != null) {
                    listener.onInterstitialLoadFail("no fill");
                }
            }
        });
    }

    /**
     * Shows the loaded ad, which is used up: onInterstitialShowSuccess, then onInterstitialClosed.
     * Without one: onInterstitialShowFail.
     */
    public void show() {
        if (loaded == null) {
            if (listener != null) {
                listener.onInterstitialShowFail("no ad loaded");
            }
            return;
        }
        loaded = null;
        if (listener != null) {
            listener.onInterstitialShowSuccess();
            listener.onInterstitialClosed();
        }
    }
}
