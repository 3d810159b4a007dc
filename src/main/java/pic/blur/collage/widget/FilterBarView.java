/*
 * Lists the filters of the shared FilterListProvider in a horizontal RecyclerView and reports taps
 * to FilterSelectListener. When it is built with a bitmap, initView turns that bitmap into a
 * 150-pixel square thumbnail and sets it as the icon of every provider item. A tap passes the
 * provider's item, the item count and the position. selectFilter maps a FilterPreset back to its
 * index in the adapter. release recycles the thumbnail and disposes of the adapter.
 */
package pic.blur.collage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.pic.base.core.res.BackgroundResource;
import pic.blur.collage.R;
import pic.blur.collage.gpufilters.filter.icon.FilterIconItem;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.FilterPreset;
import pic.blur.collage.gpufilters.provider.FilterListProvider;
import pic.blur.collage.widget.adapters.FilterListAdapter;

public class FilterBarView extends FrameLayout {

    private Bitmap sourceBitmap;
    private LinearLayoutManager layoutManager;
    private FilterListAdapter filterAdapter;
    private RecyclerView recyclerView;

    public interface FilterSelectListener {
        /**
         * filterPath is passed as null by this class. totalCount and currentIndex are the
         * provider's item count and the tapped position.
         */
        void onFilterSelected(BackgroundResource filterItem, String filterPath, int totalCount, int currentIndex);
    }

    private FilterSelectListener listener;

    public FilterBarView(Context context, Bitmap sourceBitmap) {
        super(context);
        this.sourceBitmap = sourceBitmap;
        initView();
    }

    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FilterBarView(Context context) {
        super(context);
        initView();
    }

    /**
     * Scales the image so its shorter side equals targetSize, then crops a centred targetSize
     * square. For example, 300×200 with a target of 150 scales to 225×150 (150×300/200) and crops
     * at x=(225−150)/2=37, y=0, giving 150×150. It returns null for a null source, a non-positive
     * target or a bitmap failure.
     */
    private Bitmap scaleAndCrop(Bitmap source, int targetSize) {
        if (source == null || targetSize <= 0) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();

        // If either side is already at or below targetSize, the source is returned as it is, so
        // the result can be non-square or smaller than the target.
        if (width <= targetSize || height <= targetSize) {
            return source;
        }

        int scaledWidth = width;
        int scaledHeight = height;

        if (width > height) {
            scaledHeight = targetSize;
            scaledWidth = scaledHeight * Math.max(width, height) / Math.min(width, height);
        } else {
            scaledWidth = targetSize;
            scaledHeight = scaledWidth * Math.max(width, height) / Math.min(width, height);
        }

        Bitmap result;
        try {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
            result = Bitmap.createBitmap(scaledBitmap, (scaledWidth - targetSize) / 2,
                    (scaledHeight - targetSize) / 2, targetSize, targetSize);
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Recycles the thumbnail that every filter item holds as its icon, if there is one.
     */
    public void release() {
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (filterAdapter != null) {
            filterAdapter.dispose();
        }
    }

    /**
     * Must run after sourceBitmap is set: the (Context, Bitmap) constructor assigns it first. The
     * other two constructors leave it null.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pcb_view_filter_bar, this, true);

        FilterListProvider filterProvider = FilterListProvider.getInstance(getContext());
        // Called on the shared provider singleton before this bar assigns its own icons to its
        // items.
        filterProvider.releaseFilters();

        // Only the (Context, Bitmap) constructor sets sourceBitmap before initView; otherwise no
        // thumbnail is made. Afterwards the field holds the 150 px thumbnail made from a mutable
        // copy, not the caller's bitmap.
        Bitmap scaledBitmap = sourceBitmap == null ? null
                : scaleAndCrop(sourceBitmap.copy(sourceBitmap.getConfig(), true), 150);
        sourceBitmap = null;
        sourceBitmap = scaledBitmap;

        // Every provider item gets the same bitmap instance, or null when there is no thumbnail.
        for (int i = 0; i < filterProvider.getCount(); i++) {
            ((FilterIconItem) filterProvider.getItem(i)).setIconBitmap(sourceBitmap);
        }

        filterAdapter = new FilterListAdapter(getContext());
        filterAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The provider is fetched again through getInstance, the same shared instance,
                    // so the reported item and count reflect its state when the tap happens.
                    FilterListProvider filterProvider = FilterListProvider.getInstance(getContext());
                    listener.onFilterSelected(
                            filterProvider.getItem(position),
                            null,
                            filterProvider.getCount(),
                            position
                    );
                }
            }
        });

        recyclerView = findViewById(R.id.filter_list);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(filterAdapter);
        recyclerView.addItemDecoration(new RecItemDecoration());
    }

    /**
     * Highlights the adapter row at the provider's index for filterPreset. Nothing happens before
     * the adapter exists.
     */
    public void selectFilter(FilterPreset filterPreset) {
        FilterListProvider filterProvider = FilterListProvider.getInstance(getContext());
        if (filterAdapter != null) {
            filterAdapter.selectFilter(filterProvider.indexOfFilter(filterPreset));
        }
    }

    public FilterListAdapter getAdapter() {
        return filterAdapter;
    }

    public FilterSelectListener getmListener() {
        return listener;
    }

    public void setmListener(FilterSelectListener listener) {
        this.listener = listener;
    }
}
