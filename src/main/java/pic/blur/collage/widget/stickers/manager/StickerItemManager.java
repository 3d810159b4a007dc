/*
 * Builds one StickerItem per index of a pack, numbered from 1 to the pack's count, once at
 * construction. Online packs point each item's image and icon at a file in the cache's data
 * folder. Built-in packs point both at assets under stickers/<fileName>/<index>.png.
 */
package pic.blur.collage.widget.stickers.manager;

import android.content.Context;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.pic.base.core.res.BackgroundResource;
import app.sticker.view.StickerItem;
import pic.blur.collage.widget.stickers.model.StickerPackInfo;

public class StickerItemManager extends AbstractStickerManager<StickerItem> {

    public StickerItemManager(Context context, StickerPackInfo source) {
        super(context, source);
        initItems();
    }

    private void initItems() {
        this.items = new CopyOnWriteArrayList<>();
        // Indices start at 1, so a count of 3 gives items 1, 2 and 3; a count of 0 gives none.
        for (int i = 1; i <= getGroup().getCount(); i++) {
            items.add(createItem(i));
        }

    }

    private StickerItem createItem(int index) {
        // E.g. item name "E" and index 4 give the name "E4".
        String nameAtIndex = getGroup().getItemName() + index;
        // Image and icon share one path, e.g. index 4 gives the cache path followed by data, a
        // separator and 4.data.
        StickerItem item = newItem(nameAtIndex,
                false,
                getGroup().getCache() + "data" + File.separator + index +".data",
                getGroup().getCache() + "data" + File.separator + index + ".data");
        if (getGroup().isOnline()) {
            item.setOnline(true);
        } else {
            item.setOnline(false);
            // Built-in items replace the cache paths with asset paths, which matches the ASSERT
            // source type set in newItem.
            item.setIconFileName("stickers/" + getGroup().getFileName() + "/" + index + ".png");
            item.setImageFileName("stickers/" + getGroup().getFileName() + "/" + index
                    + ".png");
        }

        return item;

    }

    StickerItem newItem(String name, boolean repeat, String imagePath, String iconPath) {
        StickerItem sticker = new StickerItem();
        sticker.setName(name);

        sticker.setImageFileName(imagePath);
        sticker.setIconFileName(iconPath);
        sticker.setContext(getContext());
        sticker.setRepeat(repeat);
        sticker.setOnline(getGroup().isOnline());
        sticker.setImageType(BackgroundResource.SourceType.ASSERT);
        sticker.setIconType(BackgroundResource.SourceType.ASSERT);

        return sticker;
    }

    StickerPackInfo getGroup() {
        // The constructor takes only a StickerPackInfo as the source, so this cast matches what
        // was stored.
        return (StickerPackInfo) super.getSource();

    }

}
