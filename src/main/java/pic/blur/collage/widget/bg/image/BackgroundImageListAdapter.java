/*
 * Holds a fixed list of background items built once at construction and serves them by index or as
 * an array. Subclasses fill the list by overriding loadItems, which the constructor calls, and
 * build each entry through createItem, which stamps it with the stored context and marks both icon
 * and image as asset sources.
 */
package pic.blur.collage.widget.bg.image;

import android.content.Context;

import lib.pic.base.core.res.BackgroundItem;
import lib.pic.base.core.res.BackgroundResource;
import lib.common.base.core.resource.provider.ItemProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class BackgroundImageListAdapter implements ItemProvider {

    private final List<BackgroundItem> items;
    private Context context;

    protected BackgroundImageListAdapter(Context context, int imageCount) {
        this.context = context;
        // The context and the list must be set before loadItems runs, since createItem and addItem
        // use them during construction.
        items = new ArrayList<BackgroundItem>();
        loadItems(imageCount);
    }

    protected abstract void loadItems(int imageCount);

    protected void addItem(BackgroundItem item) {
        items.add(item);
    }

    @Override
    public BackgroundItem getItem(int index) {
        int size = getCount();
        // Out-of-range indexes, including negatives, return null instead of throwing.
        if (index < 0 || index >= size) {
            return null;
        }
        return items.get(index);
    }

    public BackgroundItem[] getItems() {
        // An empty list yields null rather than a zero-length array, so callers must check.
        BackgroundItem[] backgroundItems = null;
        if (items.size() > 0) {
            backgroundItems = new BackgroundItem[items.size()];
            items.toArray(backgroundItems);
        }
        return backgroundItems;
    }

    // Icon and image are both read from the assets folder
    protected BackgroundItem createItem(String name, BackgroundItem.ScaleType scaleType,
                                        String iconFileName, String imageFileName) {
        BackgroundItem item = new BackgroundItem();
        item.setContext(context);
        item.setName(name);
        item.setIconFileName(iconFileName);
        item.setIconType(BackgroundResource.SourceType.ASSERT);
        item.setImageFileName(imageFileName);
        item.setImageType(BackgroundResource.SourceType.ASSERT);
        item.setScaleType(scaleType);
        return item;
    }

    @Override
    public int getCount() {
        return items.size();
    }

}
