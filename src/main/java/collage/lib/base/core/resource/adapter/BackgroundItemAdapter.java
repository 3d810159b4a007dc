/*
 * Supplies cells for a list of background items, building each cell in code as a vertical
 * LinearLayout with an ImageView above a single-line TextView. Cells come back through convertView
 * for reuse. Sizes come from setItemSize and setItemPadding; the size fields stay 0 until
 * setItemSize is called, so both setters should run before the list lays out cells. Icon bitmaps
 * are cached per position and fetched again when recycled. The selected position tints its icon's
 * background, and dispose recycles every cached bitmap.
 */
package collage.lib.base.core.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import lib.pic.base.core.res.BackgroundItem;
import pic.blur.collage.utils.ScreenUtils;

/**
 * Horizontal list of background items: each cell shows the item's icon above its name, and the
 * selected cell is highlighted. Icons are decoded once and recycled by dispose.
 */
public class BackgroundItemAdapter extends BaseAdapter {
    private final Context context;
    private final BackgroundItem[] items;
    /**
     * Keyed by position, not by item. A missing or recycled entry is refilled from the item on the
     * next getView.
     */
    private final Map<Integer, Bitmap> icons = new HashMap<>();
    private int itemHeight;
    private int iconWidth;
    private int iconHeight;
    private int textColor = Color.BLACK;
    private int itemPadding;
    /**
     * -1 selects nothing, since positions start at 0.
     */
    private int selectedPosition = -1;

    public BackgroundItemAdapter(Context context, BackgroundItem[] items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Cell height and icon size, in dp.
     */
    public void setItemSize(int itemHeight, int iconWidth, int iconHeight) {
        // Stored already converted by ScreenUtils.dp2px, so getView uses the values as pixels
        // directly.
        this.itemHeight = ScreenUtils.dp2px(context, itemHeight);
        this.iconWidth = ScreenUtils.dp2px(context, iconWidth);
        this.iconHeight = ScreenUtils.dp2px(context, iconHeight);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Padding around each cell, in pixels.
     */
    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds the visible cells so the highlight moves to the new position.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array gives an empty list instead of failing. getItem would still throw on such
        // an array.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // The width is the icon plus the padding on both sides. For example, iconWidth 60 px
            // and itemPadding 8 px give a 76 px wide cell. These settings apply only when a cell
            // is first built, so size changes made later do not reach reused cells.
            cell.setLayoutParams(new AbsListView.LayoutParams(iconWidth + 2 * itemPadding, itemHeight));
            cell.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(iconWidth, iconHeight));
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setSingleLine(true);
            cell.addView(label);
        }
        BackgroundItem item = items[position];
        Bitmap icon = icons.get(position);
        if (icon == null || icon.isRecycled()) {
            icon = item.getIconBitmap();
            icons.put(position, icon);
        }
        ImageView iconView = (ImageView) cell.getChildAt(0);
        iconView.setImageBitmap(icon);
        // Only the icon's background marks the selection. Other cells are set transparent so a
        // reused cell drops an old highlight.
        iconView.setBackgroundColor(position == selectedPosition ? Color.rgb(255, 152, 0) : Color.TRANSPARENT);
        TextView label = (TextView) cell.getChildAt(1);
        label.setTextColor(textColor);
        label.setText(item.getName());
        return cell;
    }

    /**
     * Recycles the decoded icons; the adapter must not be shown afterwards.
     */
    public void dispose() {
        // Icons that were already recycled are skipped. Clearing the map afterwards makes any
        // later getView fetch fresh icons.
        for (Bitmap icon : icons.values()) {
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
            }
        }
        icons.clear();
    }
}
