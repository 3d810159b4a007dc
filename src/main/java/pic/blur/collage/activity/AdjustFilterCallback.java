/*
 * Receives a FilterChain result for one collage cell, shows it in that cell's ImageLayout and then
 * schedules the next step of the activity's adjustAllFilter pass. All of its state comes from the
 * AdjustFilterListener that created it.
 */
package pic.blur.collage.activity;

import android.graphics.Bitmap;

import pic.blur.collage.gpufilters.filter.callback.BaseBitmapCallback;
import pic.blur.collage.widget.crop.CropImageView;

class AdjustFilterCallback implements BaseBitmapCallback {
    final AdjustFilterListener listener;

    AdjustFilterCallback(AdjustFilterListener listener) {
        this.listener = listener;
    }

    public void onBitmapReady(Bitmap bitmap) {
        this.listener.layout.getmBitmap();
        this.listener.layout.setImageBitmap(null);
        // With no crop bounds the filtered bitmap is shown whole; otherwise it is cut to the
        // cell's bounds first.
        if (this.listener.layout.getBitwithuri().getBounds() != null) {
            bitmap = CropImageView.cropBitmap(bitmap, this.listener.activity.getApplicationContext(), this.listener.layout.getBitwithuri().getBounds());
        }
        this.listener.layout.setImageBitmapfilter(bitmap, this.listener.layout.getDisplayMatrix());
        // Posting to the handler lets onBitmapReady return before the next step begins, 4 ms
        // later.
        this.listener.activity.handler.postDelayed(new AdjustFilterRunnable(this), 4);
    }
}
