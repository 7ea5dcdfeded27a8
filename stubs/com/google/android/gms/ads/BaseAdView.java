/* Stand-in for Google AdMob: what AdView and NativeExpressAdView share; not the real library. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty view that stands where the ad would be. Its unit id is the layout's adUnitId attribute
 * (any namespace), null without one.
 */
abstract class BaseAdView extends FrameLayout {

    private final String adUnitId;
    private AdListener adListener;
    private boolean loading;

    BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String unitId = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("adUnitId".equals(attrs.getAttributeName(i))) {
                    unitId = attrs.getAttributeValue(i);
                }
            }
        }
        this.adUnitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Takes one stocked ad of the unit now and answers on the main thread with onAdLoaded or
     * onAdFailedToLoad(no fill). isLoading is true until then.
     */
    public void loadAd(AdRequest request) {
        final boolean filled = AdRequest.take(adUnitId);
        loading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (adListener == null) {
                    return;
                }
                if (filled) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
