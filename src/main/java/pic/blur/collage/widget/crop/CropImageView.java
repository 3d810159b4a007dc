/*
 * Shows a bitmap fitted inside the view with a crop frame drawn over it, and cuts the frame's area
 * out when asked. setImageBitmap and onSizeChanged both run layoutImage, which fits the image into
 * imageRect and lets reframe place a centred frame sized by the mode's ratio. Setting a mode calls
 * reframe too, which animates the frame from the old rectangle to the new one. Touches pick a
 * corner or the inside through hit, then resize or move change frameRect within imageRect, and
 * onDraw dims the image outside the frame. getCroppedBitmap maps frameRect back to bitmap pixels
 * through imageRect and scale, stores that rectangle in the static cropRect, and masks circle or
 * shape modes with shapeIn.
 */
package pic.blur.collage.widget.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import pic.blur.collage.collage.SvgPathParser;
import pic.blur.collage.widget.crop.animation.AnimationListener;
import pic.blur.collage.widget.crop.animation.CropAnimator;
import pic.blur.collage.widget.crop.animation.ValueAnimatorDriver;

/**
 * Crop frame over a bitmap. The frame is free, held to a width:height ratio, a circle, or a
 * shape path (DIY); its corners resize it and its inside moves it. getCroppedBitmap cuts the
 * frame out of the bitmap and keeps the rectangle in {@link #cropRect}, in the pixels of the
 * bitmap as resized by {@link #resizeBitmap}; {@link #cropBitmap} cuts such a rectangle again from
 * a bitmap resized the same way.
 */
public class CropImageView extends ImageView {

    /**
     * FREE has no ratio; CUSTOM keeps customRatio; CIRCLE keeps 1:1 and masks an oval; DIY keeps
     * diyRatio and masks shapePath.
     */
    public enum CropMode {FREE, CUSTOM, CIRCLE, DIY}

    /**
     * SHOW_ON_TOUCH draws the thirds grid only while a corner or the inside is being touched.
     */
    public enum GuideShowMode {SHOW_ALWAYS, SHOW_ON_TOUCH}

    /**
     * Region a press landed on, chosen in hit; a corner wins over CENTER where the two overlap.
     */
    private enum TouchArea {OUT_OF_BOUNDS, CENTER, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM}

    /**
     * Bitmap rectangle of the last crop; the screen that started the crop reads and clears it.
     */
    public static Rect cropRect;

    /**
     * Corner reach and the margin kept round the image, in dp; the drawn handle dot is a third of
     * it.
     */
    private static final int HANDLE_SIZE_DP = 16;
    /**
     * Smallest frame side a resize allows, in dp, unless the room left on the image is smaller.
     */
    private static final int MIN_FRAME_SIZE_DP = 50;

