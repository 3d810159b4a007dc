/*
 * Draws two stacked rounded-rectangle shadows that share one corner radius, each moved down by its
 * own offset from ShadowConfig. setBounds sets both rectangles and the alpha and blur of each
 * black paint, and it must run before drawShadow. setRadius sets the corners; the default radius
 * of 0 gives square corners.
 */
package pic.blur.collage.widget.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class RoundRectShadowPainter implements ShadowPainter {
    /**
     * The RectShape is never drawn; the drawable only supplies its paint.
     */
    private ShapeDrawable bottomDrawable = new ShapeDrawable(new RectShape());
    private Rect bottomRect = new Rect();
    private float radius;
    private Rect topRect = new Rect();
    private ShapeDrawable topDrawable = new ShapeDrawable(new RectShape());

    @Override
    public void drawShadow(Canvas canvas) {
        // The int rects are converted to RectF on every draw.
        // Bottom first, then top over it.
        canvas.drawRoundRect(new RectF(this.bottomRect), this.radius, this.radius, this.bottomDrawable.getPaint());
        canvas.drawRoundRect(new RectF(this.topRect), this.radius, this.radius, this.topDrawable.getPaint());
    }

    @Override
    public void setBounds(ShadowConfig shadowConfig, int left, int top, int right, int bottom) {
        this.topRect.left = left;
        // The float offset is added before the cast truncates: top 10 with offsetTop 2.7 gives 12.
        this.topRect.top = (int) (shadowConfig.offsetTop + top);
        this.topRect.right = right;
        this.topRect.bottom = (int) (shadowConfig.offsetTop + bottom);
        this.bottomRect.left = left;
        this.bottomRect.top = (int) (top + shadowConfig.offsetBottom);
        this.bottomRect.right = right;
        this.bottomRect.bottom = (int) (bottom + shadowConfig.offsetBottom);
        this.topDrawable.getPaint().setColor(Color.argb(shadowConfig.alphaTop, 0, 0, 0));
        // A blur of zero or less clears any mask filter left over from an earlier setBounds call.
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
     * Used for both x and y corner radii of both layers.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
