/*
 * Binds each ColorPalette entry to a rounded swatch row and shows one position as selected.
 * getView inflates a new row or reuses one, clears its swatch and paints a drawable built from the
 * item's color. It then sets the border's selected state from selectedPosition. Each newly
 * inflated holder is kept in holders so that recycleHolders can blank those swatches before the
 * list rebinds.
 */
package pic.blur.collage.widget.bg.color;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.R;
import pic.blur.collage.utils.ScreenUtils;
import lib.pic.base.core.res.BgColorItem;

public class ColorAdapter extends BaseAdapter {

    /**
     * Holds the holders that getView creates, in creation order; recycleHolders empties it.
     */
    private List<ViewHolder> holders;

    private Context context;
    private ColorPalette palette;
    /**
     * Starts at 0, so the first palette entry shows as selected until setSelectedPosition is
     * called.
     */
    private int selectedPosition = 0;

    public ColorAdapter(Context context) {
        palette = ColorPalette.getInstance(context);
        holders = new ArrayList<ViewHolder>();
        this.context = context;
    }

    public void recycleHolders() {
        if (holders != null && holders.size() > 0) {
            for (int i = 0; i < holders.size(); i++) {
                holders.get(i).clearBackground();
            }
            holders.clear();
        }
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
        // Blanks the tracked swatches first; notifyDataSetChanged then makes the list call getView
        // again, which repaints each visible row and moves the selected border.
        recycleHolders();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Count and items come straight from the palette singleton, so list positions are
        // ColorPalette indices.
        return palette != null ? palette.getCount() : 0;
    }

    @Override
    public Object getItem(int position) {
        return palette != null ? palette.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.pcb_background_color_item_pro, parent, false);
            holder = new ViewHolder();

            holder.border = convertView.findViewById(R.id.ccc_border);
            holder.colorView = convertView.findViewById(R.id.ccc_color);
            convertView.setTag(holder);
            holders.add(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // A reused view that carries no ViewHolder tag yields null instead of a row.
        if (holder == null) return null;

        // Drops the drawable left over from the row's previous position before a new one is set.
        holder.clearBackground();

        if (palette != null) {
            int radius = ScreenUtils.dp2px(this.context, 3.0F);
            BgColorItem item = (BgColorItem) palette.getItem(position);
            int color = item.getColor();

            Drawable drawable;
            // Exact int compare: only a color equal to Color.WHITE takes the outlined branch, and
            // every other color, near-white ones included, gets a plain rounded PaintDrawable.
            if (color != Color.WHITE) {
                PaintDrawable paintDrawable = new PaintDrawable(color);
                paintDrawable.setCornerRadius(radius);
                drawable = paintDrawable;
            } else {
                // white needs an outline to stay visible
                GradientDrawable whiteColorDrawable = new GradientDrawable();
                whiteColorDrawable.setCornerRadius(radius);
                // The width is 1 pixel, because GradientDrawable.setStroke takes pixels, not dp.
                whiteColorDrawable.setStroke(1, 0xffdddddd);
                whiteColorDrawable.setColor(color);
                drawable = whiteColorDrawable;
            }

            holder.colorView.setBackground(drawable);
        }

        // Only the row whose position equals selectedPosition is flagged, so a rebind after a
        // selection change moves the highlight.
        if (position == selectedPosition) {
            holder.border.setSelected(true);
        } else {
            holder.border.setSelected(false);
        }

        return convertView;
    }

    private static class ViewHolder {
        public View border;
        public View colorView;

        public void clearBackground() {
            colorView.setBackground(null);
        }
    }
}
