/*
 * Holds a context and a package-visible items list that subclasses assign; getItems returns null
 * until a subclass sets it.
 */
package pic.blur.collage.widget.stickers.manager;

import android.content.Context;

import java.util.List;

import lib.pic.base.core.res.BackgroundItem;

public abstract class BaseStickerHolder<T extends BackgroundItem> {
    private final Context context;
    List<T> items;

    BaseStickerHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }
}
