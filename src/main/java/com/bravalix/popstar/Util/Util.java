/*
 * Passes requests from the game to the main thread by posting Messages to AppConfig.mainHandler.
 * The what code is 0 for pay, 1 for moreGame and goDdiscuss, 2 for exit, 3 to play an ad and 4 to
 * hide one. The type and id travel in arg1 and arg2.
 */
package com.bravalix.popstar.Util;

import android.os.Message;
import android.util.Log;

public class Util {

    public static void pay(int id , int index) {
        // While paySerial is nonzero, the pay request is dropped without notice.
        if (AppConfig.paySerial == 0) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = id;
            msg.arg2 = index;
            Log.i("dq", "1111");
            AppConfig.mainHandler.sendMessage(msg);
        }
    }

    public static void ossEvent(String eventId, String type, String value) {
        Analytics.countEvent(eventId,type,value);
    }

    public static void ossLevel(int levelId, int type) {
    }

    public static void exitGame() {
        Message msg = Message.obtain();
        msg.what = 2;

        AppConfig.mainHandler.sendMessage(msg);
    }

    public static void moreGame() {
        Message msg = Message.obtain();
        msg.what = 1;

        AppConfig.mainHandler.sendMessage(msg);
	}

    public static void playAd(int nAdType,int nId) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.arg1 = nAdType;
        msg.arg2 = nId;
        Log.i("dq", "Play Vedio Type :" + nAdType+"nId:"+nId);
        AppConfig.mainHandler.sendMessage(msg);
    }

    public static void hideAd(int nAdType,int nId) {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.arg1 = nAdType;
        msg.arg2 = nId;
        Log.i("dq", "Hide Vedio Type :" + nAdType+"nId:"+nId);
        AppConfig.mainHandler.sendMessage(msg);
    }

    /**
     * Posts a notification through NofiticationUtils, passing a fixed last argument of 10.
     */
    public static void notifyBack(String sTitle, String sDesc) {
        NofiticationUtils.simpleNotify(AppConfig.mainActivity,sTitle,sDesc,10);

    }

    /**
     * Sends the same what code 1 as moreGame with no arguments, so the handler receives identical
     * messages from both methods.
     */
    public static void goDdiscuss() {
        Message msg = Message.obtain();
        msg.what = 1;
        Log.i("dq", "goDdiscuss ============== :");
        AppConfig.mainHandler.sendMessage(msg);
    }
}
