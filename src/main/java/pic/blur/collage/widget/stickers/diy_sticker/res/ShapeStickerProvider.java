/*
 * Supplies a fixed list of eleven shape items, named S0 to S10, to anything that reads an
 * ItemProvider. A single instance is built on first use, and its constructor fills the list in
 * index order. Each item pairs a normal icon and a selected icon from drawable resources with an
 * image path under shape/res in assets. The list is never changed after construction, so getCount
 * and getItem always describe the same eleven entries.
 */
package pic.blur.collage.widget.stickers.diy_sticker.res;

import android.content.Context;

import lib.pic.base.core.res.BackgroundItem;
import lib.pic.base.core.res.BackgroundResource;
import lib.common.base.core.resource.provider.ItemProvider;

import java.util.ArrayList;
import java.util.List;
import pic.blur.collage.R;

public class ShapeStickerProvider implements ItemProvider {

    private static ShapeStickerProvider instance = null;
    private List<BackgroundResource> stickers = new ArrayList<>();

    /**
     * Insertion order sets the index, so getItem(0) is S0 and getItem(10) is S10 with image
     * shape/res/10.png; adding a shape here also raises getCount.
     */
    private ShapeStickerProvider(Context context) {
        BackgroundItem item = createSticker(context, "S0", R.drawable.pcb_diy_cut_0, R.drawable.pcb_diy_cut_selected_0, "shape/res/00.png");
        stickers.add(item);
        item = createSticker(context, "S1", R.drawable.pcb_diy_cut_1, R.drawable.pcb_diy_cut_selected_1, "shape/res/01.png");
        stickers.add(item);
        item = createSticker(context, "S2", R.drawable.pcb_diy_cut_2, R.drawable.pcb_diy_cut_selected_2, "shape/res/02.png");
        stickers.add(item);
        item = createSticker(context, "S3", R.drawable.pcb_diy_cut_3, R.drawable.pcb_diy_cut_selected_3, "shape/res/03.png");
        stickers.add(item);
        item = createSticker(context, "S4", R.drawable.pcb_diy_cut_4, R.drawable.pcb_diy_cut_selected_4, "shape/res/04.png");
        stickers.add(item);
        item = createSticker(context, "S5", R.drawable.pcb_diy_cut_5, R.drawable.pcb_diy_cut_selected_5, "shape/res/05.png");
        stickers.add(item);
        item = createSticker(context, "S6", R.drawable.pcb_diy_cut_6, R.drawable.pcb_diy_cut_selected_6, "shape/res/06.png");
        stickers.add(item);
        item = createSticker(context, "S7", R.drawable.pcb_diy_cut_7, R.drawable.pcb_diy_cut_selected_7, "shape/res/07.png");
        stickers.add(item);
        item = createSticker(context, "S8", R.drawable.pcb_diy_cut_8, R.drawable.pcb_diy_cut_selected_8, "shape/res/08.png");
        stickers.add(item);
        item = createSticker(context, "S9", R.drawable.pcb_diy_cut_9, R.drawable.pcb_diy_cut_selected_9, "shape/res/09.png");
        stickers.add(item);
        item = createSticker(context, "S10", R.drawable.pcb_diy_cut_10, R.drawable.pcb_diy_cut_selected_10, "shape/res/10.png");
        stickers.add(item);
    }

    public static ShapeStickerProvider getInstance(Context context) {
        // Lazy creation keeps the first caller's context inside every item; context arguments on
        // later calls are ignored.
        if (instance == null) {
            instance = new ShapeStickerProvider(context);
        }
        return instance;
    }

    /**
     * drawableID is the normal icon and selectedDrawableID the selected icon; both icon and image come
     * from assets.
     */
    private BackgroundItem createSticker(Context context, String name, int drawableID, int selectedDrawableID, String fileName) {
        BackgroundItem sticker = new BackgroundItem();
        sticker.setContext(context);
        // Both the icon and the image are marked with the ASSERT source type, although the icons
        // here are given as drawable ids.
        sticker.setIconType(BackgroundResource.SourceType.ASSERT);
        sticker.setImageType(BackgroundResource.SourceType.ASSERT);
        sticker.setName(name);
        sticker.setIconDraw(drawableID);
        sticker.setSelecticonDraw(selectedDrawableID);
        sticker.setImageFileName(fileName);
        return sticker;
    }


    @Override
    public BackgroundResource getItem(int index) {
        // Valid indexes are 0 to 10; any other index makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return stickers.get(index);
    }


    @Override
    public int getCount() {
        // Always 11 for the list built in the constructor.
        return stickers.size();
    }

}
