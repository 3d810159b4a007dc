/*
 * Strokes the path in one solid color, read from StrokeColorRes at construction, with round caps.
 * The width is canvas width times size, recomputed on every draw.
 */
package pic.blur.collage.widget.brush.core;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SolidStrokeBrush extends Brush {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SolidStrokeBrush(BrushRes res) {
        super(res);

        StrokeColorRes colorRes = (StrokeColorRes) res;
        paint.setColor(colorRes.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(18);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setStrokeWidth(canvas.getWidth() * size);
        canvas.drawPath(path, paint);
    }

    @Override
    public Brush scale(float bitmapSize, float left, float top) {
        return this;
    }
}
