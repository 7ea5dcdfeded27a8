/*
 * Preloads and opens a MobVista app wall for one ad unit on the main activity. showAd starts the
 * wall, preloads again for the next opening and counts an analytics event; any exception is logged
 * rather than thrown.
 */
package com.bravalix.popstar.Util.MobVista;

import android.util.Log;

import com.bravalix.popstar.Util.Analytics;
import com.bravalix.popstar.Util.AppConfig;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvWallHandler;

import java.util.HashMap;
import java.util.Map;

public class MobVistaAppWall {
    public static void load(){
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, Object> preloadMap = new HashMap<String, Object>();
        preloadMap.put("layout_type", 3);
        preloadMap.put("unit_id", "8246");
        sdk.preload(preloadMap);
    }
    public static void showAd(){
        try {
            Map<String, Object> properties = MvWallHandler.getWallProperties("8246");
            MvWallHandler mvHandler = new MvWallHandler(properties, AppConfig.mainActivity);
            mvHandler.startWall();
            // Runs only after startWall returns; if an earlier step throws, both this preload and
            // the analytics count are skipped.
            load();
            Analytics.countEvent("AdCount", "Appwall", "Mobvista");
        }catch (Exception e) {
            Log.e("MVActivity", "", e);
        }
    }
}
