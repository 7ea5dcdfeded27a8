/* Stand-in for the Obrivio ad SDK: a loaded native ad; not the real library. */
package com.obrivio;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BatNativeAd {

    private final List<Ad> ads;
    private final IAdListener listener;

    BatNativeAd(List<Ad> ads, IAdListener listener) {
        this.ads = ads;
        this.listener = listener;
    }

    public List<Ad> getAds() {
        return new ArrayList<Ad>(ads);
    }

    /**
     * A click on the view reports onAdClicked to the listener of the load that gave this ad.
     */
    public void registerView(View view, Ad ad) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }
}
