/*
 * Lets the user cut a region out of an image in one of two modes chosen by setDraw: freehand mode
 * (isDraw true), where finger moves trace a smoothed closed path, and shape mode, where a mask
 * bitmap is moved, scaled and rotated through baseMatrix by a one-finger drag, a two-finger pinch
 * or a drag on the scale button. onTouchEvent passes touches to touchDown and touchMove, which
 * grow path and record points in pointFList, and onDraw shows either the traced path with a
 * magnifier box or the mask punched out of a dimmed background. drawCutoutCanvas then builds the
 * cut bitmap, cropped to the region's bounds, and stores the region shifted to the origin in
 * pathOut for getPath. setOnPointerMoveListener must be called before any touch, and
 * setLocationParram before a freehand move, since both are used without null checks.
 */
package pic.blur.collage.cut.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import pic.blur.collage.R;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.collage.SvgPathParser;

public class CutoutView extends AppCompatImageView {

    /**
     * Half the side of the start and end markers, 10dp rounded to whole pixels.
     */
    private int margin;
    private PointF mStartPoint;
    private PointF mStopPoint;
    private PointF mCurrentPoint;
    /**
     * Last accepted raw touch position; each smoothing step in touchMove starts from it.
     */
    private float startX, startY;
    protected float oldDist;
    protected float oldRotation;
    private PointF mCenter;
    private boolean mRotationEnabled;
    private boolean mScaleEnabled;
    private Paint mPaint;
    private Drawable scaleButton;
    private Drawable centerButton;
    private Drawable startButton;
    private boolean isClickButton;
    private float oldDegree;
    private Path path;
    /**
     * Places the mask bitmap and its asset path in view coordinates; shape-mode gestures change
     * it, and setDraw resets it.
     */
    private Matrix baseMatrix = new Matrix();
    private Bitmap maskBitmap;
    private Path pathOut;
    /**
     * True for freehand mode, false for shape mode; chooses the branch in onDraw, onTouchEvent,
     * touchMove and drawCutoutCanvas.
     */
    private boolean isDraw = true;
    /**
     * Half the side of the scale button drawn on the mask's bottom-right corner.
     */
    private float offPoint;
    private float stopX, stopY;
    private float length;
    private float strokeWidth;
    /**
     * Set once a freehand path has been closed on lift; drawEndCanvas only erases the region while
     * it holds.
     */
    private boolean isEnd;
    /**
     * Screen square where the magnifier thumbnail is drawn, chosen by getFingerLocation.
     */
    private RectF locationRect;
    private PointerMoveListener listener;
    private Activity activity;
    private int[] locationInWindow;
    private boolean isLevel;
    private float bitmapWidthOffSet;
    private float bitmapHeightOffSet;
    /**
     * Number of the asset file under shape/path that ShapeBitmap reads the cut shape from.
     */
    private int maskPath = 1;
    /**
     * Extra padding pulled out past the mask's top-left corner when its frame is drawn.
     */
    private float offSets;
    private float[] pts;
    private PointF mPointF;
    private float mScaleFactor;
    private float distance;
    /**
     * Vertical corrections that checkBounds works out for the mask frame; zero when the frame
     * fits.
     */
    float dTop = 0f, dBottom = 0f;
    /**
     * Touch points mapped through the image matrix, in touch order; DrawBitmap joins them into the
     * freehand region.
     */
    private List<PointF> pointFList;
    /**
     * Side of the magnifier square, a third of the screen width.
     */
    private int locationSize;
    private int locationWidth;
    private int locationHeight;

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts dp to pixels and adds 0.5 to round; at density 3 margin becomes (int)30.5 = 30,
        // while the float fields keep the half, so offPoint becomes 45.5.
        margin = (int) (10 * getContext().getResources().getDisplayMetrics().density + 0.5);
        offPoint = (float) (15 * getContext().getResources().getDisplayMetrics().density + 0.5);
        strokeWidth = (float) (1 * getContext().getResources().getDisplayMetrics().density + 0.5);
        offSets = (float) (20 * getContext().getResources().getDisplayMetrics().density + 0.5);
        mPointF = new PointF();
        mScaleFactor = 1f;
        distance = ScreenUtils.dp2px(getContext(), 50f);

        initPaint();
        initPath();

        pointFList = new ArrayList<>();
        locationSize = ScreenUtils.getScreenWidth(getContext()) / 3;
        scaleButton = getResources().getDrawable(R.drawable.scale_button);
        startButton = getResources().getDrawable(R.drawable.start_button);
        centerButton = getResources().getDrawable(R.drawable.end_button);

