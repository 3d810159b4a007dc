package pic.blur.collage.gpufilters.filter.callback;

import android.graphics.Bitmap;

/**
 * 此接口使您可以传递应用了转换的位图。
 */

public interface BaseBitmapCallback {

    /**
     * 位图处理完成时调用
     *
     * @param processedBitmap The processed Bitmap.
     */
    void onBitmapReady(Bitmap processedBitmap);
}
