/*
 * Receives the filtered bitmap for one step. It sets the bitmap on the layout, cropped to any
 * saved bounds, records the filter type, then schedules the next layout.
 */
package pic.blur.collage.single;

import android.graphics.Bitmap;

import pic.blur.collage.gpufilters.filter.callback.BaseBitmapCallback;
import pic.blur.collage.widget.crop.CropImageView;

class FilterResultCallback implements BaseBitmapCallback {
    final FilterChainCallback chain;

    FilterResultCallback(FilterChainCallback chain) {
        this.chain = chain;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        chain.layout.getmBitmap();
        chain.layout.setImageBitmap(null);
        if (chain.layout.getBitwithuri().getBounds() != null) {
            bitmap = CropImageView.cropBitmap(bitmap, chain.activity.getApplicationContext(), chain.layout.getBitwithuri().getBounds());
        }
        chain.layout.setImageBitmapfilter(bitmap, chain.layout.getDisplayMatrix());
        chain.layout.setGpuFilterType(chain.filter.getFilterType());
        // The next step is posted to the activity's handler after 4 ms, not called from inside
        // this callback.
        chain.activity.handler.postDelayed(new NextFilterRunnable(this), 4);
    }
}
