package com.bravalix.popstar.Util.Vungle;

import android.util.Log;

import com.bravalix.popstar.Util.AppConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VunglePub;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The Vungle twin of MobVistaReward. ADManager.init initialises VunglePub with the app id before
 * calling init, and Vungle itself keeps the next video loaded.
 */
public class VungleReward {
    public static final String TAG = "VungleReward";
    public static VunglePub vunglePub;

    public static void init() {
        vunglePub = VunglePub.getInstance();
        vunglePub.setEventListeners(new VungleAdEventListener() {
            @Override
            public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                Log.e(TAG, "onAdEnd successfulView:" + wasSuccessfulView);
                // As with MobVista, only a finished view rewards the player, on the GL thread.
                if (wasSuccessfulView) {
                    ((Cocos2dxActivity) AppConfig.mainActivity).runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxHelper.adCallback(AppConfig.nGloble_VedioCallId, AppConfig.nGloble_VedioCallType);
                            AppConfig.paySerial = 0;
                        }
                    });
                }
            }

            @Override
            public void onAdStart() {
                Log.e(TAG, "onAdStart");
            }

            @Override
            public void onAdUnavailable(String reason) {
                Log.e(TAG, "onAdUnavailable:" + reason);
            }

            @Override
            public void onAdPlayableChanged(boolean isAdPlayable) {
                Log.e(TAG, "onAdPlayableChanged:" + isAdPlayable);
            }
        });
    }

    public static boolean isLoadSuccess() {
        return vunglePub.isAdPlayable();
    }

    /**
     * Does nothing when no video is ready.
     */
    public static void showAd() {
        if (vunglePub.isAdPlayable()) {
            vunglePub.playAd();
        }
    }
}
