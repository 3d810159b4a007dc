package pic.blur.collage.gpufilters;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.core.AdjustableFilter;

/**
 * Filters drawn one after another in one GPU pass: a preset's adjustable steps, or the sharpen and
 * vignette adjustments.
 */
public class FilterChain extends GPUImageFilterGroup {

    /**
     * The steps whose strength can be set, in drawing order.
     */
    public List<AdjustableFilter> getAdjustableFilters() {
        List<AdjustableFilter> adjustable = new ArrayList<>();
        for (GPUImageFilter filter : getFilters()) {
            if (filter instanceof AdjustableFilter) {
                adjustable.add((AdjustableFilter) filter);
            }
        }
        return adjustable;
    }
}
