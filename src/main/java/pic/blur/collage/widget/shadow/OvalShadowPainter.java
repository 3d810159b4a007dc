/*
 * Draws two stacked black oval shadows, bottom first and then top, each moved down by its own
 * vertical offset from ShadowConfig. setBounds computes both rectangles and the alpha and blur of
 * each paint, and it must run before drawShadow. Until then both ovals are empty rectangles at the
 * origin.
 */
package pic.blur.collage.widget.shadow;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class OvalShadowPainter implements ShadowPainter {
    private ShapeDrawable bottomDrawable = new ShapeDrawable(new OvalShape());
    private RectF bottomRect = new RectF();
    private RectF topRect = new RectF();
    private ShapeDrawable topDrawable = new ShapeDrawable(new OvalShape());

    @Override
    public void drawShadow(Canvas canvas) {
        // Drawn in this order so the top shadow lies over the bottom one; the ShapeDrawables only
        // supply their paints.
        canvas.drawOval(this.bottomRect, this.bottomDrawable.getPaint());
        canvas.drawOval(this.topRect, this.topDrawable.getPaint());
    }

    @Override
    public void setBounds(ShadowConfig shadowConfig, int left, int top, int right, int bottom) {
        this.topRect.left = left;
        // Only the vertical edges move: top 10 and bottom 50 with offsetTop 2 gives 12 to 52, so
        // the height stays 40.
        this.topRect.top = top + shadowConfig.offsetTop;
        this.topRect.right = right;
        this.topRect.bottom = bottom + shadowConfig.offsetTop;
        this.bottomRect.left = left;
        this.bottomRect.top = top + shadowConfig.offsetBottom;
        this.bottomRect.right = right;
        this.bottomRect.bottom = bottom + shadowConfig.offsetBottom;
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
}
