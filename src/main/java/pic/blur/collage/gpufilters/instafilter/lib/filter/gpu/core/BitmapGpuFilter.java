package pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.core;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * A preset step whose colours come from a bitmap: a 512×512 lookup table of 8×8 tiles, where tile
 * (blue) and the position in it (red across, green down) give each colour's replacement.
 */
public class BitmapGpuFilter extends AdjustableFilter {

    public BitmapGpuFilter() {
        super(new GPUImageLookupFilter());
    }

    private GPUImageLookupFilter lookupFilter() {
        return (GPUImageLookupFilter) getFilters().get(0);
    }

    public void setBitmap(Bitmap bitmap) {
        lookupFilter().setBitmap(bitmap);
    }

    @Override
    public void setIntensity(float intensity) {
        lookupFilter().setIntensity(intensity);
    }
}
