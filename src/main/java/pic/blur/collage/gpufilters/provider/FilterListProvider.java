/*
 * Single shared list of 22 filter entries for a filter picker, one per preset, each built as a
 * FilterIconItem marked FILTERED. getCount and getItem serve the list by position, and
 * indexOfFilter maps a preset back to its position. Each item still needs a source bitmap from its
 * caller before its icon can be filtered. releaseFilters recycles every item's bitmaps and keeps
 * the items themselves.
 */
package pic.blur.collage.gpufilters.provider;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import lib.pic.base.core.res.BackgroundResource;
import lib.common.base.core.resource.provider.ItemProvider;
import pic.blur.collage.gpufilters.filter.icon.FilterIconItem;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.FilterPreset;

public class FilterListProvider implements ItemProvider {
    /**
     * Created lazily by the first getInstance call and then reused for the life of the process.
     */
    private static FilterListProvider instance;

    /**
     * List order is display order; positions from getItem and indexOfFilter refer to it.
     */
    private List<FilterIconItem> filters = new ArrayList<>();
    private Context context;

    /**
     * NOFILTER is added first, so it sits at index 0, which is also the fallback of indexOfFilter.
     */
    private FilterListProvider(Context context) {
        this.context = context;
        filters.add(createFilterItem("f0", FilterPreset.NOFILTER, "Ori"));
        filters.add(createFilterItem("B1", FilterPreset.PIXEL_P18, "Mode"));
        filters.add(createFilterItem("B2", FilterPreset.LOOKUP_01, "ABao"));
        filters.add(createFilterItem("B3", FilterPreset.LOOKUP_03, "ND"));
        filters.add(createFilterItem("B4", FilterPreset.LOOKUP_05, "Happy"));
        filters.add(createFilterItem("B5", FilterPreset.LOOKUP_12, "Lily"));

        filters.add(createFilterItem("S1", FilterPreset.PIXEL_P1, "Autumn"));
        filters.add(createFilterItem("S2", FilterPreset.PIXEL_P2, "Sweet"));
        filters.add(createFilterItem("S3", FilterPreset.PIXEL_P3, "Spring"));
        filters.add(createFilterItem("S4", FilterPreset.PIXEL_P4, "Retro"));
        filters.add(createFilterItem("S5", FilterPreset.PIXEL_P5, "Enhance"));

        filters.add(createFilterItem("C1", FilterPreset.TONE_YOUNG, "Yong"));
        filters.add(createFilterItem("C2", FilterPreset.TONE_WARM, "Warm"));
        filters.add(createFilterItem("C3", FilterPreset.TONE_NATURAL, "Natural"));
        filters.add(createFilterItem("C4", FilterPreset.TONE_ROMANCE, "Romance"));
        filters.add(createFilterItem("C5", FilterPreset.TONE_PURE, "Pure"));

        filters.add(createFilterItem("A1", FilterPreset.TONE_TIME, "Time"));
        filters.add(createFilterItem("A2", FilterPreset.TONE_ONCE, "Once"));
        filters.add(createFilterItem("A3", FilterPreset.TONE_CUPCAKE, "CupCake"));
        filters.add(createFilterItem("A4", FilterPreset.TONE_FROYO, "Froyo"));
        filters.add(createFilterItem("A5", FilterPreset.TONE_ECLAIR, "Eclair"));
        filters.add(createFilterItem("A6", FilterPreset.TONE_APPLE, "Apple"));
    }

    /**
     * The context passed on the first call is stored in the instance and in every item; contexts
     * passed later are ignored.
     */
    public static FilterListProvider getInstance(Context context) {

        if (instance == null) {
            instance = new FilterListProvider(context);
        }

        return instance;
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public BackgroundResource getItem(int position) {
        // Positions outside 0 to getCount() - 1 throw IndexOutOfBoundsException from the list.
        return filters.get(position);
    }

    /**
     * Items stay in the list; only their bitmaps are recycled and nulled, so each needs a new
     * source bitmap before it can be filtered again.
     */
    public void releaseFilters() {
        if (filters != null) {
            for (FilterIconItem item : filters) {
                item.recycleBitmaps();
            }
        }
    }

    /**
     * Linear scan that returns the first match; for example, TONE_WARM is at index 12 (entry
     * "C2").
     */
    public int indexOfFilter(FilterPreset filter) {
        for (int index = 0; index < filters.size(); index++) {
            if (filters.get(index).getFilterType() == filter) {
                return index;
            }
        }

        // A preset not in the list also yields 0, the same as NOFILTER, so callers cannot tell the
        // two apart.
        return 0;
    }

    /**
     * The FILTERED type routes getIconBitmap to the async path; no icon bitmap is set here, so it
     * must be supplied later through setIconBitmap.
     */
    protected FilterIconItem createFilterItem(String name, FilterPreset filterType, String showName) {
        FilterIconItem item = new FilterIconItem();
        item.setContext(context);
        item.setName(name);
        item.setIconType(BackgroundResource.SourceType.FILTERED);
        item.setFilterType(filterType);
        item.setIsShowText(true);
        item.setTextColor(Color.WHITE);
        item.setShowText(showName);
        return item;
    }
}
