package pic.blur.collage.widget.scale;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lib.common.base.core.resource.provider.ItemProvider;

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
            this.items.add(createItem(context, 2131231304, 2131231305, 0, 0, 44, 60));
        }
        // The arguments are icon, selected icon, ratioX, ratioY, then icon width and height before
        // dpsize scaling.
        this.items.add(createItem(context, 2131231308, 2131231309, 1, 1, 50, 50));
        this.items.add(createItem(context, 2131231310, 2131231311, 4, 5, 50, 50));
        this.items.add(createItem(context, 2131231318, 2131231319, 2, 1, 50, 50));
        this.items.add(createItem(context, 2131231314, 2131231315, 4, 3, 50, 50));
        this.items.add(createItem(context, 2131231316, 2131231317, 16, 9, 50, 50));
        this.items.add(createItem(context, 2131231312, 2131231313, 3, 4, 50, 50));
        this.items.add(createItem(context, 2131231320, 2131231321, 5, 4, 50, 50));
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
