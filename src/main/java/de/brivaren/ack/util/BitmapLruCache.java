/*
 * Keeps decoded bitmaps in a least-recently-used memory cache and publishes the last constructed
 * cache through a static field, so callers reach it without being handed it.
 */
package de.brivaren.ack.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded images, sized in bytes. The newest cache that was created is the one
 * that S3ImageView uses.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {
    private static BitmapLruCache instance;

    public BitmapLruCache(int maxSize) {
        super(maxSize);
        instance = this;
    }

    /**
     * Returns the newest cache, or null when none was created.
     */
    public static BitmapLruCache getInstance() {
        return instance;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // An entry weighs its bitmap's byte count, so eviction begins once the summed bytes pass
        // maxSize.
        return bitmap.getByteCount();
    }
}
