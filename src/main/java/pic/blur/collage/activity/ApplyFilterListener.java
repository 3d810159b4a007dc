/*
 * Receives the cropped bitmap of one cell and runs the single filter type of the chosen
 * FilterIconItem on it; ApplyFilterCallback then shows the result. The activity and its context
 * are reached through the SingleFilterListener.
 */
package pic.blur.collage.activity;

import android.graphics.Bitmap;

import lib.pic.base.core.bitmap.BitmapCropListener;

import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.gpufilters.filter.FilterApplier;
import pic.blur.collage.gpufilters.filter.icon.FilterIconItem;

class ApplyFilterListener implements BitmapCropListener {
    final TemplateCollageActivity.SingleFilterListener single;
    final FilterIconItem filter;
    final ImageLayout layout;

    ApplyFilterListener(TemplateCollageActivity.SingleFilterListener singleFilter, FilterIconItem singleFilterIconItem, ImageLayout singleImageLayout) {
        this.single = singleFilter;
        this.filter = singleFilterIconItem;
        this.layout = singleImageLayout;
    }

    @Override
    public void onBitmapCropped(Bitmap bitmap) {
        // applyFilter takes a context and one filter type, while applyGroup takes a whole
        // FilterChain.
        FilterApplier.applyFilter(single.activity.getApplicationContext(), bitmap, filter.getFilterType(), new ApplyFilterCallback(this));
    }
}
