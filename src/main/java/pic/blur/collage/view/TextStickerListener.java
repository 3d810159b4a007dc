package pic.blur.collage.view;

import lib.pic.base.core.text.data.TextStickerData;

/**
 * The editor screen that opens the text editor when a text sticker on the collage is tapped
 * again.
 */
public interface TextStickerListener {
    void editTextSticker(TextStickerData data);
}
