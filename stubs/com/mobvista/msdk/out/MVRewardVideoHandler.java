/* Stand-in for the MobVista ad SDK: reward videos from the test stock, else "no fill"; not the real library. */
package com.mobvista.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MVRewardVideoHandler {

    private final String unitId;
    private RewardVideoListener listener;
    private Campaign loaded;

    public MVRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Takes one stocked ad of the unit now and answers on the main thread with onVideoLoadSuccess
     * or onVideoLoadFail.
     */
    public void load() {
        final Campaign campaign = Campaign.take(unitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (campaign != null) {
                    loaded = campaign;
                    if (listener != null) {
                        listener.onVideoLoadSuccess();
                    }
                } else if (listener != null) {
                    listener.onVideoLoadFail();
                }
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    /**
     * Plays the loaded video to its end, which uses it up: onAdShow, then onAdClose(true, its reward
     * name, its amount). Without one: onShowFail.
     */
    public void show(String rewardId) {
        Campaign campaign = loaded;
        if (campaign == null) {
            if (listener != null) {
                listener.onShowFail("no video loaded");
            }
            return;
        }
        loaded = null;
        if (listener != null) {
            listener.onAdShow();
            listener.onAdClose(true, campaign.rewardName, campaign.rewardAmount);
        }
    }
}