        // A software layer gives the view its own offscreen buffer, so the DST_OUT drawing in
        // onDraw erases pixels of this view, dim background included, rather than drawing black.
        setLayerType(LAYER_TYPE_SOFTWARE, mPaint);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 5f));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.parseColor("#4285f4"));
    }

    private void initPath() {
        path = new Path();
        pathOut = new Path();
    }

    /**
     * Angle in degrees, from -180 to 180, of the touch point as seen from mCenter; mCenter must
     * already be set.
     */
    private float rotation(MotionEvent event) {
        float delta_x = event.getX() - mCenter.x;
        float delta_y = event.getY() - mCenter.y;
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private float angle(PointF pointA, PointF pointB) {
        double radians = Math.atan2(pointA.y - pointB.y, pointA.x - pointB.x);
        return (float) Math.toDegrees(radians);
    }

    private float distance(PointF pointA, PointF pointB) {
        float distanceX = pointB.x - pointA.x;
        float distanceY = pointB.y - pointA.y;
        return (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
    }

    /**
     * Needs at least two pointers; gives the gap between the first two, the baseline for pinch
     * scaling.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Angle of the line from the second pointer to the first; differences between calls give the
     * two-finger rotation.
     */
    private float rotate(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Draws the mask frame and scale button in shape mode. The frame corners are top-left,
     * bottom-right, bottom-left and top-right of the mask box padded by margin on the far sides
     * and by offSets minus margin on the near sides, mapped through baseMatrix so the frame turns
     * with the mask. The four lines join top-left to top-right, top-left to bottom-left,
     * bottom-left to bottom-right and top-right to bottom-right. The button, 2 * offPoint wide, is
     * centred on the mapped bottom-right corner, and its bounds are what isClickScaleButton tests.
     */
    public void drawScaleButtonBounds(Canvas canvas) {
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#4285f4"));
        paint.setStrokeWidth(strokeWidth);
        if (maskBitmap == null || maskBitmap.isRecycled()) {
            return;
        }
        float[] pts = new float[8];
        pts[0] = margin - offSets;
        pts[1] = margin - offSets;
        pts[2] = maskBitmap.getWidth() + margin;
        pts[3] = maskBitmap.getHeight() + margin;
        pts[4] = margin - offSets;
        pts[5] = maskBitmap.getHeight() + margin;
        pts[6] = maskBitmap.getWidth() + margin;
        pts[7] = margin - offSets;
        baseMatrix.mapPoints(pts);
        canvas.drawLine(pts[0], pts[1], pts[6], pts[7], paint);
        canvas.drawLine(pts[0], pts[1], pts[4], pts[5], paint);
        canvas.drawLine(pts[4], pts[5], pts[2], pts[3], paint);
        canvas.drawLine(pts[6], pts[7], pts[2], pts[3], paint);
        scaleButton.setBounds((int) (pts[2] - offPoint), (int) (pts[3] - offPoint),
                (int) (pts[2] + offPoint), (int) (pts[3] + offPoint));
        scaleButton.draw(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cached so getFingerLocation can place the magnifier against the right edge.
        locationWidth = canvas.getWidth();
        locationHeight = canvas.getHeight();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Freehand mode erases the closed region, strokes the path, marks the start, and while a
        // finger moves draws a magnified copy of the screen around it with a frame.
        if (isDraw) {
            drawEndCanvas(canvas);
            canvas.drawPath(path, mPaint);
            drawStartPoint(canvas);
            if (mCurrentPoint != null && locationRect != null) {
                Bitmap drawBitmap = getThumbnailsBitmap();
                canvas.drawBitmap(drawBitmap, new Rect(0, 0, drawBitmap.getWidth(), drawBitmap.getHeight()), locationRect, mPaint);
                canvas.drawRect(locationRect, mPaint);
            }
        } else {
            // mPaint keeps this mode until setDraw makes a new paint, so the mask erases its own
            // opaque shape from the dimmed background.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            if (baseMatrix != null && maskBitmap != null && !maskBitmap.isRecycled()) {
                canvas.drawBitmap(maskBitmap, baseMatrix, mPaint);
            }
            drawScaleButtonBounds(canvas);
        }
    }

    private void drawStartPoint(Canvas canvas) {
        if (mStartPoint != null) {
            startButton.setBounds((int) (mStartPoint.x - margin),
                    (int) (mStartPoint.y - margin),
                    (int) (mStartPoint.x + margin),
                    (int) (mStartPoint.y + margin));
            startButton.draw(canvas);
        }
    }

    private void drawCenterPoint(Canvas canvas) {
        if (stopY != 0 || (stopX != 0 && isEnd)) {
            centerButton.setBounds((int) (stopX - margin),
                    (int) (stopY - margin), (int) (stopX + margin),
                    (int) (stopY + margin));
            centerButton.draw(canvas);
        }
    }

    /**
     * Fills the closed path with DST_OUT, clearing the dark background set on lift so the chosen
     * region shows through; it draws nothing until isEnd is set.
     */
    private void drawEndCanvas(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        if (isEnd) {
            canvas.drawPath(path, paint);
        }
        paint.setXfermode(null);
    }

    //draw cutout part
    public Bitmap drawCutoutCanvas(Bitmap bitmap, Matrix matrix, int width, int height) {
        if (isDraw) {
            return DrawBitmap(bitmap, matrix, width, height);
        } else {
            return ShapeBitmap(bitmap, matrix, width, height);
        }
    }

    private Bitmap DrawBitmap(Bitmap bitmap, Matrix matrix, int width, int height) {
        Paint paint = new Paint(); // 1. create brush
        paint.setAntiAlias(true); // 2. use anti-aliasing
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL); // 3. set brush style
        Bitmap newBitmap = null; // 4. create necessary Bitmap object required by canvas
        // If ARGB_8888 runs out of memory, half the bytes per pixel are tried before giving up
        // with null.
        try {
            newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            } catch (Exception e1) {
                newBitmap = null;
            }
        }
        if (newBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(newBitmap); // 5. create canvas object
        // An offscreen layer holds only the region fill, so the SRC_IN draw below keeps image
        // pixels just inside the region.
        int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); // 6. optional, set draw filtering
        if (pointFList.size() > 0) { // 7. draw clipping path
            // Repeats the first point so the last segment returns to the start and closes the
            // loop; this adds to pointFList, so each call makes it one point longer.
            pointFList.add(pointFList.get(0));
            path.reset();
            pathOut.reset();
            path.moveTo(pointFList.get(0).x, pointFList.get(0).y);
            // Smallest x and y of all points, used to build pathOut moved to the origin; for
            // points (50,80) and (120,40) the minimum is (50,40), so pathOut starts at (0,40).
            float minX = pointFList.get(0).x;
            for (int i = 1; i < pointFList.size(); i++) {
                if (pointFList.get(i).x < minX) {
                    minX = pointFList.get(i).x;
                }
            }
            float minY = pointFList.get(0).y;
            for (int i = 1; i < pointFList.size(); i++) {
                if (pointFList.get(i).y < minY) {
                    minY = pointFList.get(i).y;
                }
            }
            pathOut.moveTo((pointFList.get(0).x - minX), (pointFList.get(0).y - minY));
            for (int i = 1; i < pointFList.size(); i++) {
                // The control point equals the segment's start, so each quad runs straight from
                // one recorded point to the next.
                path.quadTo(pointFList.get(i - 1).x,
                        pointFList.get(i - 1).y, pointFList.get(i).x,
                        pointFList.get(i).y);
                pathOut.quadTo((pointFList.get(i - 1).x - minX),
                        (pointFList.get(i - 1).y - minY), (pointFList.get(i).x - minX),
                        (pointFList.get(i).y - minY));
            }
            canvas.drawPath(path, paint);
        }
        // Path.op needs API 19; intersecting with the canvas rectangle trims the region to the
        // output, and older devices keep it untrimmed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Path rectPath = new Path();
            rectPath.addRect(0, 0, width, height, Path.Direction.CCW);
            Path mPath = new Path();
            mPath.op(rectPath, path, Path.Op.INTERSECT);
            path = mPath;
        }
        // Finds the bounding box by sampling the closed outline every pixel of length; PathMeasure
        // walks only the first contour.
        PathMeasure measure = new PathMeasure(path, true);
        float[] pts = new float[2];
        measure.getPosTan(0, pts, null);
        float minX = pts[0];
        float maxX = pts[0];
        float minY = pts[1];
        float maxY = pts[1];
        for (int i = 0; i < measure.getLength(); i++) {
            measure.getPosTan(i, pts, null);
            if (pts[0] < minX) {
                minX = pts[0];
            }
            if (pts[0] > maxX) {
                maxX = pts[0];
            }
            if (pts[1] < minY) {
                minY = pts[1];
            }
            if (pts[1] > maxY) {
                maxY = pts[1];
            }
        }
        // The box is clamped to the view's size rather than to width and height; a region spanning
        // x from -10 to 500 in a 400-pixel-wide view gives minX 0 and maxX 400.
        if (minX < 0) {
            minX = 0;
        }
        if (maxX > getWidth()) {
            maxX = getWidth();
        }
        if (minY < 0) {
            minY = 0;
        }
        if (maxY > getHeight()) {
            maxY = getHeight();
        }
        // Moves the region so its box starts at (0,0) and stores it as pathOut, replacing the
        // pathOut built above, so getPath matches the cropped bitmap.
        Matrix offMatrix = new Matrix();
        offMatrix.postTranslate(-minX, -minY);
        path.transform(offMatrix);
        setPath(path);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // 8. set brush style

        canvas.drawBitmap(bitmap, matrix, paint); // 9. draw cutout Bitmap

        // Restoring merges the layer into newBitmap, leaving image pixels inside the region and
        // transparency elsewhere.
        canvas.restoreToCount(saveCount); // 10. operate according to saved point and restore canvas

        Bitmap outBitmap = null;
        // A crop is only made when both sides are positive; the float bounds are cut down to whole
        // pixels.
        if (maxX - minX > 0) {
            if (maxY - minY > 0) {
                outBitmap = Bitmap.createBitmap(newBitmap, (int) minX, (int) minY, (int) (maxX - minX), (int) (maxY - minY));
            }
        }
        bitmap.recycle(); // 11. release useless Bitmap
        if (outBitmap != null) { // 12. use the cropped bitmap if one was made
            // Keeps the result from being recycled if createBitmap returned the same object.
            if (outBitmap != newBitmap) {
                newBitmap.recycle(); // 13. release useless Bitmap
            }
            newBitmap = outBitmap;
        }
        return newBitmap;
    }

    /**
     * Shape-mode cut: reads the outline of the current maskPath from assets, places it with
     * baseMatrix, fills it on a layer, keeps the source image inside it with SRC_IN, then crops to
     * its clamped bounds as DrawBitmap does.
     */
    private Bitmap ShapeBitmap(Bitmap bitmap, Matrix matrix, int width, int height) {
        Paint paint = new Paint(); // 1. create brush
        paint.setAntiAlias(true); // 2. use anti-aliasing
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL); // 3. set brush style
        Bitmap newBitmap = null; // 4. create necessary Bitmap object required by canvas
        try {
            newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        }

        Canvas canvas = new Canvas(newBitmap); // 5. create canvas object
        int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); // 6. optional, set draw filtering
        String pathString = null;
        InputStream open = null;
        try {
            // Only the d attribute of the first path element is used; if the asset or element is
            // missing the exception is caught and pathString stays null.
            open = getContext().getAssets().open("shape/path/" + maskPath + ".xml");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            Document doc = dbf.newDocumentBuilder().parse(open);
            Element rootElement = doc.getDocumentElement();
            NodeList nodeList = rootElement.getElementsByTagName("path");
            Node item = nodeList.item(0);
            NamedNodeMap attributes = item.getAttributes();
            Node namedItem = attributes.getNamedItem("d");
            pathString = namedItem.getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (open != null) {
                try {
                    open.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The outline is parsed twice, one copy for bounds and pathOut and one for the fill; both
        // use baseMatrix, as onDraw does for the mask bitmap.
        SvgPathParser p = new SvgPathParser();
        try {
            pathOut = p.parsePath(pathString);
            pathOut.transform(baseMatrix);

            Path path = p.parsePath(pathString);
            path.transform(baseMatrix);
            // Only the fill's alpha matters, since SRC_IN keeps the source where the layer is
            // opaque.
            Paint maskPaint = new Paint();
            maskPaint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFF01);
            canvas.drawPath(path, maskPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Path rectPath = new Path();
            rectPath.addRect(0, 0, width, height, Path.Direction.CCW);
            Path mPath = new Path();
            mPath.op(rectPath, pathOut, Path.Op.INTERSECT);
            pathOut = mPath;
        }
        PathMeasure measure = new PathMeasure(pathOut, true);
        float[] pts = new float[2];
        measure.getPosTan(0, pts, null);
        float minX = pts[0];
        float maxX = pts[0];
        float minY = pts[1];
        float maxY = pts[1];
        float pos = 0;
        // Steps one pixel of length along the outline, as in DrawBitmap, to find the bounding box.
        for (; pos < measure.getLength(); pos++) {
            measure.getPosTan(pos, pts, null);
            if (pts[0] < minX) {
                minX = pts[0];
            }
            if (pts[0] > maxX) {
                maxX = pts[0];
            }
            if (pts[1] < minY) {
                minY = pts[1];
            }
            if (pts[1] > maxY) {
                maxY = pts[1];
            }
        }
        if (minX < 0) {
            minX = 0;
        }
        if (maxX > getWidth()) {
            maxX = getWidth();
        }
        if (minY < 0) {
            minY = 0;
        }
        if (maxY > getHeight()) {
            maxY = getHeight();
        }
        Matrix offMatrix = new Matrix();
        offMatrix.postTranslate(-minX, -minY);
        pathOut.transform(offMatrix);
        setPath(pathOut);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // 8. set brush style
        canvas.drawBitmap(bitmap, matrix, paint); // 9. draw cutout Bitmap
        canvas.restoreToCount(saveCount); // 10. operate according to saved point and restore canvas

        Bitmap outBitmap = null;
        if (maxX - minX > 0) {
            if (maxY - minY > 0) {
                outBitmap = Bitmap.createBitmap(newBitmap, (int) minX, (int) minY, (int) (maxX - minX), (int) (maxY - minY));
            }
        }
        bitmap.recycle(); // 11. release useless Bitmap
        if (outBitmap != null) { // 12. use the cropped bitmap if one was made
            newBitmap.recycle(); // 13. release useless Bitmap
            newBitmap = outBitmap;
        }
        return newBitmap;
    }

    /**
     * Gives the four padded mask corners mapped through baseMatrix, in the order top-left,
     * bottom-right, bottom-left, top-right as x,y pairs. The array is mapped in place, so the
     * stored field holds mapped values. Needs a mask bitmap.
     */
    public float[] getBoundsPoints() {
        float[] pts = new float[8];
        pts[0] = margin - offSets;
        pts[1] = margin - offSets;
        pts[2] = maskBitmap.getWidth() + margin;
        pts[3] = maskBitmap.getHeight() + margin;
        pts[4] = margin - offSets;
        pts[5] = maskBitmap.getHeight() + margin;
        pts[6] = maskBitmap.getWidth() + margin;
        pts[7] = margin - offSets;

        this.pts = pts;
        baseMatrix.mapPoints(pts);
        return this.pts;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index so ACTION_POINTER_DOWN is matched for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets the paths and pixel caches and records a new start
                // point.
                listener.onPointerDown();
                initPath();
                cacheX.clear();
                cacheY.clear();
                touchDown(event);
                isClickButton = false;
                // Null in freehand mode without a mask; only shape-mode gestures pivot around it.
                mCenter = getMaskCenter();
                if (!isDraw) {
                    // A press on the scale button records its distance and angle from the mask
                    // centre, which touchMove compares with each later move to scale and rotate.
                    if (!isClickScaleButton((int) event.getX(), (int) event.getY())) {
                        isClickButton = false;
                    } else {
                        mPointF.set(event.getX(), event.getY());
                        length = distance(mCenter, mPointF);
                        oldDegree = rotation(event);
                        isClickButton = true;
                    }
                } else {
                    startButton = getResources().getDrawable(R.drawable.start_button);
                    setBackgroundColor(Color.parseColor("#00000000"));
                    isEnd = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() > 1) {
                    oldDist = spacing(event);
                    oldRotation = rotate(event);
                    // A second finger sets a fresh pinch baseline and moves the pivot to the
                    // midpoint between the two fingers.
                    mCenter = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(event);
                // Also drives the magnifier: onDraw draws it while mCurrentPoint is set.
                mCurrentPoint = new PointF(event.getX(), event.getY());
                getFingerLocation(event);
                break;
            case MotionEvent.ACTION_UP:
                if (isDraw) {
                    mStopPoint = new PointF(event.getX(), event.getY());
                    try {
                        // Closes the loop with a curve bending toward the lift point and ending at
                        // the start; drawEndCanvas then erases the region from the dark background
                        // set here.
                        path.quadTo(mStopPoint.x,
                                mStopPoint.y, mStartPoint.x, mStartPoint.y);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    path.close();
                    isEnd = true;
                    startButton = getResources().getDrawable(R.drawable.end_button);
                    setBackgroundColor(Color.parseColor("#bb000000"));
                    mCurrentPoint = null;
                }
                break;
            default:
                break;
        }
        invalidate();
        // Consumes every event so the view receives the whole gesture.
        return true;
    }

    /**
     * Restarts the path and point list at the touch-down position, which becomes the first
     * recorded point.
     */
    private void touchDown(MotionEvent event) {
        path.reset();
        mStartPoint = new PointF(event.getX(), event.getY());
        pointFList.clear();
        startX = event.getX();
        startY = event.getY();
        updatePoints(startX, startY);
        path.moveTo(startX, startY);
    }

    /**
     * Hit-tests the bounds the scale button was last drawn with, grown by 4 pixels per side;
     * bounds (100,100,190,190) accept touches in (96,96,194,194).
     */
    private boolean isClickScaleButton(int x, int y) {
        Rect bounds = scaleButton.copyBounds();
        bounds.inset(-4, -4);
        return bounds.contains(x, y);
    }

    private boolean isClickCenterButton(int x, int y) {
        Rect bounds = centerButton.copyBounds();
        bounds.inset(-4, -4);
        return bounds.contains(x, y);
    }

    private void touchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float dx = Math.abs(x - startX);
        float dy = Math.abs(y - startY);
        // Moves under 2 pixels on both axes are ignored, so startX and startY stay put until the
        // finger really moves.
        if (dx >= 2 || dy >= 2) {
            // The midpoint of the previous and current touch; curving from it with the previous
            // touch as control gives a smooth freehand line.
            stopX = ((x + startX) / 2);
            stopY = ((y + startY) / 2);
            updatePoints(stopX, stopY);
            if (isDraw) {
                isEnd = false;
            } else {
                if (isClickButton) {
                    float lengthNew = distance(mCenter, new PointF(event.getX(), event.getY()));
                    // Ratio of the new distance from the centre to the previous one; moving from
                    // 100 to 120 pixels away scales the mask by 1.2.
                    mScaleFactor = lengthNew / length;
                    if (maskBitmap != null) {
                        // minimum diagonal of the mask, 50dp in pixels
                        int max = (int) (50 * getContext().getResources().getDisplayMetrics().density + 0.5);
                        float[] updateConnerPts = getUpdateConnerPts();
                        float diagonalX = updateConnerPts[0] - updateConnerPts[2];
                        float diagonalY = updateConnerPts[1] - updateConnerPts[3];
                        // While the mapped diagonal is under 50dp, a factor of 1 or less is
                        // rejected; returning here also leaves startX, startY and the path
                        // unchanged.
                        if ((diagonalX * diagonalX + diagonalY * diagonalY) < (max * max) && mScaleFactor <= 1) {
                            return;
                        }
                    }
                    postScale(mScaleFactor);
                    length = lengthNew;

                    float degrees = rotation(event);
                    postRotation(degrees - oldDegree);
                    oldDegree = degrees;
                } else {
                    // (stop - start) * 2 equals the finger's move since the last step, so the mask
                    // follows the finger exactly.
                    baseMatrix.postTranslate((this.stopX - this.startX) * 2.0f, (this.stopY - this.startY) * 2.0f);

                    if (event.getPointerCount() >= 2) {
                        float spacing = spacing(event);
                        // oldDist is zero until a second finger has gone down, which would make
                        // the ratio undefined.
                        if (oldDist != 0) {
                            postScale(spacing / oldDist);
                        }
                        oldDist = spacing;
                        float degrees = rotate(event);
                        postRotation(degrees - oldRotation);
                        oldRotation = degrees;
                    }

                }
            }
            path.quadTo(startX, startY, stopX, stopY);
            startX = x;
            startY = y;
        }
    }

    /**
     * Maps a touch position through the ImageView's image matrix before appending it to
     * pointFList.
     */
    private void updatePoints(float x, float y) {
        float[] pts = new float[2];
        pts[0] = x;
        pts[1] = y;

        getImageMatrix().mapPoints(pts);

        PointF pointF = new PointF();
        pointF.set(pts[0], pts[1]);
        pointFList.add(pointF);
    }

    /**
     * Pixel coordinates collected by getPixAlpha; cleared on each touch-down and mode change.
     */
    private List<Integer> cacheX = new ArrayList<>(); // List used to store x-axis
    private List<Integer> cacheY = new ArrayList<>(); // List used to store y-axis

    /**
     * Scans every pixel row by row and records the column and row of each one that is not fully
     * transparent; the cost grows with width times height.
     */
    public void getPixAlpha(Bitmap bmp) {
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        for (int i = 0; i < bmpHeight; i++) {
            for (int j = 0; j < bmpWidth; j++) {
                int getPixel = bmp.getPixel(j, i); // Get the current pix value
                int alpha = Color.alpha(getPixel);
                if (alpha != 0) {
                    cacheX.add(j);
                    cacheY.add(i);
                }
            }
        }
    }

    /**
     * Each list is sorted on its own, so the result pairs the largest x with the largest y, the
     * bottom-right of the opaque pixels' box rather than one real pixel; null when nothing was
     * recorded.
     */
    private Point getMaxPoint() {
        if (cacheY.size() > 0 && cacheX.size() > 0) {
            Collections.sort(cacheX);
            Collections.sort(cacheY);
            return new Point(cacheX.get(cacheX.size() - 1),
                    cacheY.get(cacheY.size() - 1));
        }
        return null;
    }

    /**
     * Same as getMaxPoint, but the top-left corner of the opaque pixels' box.
     */
    private Point getMinPoint() {
        if (cacheY.size() > 0 && cacheX.size() > 0) {
            Collections.sort(cacheX);
            Collections.sort(cacheY);
            return new Point(cacheX.get(0),
                    cacheY.get(0));
        }
        return null;
    }

    public boolean isDraw() {
        return isDraw;
    }

    /**
     * Switching mode clears every path, point list and transform, and makes a new paint without
     * the DST_OUT mode.
     */
    public void setDraw(boolean draw) {
        isDraw = draw;
        initPaint();
        initPath();
        cacheY.clear();
        cacheX.clear();
        pointFList.clear();

        baseMatrix.reset();

        mStartPoint = null;
        mStopPoint = null;
        stopX = 0;
        stopY = 0;

        // Freehand mode drops the mask; shape mode centres it, with integer division, so a 400x300
        // mask in a 1080x1920 view moves by (340, 810).
        if (isDraw) {
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                maskBitmap.recycle();
                maskBitmap = null;
            }
        } else {
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                baseMatrix.postTranslate(getWidth() / 2 - maskBitmap.getWidth() / 2, getHeight() / 2 - maskBitmap.getHeight() / 2);
            }
        }

        // Shape mode dims the background at once so the mask's DST_OUT hole shows the image;
        // freehand mode waits for the lift.
        if (isDraw) {
            setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            setBackgroundColor(Color.parseColor("#bb000000"));
        }
        invalidate();
    }

    /**
     * Maps the mask's top-left and padded bottom-right corners and sets dTop and dBottom to the
     * shift that would keep that box inside the vertical offsets; it only stores those values and
     * moves nothing.
     */
    public void checkBounds() {
        float[] pts = new float[4];
        pts[0] = margin - offSets;
        pts[1] = margin - offSets;
        pts[2] = maskBitmap.getWidth() + (offSets / 2) + offPoint;
        pts[3] = maskBitmap.getHeight() + (offSets / 2) + offPoint;

        baseMatrix.mapPoints(pts);

        Rect deleteRect = new Rect((int) pts[0], (int) pts[1], (int) pts[2], (int) pts[3]);
        if (deleteRect.top < bitmapHeightOffSet) {
            dTop = -deleteRect.top + bitmapHeightOffSet - margin;
        } else {
            dTop = 0f;
        }
        if (deleteRect.bottom > (getHeight() - bitmapHeightOffSet)) {
            dBottom = (getHeight() - deleteRect.bottom) - bitmapHeightOffSet + offPoint + margin;
        } else {
            dBottom = 0f;
        }
    }

    /**
     * Centre of the padded mask box in view coordinates; with margin 30, offSets 60.5 and a
     * 400-pixel-wide mask the local x is (30 - 60.5 + 400 + 30) / 2 = 199.75.
     */
    private PointF getMaskCenter() {
        if (maskBitmap == null) {
            return null;
        }
        float[] pts = new float[2];
        pts[0] = (margin - offSets + maskBitmap.getWidth() + margin) / 2;
        pts[1] = (margin - offSets + maskBitmap.getHeight() + margin) / 2;
        baseMatrix.mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    /**
     * Scales about mCenter, which must be non-null.
     */
    public void postScale(float scale) {
        baseMatrix.postScale(scale, scale, mCenter.x, mCenter.y);
        invalidate();
    }


    public void postRotation(float degrees) {
        baseMatrix.postRotate(degrees, mCenter.x, mCenter.y);
        invalidate();
    }


    protected void postTranslate(float dx, float dy) {
        if (dx != 0 || dy != 0) {
            baseMatrix.postTranslate(dx, dy);
            invalidate();
        }
    }

    /**
     * Recycles the previous mask, then keeps the new one; the view owns it from here.
     */
    public void setMaskBitmap(Bitmap maskBitmap) {
        if (this.maskBitmap != null && !this.maskBitmap.isRecycled()) {
            this.maskBitmap.recycle();
        }
        this.maskBitmap = maskBitmap;

        invalidate();
    }

    /**
     * Also chooses which shape/path asset ShapeBitmap reads, so the cut outline follows this mask.
     */
    public void setMaskBitmap(Bitmap maskBitmap, int maskPath) {
        if (this.maskBitmap != null && !this.maskBitmap.isRecycled()) {
            this.maskBitmap.recycle();
        }
        this.maskBitmap = maskBitmap;
        this.maskPath = maskPath;

        invalidate();
    }

    /**
     * Told at the start of every touch gesture.
     */
    public interface PointerMoveListener {
        void onPointerDown();
    }

    public void setOnPointerMoveListener(PointerMoveListener listener) {
        this.listener = listener;
    }

    private enum LocationArea {left, right, def}

    /**
     * Puts the magnifier in a top corner away from the finger: a finger in the top-left square
     * moves it to the top-right, and any other position keeps it top-left. With width 1080 and
     * size 360, a finger at (100,100) gives the box (720,0,1080,360).
     */
    private void getFingerLocation(MotionEvent event) {
        LocationArea locationArea = LocationArea.def;
        int leftAreaLeft = 0, leftAreaTop = 0, leftAreaRight = locationSize, leftAreaBottom = locationSize;
        int rightAreaLeft = locationWidth - locationSize, rightAreaTop = 0, rightAreaRight = locationWidth, rightAreaBottom = locationSize;

        Rect locationRect = new Rect(leftAreaLeft, leftAreaTop, leftAreaRight, leftAreaBottom);
        Rect locationRectRight = new Rect(rightAreaLeft, rightAreaTop, rightAreaRight, rightAreaBottom);
        if (locationRect.contains((int) event.getX(), (int) event.getY())) {
            locationArea = LocationArea.left;
        } else if (locationRectRight.contains((int) event.getX(), (int) event.getY())) {
            locationArea = LocationArea.right;
        }
        switch (locationArea) {
            case left:
                this.locationRect = new RectF(locationRectRight);
                break;
            case right:
                this.locationRect = new RectF(locationRect);
                break;
            case def:
                this.locationRect = new RectF(0, 0, locationSize, locationSize);
                break;
        }
    }

    public Path getPath() {
        return pathOut;
    }

    public void setPath(Path path) {
        this.pathOut = path;
    }

    public void recycleMask() {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        activity = null;
    }

    /**
     * True once a mask is set or a freehand region has been closed.
     */
    public boolean isCutout() {
        if (maskBitmap != null || isEnd) {
            return true;
        }
        return false;
    }

    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    /**
     * The offsets give the margins checkBounds keeps the mask frame within.
     */
    public void setBitmapWidthAndHeight(boolean isLevel, float bitmapWidthOffSet, float bitmapHeightOffSet) {
        this.bitmapWidthOffSet = bitmapWidthOffSet;
        this.bitmapHeightOffSet = bitmapHeightOffSet;
        this.isLevel = isLevel;
    }

    /**
     * locationInWindow is the view's position in the window and turns view touch points into
     * window coordinates for the magnifier.
     */
    public void setLocationParram(Activity activity, int[] locationInWindow) {
        this.activity = activity;
        this.locationInWindow = locationInWindow;
    }

    /**
     * Snapshots the whole window through the decor view's drawing cache and crops an 80dp square
     * centred on the finger. At density 3 the square is 240 pixels with radius 120; a touch at
     * (50,300) in a view placed at (0,200) gives x -70, clamped to 0, and y 380. The crop is taken
     * before the cache is turned off.
     */
    public Bitmap getThumbnailsBitmap() {
        View v = activity.getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        Bitmap thumbnailsBitmap = v.getDrawingCache();
        int thumbnailsRect = ScreenUtils.dp2px(getContext(), 80f);
        int radius = thumbnailsRect / 2;

        float locationX = locationInWindow[0] + mCurrentPoint.x - radius;
        float locationY = locationInWindow[1] + mCurrentPoint.y - radius;
        if (locationX < 0f) locationX = 0f;
        if (locationY < 0f) locationY = 0f;
        if (locationX + thumbnailsRect > thumbnailsBitmap.getWidth()) {
            locationX = thumbnailsBitmap.getWidth() - thumbnailsRect;
        }
        if (locationY + thumbnailsRect > thumbnailsBitmap.getHeight()) {
            locationY = thumbnailsBitmap.getHeight() - thumbnailsRect;
        }
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        Bitmap bitmap = Bitmap.createBitmap(thumbnailsBitmap, (int) locationX, (int) locationY, thumbnailsRect, thumbnailsRect);
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Stores a distance in pixels, 50dp at start, and redraws.
     */
    public void setDistance(float distance) {
        this.distance = distance;
        invalidate();
    }

    public float getDistance() {
        return distance;
    }

    /**
     * Mapped ends of the mask diagonal, (width, height) and (0,0), for touchMove's minimum-size
     * test.
     */
    private float[] getUpdateConnerPts() {
        float[] updatePts = new float[4];
        updatePts[0] = maskBitmap.getWidth();
        updatePts[1] = maskBitmap.getHeight();
        updatePts[2] = 0;
        updatePts[3] = 0;
        baseMatrix.mapPoints(updatePts);
        return updatePts;
    }

}
