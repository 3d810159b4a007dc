package pic.blur.collage.widget.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class RoundRectShadowPainter implements ShadowPainter {
    private ShapeDrawable bottomDrawable = new ShapeDrawable(new RectShape());
    private Rect bottomRect = new Rect();
    private float radius;
    private Rect topRect = new Rect();
    private ShapeDrawable topDrawable = new ShapeDrawable(new RectShape());

    @Override
    public void drawShadow(Canvas canvas) {
        // The int rects are converted to RectF on every draw.
        RectF rectF = new RectF(this.bottomRect);
        float f = this.radius;
        // Bottom first, then top over it.
        canvas.drawRoundRect(rectF, f, f, this.bottomDrawable.getPaint());
        RectF rectF2 = new RectF(this.topRect);
        float f2 = this.radius;
        canvas.drawRoundRect(rectF2, f2, f2, this.topDrawable.getPaint());
    }

    @Override
    public void setBounds(ShadowConfig shadowConfig, int i, int i2, int i3, int i4) {
        Rect rect = this.topRect;
        rect.left = i;
        // The float sum is truncated to int; top 10 with offset 2.7 gives 12.
        rect.top = (int) (shadowConfig.offsetTop + ((float) i2));
        rect.right = i3;
        rect.bottom = (int) (shadowConfig.offsetTop + ((float) i4));
        Rect rect2 = this.bottomRect;
        rect2.left = i;
        rect2.top = (int) (((float) i2) + shadowConfig.offsetBottom);
        rect2.right = i3;
        rect2.bottom = (int) (((float) i4) + shadowConfig.offsetBottom);
        this.topDrawable.getPaint().setColor(Color.argb(shadowConfig.alphaTop, 0, 0, 0));
        // BlurMaskFilter needs a positive radius, so zero or a negative blur clears the filter.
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

    /**
     * Radius starts at 0, which gives square corners until set.
     */
    public void setRadius(float f) {
        this.radius = f;
    }
}
