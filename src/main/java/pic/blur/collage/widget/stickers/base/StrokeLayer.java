/*
 * A BitmapLayer that paints brush strokes into a cached copy of its bitmap; each stroke is filled
 * with a repeating BitmapShader of the pattern bitmap. Touch input flows through startStroke,
 * continueStroke and finishStroke. Each call rebuilds cachedBitmap by drawing the base bitmap and
 * then every path, mapped from view coordinates into bitmap pixels by inverseMatrix. setBitmap
 * must come first because it creates strokePaint, and updateInverseMatrix must run before strokes
 * start. draw shows cachedBitmap instead of bitmap, plus an optional cursor circle, and the
 * listener receives undo/redo availability after each rebuild.
 */
package pic.blur.collage.widget.stickers.base;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import java.util.LinkedList;

public class StrokeLayer extends BitmapLayer {

    /**
     * Finished strokes in drawing order. The list is created lazily by startStroke and is null
     * before that and after clearAll.
     */
    private LinkedList<Stroke> strokes;
    private LinkedList<Stroke> redoStrokes;
    private Stroke currentStroke;
    private Paint strokePaint;
    /**
     * Maps view coordinates to bitmap pixels. It is a snapshot of transform taken by
     * updateInverseMatrix and is null until that first call.
     */
    private Matrix inverseMatrix;
    private Bitmap cachedBitmap;
    private StrokeListener listener;
    private boolean drawCursor;
    protected Paint cursorPaint = new Paint();
    protected PointF lastPoint;
    private Bitmap patternBitmap;
    BitmapShader shader;

    class Stroke {
        private Path path;
        private Paint paint;

        Stroke() {
            path = new Path();
        }
    }

    /**
     * Redraws from scratch on every touch event into a new ARGB_8888 bitmap of the layer's size:
     * first the base bitmap, then each finished stroke, then the current one. Paths are copied
     * before mapping, so the stored paths keep their view coordinates. The work grows with the
     * number of strokes.
     */
    private void composeStrokes() {
        Bitmap temp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cacheCanvas = new Canvas(temp);
        cacheCanvas.drawBitmap(bitmap, 0, 0, null);
        if (strokes != null && strokes.size() > 0) {
            for (Stroke stroke : strokes) {
                if (stroke.path != null) {
                    Path copy = new Path(stroke.path);
                    copy.transform(inverseMatrix);
                    cacheCanvas.drawPath(copy, stroke.paint);
                }
            }
        }
        if (currentStroke != null && currentStroke.path != null) {
            Path copy = new Path(currentStroke.path);
            copy.transform(inverseMatrix);
            cacheCanvas.drawPath(copy, currentStroke.paint);
        }
        cachedBitmap = null;
        cachedBitmap = temp;
        notifyHistoryChanged();
    }

    /**
     * canRedo is true only when redoStrokes is non-empty, and canUndo only when strokes is
     * non-empty.
     */
    private void notifyHistoryChanged() {
        if (listener != null) {
            listener.onHistoryChanged(redoStrokes != null && redoStrokes.size() > 0, strokes != null && strokes.size() > 0);
        }
    }

    public StrokeLayer(int size) {
        super(size);
    }

    /**
     * Must be called again whenever transform changes, for instance after StickerItem.draw assigns
     * a new matrix; otherwise strokes land on the wrong pixels.
     */
    public void updateInverseMatrix() {
        inverseMatrix = null;
        Matrix inverse = new Matrix();
        transform.invert(inverse);
        inverseMatrix = inverse;
    }

    public void setListener(StrokeListener listener) {
        this.listener = listener;
    }

    /**
     * Width is fitScale × brushSize / 10, so fitScale 0.5 with size 40 gives 2. strokePaint exists
     * only after setBitmap.
     */
    public void setBrushSize(int brushSize, float fitScale) {
        strokePaint.setStrokeWidth(fitScale * brushSize / 10f);
    }

    public void setDrawCursor(boolean drawCursor) {
        this.drawCursor = drawCursor;
    }

