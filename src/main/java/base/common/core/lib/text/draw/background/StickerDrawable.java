package base.common.core.lib.text.draw.background;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import lib.pic.base.core.text.data.TextStickerData;

/**
 * The background of a text sticker: a colour or tiled texture drawable filling the text's bounds
 * widened by a padding rect (negative left/top, positive right/bottom), at the text's background
 * alpha.
 */
public class StickerDrawable extends Drawable {
    private final TextStickerData data;
    private final Drawable fill;
    private final Rect padding;

    public StickerDrawable(TextStickerData data, Drawable fill, Rect padding) {
        this.data = data;
        this.fill = fill;
        this.padding = padding;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        fill.setBounds(bounds.left + padding.left, bounds.top + padding.top,
                bounds.right + padding.right, bounds.bottom + padding.bottom);
        fill.setAlpha(data.getBgAlpha());
        fill.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        data.setBgAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
