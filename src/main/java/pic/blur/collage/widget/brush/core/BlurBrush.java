/*
 * Draws a glowing stroke by stroking the path twice: first with a colored, blur-masked paint, then
 * with a narrower white paint on top. Both widths come from the canvas width on every draw. The
 * color is read from BlurColorRes once, in the constructor.
 */
package pic.blur.collage.widget.brush.core;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BlurBrush extends Brush {
    /**
     * Ratio of the blur radius to the stroke width.
     */
    private float blurScale = 0.4f;
    private Paint blurPaint;

    private Paint paint;
    private BlurMaskFilter blurFilter;

    public BlurBrush(BrushRes res) {
        super(res);
        BlurColorRes colorRes = (BlurColorRes) res;

        blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        blurPaint.setColor(colorRes.getColor());
        blurPaint.setStyle(Paint.Style.STROKE);
        blurPaint.setStrokeWidth(18);
        blurPaint.setAntiAlias(true);
        blurPaint.setStrokeCap(Paint.Cap.ROUND);
        blurPaint.setMaskFilter(blurFilter);


        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(18);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        // Stroke width is a fraction of the canvas width: 1080 px times 0.02 rounds to 22 px.
        int width = Math.round(canvas.getWidth() * size);
        // The filter is built only once, on the first draw, so its radius (22 × 0.4 = 8.8 px in
        // the example) stays fixed even if size or canvas width changes later.
        if (blurFilter == null) {
            blurFilter = new BlurMaskFilter(width * blurScale, BlurMaskFilter.Blur.SOLID);
            blurPaint.setMaskFilter(blurFilter);
        }
        blurPaint.setStrokeWidth(width);

        canvas.drawPath(path, blurPaint);

        // The white core covers 90% of the colored stroke, so the blurred rim stays visible around
        // it.
        paint.setStrokeWidth(width * 0.9f);
        canvas.drawPath(path, paint);
    }

    @Override
    public Brush scale(float bitmapSize, float left, float top) {
        return this;
    }
}