    /**
     * The cursor is drawn at lastPoint in view coordinates without the transform, and its radius
     * equals the current stroke width.
     */
    @Override
    public void draw(Canvas canvas) {
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            canvas.drawBitmap(cachedBitmap, transform, paint);
        }
        if (drawCursor && lastPoint != null) {
            canvas.drawCircle(lastPoint.x, lastPoint.y, strokePaint.getStrokeWidth(), cursorPaint);
        }
    }

    /**
     * bitmap, cachedBitmap and patternBitmap all start as the same bitmap, and bitmapLocked is not
     * consulted. strokePaint is recreated, which resets the stroke width, so setBrushSize must be
     * called again afterwards.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (this.bitmap != null) {
                this.bitmap = null;
                cachedBitmap = null;
                patternBitmap = null;
            }
            this.bitmap = bitmap;
            cachedBitmap = bitmap;
            patternBitmap = bitmap;
            if (bitmap != null) {
                fitScale = StickerItem.referenceSize / ((float) Math.max(bitmap.getWidth(), this.bitmap.getHeight()));
                Math.max(this.bitmap.getWidth(), this.bitmap.getHeight());
            }
            paint.setAntiAlias(false);
            paint.setFilterBitmap(false);
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
            shader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            // SRC replaces the destination pixels under the stroke instead of blending with them.
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            strokePaint.setAlpha(0);

            cursorPaint.setColor(Color.WHITE);
            cursorPaint.setAlpha(200);

        }
    }

    /**
     * A new list is created only when absent. currentStroke is reused if the previous stroke was
     * never finished, in which case moveTo starts a new contour in the same path. The paint is
     * copied from strokePaint so later brush changes leave this stroke alone. The blur radius is
     * 30% of the width: width 20 gives 6. If creating the filter throws, the error is printed and
     * the stroke is drawn unblurred.
     */
    public void startStroke(float x, float y) {
        // Strokes are drawn 10px above the touch point
        PointF point = new PointF(x, y - 10);
        if (strokes == null) {
            strokes = new LinkedList<>();
        }
        if (redoStrokes == null) {
            redoStrokes = new LinkedList<>();
        }
        if (currentStroke == null) {
            currentStroke = new Stroke();
        }
        currentStroke.paint = new Paint(strokePaint);
        currentStroke.paint.setShader(shader);
        currentStroke.paint.setStrokeWidth(strokePaint.getStrokeWidth());
        try {
            currentStroke.paint.setMaskFilter(
                    new BlurMaskFilter(strokePaint.getStrokeWidth() * 0.3f, BlurMaskFilter.Blur.NORMAL));
        } catch (Exception e) {
            e.printStackTrace();
        }
        currentStroke.path.moveTo(point.x, point.y);
        lastPoint = point;
        composeStrokes();
    }

    /**
     * Needs startStroke first. The previous point becomes the control point and the midpoint
     * becomes the end, which smooths the line: from last (0,0) to new (10,20) the curve ends at
     * (5,10).
     */
    public void continueStroke(float x, float y) {
        PointF point = new PointF(x, y - 10);
        currentStroke.path.quadTo(lastPoint.x, lastPoint.y, (point.x + lastPoint.x) / 2f, (point.y + lastPoint.y) / 2f);
        lastPoint = point;
        composeStrokes();
    }

    public void releaseBitmaps() {
        patternBitmap = null;
        cachedBitmap = null;
    }

    /**
     * The composed cache becomes the new base bitmap, so the strokes drawn so far are kept and
     * only the history is dropped. The listener is called directly, so it must be set beforehand.
     */
    public void clearAll() {
        bitmap = null;
        bitmap = cachedBitmap;
        if (strokes != null) {
            strokes.clear();
        }
        if (redoStrokes != null) {
            redoStrokes.clear();
        }
        strokes = null;
        redoStrokes = null;
        listener.onHistoryChanged(false, false);
    }


    public Bitmap getPatternBitmap() {
        return patternBitmap;
    }

    /**
     * All three bitmaps are cropped to the base bitmap's size before the matrix is applied, so the
     * pattern and the cache must be at least that large. Output sizes follow the mapped bounds,
     * for example swapping under a 90° turn. Stored paths and their paints, including the old
     * shader, are left unchanged.
     */
    public void transform(Matrix transform) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap temp = Bitmap.createBitmap(patternBitmap, 0, 0, w, h, transform, true);
        patternBitmap = null;
        patternBitmap = temp;
        shader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        temp = Bitmap.createBitmap(this.bitmap, 0, 0, w, h, transform, true);
        this.bitmap = null;
        this.bitmap = temp;
        temp = Bitmap.createBitmap(cachedBitmap, 0, 0, w, h, transform, true);
        cachedBitmap = null;
        cachedBitmap = temp;
    }

    public interface StrokeListener {
        void onHistoryChanged(boolean canRedo, boolean canUndo);
    }


    /**
     * Requires a stroke in progress. The stroke moves into history, and the cache is rebuilt so
     * that it is included.
     */
    public void finishStroke() {
        strokes.add(currentStroke);
        currentStroke = null;
        composeStrokes();
    }

}
