/*
 * Starts one step of the activity's recursionFilter pass for a single cell by running the
 * FilterIconItem's filter type on the cropped bitmap. filters and position are not used here. They
 * travel through RecursionFilterCallback to RecursionFilterRunnable, which continues the pass at
 * position + 1.
 */
package pic.blur.collage.activity;

import android.graphics.Bitmap;

import lib.pic.base.core.bitmap.BitmapCropListener;

import java.util.List;

import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.gpufilters.filter.FilterApplier;
import pic.blur.collage.gpufilters.filter.icon.FilterIconItem;

class RecursionFilterListener implements BitmapCropListener {
    final TemplateCollageActivity activity;
    final FilterIconItem filter;
    final ImageLayout layout;
    final List filters;
    final int position;

    RecursionFilterListener(TemplateCollageActivity templateCollageActivity, FilterIconItem filterIconItem, ImageLayout imageLayout, List filters, int position) {
        this.activity = templateCollageActivity;
        this.filter = filterIconItem;
        this.layout = imageLayout;
        this.filters = filters;
        this.position = position;
    }

    public void onBitmapCropped(Bitmap bitmap) {
        // Same applyFilter path as ApplyFilterListener, with the context taken directly from the
        // activity.
        FilterApplier.applyFilter(this.activity.getApplicationContext(), bitmap, this.filter.getFilterType(), new RecursionFilterCallback(this));
    }
}
