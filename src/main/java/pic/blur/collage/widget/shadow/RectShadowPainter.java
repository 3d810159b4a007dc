/*
 * Draws one path-shaped shadow twice, once with the top paint and once with the bottom paint, each
 * moved diagonally by its own offset. setBounds stores the config, the origin from left and top,
 * and the paint settings; it does not use right or bottom. setShadowPath supplies the shape.
 * BlurShadowPainter extends this class and reuses offset, shadowConfig and shadowPath.
 */
package pic.blur.collage.widget.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class RectShadowPainter implements ShadowPainter {
    private ShapeDrawable bottomDrawable = new ShapeDrawable(new RectShape());
    protected ShadowConfig shadowConfig;
    private ShapeDrawable topDrawable = new ShapeDrawable(new RectShape());
    /**
     * Origin set from setBounds' left and top; the path is drawn relative to it.
     */
    protected PointF offset = new PointF();
    protected Path shadowPath = new Path();

    @Override
    public void drawShadow(Canvas canvas) {
        // Draws nothing until setBounds has supplied a config.
        if (this.shadowConfig != null) {
            canvas.translate(this.offset.x, this.offset.y);
            float offsetTop = this.shadowConfig.offsetTop;
            // Moves by offsetTop on both axes, whereas the oval and round-rect painters move only
            // vertically.
            canvas.translate(offsetTop, offsetTop);
            canvas.drawPath(this.shadowPath, this.topDrawable.getPaint());
            canvas.translate(-offsetTop, -offsetTop);
            float offsetBottom = this.shadowConfig.offsetBottom;
            canvas.translate(offsetBottom, offsetBottom);
            // Drawn after the top layer, so here the bottom shadow lands over the top one.
            canvas.drawPath(this.shadowPath, this.bottomDrawable.getPaint());
            canvas.translate(-offsetBottom, -offsetBottom);
            // Every translate is undone, so the caller's canvas matrix ends where it started.
            canvas.translate(-this.offset.x, -this.offset.y);
        }
    }

    @Override
    public void setBounds(ShadowConfig shadowConfig, int left, int top, int right, int bottom) {
        this.shadowConfig = shadowConfig;
        this.offset.x = left;
        this.offset.y = top;
        this.topDrawable.getPaint().setColor(Color.argb(shadowConfig.alphaTop, 0, 0, 0));
        if (0.0f < shadowConfig.blurTop) {
            this.topDrawable.getPaint().setMaskFilter(new BlurMaskFilter(shadowConfig.blurTop, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.topDrawable.getPaint().setMaskFilter(null);
        }
        this.bottomDrawable.getPaint().setColor(Color.argb(shadowConfig.alphaBottom, 0, 0, 0));
        if (0.0f < shadowConfig.blurBottom) {
            this.bottomDrawable.getPaint().setMaskFilter(new BlurMaskFilter(shadowConfig.blurBottom, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.bottomDrawable.getPaint().setMaskFilter(null);
        }
    }

    public void setShadowPath(Path path) {
        this.shadowPath = path;
    }
}
