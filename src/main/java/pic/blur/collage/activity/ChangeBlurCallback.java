/*
 * Shows the result of ChangeBlurListener's FilterChain in the cell's ImageLayout, then lets the
 * activity update its blur state through changefilterblurbc.
 */
package pic.blur.collage.activity;

import android.graphics.Bitmap;

import pic.blur.collage.gpufilters.filter.callback.BaseBitmapCallback;
import pic.blur.collage.widget.crop.CropImageView;

class ChangeBlurCallback implements BaseBitmapCallback {
    final ChangeBlurListener listener;

    ChangeBlurCallback(ChangeBlurListener listener) {
        this.listener = listener;
    }

    public void onBitmapReady(Bitmap bitmap) {
        this.listener.layout.getmBitmap();
        this.listener.layout.setImageBitmap(null);
        if (this.listener.layout.getBitwithuri().getBounds() != null) {
            bitmap = CropImageView.cropBitmap(bitmap, this.listener.activity.getApplicationContext(), this.listener.layout.getBitwithuri().getBounds());
        }
        this.listener.layout.setImageBitmapfilter(bitmap, this.listener.layout.getDisplayMatrix());
        // The filter type is read from the activity's gpuFilterRes when the result arrives, while
        // flag and progress are the values captured when the listener was built.
        this.listener.activity.changefilterblurbc(this.listener.flag, this.listener.activity.gpuFilterRes.getFilterType(), this.listener.progress);
    }
}
