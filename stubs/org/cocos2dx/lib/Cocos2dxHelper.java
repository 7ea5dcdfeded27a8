/* Stand-in for the cocos2d-x engine: the game's side of the callbacks only logs; not the real library. */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {

    private static final String TAG = "Cocos2dxHelper";

    public static void adCallback(int id, int type) {
        Log.i(TAG, "adCallback id:" + id + " type:" + type);
    }

    public static void loginCallback() {
        Log.i(TAG, "loginCallback");
    }
}
