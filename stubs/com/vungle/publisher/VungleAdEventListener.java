/* Stand-in for the Vungle SDK: ad callbacks; not the real library. */
package com.vungle.publisher;

public interface VungleAdEventListener {
    void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked);

    void onAdStart();

    void onAdUnavailable(String reason);

    void onAdPlayableChanged(boolean isAdPlayable);
}
