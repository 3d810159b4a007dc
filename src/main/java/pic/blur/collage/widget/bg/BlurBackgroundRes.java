/*
 * keeps a scaled background image in BitmapCache and hands out blurred copies of it. setBitmap
 * caches the source under a fresh key and drops the held one; getBitmap reloads from that key and
 * blurs by strength, while item and index are only stored for the bar that edits them.
 */
package pic.blur.collage.widget.bg;

import android.graphics.Bitmap;

import lib.pic.base.core.bitmap.BitmapUtils;
import pic.blur.collage.utils.BitmapCache;
import lib.pic.base.core.res.BackgroundResource;
import lib.pic.base.core.res.BgColorItem;
import pic.blur.collage.gpufilters.filter.blur.fast.core.util.BitmapBlurrer;

public class BlurBackgroundRes extends BackgroundResource {
    private Bitmap bitmap;
    private BgColorItem item;
    private int index;
    private float strength;
    private String cacheKey;

    public Bitmap getBitmap() {
        // reload the source from the cache when it was released
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = BitmapCache.get(cacheKey);
        }
        Bitmap newBitmap = null;
        // strength becomes a blur radius of strength times 25, truncated: 0.6 gives 15 and 0.45
        // gives 11.25, which truncates to 11.
        if (strength != 0) {
            newBitmap = BitmapBlurrer.blur(bitmap, (int) (strength * 25), false);
        }
        // with strength 0 the caller gets a mutable ARGB_8888 copy rather than the cached instance
        // itself.
        return null != newBitmap ? newBitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public BgColorItem getItem() {
        return item;
    }

    public int getIndex() {
        return index;
    }

    public float getStrength() {
        return strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public void setItem(BgColorItem item) {
        this.item = item;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public void setBitmap(Bitmap bitmap) {
        Bitmap target = BitmapUtils.scaleBitmap(bitmap, 300, 300);
        // each call makes a new time-based key, so getBitmap reads the newest source.
        cacheKey = "RsWBBlurRes_" + System.currentTimeMillis();
        BitmapCache.put(cacheKey, target);
        // the held bitmap is recycled and cleared so that the next getBitmap reloads the new
        // cached source.
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }
}
