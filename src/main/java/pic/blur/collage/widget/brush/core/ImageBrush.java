/*
 * Paints the stroke with a tiled picture: the resource's icon bitmap is scaled to a square tile
 * and repeated in both directions by a shader. The stroke then reveals that pattern wherever it
 * passes.
 */
package pic.blur.collage.widget.brush.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class ImageBrush extends Brush {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageBrush(BrushRes res) {
        super(res);
        ImageBrushRes imageRes = (ImageBrushRes) res;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);


        Bitmap image = imageRes.getIconBitmap();
        // The tile edge is ImageBrushRes.getSize(), which must be positive because
        // createScaledBitmap rejects zero or negative dimensions.
        Bitmap tile = Bitmap.createScaledBitmap(image, imageRes.getSize(), imageRes.getSize(), false);

        BitmapShader shader = new BitmapShader(tile,
                Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        paint.setShader(shader);
    }

    @Override
    public void draw(Canvas canvas) {
        // Width is rounded: 1080 × 0.02 gives 22 px.
        paint.setStrokeWidth(Math.round(canvas.getWidth() * size));

        canvas.drawPath(path, paint);
    }

    @Override
    public Brush scale(float bitmapSize, float left, float top) {
        return this;
    }

}
