package core.base.internal.util;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bitmaps of loaded ads, keyed by an ad's imageId and iconId; the views take them out when shown or
 * destroyed.
 */
public class ImageCache {
    public static final Map<String, Bitmap> bitmaps = new ConcurrentHashMap<>();
}
