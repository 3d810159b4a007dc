package pic.blur.collage.widget.stickers.touch;

import pic.blur.collage.widget.stickers.base.BitmapLayer;

/**
 * What the sticker canvas tells its host: which sticker got the focus or a tap, which was deleted,
 * when the selection was cleared, and the transform events of StickerListener.
 */
public interface StickerCallBack extends StickerListener {
    /** A finger went down on a sticker. */
    void onStickerTouched();

    /** The sticker under the finger became the current one. */
    void onStickerFocused(BitmapLayer layer);

    /** A tap on a sticker. */
    void onStickerSelected(BitmapLayer layer);

    /** A tap on the canvas; null when it hit no sticker. */
    void onStickerClicked(BitmapLayer layer);

    /** A second tap on the current sticker. */
    void onTextStickerEdit(BitmapLayer layer);

    /** The delete handle of the current sticker was tapped. */
    void onStickerDeleted(BitmapLayer layer);

    /** A tap beside every sticker dropped the selection. */
    void onStickersCleared();

    void redrawSelectedSticker();
}
