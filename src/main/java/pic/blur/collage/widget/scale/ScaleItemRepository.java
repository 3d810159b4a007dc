package pic.blur.collage.widget.scale;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lib.common.base.core.resource.provider.ItemProvider;
import pic.blur.collage.R;

/**
 * The item order is fixed here and is the order the strip shows.
 */
public class ScaleItemRepository implements ItemProvider {
    private List<ScaleItem> items = new ArrayList<>();

    /**
     * z prepends an item with ratio 0:0 and a 44×60 icon. All later indices then shift by one.
     */
    public ScaleItemRepository(Context context, boolean z) {
        if (z) {
            this.items.add(createItem(context, R.drawable.pcb_noratio, R.drawable.pcb_noratio_selected, 0, 0, 44, 60));
        }
        // The arguments are icon, selected icon, ratioX, ratioY, then icon width and height before
        // dpsize scaling.
        this.items.add(createItem(context, R.drawable.pcb_ratio_1, R.drawable.pcb_ratio_1_selected, 1, 1, 50, 50));
        this.items.add(createItem(context, R.drawable.pcb_ratio_2, R.drawable.pcb_ratio_2_selected, 4, 5, 50, 50));
        this.items.add(createItem(context, R.drawable.pcb_ratio_6, R.drawable.pcb_ratio_6_selected, 2, 1, 50, 50));
        this.items.add(createItem(context, R.drawable.pcb_ratio_4, R.drawable.pcb_ratio_4_selected, 4, 3, 50, 50));
        this.items.add(createItem(context, R.drawable.pcb_ratio_5, R.drawable.pcb_ratio_5_selected, 16, 9, 50, 50));
        this.items.add(createItem(context, R.drawable.pcb_ratio_3, R.drawable.pcb_ratio_3_selected, 3, 4, 50, 50));
        this.items.add(createItem(context, R.drawable.pcb_ratio_7, R.drawable.pcb_ratio_7_selected, 5, 4, 50, 50));
    }

    private ScaleItem createItem(Context context, int i, int i2, int i3, int i4, int i5, int i6) {
        ScaleItem scaleItem = new ScaleItem();
        scaleItem.setContext(context);
        scaleItem.setIconID(i);
        scaleItem.setSelectedIconId(i2);
        scaleItem.setRatioX(i3);
        scaleItem.setRatioY(i4);
        scaleItem.setWidth(i5);
        scaleItem.setHeight(i6);
        return scaleItem;
    }

    @Override
    public ScaleItem getItem(int i) {
        // An index outside 0..getCount()-1 throws IndexOutOfBoundsException.
        return this.items.get(i);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }
}
