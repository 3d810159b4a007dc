/*
 * Draws one bitmap through a matrix of its own and lets two-finger drags move and scale it.
 * setImageBitmap stores the bitmap and its corner points and flags a rebuild. The next onDraw
 * builds baseMatrix to fit and center the bitmap, and keeps a copy in initMatrix. Touch moves,
 * received directly or through setOnTouchEvent, then call postTranslate and postScale, which
 * change baseMatrix and redraw. isDiy chooses between drawing with the live matrix and drawing
 * with the first fit. The out_ fields keep the last value passed to each post method, and
 * newmaxPoints holds the bitmap corners mapped to view coordinates.
 */
package pic.blur.collage.widget.stickers.diy_sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class BaseMatrixImageView extends AppCompatImageView {
    public CutoutView cutoutView;
    private float[] defaultMatrix;
    /**
     * Null until the first draw with a bitmap; postTranslate, postScale, postRotation and
     * getValues all need it set.
     */
    private Matrix baseMatrix;
    private Matrix initMatrix;
    private Boolean isDiy;
    public boolean isTouchMove;
    private PointF mCenter;
    private PointF mOldCenter;
    private PointF mCurrentPoint;
    private PointF mOldCurrentPoint;
    Bitmap mbitmap;
    /**
     * Bitmap corners (0,0) and (width,height) in bitmap coordinates, as x,y pairs.
     */
    float maxPoints[];
    private MotionEvent onTouchEvent;
    private Paint mpaint;
    private float oldRotation;
    public Boolean needInit;
    /**
     * The same two corners in view coordinates, refreshed on each draw while isDiy is true.
     */
    private float newmaxPoints[];
    private float oldDist;
    /**
     * The out_ fields hold only the last step passed in, not a running total.
     */
    public float out_degree;
    public float out_deltaX;
    public float out_deltaY;
    public float out_scale;

    public BaseMatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.defaultMatrix = new float[9];
        this.initMatrix = new Matrix();
        this.isDiy = Boolean.valueOf(true);
        this.isTouchMove = false;
        this.maxPoints = new float[4];
        this.mpaint = new Paint();
        this.needInit = Boolean.valueOf(true);
        this.newmaxPoints = new float[4];
        this.oldDist = 0.0F;
        this.oldRotation = 0.0F;
        this.out_degree = 0.0F;
        this.out_deltaX = 0.0F;
        this.out_deltaY = 0.0F;
        this.out_scale = 0.0F;
    }

    private void actionup_clear() {
        // Clearing the old center and distance makes the next two-finger move record a baseline
        // instead of jumping.
        this.mOldCurrentPoint = null;
        this.mOldCenter = null;
        this.oldDist = 0.0F;
        this.oldRotation = 0.0F;
    }

    private float getDoubleRotate(MotionEvent event) {
        double deltaY = event.getY(0) - event.getY(1);
        double deltaX = event.getX(0) - event.getX(1);
        // Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0.
        return (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    private float getDoubleSpacing(MotionEvent event) {
        float deltaX = event.getX(0) - event.getX(1);
        float deltaY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    public Matrix getBaseMatrix() {
        return this.baseMatrix;
    }

    public void getDoubleCenter(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            // Midpoint of the two pointers; any other pointer count sets mCenter to null, so
            // postScale and postRotation need a two-pointer event first.
            this.mCenter = new PointF((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
            return;
        }
        this.mCenter = null;
    }

    public Bitmap getMbitmap() {
        return this.mbitmap;
    }

    public float[] getNewmaxPoints() {
        return this.newmaxPoints;
    }

    public void getValues() {
        this.baseMatrix.getValues(this.defaultMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mbitmap != null) {
            // Built on the first draw after a bitmap is set: center the bitmap, then scale it about
            // the view center to 90% of a fit. A 1000x800 view with a 500x500 bitmap gives min(2,
            // 1.6) * 0.9 = 1.44.
            if (this.baseMatrix == null || Boolean.TRUE.equals(this.needInit)) {
                this.needInit = Boolean.valueOf(false);
                this.baseMatrix = new Matrix();
                this.baseMatrix.postTranslate((float) (getWidth() / 2 - this.mbitmap.getWidth() / 2), (float) (getHeight() / 2 - this.mbitmap.getHeight() / 2));
                float scale1 = (float) getWidth() / this.mbitmap.getWidth();
                float scale2 = (float) getHeight() / this.mbitmap.getHeight();
                float scale = (scale1 > scale2 ? scale2 : scale1) * 0.9f;
                baseMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
                this.initMatrix.set(this.baseMatrix);
            }
            // isDiy is unboxed here, so it must not be null.
            if (this.isDiy) {
                if ((this.mbitmap != null) && (!this.mbitmap.isRecycled())) {
                    this.baseMatrix.mapPoints(this.newmaxPoints, this.maxPoints);
                    canvas.drawBitmap(this.mbitmap, this.baseMatrix, this.mpaint);
                }
            } else if ((this.mbitmap != null) && (!this.mbitmap.isRecycled())) {
                // Outside DIY mode the bitmap is drawn with the first fit, so gestures made in DIY
                // mode do not show.
                canvas.drawBitmap(this.mbitmap, this.initMatrix, this.mpaint);
            }
            canvas.concat(this.baseMatrix);
            canvas.save();
            return;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking the action lets ACTION_POINTER_UP match whichever pointer is lifted.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.mCurrentPoint = new PointF(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                this.mCurrentPoint = new PointF(event.getX(), event.getY());
                // 双指时平移并缩放
                if ((event.getPointerCount() != 1) && (event.getPointerCount() == 2) && this.isDiy) {
                    getDoubleCenter(event);
                    // The first move of a gesture only records the center and spacing; later moves
                    // translate by the change in midpoint and scale by the spacing ratio, so
                    // spacing going from 200 to 250 gives postScale(1.25).
                    if (this.mOldCenter != null)
                        postTranslate(this.mCenter.x - this.mOldCenter.x, this.mCenter.y - this.mOldCenter.y);
                    this.mOldCenter = this.mCenter;
                    float scale = getDoubleSpacing(event);
                    if (this.oldDist != 0.0F)
                        postScale(scale / this.oldDist);
                    this.oldDist = scale;
                    break;
                }
                // One finger, more than two fingers, or DIY mode turned off resets the baseline.
                actionup_clear();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                actionup_clear();
                break;
            default:
                break;
        }
        // Every event is consumed, so this view keeps receiving the rest of the gesture.
        return true;
    }

    public void postRotation(float degrees) {
        this.out_degree = degrees;
        this.baseMatrix.postRotate(degrees, this.mCenter.x, this.mCenter.y);
        invalidate();
    }

    public void postScale(float scale) {
        this.out_scale = scale;
        this.baseMatrix.postScale(scale, scale, this.mCenter.x, this.mCenter.y);
        invalidate();
    }

    public void postTranslate(float deltaX, float deltaY) {
        // A zero move changes neither the out_ fields nor the matrix.
        if ((deltaX != 0.0F) || (deltaY != 0.0F)) {
            this.out_deltaX = deltaX;
            this.out_deltaY = deltaY;
            this.baseMatrix.postTranslate(deltaX, deltaY);
            invalidate();
        }
    }

    public void resetbaseMatrix() {
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored. Otherwise needInit rebuilds the matrix on the next draw, which
        // discards any earlier gesture transforms.
        if (bitmap != null) {
            this.mbitmap = bitmap;
            this.maxPoints[0] = 0.0F;
            this.maxPoints[1] = 0.0F;
            this.maxPoints[2] = this.mbitmap.getWidth();
            this.maxPoints[3] = this.mbitmap.getHeight();
            this.needInit = Boolean.valueOf(true);
            invalidate();
        }
    }

    public void setIsDiy(Boolean isDiy) {
        this.isDiy = isDiy;
        invalidate();
    }

    public void setOnTouchEvent(MotionEvent event, CutoutView cutoutView) {
        // The event is processed before cutoutView is stored.
        onTouchEvent(event);
        this.cutoutView = cutoutView;
    }
}
