/*
 * Handles one step of recursionFilter_diy. The filtered bitmap replaces the image in a
 * DiyStickerLayer. After 4 ms, RecursionDiyRunnable calls recursionFilter_diy again with the same
 * filters and filter item at position plus one.
 */
package pic.blur.collage.activity;

import android.graphics.Bitmap;

import java.util.List;

import pic.blur.collage.gpufilters.filter.icon.FilterIconItem;
import pic.blur.collage.gpufilters.filter.callback.BaseBitmapCallback;
import pic.blur.collage.view.DiyStickerLayer;

class RecursionDiyCallback implements BaseBitmapCallback {
    final TemplateCollageActivity activity;
    final DiyStickerLayer view;
    final List filters;
    final int position;
    final FilterIconItem filter;

    RecursionDiyCallback(TemplateCollageActivity templateCollageActivity, DiyStickerLayer view, List filters, int position, FilterIconItem filterIconItem) {
        this.activity = templateCollageActivity;
        this.view = view;
        this.filters = filters;
        this.position = position;
        this.filter = filterIconItem;
    }

    public void onBitmapReady(Bitmap bitmap) {
        this.view.clearImage();
        this.view.setBitmap(bitmap);
        // Posting returns control from the filter callback before the next step begins.
        this.activity.handler.postDelayed(new RecursionDiyRunnable(this), 4);
    }
}
