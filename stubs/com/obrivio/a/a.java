/* Stand-in for the Obrivio ad SDK: its report call only logs; not the real library. */
package com.obrivio.a;

import android.content.Context;
import android.util.Log;

public class a {

    public static void a(Context context, String report) {
        Log.i("ObrivioReport", report);
    }
}
