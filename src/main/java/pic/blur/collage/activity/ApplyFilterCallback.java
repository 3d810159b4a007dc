/*
 * Finishes applying one chosen filter to a cell. The filtered bitmap is cut to the cell's bounds
 * when there are any, shown with the cell's display matrix, and its filter type is recorded on the
 * layout.
 */
package pic.blur.collage.activity;

import android.graphics.Bitmap;

import common.debug.log.Logger;

import pic.blur.collage.gpufilters.filter.callback.BaseBitmapCallback;
import pic.blur.collage.widget.crop.CropImageView;

class ApplyFilterCallback implements BaseBitmapCallback {
    final ApplyFilterListener listener;

    ApplyFilterCallback(ApplyFilterListener applyFilterListener) {
        this.listener = applyFilterListener;
    }

    public void onBitmapReady(Bitmap bitmap) {
        Logger.log();
        this.listener.layout.getmBitmap();
        this.listener.layout.setImageBitmap(null);
        if (this.listener.layout.getBitwithuri().getBounds() != null) {
            bitmap = CropImageView.cropBitmap(bitmap, this.listener.single.activity.getApplicationContext(), this.listener.layout.getBitwithuri().getBounds());
        }
        this.listener.layout.setImageBitmapfilter(bitmap, this.listener.layout.getDisplayMatrix());
        this.listener.layout.setGpuFilterType(this.listener.filter.getFilterType());
        // Reports the new filter type to the activity with flag false and progress 100, whereas
        // ChangeBlurCallback passes the values stored in its listener.
        this.listener.single.activity.changefilterblurbc(false, this.listener.filter.getFilterType(), 100);
    }
}