    /**
     * Pixels per dp, read once from the display metrics.
     */
    private final float density;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Where the resized bitmap is drawn, in view pixels; empty until the view has a size and a
     * bitmap.
     */
    private final RectF imageRect = new RectF();
    /**
     * The crop frame in view pixels, kept inside imageRect; empty means there is no frame yet.
     */
    private final RectF frameRect = new RectF();
    /**
     * Start and end of the frame animation; onUpdate blends between them.
     */
    private final RectF animFrom = new RectF();
    private final RectF animTo = new RectF();
    private final CropAnimator animator = new ValueAnimatorDriver(new DecelerateInterpolator());
    private Bitmap bitmap;
    /**
     * View pixels per bitmap pixel, set in layoutImage and used to map the frame back in
     * getCroppedBitmap.
     */
    private float scale = 1f;
    private CropMode cropMode = CropMode.FREE;
    private GuideShowMode guideShowMode = GuideShowMode.SHOW_ALWAYS;
    private float customRatio = 1f;
    private float diyRatio = 1f;
    /**
     * Frame side as a fraction of the largest frame of the mode's ratio; reframe multiplies both
     * sides by it.
     */
    private float initialFrameScale = 1f;
    /**
     * Extra reach in pixels added to each corner's touch circle.
     */
    private float touchPadding;
    /**
     * Shape of the DIY mode in its own coordinates; null when no shape has been loaded.
     */
    private Path shapePath;
    private TouchArea touchArea = TouchArea.OUT_OF_BOUNDS;
    /**
     * Finger position of the previous event, so a move shifts the frame by the step since then.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // The listener turns animator progress from 0 to 1 into a frame between animFrom and
        // animTo; onEnd snaps to animTo.
        animator.setListener(new AnimationListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onUpdate(float value) {
                // Linear blend per edge: at value 0.5, a left edge moving from 100 to 200 sits at
                // 150.
                frameRect.set(animFrom.left + (animTo.left - animFrom.left) * value,
                        animFrom.top + (animTo.top - animFrom.top) * value,
                        animFrom.right + (animTo.right - animFrom.right) * value,
                        animFrom.bottom + (animTo.bottom - animFrom.bottom) * value);
                invalidate();
            }

            @Override
            public void onEnd() {
                frameRect.set(animTo);
                invalidate();
            }
        });
    }

    /**
     * Scales a bitmap down so that its longer side is at most the screen width; a smaller bitmap
     * is returned as it is.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, Context context) {
        // The screen width in pixels is the limit for both sides.
        int max = context.getResources().getDisplayMetrics().widthPixels;
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= max) {
            return bitmap;
        }
        // Example: with a 1080-pixel screen and a 4000x3000 bitmap, s is 0.27 and the result is
        // 1080x810; Math.max keeps each side at least 1 pixel.
        float s = max / (float) longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * s)),
                Math.max(1, Math.round(bitmap.getHeight() * s)), true);
    }

    /**
     * Cuts rect, a {@link #cropRect} of an earlier crop, out of bitmap after resizing it as the
     * crop view did.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, Context context, Rect rect) {
        // Resized as setImageBitmap does, so that rect's coordinates, taken at that size, apply
        // here.
        Bitmap src = resizeBitmap(bitmap, context);
        Rect r = new Rect(rect);
        // intersect clips r to the bitmap; when they do not overlap, the whole resized bitmap is
        // returned.
        if (!r.intersect(0, 0, src.getWidth(), src.getHeight())) {
            return src;
        }
        return Bitmap.createBitmap(src, r.left, r.top, r.width(), r.height());
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The view keeps only the resized copy, so scale and cropRect refer to it; null clears the
        // image.
        bitmap = bm == null ? null : resizeBitmap(bm, getContext());
        layoutImage();
    }

    public void setCropMode(CropMode mode) {
        // The DIY ratio follows the loaded shape's bounds, e.g. bounds 200 by 100 give 2; without
        // a shape the previous diyRatio stays.
        if (mode == CropMode.DIY && shapePath != null) {
            RectF bounds = new RectF();
            shapePath.computeBounds(bounds, true);
            diyRatio = bounds.width() / bounds.height();
        }
        cropMode = mode;
        // Animates the frame to the new mode's shape when a frame already exists.
        reframe(true);
    }

    /**
     * Sets the mode with the frame's ratio x:y.
     */
    public void setCropModeWithRatio(CropMode mode, int x, int y) {
        // DIY and the other modes keep separate ratios, so switching back to CUSTOM restores its
        // own.
        if (mode == CropMode.DIY) {
            diyRatio = x / (float) y;
        } else {
            customRatio = x / (float) y;
        }
        cropMode = mode;
        reframe(true);
    }

    public void setCustomRatio(int x, int y) {
        // Only a CUSTOM frame is reshaped now; other modes use the ratio once CUSTOM is set later.
        customRatio = x / (float) y;
        if (cropMode == CropMode.CUSTOM) {
            reframe(true);
        }
    }

