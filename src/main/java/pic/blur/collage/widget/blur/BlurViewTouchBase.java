package pic.blur.collage.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import pic.blur.collage.imagezoom.ImageViewTouchBase;
import pic.blur.collage.imagezoom.drawable.BitmapHolderDrawable;

/**
 * Base of the blur screen's photo view: the zoom view with the state a hand-made two-finger
 * gesture needs (drag start, pinch centre, last distance and angle) and free scale and rotation
 * about the pinch centre.
 */
public class BlurViewTouchBase extends ImageViewTouchBase {
    /** 1 while dragging, 2 after a finger is lifted, 3 while pinching. */
    protected int mode;
    protected PointF startPoint = new PointF();
    protected PointF midPoint = new PointF();
    protected float oldDistance;
    protected float oldRotation;
    protected PaintFlagsDrawFilter drawFilter =
            new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BlurViewTouchBase(Context context) {
        super(context);
    }

    public BlurViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Bitmap getImageBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapHolderDrawable ? ((BitmapHolderDrawable) drawable).getBitmap() : null;
    }

    /**
     * Makes the given matrix the one the bitmap is drawn with.
     */
    public void setImageViewMatrix(Matrix matrix) {
        Matrix inverse = new Matrix();
        mBaseMatrix.invert(inverse);
        mSuppMatrix.set(inverse);
        mSuppMatrix.postConcat(matrix);
        setImageMatrix(getImageViewMatrix());
    }

    public void postScale(float scale) {
        mSuppMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        setImageMatrix(getImageViewMatrix());
    }

    public void postRotate(float degrees) {
        mSuppMatrix.postRotate(degrees, midPoint.x, midPoint.y);
        setImageMatrix(getImageViewMatrix());
    }
}
