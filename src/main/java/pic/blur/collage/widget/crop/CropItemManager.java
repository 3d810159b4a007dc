/*
 * Lazily built singleton that creates the eight crop-ratio items once and hands them to adapters.
 * createItem fills each CropItem with a name, normal and selected drawables, a label, an aspect
 * pair and a thumbnail width. getItems chooses between the crop list and the shape list, while the
 * ItemProvider methods cover the crop list alone.
 */
package pic.blur.collage.widget.crop;

import android.content.Context;

import lib.pic.base.core.res.BackgroundResource;
import lib.common.base.core.resource.provider.ItemProvider;

import java.util.ArrayList;

import pic.blur.collage.R;

public class CropItemManager implements ItemProvider {

    private static CropItemManager instance;
    private ArrayList<CropItem> items = new ArrayList<>();
    private ArrayList<CropItem> shapeItems = new ArrayList<>();

    private CropItemManager(Context context) {
        // The first entry carries aspect 0 by 0 and the localized original label, unlike the
        // others, whose label matches their ratio. The leading number is the thumbnail width, e.g.
        // 54 for wide 16:9 against 30 for tall 9:16.
        items.add(createItem(context, 36, "C1", R.drawable.pcb_crop1, R.drawable.pcb_crop1_selected,
                context.getResources().getString(R.string.resize_original), 0, 0));
        items.add(createItem(context, 44, "C2", R.drawable.pcb_crop2, R.drawable.pcb_crop2_selected,
                "1:1", 1, 1));
        items.add(createItem(context, 44, "C3", R.drawable.pcb_crop3, R.drawable.pcb_crop3_selected,
                "4:5", 4, 5));
        items.add(createItem(context, 36, "C4", R.drawable.pcb_crop4, R.drawable.pcb_crop4_selected,
                "2:3", 2, 3));
        items.add(createItem(context, 40, "C5", R.drawable.pcb_crop5, R.drawable.pcb_crop5_selected,
                "3:4", 3, 4));
        items.add(createItem(context, 54, "C6", R.drawable.pcb_crop6, R.drawable.pcb_crop6_selected,
                "4:3", 4, 3));
        items.add(createItem(context, 54, "C7", R.drawable.pcb_crop7, R.drawable.pcb_crop7_selected,
                "16:9", 16, 9));
        items.add(createItem(context, 30, "C8", R.drawable.pcb_crop8, R.drawable.pcb_crop8_selected,
                "9:16", 9, 16));
    }

    public static CropItemManager getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the cached instance from holding an activity; labels
            // are resolved once, on this first call.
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
        // CropAdapterOnePic multiplies this width by the dp scale for each thumbnail.
        item.setItemWidth(width);
        return item;
    }

    /**
     * Indexes the crop list only, even where the shape list is in use.
     */
    @Override
    public BackgroundResource getItem(int index) {
        return items.get(index);
    }

    /**
     * The live lists are returned, so every adapter shares the same objects.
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
