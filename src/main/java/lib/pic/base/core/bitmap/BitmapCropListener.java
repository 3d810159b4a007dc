package lib.pic.base.core.bitmap;

import android.graphics.Bitmap;

/**
 * Receives, on the main thread, the picture a BitmapCropper or BitmapDecoder made; null if the
 * photo could not be read.
 */
public interface BitmapCropListener {
    void onBitmapCropped(Bitmap bitmap);
}
