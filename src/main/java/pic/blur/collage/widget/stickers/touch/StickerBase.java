package pic.blur.collage.widget.stickers.touch;

/**
 * Size and visibility shared by everything placed on the sticker canvas.
 */
public class StickerBase {
    protected int width;
    protected int height;
    protected boolean visible = true;
}
