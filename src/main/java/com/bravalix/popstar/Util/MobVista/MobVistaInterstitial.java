/*
 * Keeps one MobVista interstitial in a static handler: init builds it with the app context,
 * attaches a listener and starts the first preload; showAd shows it; isLoadSuccess returns the
 * flag the listener sets. init must run before showAd, which calls the handler without a null
 * check.
 */
package com.bravalix.popstar.Util.MobVista;

import android.util.Log;

import com.bravalix.popstar.Util.AppConfig;
import com.mobvista.msdk.out.InterstitialListener;
import com.mobvista.msdk.out.MVInterstitialHandler;

import java.util.HashMap;

public class MobVistaInterstitial {
    public static final String TAG = "InterstitialActivity";
    public static MVInterstitialHandler mInterstitialHandler;
    /**
     * Starts true, so isLoadSuccess reports success before any load has finished; the load
     * callbacks then overwrite it.
     */
    public static boolean bInterstitial=true;
    public static void init() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("unit_id", "8249");
        mInterstitialHandler = new MVInterstitialHandler(AppConfig.context, hashMap);
        mInterstitialHandler.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialShowSuccess() {
                Log.e(TAG, "onInterstitialShowSuccess");
                mInterstitialHandler.preload();  //再次预加载广告
            }

            @Override
            public void onInterstitialShowFail(String errorMsg) {
                Log.e(TAG, "onInterstitialShowFail errorMsg:" + errorMsg);
            }

            @Override
            public void onInterstitialLoadSuccess() {
                Log.e(TAG, "onInterstitialLoadSuccess");
                bInterstitial=true;
            }

            @Override
            public void onInterstitialLoadFail(String errorMsg) {
                Log.e(TAG, "onInterstitialLoadFail errorMsg:" + errorMsg);
                // Preloads start only in init and after a successful show, so this flag stays
                // false until one of those runs again.
                bInterstitial=false;
            }

            @Override
            public void onInterstitialClosed() {
                Log.e(TAG, "onInterstitialClosed");
            }

            @Override
            public void onInterstitialAdClick() {
                Log.e(TAG, "onInterstitialAdClick");
            }
        });
        mInterstitialHandler.preload();  //预加载广告
    }

    public static void showAd(){
        // Shows whatever the handler holds; the load flag is not checked here.
        mInterstitialHandler.show();
    }

    public static boolean isLoadSuccess(){
        return bInterstitial;
    }
}
