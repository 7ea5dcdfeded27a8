/* Stand-in for the Obrivio ad SDK: load and ad callbacks; not the real library. */
package com.obrivio;

import java.util.List;

public interface IAdListener {
    void onAdLoadFinish(List<Object> ads);

    void onAdError(AdError adError);

    void onAdClosed();

    void onAdShowed();

    void onAdClicked();
}
