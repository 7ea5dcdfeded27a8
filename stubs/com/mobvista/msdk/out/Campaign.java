/* Stand-in for the MobVista ad SDK: one ad, and the stock that tests fill; not the real library. */
package com.mobvista.msdk.out;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class Campaign {

    private static final Map<String, LinkedList<Campaign>> stock = new HashMap<String, LinkedList<Campaign>>();

    private final String appName;
    private final String appDesc;
    private final String adCall;
    private final String iconUrl;
    private final String imageUrl;
    final String rewardName;
    final float rewardAmount;

    Campaign(String appName, String appDesc, String adCall, String iconUrl, String imageUrl,
             String rewardName, float rewardAmount) {
        this.appName = appName;
        this.appDesc = appDesc;
        this.adCall = adCall;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    /**
     * For tests: puts one ad in stock for unitId. Every load on that unit (native, interstitial or
     * reward video) takes the oldest stocked ad; with none left it answers "no fill".
     */
    public static synchronized void stockAd(String unitId, String appName, String appDesc, String adCall,
                                            String iconUrl, String imageUrl, String rewardName, float rewardAmount) {
        LinkedList<Campaign> list = stock.get(unitId);
        if (list == null) {
            list = new LinkedList<Campaign>();
            stock.put(unitId, list);
        }
        list.add(new Campaign(appName, appDesc, adCall, iconUrl, imageUrl, rewardName, rewardAmount));
    }

    /**
     * Takes the oldest stocked ad of unitId, or null when there is none.
     */
    static synchronized Campaign take(String unitId) {
        LinkedList<Campaign> list = stock.get(unitId);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.removeFirst();
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAdCall() {
        return adCall;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
