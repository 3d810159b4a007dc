package pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.core;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * One step of a filter preset whose strength the filter slider sets. It wraps one library filter;
 * the plain one passes the image through unchanged and so has no strength to set.
 */
public class AdjustableFilter extends GPUImageFilterGroup {

    public AdjustableFilter() {
        this(new GPUImageFilter());
    }

    protected AdjustableFilter(GPUImageFilter filter) {
        addFilter(filter);
    }

    /**
     * Sets the strength from 0 (the image unchanged) to 1 (the full effect).
     */
    public void setIntensity(float intensity) {
    }
}
