package pic.blur.collage.widget.stickers.touch;

import pic.blur.collage.widget.stickers.base.BitmapLayer;

/**
 * Told when the user has moved, scaled or rotated a sticker on the canvas.
 */
public interface StickerListener {
    void onStickerMoved(BitmapLayer layer);

    void onStickerScaled(BitmapLayer layer);

    void onStickerRotated(BitmapLayer layer);
}
