package pic.blur.collage.gpufilters.instafilter.lib.filter.gpu;

import android.content.Context;

import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import pic.blur.collage.gpufilters.FilterChain;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.core.AdjustableFilter;

/**
 * Builds the filter of a named preset: a FilterChain holding the lookup table
 * assets/filter/lookup/&lt;preset name in lower case&gt;.png, or, for NOFILTER and presets
 * without a table, a step that leaves the image unchanged.
 */
public class GpuFilterFactory {

    public static GPUImageFilter createFilter(Context context, FilterPreset preset) {
        FilterChain chain = new FilterChain();
        if (preset == FilterPreset.NOFILTER) {
            chain.addFilter(new AdjustableFilter());
        } else {
            chain.addFilter(FilterLoader.loadFilter(context,
                    "filter/lookup/" + preset.name().toLowerCase(Locale.ROOT) + ".png"));
        }
        return chain;
    }
}
