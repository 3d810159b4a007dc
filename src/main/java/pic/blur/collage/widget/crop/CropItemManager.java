package pic.blur.collage.widget.crop;

import android.content.Context;

import lib.pic.base.core.res.BackgroundResource;
import lib.common.base.core.resource.provider.ItemProvider;

import java.util.ArrayList;

import pic.blur.collage.R;

/**
 * Process-wide holder of the crop ratio items, built once on the first getInstance call.
 */
public class CropItemManager implements ItemProvider {

    private static CropItemManager instance;
    private ArrayList<CropItem> items = new ArrayList<>();
    private ArrayList<CropItem> shapeItems = new ArrayList<>();

    /**
     * Arguments are dp width, name, icon, selected icon, label and aspect x:y. Keep "original"
     * first, because CropItemAdapter relabels row 0 and treats it as the original.
     */
    private CropItemManager(Context context) {
        items.add(createItem(context, 36, "C1", 2131231179, 2131231180,
                context.getResources().getString(R.string.resize_original), 0, 0));
        items.add(createItem(context, 44, "C2", 2131231181, 2131231182,
                "1:1", 1, 1));
        items.add(createItem(context, 44, "C3", 2131231183, 2131231184,
                "4:5", 4, 5));
        items.add(createItem(context, 36, "C4", 2131231185, 2131231186,
                "2:3", 2, 3));
        items.add(createItem(context, 40, "C5", 2131231187, 2131231188,
                "3:4", 3, 4));
        items.add(createItem(context, 54, "C6", 2131231189, 2131231190,
                "4:3", 4, 3));
        items.add(createItem(context, 54, "C7", 2131231191, 2131231192,
                "16:9", 16, 9));
        items.add(createItem(context, 30, "C8", 2131231193, 2131231194,
                "9:16", 9, 16));
    }

    /**
     * Not synchronized. Keeps only the application context, so the cached items never hold an
     * Activity.
     */
    public static CropItemManager getInstance(Context context) {
        if (instance == null) {
            instance = new CropItemManager(context.getApplicationContext());
        }
        return instance;
    }

    private CropItem createItem(Context context, int width, String name, int icon, int iconSelect, String showStr, int x, int y) {
        CropItem item = new CropItem();
        item.setContext(context);
        item.setName(name);
        item.setIconDraw(icon);
        item.setSelecticonDraw(iconSelect);
        item.setShowText(showStr);
        item.setIconType(BackgroundResource.SourceType.ASSERT);
        item.setAspectX(x);
        item.setAspectY(y);
        item.setItemWidth(width);
        return item;
    }

    /**
     * getItem and getCount cover only the ratio list, never the shape list.
     */
    @Override
    public BackgroundResource getItem(int index) {
        return items.get(index);
    }

    /**
     * Returns the shared list itself, so any change a caller makes is seen by every adapter.
     */
    public ArrayList<CropItem> getItems(boolean isShape) {
        if (isShape) {
            return shapeItems;
        }
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
