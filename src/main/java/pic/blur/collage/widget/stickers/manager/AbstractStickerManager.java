/*
 * Adds to the item holder a fixed reference to the source pack that subclasses build their items
 * from.
 */
package pic.blur.collage.widget.stickers.manager;

import android.content.Context;

import lib.pic.base.core.res.BackgroundItem;
import pic.blur.collage.widget.stickers.model.BaseSticker;

public abstract class AbstractStickerManager<T extends BackgroundItem> extends BaseStickerHolder<T>{

    private final BaseSticker<T> source;

    AbstractStickerManager(Context context, BaseSticker<T> source) {
        super(context);
        this.source = source;
    }

    BaseSticker<T> getSource() {
        return source;
    }
}
