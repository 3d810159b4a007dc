package pic.blur.collage.activity;

import android.graphics.Bitmap;

import lib.pic.base.core.bitmap.BitmapCropListener;

import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.gpufilters.filter.FilterApplier;
import pic.blur.collage.gpufilters.FilterChain;

/**
 * Applies a FilterChain to the cropped bitmap. flag and progress are kept for the
 * changefilterblurbc call made once the result arrives.
 */
class ChangeBlurListener implements BitmapCropListener {
    final TemplateCollageActivity activity;
    final FilterChain filter;
    final ImageLayout layout;
    final boolean flag;
    final int progress;

    ChangeBlurListener(TemplateCollageActivity templateCollageActivity, FilterChain filterChain, ImageLayout imageLayout, boolean flag, int progress) {
        this.activity = templateCollageActivity;
        this.filter = filterChain;
        this.layout = imageLayout;
        this.flag = flag;
        this.progress = progress;
    }

    public void onBitmapCropped(Bitmap bitmap) {
        FilterApplier.applyGroup(bitmap, this.filter, new ChangeBlurCallback(this));
    }
}
