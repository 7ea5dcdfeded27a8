/* Stand-in for the Vungle SDK: rewarded videos from the test stock, else unavailable; not the real library. */
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {

    private static final String TAG = "VunglePub";

    private static VunglePub instance;

    private final List<VungleAdEventListener> listeners = new ArrayList<VungleAdEventListener>();
    private int stocked;

    private VunglePub() {
    }

    public static synchronized VunglePub getInstance() {
        if (instance == null) {
            instance = new VunglePub();
        }
        return instance;
    }

    /**
     * For tests: makes one more video playable. When none was playable before, the listeners get
     * onAdPlayableChanged(true).
     */
    public static void stockAd() {
        VunglePub pub = getInstance();
        pub.stocked++;
        if (pub.stocked == 1) {
            for (VungleAdEventListener listener : pub.copyListeners()) {
                listener.onAdPlayableChanged(true);
            }
        }
    }

    public void init(Context context, String appId) {
        Log.i(TAG, "init appId:" + appId);
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public boolean isAdPlayable() {
        return stocked > 0;
    }

    /**
     * Replaces the listeners with the given ones.
     */
    public void setEventListeners(VungleAdEventListener... eventListeners) {
        listeners.clear();
        listeners.addAll(Arrays.asList(eventListeners));
    }

    /**
     * With a playable video: onAdStart, then onAdEnd(true, false); the video is used up, and when it
     * was the last one onAdPlayableChanged(false) follows. Without one: onAdUnavailable.
     */
    public void playAd() {
        List<VungleAdEventListener> current = copyListeners();
        if (stocked < 1) {
            for (VungleAdEventListener listener : current) {
                listener.onAdUnavailable("No ad available");
            }
            return;
        }
        stocked--;
        for (VungleAdEventListener listener : current) {
            listener.onAdStart();
        }
        for (VungleAdEventListener listener : current) {
            listener.onAdEnd(true, false);
        }
        if (stocked == 0) {
            for (VungleAdEventListener listener : current) {
                listener.onAdPlayableChanged(false);
            }
        }
    }

    private List<VungleAdEventListener> copyListeners() {
        return new ArrayList<VungleAdEventListener>(listeners);
    }
}