    public void setGuideShowMode(GuideShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    /**
     * Size of a new frame as a part (0–1] of the largest one that fits.
     */
    public void setInitialFrameScale(float frameScale) {
        // Takes effect at the next reframe, not on the current frame.
        initialFrameScale = frameScale;
    }

    public void setTouchPaddingInDp(int dp) {
        // Kept in pixels and added to the corner reach in hit.
        touchPadding = dp * density;
    }

    /**
     * Names the shape of the DIY mode: the first path of assets shape/path/<name>.xml.
     */
    public void setpathname(String name) {
        // The path data is the d attribute of the document's first path element, parsed by
        // SvgPathParser.
        try (InputStream in = getContext().getAssets().open("shape/path/" + name + ".xml")) {
            String data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement()
                    .getElementsByTagName("path").item(0).getAttributes().getNamedItem("d").getNodeValue();
            // Neither the ratio nor the frame changes here; a later setCropMode(DIY) takes the
            // ratio from this shape's bounds.
            shapePath = new SvgPathParser().parsePath(data);
        } catch (Exception e) {
            // On any read or parse failure there is no shape, so DIY then behaves as a rectangle
            // with the last diyRatio.
            e.printStackTrace();
            shapePath = null;
        }
    }

    /**
     * The bitmap inside the frame, at the bitmap's resolution; outside a circle or shape it is
     * transparent. Keeps the rectangle in {@link #cropRect}.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        // Maps view pixels to bitmap pixels by subtracting the image's corner and dividing by
        // scale; e.g. with scale 0.5, image left 20 and frame left 120 give bitmap x 200.
        Rect r = new Rect(Math.round((frameRect.left - imageRect.left) / scale),
                Math.round((frameRect.top - imageRect.top) / scale),
                Math.round((frameRect.right - imageRect.left) / scale),
                Math.round((frameRect.bottom - imageRect.top) / scale));
        // Clips rounding overshoot at the bitmap's edges.
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Keeps at least one pixel each way, since createBitmap needs a positive size.
        r.right = Math.max(r.right, r.left + 1);
        r.bottom = Math.max(r.bottom, r.top + 1);
        // Stored before masking, so cropBitmap can later cut the same rectangle from a bitmap
        // resized the same way.
        cropRect = new Rect(r);
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        // The shape is fitted to the cut-out's own size, just as onDraw fits it to the frame.
        Path mask = shapeIn(new RectF(0, 0, r.width(), r.height()));
        if (mask == null) {
            return cropped;
        }
        Bitmap out = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The mask is drawn opaque first; SRC_IN then keeps the photo only where the mask has
        // alpha, leaving the rest transparent.
        canvas.drawPath(mask, p);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, p);
        return out;
    }

    /**
     * The circle or shape of the mode fitted into rect; null for the rectangular modes.
     */
    private Path shapeIn(RectF rect) {
        Path path = new Path();
        if (cropMode == CropMode.CIRCLE) {
            // The oval fills rect, so a rect that is not square gives an ellipse.
            path.addOval(rect, Path.Direction.CW);
            return path;
        }
        if (cropMode == CropMode.DIY && shapePath != null) {
            RectF bounds = new RectF();
            shapePath.computeBounds(bounds, true);
            Matrix m = new Matrix();
            // FILL stretches the shape's bounds onto rect on each axis separately, so the shape
            // takes the frame's exact size.
            m.setRectToRect(bounds, rect, Matrix.ScaleToFit.FILL);
            shapePath.transform(m, path);
            return path;
        }
        return null;
    }

    /**
     * Width:height the frame keeps, 0 when free.
     */
    private float ratio() {
        switch (cropMode) {
            case CUSTOM:
                return customRatio;
            case CIRCLE:
                return 1f;
            case DIY:
                return diyRatio;
            default:
                return 0f;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size refits the image and starts the frame afresh.
        layoutImage();
    }

    /**
     * Fits the bitmap into the view, inside the padding and the corner handles, and starts a new
     * frame on it.
     */
    private void layoutImage() {
        // Clearing frameRect first makes reframe place a fresh frame even in FREE mode.
        imageRect.setEmpty();
        frameRect.setEmpty();
        // The margin leaves room for the corner handles drawn on the image's edge.
        float margin = HANDLE_SIZE_DP * density;
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * margin;
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * margin;
        // With no bitmap or no room, both rectangles stay empty, so onDraw draws nothing and
        // touches are ignored.
        if (bitmap != null && w > 0 && h > 0) {
            // Uniform fit, where the smaller factor wins: room 1000x800 and bitmap 1080x810 give
            // min(0.926, 0.988) = 0.926.
            scale = Math.min(w / bitmap.getWidth(), h / bitmap.getHeight());
            float iw = bitmap.getWidth() * scale;
            float ih = bitmap.getHeight() * scale;
            // Centres the image in the leftover space.
            float left = getPaddingLeft() + margin + (w - iw) / 2;
            float top = getPaddingTop() + margin + (h - ih) / 2;
            imageRect.set(left, top, left + iw, top + ih);
            reframe(false);
        }
        invalidate();
    }

    /**
     * Puts the frame of the current mode in the middle of the image, moving it there in an
     * animation when asked. A free frame keeps its place.
     */
    private void reframe(boolean animate) {
        // There is nothing to frame before layoutImage has fitted a bitmap.
        if (imageRect.isEmpty()) {
            return;
        }
        float r = ratio();
        // A FREE frame that already exists keeps its place and size.
        if (r == 0f && !frameRect.isEmpty()) {
            return;
        }
        float w = imageRect.width();
        float h = imageRect.height();
        if (r != 0f) {
            // Largest rectangle of ratio r inside the image: an image of 900x600 with r 1 gives
            // 600x600, and with initialFrameScale 0.8 that becomes 480x480.
            if (w / h > r) {
                w = h * r;
            } else {
                h = w / r;
            }
        }
        w *= initialFrameScale;
        h *= initialFrameScale;
        // Stops a running animation so its updates cannot overwrite the new target.
        animator.cancel();
        animTo.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2,
                imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        // Animates only from an existing frame; a first frame appears at once.
        if (animate && !frameRect.isEmpty()) {
            animFrom.set(frameRect);
            // The animation lasts 150 ms; the listener writes frameRect on each update.
            animator.start(150);
        } else {
            frameRect.set(animTo);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No frame means no image, so touches pass through.
        if (!isEnabled() || frameRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchArea = hit(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                // Claims the gesture only when it starts on a corner or inside the frame, so that
                // later MOVE and UP events arrive.
                return touchArea != TouchArea.OUT_OF_BOUNDS;
            case MotionEvent.ACTION_MOVE:
                if (touchArea == TouchArea.CENTER) {
                    // The inside moves by the step since the last event, while a corner follows
                    // the finger's absolute position.
                    move(x - lastX, y - lastY);
                } else if (touchArea != TouchArea.OUT_OF_BOUNDS) {
                    resize(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so that SHOW_ON_TOUCH hides the grid again.
                touchArea = TouchArea.OUT_OF_BOUNDS;
                invalidate();
                return true;
        }
        return false;
    }

    private TouchArea hit(float x, float y) {
        // Corners are tested before the inside, so a press near a corner but inside the frame
        // resizes rather than moves.
        float reach = HANDLE_SIZE_DP * density + touchPadding;
        if (near(x, y, frameRect.left, frameRect.top, reach)) return TouchArea.LEFT_TOP;
        if (near(x, y, frameRect.right, frameRect.top, reach)) return TouchArea.RIGHT_TOP;
        if (near(x, y, frameRect.left, frameRect.bottom, reach)) return TouchArea.LEFT_BOTTOM;
        if (near(x, y, frameRect.right, frameRect.bottom, reach)) return TouchArea.RIGHT_BOTTOM;
        if (frameRect.contains(x, y)) return TouchArea.CENTER;
        return TouchArea.OUT_OF_BOUNDS;
    }

    private static boolean near(float x, float y, float cx, float cy, float reach) {
        // Squared distances avoid a square root; the reach is a circle round each corner.
        return (x - cx) * (x - cx) + (y - cy) * (y - cy) <= reach * reach;
    }

    /**
     * Moves the frame by dx, dy without leaving the image.
     */
    private void move(float dx, float dy) {
        // Clamps the step so that no edge passes the image: with frame left 30 and image left 20,
        // dx can go no lower than -10.
        dx = Math.max(imageRect.left - frameRect.left, Math.min(dx, imageRect.right - frameRect.right));
        dy = Math.max(imageRect.top - frameRect.top, Math.min(dy, imageRect.bottom - frameRect.bottom));
        frameRect.offset(dx, dy);
    }

    /**
     * Moves the dragged corner towards x, y while the opposite corner stays; the frame keeps the
     * mode's ratio, a minimum size and stays on the image.
     */
    private void resize(float x, float y) {
        boolean left = touchArea == TouchArea.LEFT_TOP || touchArea == TouchArea.LEFT_BOTTOM;
        boolean top = touchArea == TouchArea.LEFT_TOP || touchArea == TouchArea.RIGHT_TOP;
        // The anchor is the corner opposite the dragged one; it stays fixed.
        float ax = left ? frameRect.right : frameRect.left;
        float ay = top ? frameRect.bottom : frameRect.top;
        // Room from the anchor to the image edge the dragged corner faces.
        float maxW = left ? ax - imageRect.left : imageRect.right - ax;
        float maxH = top ? ay - imageRect.top : imageRect.bottom - ay;
        // The minimum is 50dp but never more than the room, so a frame near an edge can still be
        // set.
        float min = Math.min(MIN_FRAME_SIZE_DP * density, Math.min(maxW, maxH));
        // Dragging past the anchor gives a negative span, which the minimum lifts back.
        float w = Math.max(min, Math.min(left ? ax - x : x - ax, maxW));
        float h = Math.max(min, Math.min(top ? ay - y : y - ay, maxH));
        float r = ratio();
        if (r != 0f) {
            // Shrinks the longer side to the ratio, then the two checks pull it back into the room
            // while keeping the ratio; e.g. r 1, w 300, h 200 gives 200x200.
            if (w / h > r) {
                w = h * r;
            } else {
                h = w / r;
            }
            if (w > maxW) {
                w = maxW;
                h = w / r;
            }
            if (h > maxH) {
                h = maxH;
                w = h * r;
            }
        }
        // Rebuilds the frame from the anchor outward in the dragged direction.
        frameRect.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        // A null source rectangle draws the whole bitmap scaled into imageRect.
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        Path shape = shapeIn(frameRect);
        Path outside = new Path();
        // EVEN_ODD makes the frame's area a hole in the image rectangle, so only the image outside
        // the frame is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(imageRect, Path.Direction.CW);
        if (shape != null) {
            outside.addPath(shape);
        } else {
            outside.addRect(frameRect, Path.Direction.CW);
        }
        paint.setStyle(Paint.Style.FILL);
        // Dark overlay for the image outside the frame.
        paint.setColor(0xAA000000);
        canvas.drawPath(outside, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.WHITE);
        // The frame rectangle is outlined in every mode; circle and shape modes add their own
        // outline inside it.
        canvas.drawRect(frameRect, paint);
        if (shape != null) {
            canvas.drawPath(shape, paint);
        }
        // && binds tighter than ||, so SHOW_ALWAYS shows the grid whatever the touch state.
        if (guideShowMode == GuideShowMode.SHOW_ALWAYS
                || guideShowMode == GuideShowMode.SHOW_ON_TOUCH && touchArea != TouchArea.OUT_OF_BOUNDS) {
            paint.setColor(0x99FFFFFF);
            // Two lines each way split the frame into thirds.
            for (int i = 1; i < 3; i++) {
                float gx = frameRect.left + frameRect.width() * i / 3;
                float gy = frameRect.top + frameRect.height() * i / 3;
                canvas.drawLine(gx, frameRect.top, gx, frameRect.bottom, paint);
                canvas.drawLine(frameRect.left, gy, frameRect.right, gy, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // Handle dots are a third of the base touch reach.
        float handle = HANDLE_SIZE_DP * density / 3;
        canvas.drawCircle(frameRect.left, frameRect.top, handle, paint);
        canvas.drawCircle(frameRect.right, frameRect.top, handle, paint);
        canvas.drawCircle(frameRect.left, frameRect.bottom, handle, paint);
        canvas.drawCircle(frameRect.right, frameRect.bottom, handle, paint);
    }
}
