package com.bravalix.popstar;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's wallpaper, set for every test in robolectric.properties. Robolectric's
 * own wallpaper shadow names an Android 16 class that SDK 35 lacks, and it gives no drawable.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaper {

    /** A test's own wallpaper drawable; null gives the default bitmap. */
    public static Drawable drawable;

    @Implementation
    protected Drawable getDrawable() {
        if (drawable != null) {
            return drawable;
        }
        Bitmap wallpaper = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(0xff2e4a62);
        return new BitmapDrawable(wallpaper);
    }
}
