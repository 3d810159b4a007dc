/*
 * An image view that lets the user drag, pinch-zoom and rotate a bitmap, and clips it to a
 * selected frame resource. setPipRes loads the resource's mask, overlay and outline path and works
 * out a target box in view pixels from a 612-unit template. onDraw draws the image through the
 * base class's view matrix into an offscreen layer, cuts it with the mask using DST_IN, then
 * strokes the outline and draws the overlay on top. onTouchEvent switches between drag, jump and
 * pinch modes and feeds pan, scale and rotate calls into the base class matrix, which onDraw reads
 * on the next frame.
 */
package pic.blur.collage.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class BlurViewTouch extends BlurViewTouchBase {
    protected boolean doubleTapEnabled = true;
    protected boolean scaleEnabled = true;
    private boolean rotateEnabled = true;
    /**
     * Only read back through getRadius.
     */
    private int radius = 30;
    /**
     * When true, onTouchEvent returns false at once, so the touch is not consumed and no mode
     * changes.
     */
    protected boolean lockTouch = false;
    public BlurViewTouch.OnTouchReadyListener listener;
    Bitmap cachedImage;
    /**
     * Message 0, sent on ACTION_DOWN, sets pressed and notifies the listener with 0. Message 1,
     * sent on ACTION_UP, reaches the default case and does nothing. Both are queued, so the
     * listener runs after the current touch event has been handled.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    pressed = true;
                    if (null != listener)
                        listener.onTouchReady(0);
                    return;
                }
                default:
                    return;
            }
        }
    };
    private boolean pressed;
    private Bitmap shapeBitmap = null;
    private Bitmap overlayBitmap = null;
    /**
     * DST_IN keeps the layer's pixels only where the mask is opaque, scaled by the mask's alpha.
     */
    PorterDuffXfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    Path shapePath = null;
    private PipGroup curPipRes = null;
    Paint paint = new Paint();
    /**
     * Working matrix for the image in onDraw. It is written back as the view matrix and then reset
     * to identity at the end of each draw, so outside a draw it is identity.
     */
    private Matrix shapeInitMatrix = new Matrix();
    /**
     * Target box in view pixels, filled by setShapeSrcwh. Before its first call it is all zero.
     */
    float shapeLeft = 0;
    float shapeTop = 0;
    float shapeRight = 0;
    float shapeBottom;
    /**
     * Null means the next masked draw must fit the image into the target box. setPipRes clears it
     * and getInitedScale sets it.
     */
    RectF initRect = null;

    /**
     * Averages the first two pointers. It is only called once a second pointer is down, so getX(1)
     * is valid.
     */
    private void computeMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees, in the range -180 to 180, of the line from pointer 1 to pointer 0. For
     * example, pointer 0 at (100,0) and pointer 1 at (0,0) give 0. Callers use only the change
     * between two events.
     */
    private float computeRotation(MotionEvent event) {
        double delta_x = event.getX(0) - event.getX(1);
        double delta_y = event.getY(0) - event.getY(1);
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Distance between the first two pointers. For example, (0,0) and (30,40) give 50.
     */
    private float computeSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Centers the bitmap in the target box, scaled by the larger of the two fit factors so that it
     * covers the box. For example, a 306x612 box at x 0 and a 200x100 bitmap give ySpace 6.12 and
     * xSpace 1.53. The size becomes 1224x612 and the bounds become left -459, right 765, top 0,
     * bottom 612. A missing or recycled bitmap returns early and leaves the previous bounds.
     */
    private void setShapeSrcwh(PipGroup mCurPipRes) {
        float targetWidth = this.getWidth();
        float targetHeight = this.getHeight();
        Bitmap bitmap = this.getImageBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float bitmapWidth = this.getImageBitmap().getWidth();
        float bitmapHeight = this.getImageBitmap().getHeight();
        // shape bounds, scaled from the 612x612 template to the view
        float left = mCurPipRes.getTargetLeft() / 612.0f * targetWidth;
        float top = mCurPipRes.getTargetTop() / 612.0f * targetHeight;
        float right = mCurPipRes.getTargetRight() / 612.0f * targetWidth;
        float bottom = mCurPipRes.getTargetBottom() / 612.0f * targetHeight;
        float targetRightWidth = right - left;
        float targetRightHeight = bottom - top;
        float ySpace = targetRightHeight * 1.0f / bitmapHeight;
        float xSpace = targetRightWidth * 1.0f / bitmapWidth;
        RectF targetRect = new RectF(left, top, right, bottom);
        // Taking the larger factor makes the scaled width exceed the box width, so the inner
        // fallback only triggers through float rounding. The else branch is the mirror case.
        if (ySpace > xSpace) {
            float mHeight = ySpace * bitmapHeight;
            float mWidth = ySpace * bitmapWidth;
            if (targetRightWidth > mWidth) {
                mWidth = xSpace * bitmapWidth;
                mHeight = xSpace * bitmapHeight;
            }
            shapeLeft = targetRect.centerX() - mWidth / 2;
            shapeTop = targetRect.centerY() - mHeight / 2;
            shapeRight = targetRect.centerX() + mWidth / 2;
            shapeBottom = targetRect.centerY() + mHeight / 2;
        } else {
            float mHeight = xSpace * bitmapHeight;
            float mWidth = xSpace * bitmapWidth;
            if (targetRightHeight > mHeight) {
                mWidth = ySpace * bitmapWidth;
                mHeight = ySpace * bitmapHeight;
            }
            shapeLeft = targetRect.centerX() - mWidth / 2;
            shapeTop = targetRect.centerY() - mHeight / 2;
            shapeRight = targetRect.centerX() + mWidth / 2;
            shapeBottom = targetRect.centerY() + mHeight / 2;
        }
    }

    public BlurViewTouch(Context context) {
        super(context);
        new BlurMaskFilter(15, BlurMaskFilter.Blur.OUTER);
    }

    public BlurViewTouch(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public BlurViewTouch(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        new BlurMaskFilter(15, BlurMaskFilter.Blur.OUTER);
    }

    public void setRotateEnabled(boolean enable) {
        this.rotateEnabled = enable;
    }

    public void zoomBy(float zoomScale) {
        postScale(zoomScale);
        invalidate();
    }

    public Bitmap snapshot(final int width, final int height) {
        if (cachedImage != null && !cachedImage.isRecycled())
        {
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * Selecting the resource already set returns early and leaves the current path as it is. A
     * null resource clears the path and recycles both bitmaps.
     */
    public void setPipRes(final PipGroup pipRes, final Context context) {
        Path newPath = new Path();
        // Compares by identity, so an equal but distinct resource is still reloaded.
        if (this.getCurPipRes() != null && this.getCurPipRes() == pipRes) {
            return;
        }
        if (shapePath != null) {
            shapePath.reset();
        }
        this.curPipRes = pipRes;
        if (pipRes != null) {
            this.curPipRes = pipRes;  //shape
            if (pipRes.getResType() == PipGroup.PipResourceType.SHAPE_RES_TYPE) {
                if (pipRes.getShapePath() == null) {
                    if (shapeBitmap != null) {
                        shapeBitmap.recycle();
                        shapeBitmap = null;
                    }
                    if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                        overlayBitmap.recycle();
                        overlayBitmap = null;
                    }
                    shapePath = null;
                } else if (pipRes.getShapePath() != null) {
                    newPath.addPath(pipRes.getShapePath());
                    Matrix scaleMatrix = new Matrix();
                    // The outline template is 306 units wide and is scaled by view width on both
                    // axes. A 612-pixel-wide view gives factor 2. Before layout the width is 0,
                    // which collapses the path.
                    float templateScale = this.getWidth() / 306.0f;

                    scaleMatrix.setScale(templateScale, templateScale);
                    newPath.transform(scaleMatrix);
                    shapePath = newPath;
                    if (shapeBitmap != null) {
                        shapeBitmap.recycle();
                        shapeBitmap = null;
                    }

                    if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                        overlayBitmap.recycle();
                        overlayBitmap = null;
                    }

                    // The new mask replaces the one just recycled. The target box is then computed
                    // from the current view size and image.
                    shapeBitmap = pipRes.getMaskBitmap(context);
                    this.setShapeSrcwh(pipRes);

                }
            } else if (pipRes.getResType() == PipGroup.PipResourceType.PIP_RES_TYPE) { //pip
                // Frame resources draw no outline and take both a mask and an overlay. A null from
                // the resource leaves that bitmap null, which turns masking or overlay off in
                // onDraw.
                shapePath = null;

                if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
                    shapeBitmap.recycle();
                    shapeBitmap = null;
                }
                if (pipRes.getMaskBitmap(context) != null) {
                    shapeBitmap = pipRes.getMaskBitmap(context);
                }

                if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                    overlayBitmap.recycle();
                    overlayBitmap = null;
                }
                if (pipRes.getOverlayBitmap(context) != null) {
                    overlayBitmap = pipRes.getOverlayBitmap(context);
                }
                this.setShapeSrcwh(pipRes);
            }
        } else {
            if (shapePath != null) {
                shapePath = null;
            }
            if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
                shapeBitmap.recycle();
                shapeBitmap = null;
            }
            if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                overlayBitmap.recycle();
                overlayBitmap = null;
            }
        }
        // Forces the next masked onDraw to fit the image into the new target box again.
        initRect = null;
        invalidate();
    }

    @Override
    protected void onDrawableChanged(final Drawable drawable, final Matrix touchMatrix, final float minZoom, final float maxZoom) {
        super.onDrawableChanged(drawable, touchMatrix, minZoom, maxZoom);
        this.getMaxScale();
    }

    public PipGroup getCurPipRes() {
        return this.curPipRes;
    }

    public boolean getDoubleTapEnabled() {
        return this.doubleTapEnabled;
    }

    /**
     * Stores the target box as initRect and returns the larger of its width and height ratios to
     * the image. Because setShapeSrcwh already matches the box to the image's aspect, the two
     * ratios are usually equal, for example 6.12 for a 1224x612 box and a 200x100 bitmap. With no
     * bitmap it returns 1, but initRect is still set.
     */
    public float getInitedScale() {
        this.initRect = new RectF(shapeLeft, shapeTop, shapeRight, shapeBottom);
        cachedImage = this.getImageBitmap();
        if (cachedImage != null) {
            float xSpace = (this.shapeRight - this.shapeLeft) / cachedImage.getWidth();
            float ySpace = (this.shapeBottom - this.shapeTop) / cachedImage.getHeight();
            if (xSpace >= ySpace) {
                return xSpace;
            } else {
                return ySpace;
            }
        }
        return 1.0f;
    }

    public int getRadius() {
        return this.radius;
    }

    public Matrix getShapeInitMatrix() {
        return this.shapeInitMatrix;
    }

    @Override
    protected void init(final Context context, final AttributeSet set, final int defStyle) {
        super.init(context, set, defStyle);
        final ViewConfiguration configuration = ViewConfiguration.get(this.getContext());
        configuration.getScaledTouchSlop();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // Cached so that snapshot can tell whether a live image exists.
        cachedImage = this.getImageBitmap();
        if (cachedImage == null || cachedImage.isRecycled()) {
            return;
        }
        Matrix touchMatrix = new Matrix();
        touchMatrix.set(this.getImageViewMatrix());
        Log.d("ttt", "touchMatrix=" + touchMatrix);
        paint.setAntiAlias(true);

        paint.setFilterBitmap(true);
        paint.setDither(true);
        // The layer confines the DST_IN mask to the image drawn inside it, so pixels beneath the
        // view are not cut.
        final int save = canvas.saveLayer(0.0f, 0.0f, this.getWidth(), this.getHeight(), paint,
                Canvas.ALL_SAVE_FLAG);

        // Runs once per resource: getInitedScale sets initRect, so later frames take the branches
        // that follow the touch matrix.
        if (shapeBitmap != null && initRect == null) {

            Matrix invertMatrix = new Matrix();
            touchMatrix.invert(invertMatrix);
            Log.d("ttt", "intouchMatrix=" + invertMatrix);
            float invertScale = this.getInitedScale();
            if (initRect != null) {
                // Moves the image center onto the box center, then scales about that center. For a
                // 200x100 bitmap and a box centered at (153,306), the translation is (53,256) and
                // scale 6.12 stretches it to 1224x612 around that point.
                shapeInitMatrix.setTranslate(initRect.centerX() - cachedImage.getWidth() / 2.0f, initRect.centerY() - cachedImage.getHeight() / 2.0f);
                shapeInitMatrix.postScale(invertScale, invertScale, initRect.centerX(), initRect.centerY());
            }
            Log.d("ttt", "initMatrix=" + shapeInitMatrix);
            canvas.drawBitmap(cachedImage, shapeInitMatrix, paint);
        } else if (shapeBitmap != null) {
            shapeInitMatrix.set(touchMatrix);
            canvas.drawBitmap(cachedImage, shapeInitMatrix, paint);
        } else {
            shapeInitMatrix.set(touchMatrix);
            canvas.drawBitmap(cachedImage, shapeInitMatrix, paint);
        }

        if (shapeBitmap != null) {

            final Rect bitmapRect = new Rect(0, 0, this.getWidth(), this.getHeight());
            paint.setXfermode(maskMode);

            // The mask is read as a 612x612 template and stretched over the whole view.
            canvas.drawBitmap(shapeBitmap, new Rect(0, 0, 612, 612), bitmapRect, paint);
            paint.setXfermode(null);
        }
        // Restoring composites the masked layer, so the outline and overlay drawn next are not cut
        // by the mask.
        canvas.restoreToCount(save);

        if (shapePath != null) {
            paint.setColor(Color.argb(255, 255, 255, 255));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            canvas.drawPath(shapePath, paint);
        }

        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {

            final Rect bitmapRect = new Rect(0, 0, this.getWidth(), this.getHeight());
            canvas.drawBitmap(overlayBitmap, new Rect(0, 0, 612, 612), bitmapRect, paint);
        }
        // Writing the working matrix back makes the first-frame fit the starting point for later
        // pans, zooms and rotations.
        this.setImageViewMatrix(shapeInitMatrix);
        shapeInitMatrix.reset();

    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (this.lockTouch) {
            return false;
        }
        // Only down and up go to the handler. Every action is also handled by the mode switch
        // below.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                messageHandler.sendEmptyMessage(0);
                break;
            }
            case MotionEvent.ACTION_UP: {
                messageHandler.sendEmptyMessage(1);
                break;
            }
        }
        try {
            // Mode 1 drags, mode 2 follows a finger lift, and mode 3 pinches.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = 1;
                    startPoint.set(event.getX(), event.getY());
                    Log.v("ImageViewTouchBase", "ACTION_DOWN mode == DRAG");
                    break;
                case MotionEvent.ACTION_MOVE: {
                    if (mode == 1) {
                        // Pans by the movement since the last event, then moves the anchor so the
                        // deltas do not add up.
                        this.panBy(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        startPoint.set(event.getX(), event.getY());
                        Log.v("ImageViewTouchBase",
                                "drag + event x = " + String.valueOf(event.getX()) + " event y = "
                                        + String.valueOf(event.getY()));
                    }
                    // After one finger of a pinch lifts, the anchor is reset to the remaining
                    // finger without panning, so the image does not jump toward it.
                    if (mode == 2) {
                        mode = 1;
                        startPoint.set(event.getX(), event.getY());
                        Log.v("ImageViewTouchBase",
                                "jump + event x = " + String.valueOf(event.getX()) + " event y = "
                                        + String.valueOf(event.getY()));
                    }
                    if (mode == 3) {
                        if (this.scaleEnabled) {
                            final float spacing = this.computeSpacing(event);
                            // The zero check avoids dividing by zero on the first pinch move.
                            if (this.oldDistance != 0.0f) {
                                final float scale = spacing / this.oldDistance;
                                // A shrink below 0.2 of the last distance in one event is ignored.
                                if (scale >= 0.2f) {
                                    this.postScale(scale);
                                }
                            }
                            this.oldDistance = spacing;
                        }
                        if (this.rotateEnabled) {
                            final float rotation = this.computeRotation(event);
                            this.postRotate(rotation - this.oldRotation);
                            this.oldRotation = rotation;
                        }
                        break;
                    }
                    // when not zooming, a move continues into the pointer-down handling
                }
                // A move in drag or jump mode also lands here. getActionIndex is 0 for a move, so
                // only the log runs. A second or later finger going down sets the pinch baseline.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    int pointerIndex = event.getActionIndex();
                    if (pointerIndex >= 1) {
                        this.oldDistance = this.computeSpacing(event);
                        this.oldRotation = this.computeRotation(event);
                        mode = 3;
                        this.computeMidpoint(midPoint, event);
                    }
                    Log.v("ImageViewTouchBase", "ACTION_POINTER_DOWN mode == ZOOM idx = "
                            + String.valueOf(pointerIndex));
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    mode = 2;
                    Log.v("ImageViewTouchBase", "ACTION_POINTER_UP mode == JUMP");
                    break;
                }
            }
        } catch (final Exception ex) {
            System.out.println("error:" + ex.getMessage());
        }
        // Every unlocked event triggers a redraw and is consumed.
        this.invalidate();
        return true;
    }

    public void setLockTouch(boolean flag) {
        this.lockTouch = flag;
    }

    public void setScaleEnabled(boolean flag) {
        this.scaleEnabled = flag;
    }

    /**
     * Receives 0 shortly after each touch-down, once the handler processes the queued message.
     */
    public interface OnTouchReadyListener {
        void onTouchReady(int flag);
    }
}
