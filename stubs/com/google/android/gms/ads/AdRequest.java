/* Stand-in for Google AdMob: a request, and the stock that tests fill; not the real library. */
package com.google.android.gms.ads;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {

    /**
     * Error code given to onAdFailedToLoad on no fill.
     */
    static final int ERROR_CODE_NO_FILL = 3;

    private static final Map<String, Integer> stock = new HashMap<String, Integer>();

    private AdRequest() {
    }

    /**
     * For tests: puts one ad in stock for adUnitId. Every load on that unit (banner, native express
     * or interstitial) takes one; with none left it answers "no fill". Views inflated from a layout
     * without an adUnitId attribute have the unit id null, which can be stocked too.
     */
    public static synchronized void stockAd(String adUnitId) {
        Integer count = stock.get(adUnitId);
        stock.put(adUnitId, count == null ? 1 : count + 1);
    }

    /**
     * Takes one stocked ad of adUnitId; false when there is none.
     */
    static synchronized boolean take(String adUnitId) {
        Integer count = stock.get(adUnitId);
        if (count == null || count < 1) {
            return false;
        }
        stock.put(adUnitId, count - 1);
        return true;
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
