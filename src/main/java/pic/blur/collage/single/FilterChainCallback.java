/*
 * Handles one step of the global filter pass in EditActivity.recursionFilter. It keeps the
 * activity, the filter item, the layout, the layout list and the index. Once the layout's original
 * image has been decoded, it applies the filter type and passes itself to FilterResultCallback.
 */
package pic.blur.collage.single;

import android.graphics.Bitmap;

import lib.pic.base.core.bitmap.BitmapCropListener;

import java.util.List;

import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.gpufilters.filter.icon.FilterIconItem;
import pic.blur.collage.gpufilters.filter.FilterApplier;

class FilterChainCallback implements BitmapCropListener {
    final EditActivity activity;
    final FilterIconItem filter;
    final ImageLayout layout;
    /**
     * The activity's image layout list; index is this layout's position in it, and the next step
     * uses index + 1.
     */
    final List list;
    final int index;

    FilterChainCallback(EditActivity activity, FilterIconItem filter, ImageLayout layout, List list, int index) {
        this.activity = activity;
        this.filter = filter;
        this.layout = layout;
        this.list = list;
        this.index = index;
    }

    @Override
    public void onBitmapCropped(Bitmap croppedBitmap) {
        FilterApplier.applyFilter(activity.getApplicationContext(), croppedBitmap, filter.getFilterType(), new FilterResultCallback(this));
    }
}
