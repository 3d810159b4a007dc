/*
 * Keeps a copy-on-write list of sticker groups, seeded at construction from a subclass hook; later
 * additions go through getItems.
 */
package pic.blur.collage.widget.stickers.manager;

import android.content.Context;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pic.blur.collage.widget.stickers.model.BaseSticker;

public abstract class BaseStickerList<T extends BaseSticker> {

    private List<T> items;
    private final Context context;

    BaseStickerList(Context context) {
        this.context = context;
        this.items = new CopyOnWriteArrayList<>();
        // The hook runs from this constructor, before the subclass constructor body, so
        // loadDefaults can rely only on state set here, such as the context.
        this.items.addAll(loadDefaults());
    }

    protected abstract Collection<? extends T> loadDefaults();

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

}
