/* Stand-in for the Obrivio ad SDK: its stats call only logs; not the real library. */
package com.obrivio.stats;

import android.content.Context;
import android.util.Log;

public class StatsTracker {

    public static void track(Context context, String event) {
        Log.i("StatsTracker", "track " + event);
    }
}
