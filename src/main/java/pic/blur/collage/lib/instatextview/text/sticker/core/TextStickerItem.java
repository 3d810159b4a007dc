package pic.blur.collage.lib.instatextview.text.sticker.core;

import android.content.Context;

import lib.pic.base.core.text.data.TextStickerData;
import pic.blur.collage.lib.instatextview.edit.TextFixedView;
import pic.blur.collage.widget.stickers.base.BitmapLayer;

/**
 * A text on the sticker canvas: the layer's bitmap is its TextStickerData rendered as the text
 * editor shows it, rendered again after each edit.
 */
public class TextStickerItem extends BitmapLayer {
    private final TextStickerData data;
    private final TextFixedView renderer;
    private final float posX;
    private final float posY;

    /**
     * posX and posY: the point of the canvas the text is centred on.
     */
    public TextStickerItem(Context context, TextStickerData data, float posX, float posY) {
        super(0);
        this.data = data;
        this.posX = posX;
        this.posY = posY;
        renderer = new TextFixedView(context);
        applyEdit();
    }

    public TextStickerData getTextDrawer() {
        return data;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    /**
     * Renders the text model again, taking in what was edited since.
     */
    public void applyEdit() {
        renderer.setTextDrawer(data);
        setBitmap(renderer.createTextBitmap());
    }

    public void release() {
        bitmap = null;
    }
}
