/*
 * Extends BaseBitmapCallback with deliverBitmap, a second way to hand over a bitmap.
 */
package pic.blur.collage.gpufilters.filter.callback;

import android.graphics.Bitmap;

/**
 * 回调加载过的位图。
 */
public interface BitmapCallback extends BaseBitmapCallback {

    void deliverBitmap(Bitmap bitmap);
}
