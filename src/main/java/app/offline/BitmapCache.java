package app.offline;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Cache of decoded bitmaps, capped at a fixed byte budget. Sized by each bitmap's actual
 * allocation so memory use (not entry count) bounds the cache.
 */
public final class BitmapCache extends LruCache<String, Bitmap> {
    public BitmapCache(int bytes) { super(bytes); }

    @Override
    public final int sizeOf(String key, Bitmap bitmap) {
        // The cache budget is in bytes, so size must be too. A reused bitmap's allocation can
        // exceed getByteCount.
        return bitmap.getAllocationByteCount();
    }
}
