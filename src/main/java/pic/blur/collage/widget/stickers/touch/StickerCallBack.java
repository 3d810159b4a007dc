package pic.blur.collage.widget.stickers.touch;

import pic.blur.collage.widget.stickers.base.BitmapLayer;

/**
 * What the sticker canvas reports to its owner: a sticker picked, tapped, moved, turned,
 * scaled, focused, deleted or opened for text editing, a touch on the canvas, all stickers
 * cleared, and a request to redraw the selected one.
 */
public interface StickerCallBack {
    void onStickerSelected(BitmapLayer bitmapLayer);

    void onStickerClicked(BitmapLayer bitmapLayer);

    void onStickerDeleted(BitmapLayer bitmapLayer);

    void onStickerFocused(BitmapLayer bitmapLayer);

    void onStickerMoved(BitmapLayer bitmapLayer);

    void onStickerRotated(BitmapLayer bitmapLayer);

    void onStickerScaled(BitmapLayer bitmapLayer);

    void onTextStickerEdit(BitmapLayer bitmapLayer);

    void onStickerTouched();

    void onStickersCleared();

    void redrawSelectedSticker();
}
