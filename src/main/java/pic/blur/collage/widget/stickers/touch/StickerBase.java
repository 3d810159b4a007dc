package pic.blur.collage.widget.stickers.touch;

/**
 * Base of a sticker on the canvas: its size in pixels and whether it is drawn.
 */
public class StickerBase {
    protected int width;
    protected int height;
    protected boolean visible = true;
}
