/*
 * Strokes the path with a dashed, corner-rounded paint. The color comes from DashColorRes at
 * construction, and the width follows canvas width times size on each draw.
 */
package pic.blur.collage.widget.brush.core;

import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * 虚线
 */
public class DashBrush extends Brush {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dashScale;

    public DashBrush(BrushRes res, int dashScale) {
        super(res);

        this.dashScale = dashScale;
        DashColorRes colorRes = (DashColorRes) res;

        paint.setColor(colorRes.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(18);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Default pattern of 108 px on and 108 px off, used until setSize replaces it.
        DashPathEffect dash = new DashPathEffect(
                new float[]{108, 108}, 0);

        CornerPathEffect corner = new CornerPathEffect(50);
        // ComposePathEffect rounds the corners first and then cuts the rounded path into dashes.
        paint.setPathEffect(new ComposePathEffect(dash, corner));
    }

    @Override
    public void draw(Canvas canvas) {
        // A 1080 px canvas with size 0.02 gives a 21.6 px stroke.
        paint.setStrokeWidth(canvas.getWidth() * size);

        canvas.drawPath(path, paint);
    }

    @Override
    public void setSize(float size) {
        super.setSize(size);
        // Dash and gap lengths grow with size but not with canvas width: dashScale 100 and size
        // 0.02 give 6 px dashes and 6 px gaps.
        DashPathEffect dash = new DashPathEffect(
                new float[]{dashScale * size * 3, dashScale * size * 3}, 0);
        CornerPathEffect corner = new CornerPathEffect(50);
        paint.setPathEffect(new ComposePathEffect(dash, corner));
    }

    @Override
    public Brush scale(float bitmapSize, float left, float top) {
        return this;
    }

}
