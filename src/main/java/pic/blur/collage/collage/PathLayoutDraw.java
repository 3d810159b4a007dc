package pic.blur.collage.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Paint;
import android.graphics.RectF;

import pic.blur.collage.collage.core.ImageLayout;

/**
 * Draws a cell's photo clipped to the cell's outline path, which is in the cell's own
 * coordinates: on screen, and scaled into the output of the finished collage.
 */
public class PathLayoutDraw implements CanvasRenderer {
    protected final ImageLayout layout;
    private Path path;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public PathLayoutDraw(ImageLayout layout, Path path) {
        this.layout = layout;
        this.path = path;
    }

    /**
     * Uses the given path object itself, so the owner's later changes to it show.
     */
    public void setPath(Path path) {
        this.path = path;
    }

    /**
     * Replaces the outline with a copy of the given one and redraws the cell.
     */
    public void updatePath(Path newPath) {
        path.set(newPath);
        layout.invalidate();
    }

    /**
     * The outline to clip to, in the cell's coordinates.
     */
    protected Path getDrawPath() {
        return path;
    }

    @Override
    public void drawMasked(Canvas canvas) {
        canvas.save();
        canvas.clipPath(getDrawPath());
        Bitmap bitmap = layout.getmBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, layout.getImageViewMatrix(), paint);
        }
        if (layout.isAvoid()) {
            canvas.drawColor(Color.parseColor("#99000000"));
        }
        if (layout.isMaskColor()) {
            canvas.drawColor(layout.getMaskColor());
        }
        canvas.restore();
    }

    @Override
    public void drawInRect(Canvas canvas, int canvasW, int canvasH, int destW, int destH) {
        Bitmap bitmap = layout.getmBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        RectF showRect = new RectF();
        layout.getShowLocationRect(showRect);
        float left = ScreenScaler.ratioScale(showRect.left, canvasW, destW);
        float top = ScreenScaler.ratioScale(showRect.top, canvasH, destH);
        float diff = (float) canvasW / destW;
        Matrix toOutput = new Matrix();
        toOutput.setScale(diff, diff);
        toOutput.postTranslate(left, top);
        Path outline = new Path(getDrawPath());
        outline.transform(toOutput);
        Matrix matrix = layout.getImageViewMatrix();
        matrix.postConcat(toOutput);
        canvas.save();
        canvas.clipPath(outline);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }
}
