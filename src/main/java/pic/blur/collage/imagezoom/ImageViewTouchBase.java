package pic.blur.collage.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import pic.blur.collage.imagezoom.drawable.BitmapHolderDrawable;
import pic.blur.collage.imagezoom.easing.CubicEasing;
import pic.blur.collage.imagezoom.easing.Easing;

/**
 * An ImageView that shows a bitmap through two matrices: the base matrix fills the view with the
 * bitmap (centre crop), and the display matrix holds the user's zoom, pan, flips and rotation on
 * top of it. Zoom stays between the minimum and maximum given with the bitmap.
 */
public class ImageViewTouchBase extends ImageView {

    /**
     * How the bitmap is fitted when it is set; the cells keep their given display matrix (NONE).
     */
    public enum DisplayType {
        NONE, FIT_TO_SCREEN
    }

    protected Matrix mBaseMatrix = new Matrix();
    protected Matrix mSuppMatrix = new Matrix();
    protected RectF mScrollRect = new RectF();
    protected float mMinZoom = 1f;
    protected float mMaxZoom = 4f;
    protected DisplayType mDisplayType = DisplayType.NONE;
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final Easing easing = new CubicEasing();
    private final Handler handler = new Handler();

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        mDisplayType = type;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, null, 1f, 4f);
    }

    /**
     * Shows the bitmap with the given display matrix (null for none) and zoom limits.
     */
    public void setImageBitmap(Bitmap bitmap, Matrix matrix, float minZoom, float maxZoom) {
        Drawable drawable = bitmap == null ? null : new BitmapHolderDrawable(bitmap);
        super.setImageDrawable(drawable);
        onDrawableChanged(drawable, matrix, minZoom, maxZoom);
    }

    protected void onDrawableChanged(Drawable drawable, Matrix matrix, float minZoom, float maxZoom) {
        mMinZoom = minZoom;
        mMaxZoom = maxZoom;
        mSuppMatrix.reset();
        if (matrix != null && mDisplayType == DisplayType.NONE) {
            mSuppMatrix.set(matrix);
        }
        updateBaseMatrix();
        applyMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBaseMatrix();
            applyMatrix();
        }
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        Drawable drawable = getDrawable();
        int w = getWidth();
        int h = getHeight();
        if (drawable == null || w <= 0 || h <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        float scale = Math.max(w / dw, h / dh);
        mBaseMatrix.setScale(scale, scale);
        mBaseMatrix.postTranslate((w - dw * scale) / 2f, (h - dh * scale) / 2f);
    }

    private void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    /**
     * The matrix the bitmap is drawn with: base, then display.
     */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(mBaseMatrix);
        displayMatrix.postConcat(mSuppMatrix);
        return new Matrix(displayMatrix);
    }

    /**
     * A copy of the user's zoom, pan, flip and rotation.
     */
    public Matrix getDisplayMatrix() {
        return new Matrix(mSuppMatrix);
    }

    /**
     * The bitmap's rect in view coordinates, or null without a bitmap.
     */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    /**
     * The zoom of the display matrix, whatever its flips and rotation.
     */
    public float getScale() {
        mSuppMatrix.getValues(matrixValues);
        return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
    }

    public float getMaxScale() {
        return mMaxZoom;
    }

    public float getMinScale() {
        return mMinZoom;
    }

    /**
     * Zooms about the view centre to the scale, kept within the zoom limits, then re-centres.
     */
    public void zoomTo(float scale) {
        scale = Math.max(mMinZoom, Math.min(mMaxZoom, scale));
        float current = getScale();
        if (current > 0) {
            float ratio = scale / current;
            mSuppMatrix.postScale(ratio, ratio, getWidth() / 2f, getHeight() / 2f);
        }
        center(true, true);
    }

    /**
     * Zooms to the scale over the given time with an ease-out.
     */
    public void zoomTo(final float scale, final float durationMs) {
        final float start = getScale();
        final float target = Math.max(mMinZoom, Math.min(mMaxZoom, scale));
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                float elapsed = Math.min(durationMs, System.currentTimeMillis() - startTime);
                zoomTo((float) easing.easeOut(elapsed, start, target - start, durationMs));
                if (elapsed < durationMs) {
                    handler.post(this);
                }
            }
        });
    }

    /**
     * Scales the display about the view centre; (-1, 1) mirrors, (1, -1) flips.
     */
    public void postScale(float scaleX, float scaleY) {
        mSuppMatrix.postScale(scaleX, scaleY, getWidth() / 2f, getHeight() / 2f);
        applyMatrix();
    }

    public void postTranslate(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    /**
     * Turns the display a quarter turn clockwise about the view centre.
     */
    public void rotation() {
        mSuppMatrix.postRotate(90, getWidth() / 2f, getHeight() / 2f);
        center(true, true);
    }

    public void scrollBy(float dx, float dy) {
        panBy(dx, dy);
    }

    /**
     * Pans by the distance, limited so the bitmap keeps covering the view.
     */
    protected void panBy(double dx, double dy) {
        RectF rect = getBitmapRect();
        mScrollRect.set((float) dx, (float) dy, 0, 0);
        updateRect(rect, mScrollRect);
        postTranslate(mScrollRect.left, mScrollRect.top);
        center(true, true);
    }

    /**
     * Limits the pan held in scrollRect.left/top so that the bitmap rect does not uncover the view.
     */
    protected void updateRect(RectF bitmapRect, RectF scrollRect) {
        if (bitmapRect == null) {
            return;
        }
        scrollRect.left = limit(scrollRect.left, bitmapRect.left, bitmapRect.right, getWidth());
        scrollRect.top = limit(scrollRect.top, bitmapRect.top, bitmapRect.bottom, getHeight());
    }

    private static float limit(float delta, float start, float end, float size) {
        if (end - start <= size) {
            return 0;
        }
        return Math.max(size - end, Math.min(-start, delta));
    }

    /**
     * Centres the bitmap along an axis where it is smaller than the view, and otherwise closes any
     * gap between its edge and the view's edge.
     */
    public void center(boolean horizontal, boolean vertical) {
        RectF rect = getBitmapRect();
        if (rect == null) {
            applyMatrix();
            return;
        }
        float dx = horizontal ? centerDelta(rect.left, rect.right, getWidth()) : 0;
        float dy = vertical ? centerDelta(rect.top, rect.bottom, getHeight()) : 0;
        mSuppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private static float centerDelta(float start, float end, float size) {
        if (end - start < size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
