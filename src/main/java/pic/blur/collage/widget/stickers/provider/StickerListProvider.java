/*
 * Base for asset-backed sticker lists: a subclass fills items in loadStickers by calling
 * createSticker, and the ItemProvider methods then report the list size and return entries by
 * index.
 */
package pic.blur.collage.widget.stickers.provider;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lib.pic.base.core.res.BackgroundItem;
import lib.pic.base.core.res.BackgroundResource;
import lib.common.base.core.resource.provider.ItemProvider;

public abstract class StickerListProvider implements ItemProvider {
    Context context;
    List<BackgroundItem> items = new ArrayList<>();

    public Context getContext() {
        return this.context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public BackgroundItem getItem(int index) {
        // Indexes outside 0 to getCount() - 1 throw IndexOutOfBoundsException from the list.
        return this.items.get(index);
    }

    public abstract void loadStickers();

    /**
     * Builds an item whose icon and image both load from assets at the given paths; the item takes
     * the provider's stored context, so setContext must run first.
     */
    protected BackgroundItem createSticker(Context context, String name, String iconFileName, String imageFileName) {
        BackgroundItem backgroundItem = new BackgroundItem();
        backgroundItem.setContext(this.context);
        backgroundItem.setName(name);
        backgroundItem.setIconFileName(iconFileName);
        backgroundItem.setIconType(BackgroundResource.SourceType.ASSERT);
        backgroundItem.setImageFileName(imageFileName);
        backgroundItem.setImageType(BackgroundResource.SourceType.ASSERT);
        return backgroundItem;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
