package com.obrivio.lock.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen density and size, filled once by init (ChargeLockSDK.init). Until then density is 1 and
 * the size is 0.
 */
public class DensityUtil {

    public static float density = 1f;
    private static int screenWidth;
    private static int screenHeight;

    private DensityUtil() {
    }

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Converts dp to pixels at the current density, rounded: 30 dp at density 2.625 gives 79 px.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
