/*
 * Builds the fixed, ordered list of ratio choices once in the constructor and serves them by index
 * through ItemProvider. The order set here is the order ScaleEditAdapter shows, so any stored
 * selected position depends on it. Without showOriginal the list has seven items, and with it
 * eight.
 */
package pic.blur.collage.widget.scale;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lib.common.base.core.resource.provider.ItemProvider;
import pic.blur.collage.R;

public class ScaleItemRepository implements ItemProvider {
    /**
     * Filled only in the constructor and not changed afterwards.
     */
    private List<ScaleItem> items = new ArrayList<>();

    /**
     * showOriginal prepends an item with ratio 0:0 and a 44×60 icon. All later indices then shift
     * by one.
     */
    public ScaleItemRepository(Context context, boolean showOriginal) {
        if (showOriginal) {
            this.items.add(createItem(context, R.drawable.pcb_noratio, R.drawable.pcb_noratio_selected, 0, 0, 44, 60));
        }
        // Each ratio is kept as two integers, such as 16 and 9, rather than as a quotient.
        this.items.add(createItem(context, R.drawable.pcb_ratio_1, R.drawable.pcb_ratio_1_selected, 1, 1, 50, 50));
        this.items.add(createItem(context, R.drawable.pcb_ratio_2, R.drawable.pcb_ratio_2_selected, 4, 5, 50, 50));
        this.items.add(createItem(context, R.drawable.pcb_ratio_6, R.drawable.pcb_ratio_6_selected, 2, 1, 50, 50));
        this.items.add(createItem(context, R.drawable.pcb_ratio_4, R.drawable.pcb_ratio_4_selected, 4, 3, 50, 50));
        this.items.add(createItem(context, R.drawable.pcb_ratio_5, R.drawable.pcb_ratio_5_selected, 16, 9, 50, 50));
        this.items.add(createItem(context, R.drawable.pcb_ratio_3, R.drawable.pcb_ratio_3_selected, 3, 4, 50, 50));
        this.items.add(createItem(context, R.drawable.pcb_ratio_7, R.drawable.pcb_ratio_7_selected, 5, 4, 50, 50));
    }

    /**
     * width and height are the icon size before the adapter multiplies them by dpsize.
     */
    private ScaleItem createItem(Context context, int iconId, int selectedIconId, int ratioX, int ratioY, int width, int height) {
        ScaleItem scaleItem = new ScaleItem();
        scaleItem.setContext(context);
        scaleItem.setIconID(iconId);
        scaleItem.setSelectedIconId(selectedIconId);
        scaleItem.setRatioX(ratioX);
        scaleItem.setRatioY(ratioY);
        scaleItem.setWidth(width);
        scaleItem.setHeight(height);
        return scaleItem;
    }

    @Override
    public ScaleItem getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getCount() - 1.
        return this.items.get(index);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }
}
