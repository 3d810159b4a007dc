package pic.blur.collage.view.AdjustFilterView;

import android.graphics.Bitmap;

import java.util.ArrayList;

import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.FilterPreset;
import pic.blur.collage.widget.adjust.AdjustItem;

/**
 * Receives results from FilterApplyTask. onFinished is called after every run, right after
 * onResultReady when there is a result.
 */
public interface FilterCallback {
    void show();
    void close();
    void onResultReady(Bitmap result, FilterPreset gpuFilter, int position, ArrayList<AdjustItem> holders);
    void onFinished();
    void onFilterChanged(FilterPreset gpuFilter);
}
