package com.obrivio.lock.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * In-memory bitmap cache keyed by URL, shared by every BitmapLoadTask. It holds up to an eighth of
 * the heap and drops the least recently used bitmaps beyond that.
 */
public class ImageCache {

    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return Math.max(1, value.getByteCount());
                }
            };

    private ImageCache() {
    }

    /**
     * The cached bitmap for url, or null on a miss or a null url.
     */
    public static Bitmap get(Context context, String url) {
        if (url == null) {
            return null;
        }
        return cache.get(url);
    }

    /**
     * Null urls and null bitmaps are skipped, so a failed download is tried again next time.
     */
    public static void put(Context context, String url, Bitmap bitmap) {
        if (url == null || bitmap == null) {
            return;
        }
        cache.put(url, bitmap);
    }
}
