/*
 * Composite view that holds a Gallery strip and a pointer overlay, both inflated from a layout,
 * and reports which texture item is selected. setAdapter must be called before setGalleryLayout,
 * because the latter passes item sizes to the adapter. When the gallery selection changes, the
 * listener looks up the ImageResource at that position in the adapter's dataSource and hands it,
 * with the position, to the OnItemChangedListener. Sizes given to setGalleryLayout are in dp.
 */
package pic.blur.collage.lib.instatextview.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import lib.common.base.core.resource.provider.ItemProvider;
import app.font.ImageResource;
import pic.blur.collage.R;
import pic.blur.collage.lib.sysbackground.color.ColorPalette;
import pic.blur.collage.lib.sysbackground.widget.pointer.GalleryPointerView;
import pic.blur.collage.utils.ScreenUtils;

public class TextureGalleryView extends FrameLayout {

    private Gallery gallery;
    private GalleryPointerView pointerView;
    private TextureAdapter adapter;

    /**
     * Kept for the dp-to-pixel conversions in setGalleryLayout.
     */
    private Context context;

    private OnItemChangedListener changedListener;

    public TextureGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextureGalleryView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this frame, so the two findViewById calls below find its
        // children.
        inflater.inflate(R.layout.layout_gallery_view, this, true);
        gallery = findViewById(R.id.paletteGallery);
        pointerView = findViewById(R.id.GalleryPointerView);
    }

    /**
     * The height is converted here for the gallery; width and height go to the adapter and the
     * pointer as the dp values received.
     */
    public void setGalleryLayout(int width, int height, int spacing, boolean pointToBottom) {
        // The gallery sits at the bottom of the frame when the pointer points down, and at the top
        // otherwise.
        if (pointToBottom) {
            gallery.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                 ScreenUtils.dp2px(context, height),
                                                                 Gravity.BOTTOM));
        } else {
            gallery.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                                                                 ScreenUtils.dp2px(context, height),
                                                                 Gravity.TOP));
        }
        gallery.setSpacing(ScreenUtils.dp2px(context, spacing));
        adapter.setItemSize(width, height);
        pointerView.setPointerSize(width, height);
        pointerView.setPointToBottom(pointToBottom);
    }

    public void setAdapter(TextureAdapter adapter) {
        this.adapter = adapter;
        gallery.setAdapter(this.adapter);
        gallery.setUnselectedAlpha(1.1f);
        // The starting selection is half the palette color count, using integer division.
        gallery.setSelection(ColorPalette.colorCount / 2);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position,
                                       long id) {
                // Nothing is reported when no listener is set or the position lies beyond the data
                // source's count, so the item lookup stays in range.
                if (changedListener != null && position < TextureGalleryView.this.adapter.dataSource.getCount()) {
                    changedListener.onItemChanged((ImageResource) TextureGalleryView.this.adapter.dataSource.getItem(position), position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setOnChangedListener(OnItemChangedListener listener) {
        this.changedListener = listener;
    }

    public void setPointTo(int position) {
        // A selection change here reaches the changed listener through the same onItemSelected
        // path as a user swipe.
        gallery.setSelection(position);
    }

    public void setPointerColor(int color) {
        pointerView.setTriangleColor(color);
    }

    public void setPointerVisibility(int visibility) {
        pointerView.setVisibility(visibility);
    }

    /**
     * Subclasses must assign dataSource, because the selection listener reads it directly.
     */
    public static abstract class TextureAdapter extends BaseAdapter {
        protected Context context;
        protected int itemWidth  = 0;
        protected int itemHeight = 0;

        public ItemProvider dataSource;

        public TextureAdapter(Context context) {
            this.context = context;
        }

        /**
         * Receives the dp sizes forwarded by setGalleryLayout.
         */
        public abstract void setItemSize(int width, int height);

    }

    public interface OnItemChangedListener {
        void onItemChanged(ImageResource item, int position);
    }
}
