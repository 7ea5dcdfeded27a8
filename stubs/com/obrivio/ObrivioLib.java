/* Stand-in for the Obrivio ad SDK: ads from the test stock, else "no fill"; not the real library. */
package com.obrivio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ObrivioLib {

    private static final String TAG = "ObrivioLib";

    /**
     * What a test stocks: the texts and URLs of one ad.
     */
    private static class Stocked {
        final String name;
        final String description;
        final String iconUrl;
        final String imageUrl;
        final int appType;

        Stocked(String name, String description, String iconUrl, String imageUrl, int appType) {
            this.name = name;
            this.description = description;
            this.iconUrl = iconUrl;
            this.imageUrl = imageUrl;
            this.appType = appType;
        }
    }

    private static final Map<String, LinkedList<Stocked>> stock = new HashMap<String, LinkedList<Stocked>>();

    /**
     * For tests: puts one ad in stock for placementId. Every load on that placement takes the oldest
     * stocked ad; with none left it answers "no fill". The image URL is the ad's creative of each
     * size the load asks for.
     */
    public static synchronized void stockAd(String placementId, String name, String description,
                                            String iconUrl, String imageUrl, int appType) {
        LinkedList<Stocked> list = stock.get(placementId);
        if (list == null) {
            list = new LinkedList<Stocked>();
            stock.put(placementId, list);
        }
        list.add(new Stocked(name, description, iconUrl, imageUrl, appType));
    }

    private static synchronized Stocked take(String placementId) {
        LinkedList<Stocked> list = stock.get(placementId);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.removeFirst();
    }

    public static void init(Context context, String appCode, BatAdConfig config) {
        Log.i(TAG, "init appCode:" + appCode + " creatives:" + config.getCreatives());
    }

    /**
     * Takes one stocked ad of the placement now and answers on the main thread: onAdLoadFinish with
     * one BatNativeAd (native) or one BatRectangleBanner (rectangle banner), or
     * onAdError("no fill").
     */
    public static void load(final BatAdBuild build) {
        final Stocked stocked = take(build.placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (build.listener == null) {
                    return;
                }
                if (stocked == null) {
                    build.listener.onAdError(new AdError("no fill"));
                    return;
                }
                List<Object> loaded = new ArrayList<Object>();
                if (build.adType == BatAdType.Banner.RECTANGLE.getType()) {
                    loaded.add(new BatRectangleBanner());
                } else {
                    List<Ad> ads = new ArrayList<Ad>();
                    ads.add(new Ad(stocked.name, stocked.description, stocked.iconUrl, stocked.imageUrl,
                            stocked.appType, build.creatives));
                    loaded.add(new BatNativeAd(ads, build.listener));
                }
                build.listener.onAdLoadFinish(loaded);
            }
        });
    }
}
