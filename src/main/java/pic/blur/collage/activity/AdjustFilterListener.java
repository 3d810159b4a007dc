/*
 * Carries one step of the activity's adjustAllFilter pass. Once the cell's bitmap is cropped, the
 * whole FilterChain runs on it and AdjustFilterCallback shows the result. AdjustFilterRunnable
 * then calls adjustAllFilter again at position plus one. The remaining fields are not read here
 * and are only handed back unchanged to that call.
 */
package pic.blur.collage.activity;

import android.graphics.Bitmap;

import lib.pic.base.core.bitmap.BitmapCropListener;

import java.util.List;

import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.gpufilters.filter.FilterApplier;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.FilterPreset;
import pic.blur.collage.gpufilters.FilterChain;

class AdjustFilterListener implements BitmapCropListener {
    final TemplateCollageActivity activity;
    final FilterChain filter;
    final ImageLayout layout;
    final boolean flag;
    final int index;
    final List filters;
    /**
     * Current step of the pass; the next call receives position + 1, so a step at 0 is followed by
     * a step at 1.
     */
    final int position;
    final FilterPreset preset;

    AdjustFilterListener(TemplateCollageActivity templateCollageActivity, FilterChain filterChain, ImageLayout imageLayout, int index, List filters, int position, boolean flag, FilterPreset filterPreset) {
        this.activity = templateCollageActivity;
        this.filter = filterChain;
        this.layout = imageLayout;
        this.index = index;
        this.filters = filters;
        this.position = position;
        this.flag = flag;
        this.preset = filterPreset;
    }

    /**
     * The whole FilterChain is applied to the cropped bitmap, and the result arrives in
     * AdjustFilterCallback.
     */
    public void onBitmapCropped(Bitmap bitmap) {
        FilterApplier.applyGroup(bitmap, this.filter, new AdjustFilterCallback(this));
    }
}
