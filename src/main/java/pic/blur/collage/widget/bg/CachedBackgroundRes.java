/*
 * a background resource whose image is looked up in BitmapCache by cacheKey, which this class
 * never assigns itself.
 */
package pic.blur.collage.widget.bg;

import android.graphics.Bitmap;

import pic.blur.collage.utils.BitmapCache;
import lib.pic.base.core.res.BackgroundResource;

public class CachedBackgroundRes extends BackgroundResource {
    protected String cacheKey;

    public Bitmap getBitmap() {
        return BitmapCache.get(cacheKey);
    }
}
