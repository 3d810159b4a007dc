/*
 * Shows the palette colours in a sideways Gallery, with a GalleryPointerView laid over it. The
 * adapter paints one plain View per palette index, so a gallery position is a palette index, and
 * the selected position is turned back into a colour for the listener. setGalleryLayout sizes both
 * the gallery cells and the pointer from the same dp values, so the pointer's frame lines up with
 * exactly one cell. The row starts on the middle colour, and the listener is read at each
 * selection, so one set after construction still hears later selections.
 */
package pic.blur.collage.lib.sysbackground.widget.colorgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import base.common.core.lib.widget.color.listener.ColorSelectListener;
import pic.blur.collage.R;
import pic.blur.collage.lib.sysbackground.color.ColorPalette;
import pic.blur.collage.lib.sysbackground.widget.pointer.GalleryPointerView;
import pic.blur.collage.utils.ScreenUtils;

/**
 * A sideways-scrolling row of the ColorPalette's colours with a pointer on the middle one, which
 * is the selected colour; the listener hears each colour that comes under the pointer.
 */
public class ColorGalleryView extends FrameLayout {
    private Gallery gallery;
    private GalleryPointerView pointerView;
    /**
     * Shared between setGalleryLayout, which writes the cell size, and getView, which reads it for
     * every cell it builds.
     */
    private final ColorAdapter adapter = new ColorAdapter();
    private ColorSelectListener listener;

    public ColorGalleryView(Context context) {
        super(context);
        initView();
    }

    public ColorGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gallery_view, this, true);
        gallery = findViewById(R.id.paletteGallery);
        pointerView = findViewById(R.id.GalleryPointerView);
        gallery.setAdapter(adapter);
        gallery.setUnselectedAlpha(1.1f);
        // The palette holds 36 colours, so this starts the row on index 18, near its middle.
        gallery.setSelection(ColorPalette.colorCount / 2);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selections made before setListener is called go unheard; nothing is queued for a
                // later listener.
                if (listener != null) {
                    // The position needs no translation, because the adapter's positions are
                    // palette indices.
                    listener.onColorSelected(ColorPalette.getColor(position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Cell size and spacing in dp; the row sits at the bottom of the view when pointToBottom.
     */
    public void setGalleryLayout(int width, int height, int spacing, boolean pointToBottom) {
        // Only the height is converted from dp, because the row always spans the full width; the
        // gravity must agree with the pointer's pointToBottom set below, or the frame will miss
        // the cells.
        gallery.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ScreenUtils.dp2px(getContext(), height), pointToBottom ? Gravity.BOTTOM : Gravity.TOP));
        gallery.setSpacing(ScreenUtils.dp2px(getContext(), spacing));
        adapter.itemWidth = ScreenUtils.dp2px(getContext(), width);
        adapter.itemHeight = ScreenUtils.dp2px(getContext(), height);
        // Rebuilds cells already on screen, so they take the new size and not only cells made
        // later.
        adapter.notifyDataSetChanged();
        // Passes the raw dp values, because the pointer converts them itself; passing pixels here
        // would scale them twice.
        pointerView.setPointerSize(width, height);
        pointerView.setPointToBottom(pointToBottom);
    }

    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the colour at this palette index, which also tells the listener.
     */
    public void setPointTo(int index) {
        gallery.setSelection(index);
    }

    public void setPointerColor(int color) {
        pointerView.setTriangleColor(color);
    }

    public void setPointerVisibility(int visibility) {
        pointerView.setVisibility(visibility);
    }

    private class ColorAdapter extends BaseAdapter {
        /**
         * Defaults until setGalleryLayout runs: width from content, height filling the row.
         */
        int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        int itemHeight = ViewGroup.LayoutParams.MATCH_PARENT;

        @Override
        public int getCount() {
            return ColorPalette.colorCount;
        }

        @Override
        public Object getItem(int position) {
            return ColorPalette.getColor(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell may have shown another index, so its size and colour are set again
            // every time.
            View v = convertView != null ? convertView : new View(getContext());
            v.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
            v.setBackgroundColor(ColorPalette.getColor(position));
            return v;
        }
    }
}
