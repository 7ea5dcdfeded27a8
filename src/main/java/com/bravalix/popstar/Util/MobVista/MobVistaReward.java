package com.bravalix.popstar.Util.MobVista;

import android.util.Log;

import com.bravalix.popstar.Util.AppConfig;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.RewardVideoListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * init must run before showAd, which calls mMvRewardVideoHandler directly. bIsLoad starts true, so
 * isLoadSuccess reports success before any load result. Closing a video starts the next load.
 */
public class MobVistaReward {
    public static final String TAG = "RewardActivity";
    public static MVRewardVideoHandler mMvRewardVideoHandler;
    public static boolean bIsLoad = true;

    public static void init(){
        // Unit "8250". init loads the first video, onAdClose the next.
        mMvRewardVideoHandler = new MVRewardVideoHandler(AppConfig.mainActivity, "8250");
        mMvRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
            @Override
            public void onVideoLoadSuccess() {
                Log.e(TAG, "onVideoLoadSuccess");
                bIsLoad = true;
            }

            @Override
            public void onVideoLoadFail() {
                Log.e(TAG, "onVideoLoadFail");
                bIsLoad = false;
            }

            @Override
            public void onAdShow() {
                Log.e(TAG, "onAdShow");
            }

            @Override
            public void onShowFail(String s) {
                Log.e(TAG, "onAdShowFail");
            }

            @Override
            public void onAdClose(boolean b, String s, float v) {
                Log.e(TAG, "reward info :RewardName:" + s + "RewardAmout:" + v);
                // A video plays once: the next one must load before isLoadSuccess is true again.
                bIsLoad = false;
                mMvRewardVideoHandler.load();
                // The game callback runs only when b is true. It is queued onto the cocos2d-x GL
                // thread with runOnGLThread.
                if(b){
                    ((Cocos2dxActivity)AppConfig.mainActivity).runOnGLThread(new Runnable(){
                        @Override
                        public void run(){
                            Cocos2dxHelper.adCallback(AppConfig.nGloble_VedioCallId, AppConfig.nGloble_VedioCallType);
                            // paySerial is reset to 0 inside the same GL-thread task, after
                            // adCallback has run.
                            AppConfig.paySerial =0;
                        }
                    });

                }
            }

            @Override
            public void onVideoAdClicked(String s) {
                Log.e(TAG, "onVideoAdClicked");
            }
        });
        mMvRewardVideoHandler.load();

    }

    /**
     * Does nothing when the video is not ready, and starts no load here.
     */
    public static void showAd(){
        if(mMvRewardVideoHandler.isReady()){
            // The ad id is passed as a decimal string, so 12 becomes "12".
            mMvRewardVideoHandler.show("" + AppConfig.nGloble_AdId);
        }
    }

    public static boolean isLoadSuccess(){
        return bIsLoad;
    };


}
