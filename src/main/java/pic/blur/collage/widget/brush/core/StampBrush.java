/*
 * Repeats one bitmap along the path. draw measures the path, steps along it at a fixed spacing and
 * draws a scaled copy centered on each position, turning each copy 40 degrees further. scale
 * rebuilds the stroke at another resolution by replaying the recorded points into a new StampBrush
 * that shares the same resource.
 */
package pic.blur.collage.widget.brush.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathMeasure;
import android.graphics.PointF;

public class StampBrush extends Brush {

    private ImageRes stampRes;

    private float step = 0.15f;
    private Paint paint;
    private Bitmap bitmap;
    private PathMeasure measure;
    private float[] position = new float[2];
    private float[] tangent = new float[2];

    public StampBrush(BrushRes stampRes) {
        super(stampRes);

        this.stampRes = (ImageRes) stampRes;

        // Read once here, so the ImageRes must already be loaded; a null bitmap makes draw do
        // nothing.
        bitmap = this.stampRes.getBitmap();

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public Brush scale(float bitmapSize, float left, float top) {
        // Points are multiplied by bitmapSize, so (0.5, 0.25) with bitmapSize 2000 becomes (1000,
        // 500). The first point starts the new path and the rest extend it; an empty list yields
        // an empty brush, and this brush is left unchanged.
        Brush brush = new StampBrush(resource);
        boolean first = true;

        for (PointF point : getPoints()) {
            float x = point.x * bitmapSize;
            float y = point.y * bitmapSize;

            if (first) {
                brush.moveTo(x, y);
                first = false;
            } else {
                brush.lineTo(x, y);
            }
        }

        return brush;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) return;
        // Stamp edge is 15% of canvas width: 1080 px gives 162 px, spaced 32 px apart.
        int bitmapSize = Math.round(canvas.getWidth() * step);
        int stampWidth = bitmap.getWidth();

        // Rebuilt on each draw because the path may have grown since the last one.
        measure = new PathMeasure(path, false);
        // An 81 px wide bitmap drawn at 162 px is scaled by 2.
        float scaleValue = bitmapSize / (float) stampWidth;

        // Canvas width must be at least 30 px. Below that spacing is 0 and i never advances.
        int spacing = bitmapSize / 5;

        // Stamp the bitmap along the path, rotating each copy a further 40 degrees.
        for (int i = 0, angle = 0; i < measure.getLength(); i += spacing, angle += 40) {
            // Nine copies complete a full turn, since 9 × 40 = 360.
            measure.getPosTan(i, position, tangent);
            Matrix matrix = new Matrix();

            // The matrix scales first, then shifts the top-left by half the target size so the
            // copy is centered when the bitmap is square, then rotates around that center.
            matrix.postScale(scaleValue, scaleValue);
            matrix.postTranslate(
                    position[0] - bitmapSize / 2f,
                    position[1] - bitmapSize / 2f);
            matrix.postRotate(angle, position[0], position[1]);

            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

}
