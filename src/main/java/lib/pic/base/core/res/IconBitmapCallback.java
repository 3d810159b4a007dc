package lib.pic.base.core.res;

import android.graphics.Bitmap;

/**
 * Receives an item's icon once it is ready (see BackgroundResource.getAsyncIconBitmap).
 */
public interface IconBitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
