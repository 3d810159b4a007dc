/*
 * Erases along the path: the CLEAR transfer mode turns every pixel the stroke covers fully
 * transparent, so the paint's color has no effect. It takes no resource and passes null to Brush.
 */
package pic.blur.collage.widget.brush.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class EraserBrush extends Brush {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraserBrush() {
        super(null);
        paint.setColor(0x00000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(18);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        // Width follows canvas width times size, as in the other stroke brushes.
        paint.setStrokeWidth(canvas.getWidth() * size);
        canvas.drawPath(path, paint);
    }

    @Override
    public Brush scale(float bitmapSize, float left, float top) {
        return this;
    }

}
