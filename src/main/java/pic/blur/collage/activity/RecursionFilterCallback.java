/*
 * Shows the result of one recursionFilter step in a cell. The bitmap is cut to the cell's bounds
 * when present and shown with the display matrix. The filter type is recorded, then
 * RecursionFilterRunnable is posted to advance the pass.
 */
package pic.blur.collage.activity;

import android.graphics.Bitmap;

import pic.blur.collage.gpufilters.filter.callback.BaseBitmapCallback;
import pic.blur.collage.widget.crop.CropImageView;

class RecursionFilterCallback implements BaseBitmapCallback {
    final RecursionFilterListener listener;

    RecursionFilterCallback(RecursionFilterListener listener) {
        this.listener = listener;
    }

    public void onBitmapReady(Bitmap bitmap) {
        this.listener.layout.getmBitmap();
        this.listener.layout.setImageBitmap(null);
        if (this.listener.layout.getBitwithuri().getBounds() != null) {
            bitmap = CropImageView.cropBitmap(bitmap, this.listener.activity.getApplicationContext(), this.listener.layout.getBitwithuri().getBounds());
        }
        this.listener.layout.setImageBitmapfilter(bitmap, this.listener.layout.getDisplayMatrix());
        // Records the applied filter type on the layout, as ApplyFilterCallback also does.
        this.listener.layout.setGpuFilterType(this.listener.filter.getFilterType());
        this.listener.activity.handler.postDelayed(new RecursionFilterRunnable(this), 4);
    }
}
