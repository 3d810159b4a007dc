package pic.blur.collage.widget.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

/**
 * Draws the caller's path twice, shifted by the stored origin plus each layer offset.
 */
public class RectShadowPainter implements ShadowPainter {
    private ShapeDrawable bottomDrawable = new ShapeDrawable(new RectShape());
    protected ShadowConfig shadowConfig;
    private ShapeDrawable topDrawable = new ShapeDrawable(new RectShape());
    protected PointF offset = new PointF();
    protected Path shadowPath = new Path();

    @Override
    public void drawShadow(Canvas canvas) {
        // Draws nothing until setBounds has supplied a config.
        if (this.shadowConfig != null) {
            PointF pointF = this.offset;
            // Each translate is undone below so the canvas ends where it started. A missing
            // reversal would shift later drawing.
            canvas.translate(pointF.x, pointF.y);
            float f = this.shadowConfig.offsetTop;
            // The offset is applied to x and y alike, a diagonal shift.
            canvas.translate(f, f);
            // The top layer is drawn before the bottom one here.
            canvas.drawPath(this.shadowPath, this.topDrawable.getPaint());
            ShadowConfig shadowConfig2 = this.shadowConfig;
            float f2 = -shadowConfig2.offsetTop;
            canvas.translate(f2, f2);
            float f3 = this.shadowConfig.offsetBottom;
            canvas.translate(f3, f3);
            canvas.drawPath(this.shadowPath, this.bottomDrawable.getPaint());
            ShadowConfig shadowConfig3 = this.shadowConfig;
            float f4 = -shadowConfig3.offsetBottom;
            canvas.translate(f4, f4);
            PointF pointF2 = this.offset;
            canvas.translate(-pointF2.x, -pointF2.y);
        }
    }

    @Override
    public void setBounds(ShadowConfig shadowConfig2, int i, int i2, int i3, int i4) {
        this.shadowConfig = shadowConfig2;
        PointF pointF = this.offset;
        pointF.x = (float) i;
        pointF.y = (float) i2;
        this.topDrawable.getPaint().setColor(Color.argb(shadowConfig2.alphaTop, 0, 0, 0));
        if (0.0f < shadowConfig2.blurTop) {
            this.topDrawable.getPaint().setMaskFilter(new BlurMaskFilter(shadowConfig2.blurTop, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.topDrawable.getPaint().setMaskFilter(null);
        }
        this.bottomDrawable.getPaint().setColor(Color.argb(shadowConfig2.alphaBottom, 0, 0, 0));
        if (0.0f < shadowConfig2.blurBottom) {
            this.bottomDrawable.getPaint().setMaskFilter(new BlurMaskFilter(shadowConfig2.blurBottom, BlurMaskFilter.Blur.NORMAL));
        } else {
            this.bottomDrawable.getPaint().setMaskFilter(null);
        }
    }

    /**
     * Keeps the caller's Path object, so later edits to it show on the next draw.
     */
    public void setShadowPath(Path path) {
        this.shadowPath = path;
    }
}
