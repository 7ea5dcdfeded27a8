/* Stand-in for the MobVista ad SDK: init and preload only log, ads come from Campaign.stockAd; not the real library. */
package com.mobvista.msdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {

    private static final String TAG = "MobVistaSDK";

    public MobVistaSDK() {
    }

    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_id", appId);
        map.put("app_key", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        Log.i(TAG, "init " + configuration);
    }

    /**
     * Nothing is fetched ahead: a load answers from what tests have stocked.
     */
    public void preload(Map<String, Object> properties) {
        Log.i(TAG, "preload " + properties);
    }
}
