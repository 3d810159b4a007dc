/*
 * Lets a user outline a region over an image and cuts that region out of a source bitmap, in a
 * mode chosen by setDraw. In draw mode, one-finger strokes become midpoint-smoothed quadratic
 * segments in pointFList and pointFListControl; each onDraw rebuilds path from them through
 * resetPath, which closes it once it returns near its start, and the closed area is then erased
 * from a dimmed background. In shape mode, a mask bitmap placed by baseMatrix is erased instead
 * and is moved, scaled and rotated by touch. drawCutoutCanvas clips the source to the drawn path
 * or the mask's SVG outline and crops to its bounds.
 */
package pic.blur.collage.widget.stickers.diy_sticker.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import lib.pic.base.core.bitmap.BitmapLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import pic.blur.collage.R;
import pic.blur.collage.collage.SvgPathParser;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.collage.SvgPathParser;

/**
 * Extends AppCompatImageView so that getImageMatrix is available to updatePoints; super.onDraw
 * draws the image first and everything else is an overlay on it.
 */
public class CutoutView extends AppCompatImageView {

    private static final String TAG = "CutoutView";
    Canvas mCanvas;
    /**
     * Results of getTouchType, stored in touch_type at ACTION_DOWN and read by the move and up
     * handlers of the same gesture: NEW when no point exists yet, ENDPOINT when an open path's
     * stop point is within 50 px, PATH for any touch once the path is closed, ELSE otherwise.
     */
    public static final int TOUCHDOWN_ONNEW = 1;
    public static final int TOUCHDOWN_ONENDPOINT = 2;
    public static final int TOUCHDOWN_ONPATH = 3;
    public static final int TOUCHDOWN_ONELSE = 4;
    //mask
    private int maskPath = 1;//默认
    /**
     * Mask shown in shape mode; its number, maskPath (default 1), also selects the outline file
     * that ShapeBitmap reads. setDraw(true) and recycleMask recycle it.
     */
    private Bitmap maskBitmap;
    private Paint newPaint;// 抠图刻画笔
    /**
     * Extra outward extent of the mask frame at its top-left corner: 20 dp plus 0.5, kept as a
     * float, e.g. 60.5 px at density 3.
     */
    private float offSets = (float) (getContext().getResources().getDisplayMetrics().density * 20 + 0.5);

    //母板数据相关
    private float bitmapWidthOffSet;
    /**
     * Set by setBitmapWidthAndHeight; checkBounds compares the mask frame against this distance
     * from the top and bottom edges of the view.
     */
    private float bitmapHeightOffSet;
    private boolean isLevel;
    /**
     * Padding around the mask frame and half-size of the start icon: 10 dp rounded to an int, e.g.
     * 30 px at density 3.
     */
    private int margin = (int) (getContext().getResources().getDisplayMetrics().density * 10 + 0.5);
    private float[] pts;
    //画笔相关
    private Paint mPaint;
    //路径相关 -----
    private PointF mStartPoint;// 路径起点
    /**
     * Where the last stroke of an open path ended; a later touch within 50 px of it continues the
     * same path instead of starting a new one.
     */
    private PointF mStopPoint; // 路径终点
    private PointF mCurrentPoint;
    private PointF mOldCurrentPoint;
    private Path path;
    private Path pathOut;
    private Path roundPath;
    /**
     * Set to true only by resetPath and back to false only by clearPath; while true, strokes no
     * longer extend the path and onDraw uses the closed style.
     */
    private Boolean pathIsClose = false; //路径是否闭合
    private PointF pointF;
    /**
     * Flat x,y copy of pointstemp taken when a stroke ends, e.g. 3 recorded points give an array
     * of 6 floats.
     */
    private float[] points = new float[0];//路径points数组
    /**
     * End points of each curve segment, stored after mapping by the image matrix;
     * pointFListControl must keep the same length, because resetPath and touchDoubleMove read both
     * lists with one index.
     */
    private List<PointF> pointFList = new ArrayList<>();
    private List<PointF> pointFListtemp = new ArrayList<>();
    private List<PointF> pointFListControl = new ArrayList<>(); //标记贝塞尔曲线的控制点 pointFList表示的起点坐标
    private PointF starttemp = new PointF();
    private PointF stopttemp = new PointF();
    /**
     * Coordinates of non-transparent pixels appended by getPixAlpha; getMinPoint and getMaxPoint
     * sort these lists in place.
     */
    private List<Integer> cacheX = new ArrayList<>();
    private List<Integer> cacheY = new ArrayList<>();


    /**
     * Half-size of the scale handle drawn on the frame's bottom-right corner, 15 dp plus 0.5.
     */
    private float offPoint = (float) (getContext().getResources().getDisplayMetrics().density * 15 + 0.5);
    /**
     * Width of the frame lines in drawScaleButtonBounds, 1 dp plus 0.5.
     */
    private float strokeWidth = (float) (getContext().getResources().getDisplayMetrics().density * 1 + 0.5);
    private Boolean isDrawStartPoint = false; //是否画绘制起点
    private Boolean isDrawStopPoint = false; //是否画绘制终点
    private Boolean isDrawCurrPoint = false; //是否画绘制中图标
    private Boolean isClickInRound = false;
    private boolean isClickButton;
    private boolean isEnd;
    Path clickPath = new Path();
    private Drawable scaleButton;
    private PointF mPointF = new PointF();

    private Matrix baseMatrix;
    private PointF mCenter;
    private float length;
    private float mScaleFactor = 1f;
    private float oldDegree;
    protected float oldDist = 0f;
    /**
     * Stored by setDistance and returned by getDistance; starts at 50 dp.
     */
    private float distance = ScreenUtils.dp2px(getContext(), 50);
    //The gap between the mask and the parent layout
    float dTop = 0;//parent top - mask top
    /**
     * Set by checkBounds from the frame's mapped top and bottom; zero when that edge is within its
     * limit.
     */
    float dBottom = 0;//parent bottom - mask bottom
    private int locationWidth;
    private int locationHeight;
    /**
     * Side of the magnifier square chosen by getFingerLocation, a third of the screen width, e.g.
     * 360 px on a 1080 px wide screen.
     */
    private int locationSize;
    private RectF locationRect;

    PathMeasure stopMeasure;
    /**
     * Position of this view in the window, set by setLocationParram; getThumbnailsBitmap adds it
     * to the touch point to crop the window capture.
     */
    private int[] locationInWindow;//父布局中的位置
    private Activity activity;
    /**
     * Mode flag set by setDraw: true for freehand cutting, false for placing a preset mask.
     */
    private boolean isDraw = true;

    //路径绘制引导图标
    private Drawable startButton;
    private Bitmap stopButton;

    private final double ACCURACY = 50;
    private long lastDouble = 0;
    /**
     * Milliseconds after a finger of a multi-finger gesture is lifted during which one-finger
     * drawing is ignored, so the finger left on screen neither starts nor extends a stroke.
     */
    private long lastDoubletime = 60;
    private List<Float> pointDegree = new ArrayList<>();
    private final int POINTSLIST = 50;
    /**
     * Icon angle set by initdegress: the path's direction at its end plus 90 degrees.
     */
    private float currDegress = 0;
    /**
     * Length in px that the longer side of the stop and current icons is scaled to; also used to
     * centre them.
     */
    private int icoWidth = 80;//相关图标的宽度
    private int icoHeigh = 80;//相关图标的高度
    private Bitmap CurrButton;
    private int mixLengthPoint = 0;
    private int GRANULARITY = 50;

    //控制
    private boolean mScaleEnabled;
    private boolean mRotationEnabled;

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseMatrix = new Matrix();
        initPaint();
        initPath();
        locationSize = ScreenUtils.getScreenWidth(getContext()) / 3;
        scaleButton = getResources().getDrawable(R.drawable.ic_scale_button);
        startButton = getResources().getDrawable(R.drawable.ic_start);
        stopButton = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stop);
        // Scales the stop icon so its longer side becomes 80 px, e.g. a 120x60 icon gets factor
        // 80/120 and ends up 80x40.
        if (stopButton.getWidth() > stopButton.getHeight()) {
            float scale = (float) icoWidth / (float) stopButton.getWidth();
            stopButton = BitmapLoader.scale(stopButton, scale);
        } else {
            float scale = (float) icoHeigh / (float) stopButton.getHeight();
            stopButton = BitmapLoader.scale(stopButton, scale);
        }
        // The current-position icon is decoded from the same drawable and scaled the same way.
        CurrButton = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stop);
        if (CurrButton.getWidth() > CurrButton.getHeight()) {
            float scale = (float) icoWidth / (float) CurrButton.getWidth();
            CurrButton = BitmapLoader.scale(CurrButton, scale);
        } else {
            float scale = (float) icoHeigh / (float) CurrButton.getHeight();
            CurrButton = BitmapLoader.scale(CurrButton, scale);
        }
        // Draws the view into its own software layer, so the DST_OUT erasing in onDraw and
        // drawEndCanvas clears pixels of that layer, background included, and leaves them
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int currentapiVersion = Build.VERSION.SDK_INT;
            if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, mPaint);
            }
        }
    }


    /**
     * Builds a fresh paint on each call; setDraw relies on this to drop the DST_OUT xfermode that
     * shape mode leaves on mPaint.
     */
    private void initPaint() {
        // 设置画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(ScreenUtils.dp2px(getContext(), 5));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }


    /**
     * Creates path and pathOut only when they are null; clearPath and setPath replace them
     * directly.
     */
    private void initPath() {
        if (path == null) {
            path = new Path();
        }
        if (pathOut == null) {
            pathOut = new Path();
        }
    }

    //两个点之间的距离
    public double getLength(PointF pointA, PointF pointB) {
        // Euclidean distance between two points; the 50 px thresholds in getTouchType, resetPath
        // and touchMoveDIY are all measured with it.
        return Math.sqrt(Math.abs((pointA.x - pointB.x) * (pointA.x - pointB.x)) + Math.abs((pointA.y - pointB.y) * (pointA.y - pointB.y)));
    }

    public int getTouchType() {
        // Relies on mTouchPoint having been set by ACTION_DOWN just before this call.
        if (pointFList.size() == 0) {
            return TOUCHDOWN_ONNEW;
        }
        if (!pathIsClose && (mStopPoint != null) && (pointFList.size() != 0) && (getLength(mTouchPoint, mStopPoint) < 50)) {
            return TOUCHDOWN_ONENDPOINT;
        } else if (pathIsClose && pointFList.size() != 0) {
            for (int i = 0; i < pointFList.size(); i++) {
                if (getLength(mTouchPoint, pointFList.get(i)) < 50) {
                    if (mixlenth == 0) {
                        mixlenth = 50 - getLength(mTouchPoint, pointFList.get(i));
                    } else if ((50 - getLength(mTouchPoint, pointFList.get(i))) < mixlenth) {
                        mixlenth = 50 - getLength(mTouchPoint, pointFList.get(i));
                        mixLengthPoint = i;
                    }
                }
            }
            return TOUCHDOWN_ONPATH;
        } else {
            return TOUCHDOWN_ONELSE;
        }
    }

    double mixlenth = 0;

    protected float oldRotation = 0f;
    float[] outPts = new float[0];
    private ArrayList<Float> pointstemp = new ArrayList<Float>() {
    };

    @Override
    public void onDraw(Canvas canvas) {
        // The superclass draws the image first; everything after is an overlay on top of it.
        super.onDraw(canvas);
        if (isDraw) {
            // Canvas size is kept for getFingerLocation.
            locationWidth = canvas.getWidth();
            locationHeight = canvas.getHeight();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            // Closed path: a 15 px white line on a dimmed background; dash intervals of 20 on and
            // 0 off draw it solid.
            if (pathIsClose) {
                mPaint.setStrokeWidth(15);
                mPaint.setColor(Color.parseColor("#ffffff"));
                mPaint.setPathEffect(new DashPathEffect(new float[]{20, 0, 20, 0}, 0));
                setBackgroundColor(Color.parseColor("#bb000000"));

            } else {
                //画布默认设置
                setBackgroundColor(Color.parseColor("#00000000"));
                // Open path: transparent background, a 4 px line with 10 px dashes and gaps, plus
                // the start, stop and current icons while their flags are on.
                mPaint.setStrokeWidth(4);
                mPaint.setColor(Color.parseColor("#00FFB5"));
                mPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                //画布起点和止点和中心点相关的绘制
                if (isDrawStartPoint) {
                    drawStartPoint(canvas);
                }

                if (isDrawStopPoint) {
                    drawStopPoint(canvas);
                }

                if (isDrawCurrPoint) {
                    drawCurrPoint(canvas);
                }

            }
            // The path is rebuilt from pointFList every frame, and closing is detected there;
            // drawEndCanvas must run after it so a path closed in this call is erased in the same
            // frame.
            resetPath();
            drawEndCanvas(canvas);
            canvas.drawPath(path, mPaint);
            mPaint.setStrokeWidth(19);
        } else {

            // Shape mode: the mask drawn with DST_OUT erases this view's pixels where the mask is
            // opaque, so the image shows through the dimmed background in the mask's shape. mPaint
            // keeps this xfermode until setDraw calls initPaint.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            if (baseMatrix != null && maskBitmap != null && !maskBitmap.isRecycled()) {
                canvas.drawBitmap(maskBitmap, baseMatrix, mPaint);
            }
            // Also rebuilds roundPath, which isClickTemp hit-tests against.
            drawScaleButtonBounds(canvas);
            // clickPath, the small square around the last touch, is drawn with the canvas matrix
            // set to baseMatrix.
            canvas.setMatrix(baseMatrix);
            canvas.drawPath(clickPath, new Paint());
        }
        canvas.concat(baseMatrix);
        canvas.save();
    }

    private float doubleSpacing(MotionEvent event) {
        // Needs at least two pointers; returns the distance between pointers 0 and 1.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 计算两点的中点
    private PointF doubleTranslate(MotionEvent event) {
        // Midpoint of pointers 0 and 1, used as the pan anchor between move events.
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        return new PointF(x, y);
    }

    /**
     * Pan anchor of the previous multi-finger move; null after actionup_clear, so the first move
     * of a gesture only records it.
     */
    PointF oldDoublecenter = null;

    /**
     * Called from touchDownDiy each time a fresh path starts; a listener must be set before
     * drawing, as it is invoked without a null check.
     */
    public interface OnPointerMoveListener {

        void onDrawStart();
    }

    private OnPointerMoveListener listener;

    public void setOnPointerMoveListener(OnPointerMoveListener listener) {
        this.listener = listener;
    }

    //拖动逻辑
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed and followed by invalidate, so the overlay redraws after each
        // touch.
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: //第一个手指按下事件
                mTouchPoint = new PointF(event.getX(), event.getY());
                mCurrentPoint = new PointF(event.getX(), event.getY());
                // One-finger drawing needs draw mode, a single pointer and the cooldown after a
                // lifted finger to have passed; e.g. a press 40 ms after the last pointer-up goes
                // to touchDownTemp instead.
                if (isDraw && event.getPointerCount() == 1 && System.currentTimeMillis() > (lastDouble + lastDoubletime)) {
                    touchDownDiy(event);

                } else {
                    touchDownTemp(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: // 多手指离开屏幕事件
                // Ends a multi-finger gesture: baselines are cleared and the time stored for the
                // cooldown. The lifting pointer is still counted here, so getDoubleCenter sets
                // mCenter to the midpoint only when exactly two were down.
                actionup_clear();
                lastDouble = System.currentTimeMillis();
                getDoubleCenter(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_UP: // 第一个手指离开屏幕事件
                actionup_clear();
                // Only a one-finger lift in draw mode ends a stroke here; any other ACTION_UP runs
                // the move code below.
                if (isDraw && event.getPointerCount() == 1) {
                    touchUpDiy(event);
                    break;
                }
                // otherwise handled like a move
            case MotionEvent.ACTION_MOVE:
                isDrawing = true;
                if (isDraw) {
                    if (event.getPointerCount() == 2) {
                        getDoubleCenter(event);
                        touchDoubleMove(event);

                    } else if (event.getPointerCount() == 1 && System.currentTimeMillis() > (lastDouble + lastDoubletime)) {
                        touchMoveDIY(event);
                    } else if (event.getPointerCount() > 2) {
                        getDoubleCenter(event);
                        touchDoubleMove(event);
                    }

                } else {
                    touchMoveTemp(event);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private PointF mTouchPoint;

    /**
     * Classifies the touch once per gesture; touch_type then steers touchMoveDIY and touchUpDiy
     * until the next press.
     */
    private void touchDownDiy(MotionEvent event) {
        if (event.getPointerCount() != 2) {
            isDrawing = true;

            touch_type = getTouchType();
            switch (touch_type) {
                case TOUCHDOWN_ONNEW:
                    //是否画绘制起点
                    isDrawCurrPoint = false;
                    isDrawStartPoint = false;
                    // A new path discards all earlier points, control points and pixel caches, and
                    // starts both path and the smoothing anchor starttemp at the finger.
                    mStartPoint = new PointF(event.getX(), event.getY());
                    listener.onDrawStart();
                    initPath();
                    cacheX.clear();
                    cacheY.clear();
                    path.lineTo(0, 0);
                    path.reset();
                    pointFList.clear();
                    pointFListControl.clear();
                    starttemp.x = event.getX();
                    starttemp.y = event.getY();
                    path.moveTo(starttemp.x, starttemp.y);
                    isEnd = false;
                    //初始化
                    points = new float[0];
                    pointstemp.clear();
                    break;
                case TOUCHDOWN_ONENDPOINT:
                    // Continuing from the end point hides the stop icon; starttemp still holds the
                    // last finger position of the earlier stroke, so the next segment joins there.
                    if (!pathIsClose) {
                        isDrawStopPoint = false;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //touch_type
    private int touch_type = 0;

    /**
     * Runs for strokes that started a path or continued an open path from its end.
     */
    private void touchUpDiy(MotionEvent event) {
        if ((!pathIsClose && touch_type == TOUCHDOWN_ONENDPOINT) || touch_type == TOUCHDOWN_ONNEW) {
            if (!pathIsClose) {
                isDrawCurrPoint = false;
                isDrawStopPoint = true;
                //画点过少的时候不再提示
                if (pointFList.size() < 5) {
                    isDrawStopPoint = false;
                }
                mStopPoint = new PointF(event.getX(), event.getY());
            }
            // Snapshot of the flat coordinate list, e.g. a pointstemp of 10 floats becomes a
            // points array of length 10.
            points = new float[pointstemp.size()];
            for (int i = 0; i < pointstemp.size(); i++) {
                points[i] = pointstemp.get(i);
            }
        }
    }

    private void linkdraw(PointF pointA, PointF pointB) {

    }

    /**
     * Builds path as a line from mStartPoint to the first point, then one quadratic segment per
     * point with pointFListControl[i] as control and pointFList[i] as end.
     */
    private void resetPath() {

        path.reset();
        if (mStartPoint != null && pointFList.size() > 0 && pointFListControl.size() > 0) {
            path.moveTo(mStartPoint.x, mStartPoint.y);
            path.lineTo(pointFList.get(0).x, pointFList.get(0).y);
            for (int i = 0; i < pointFList.size(); i++) {
                path.quadTo(pointFListControl.get(i).x, pointFListControl.get(i).y, pointFList.get(i).x, pointFList.get(i).y);
            }
            // Closes when already closed, or when there are more than 5 points and the last lies
            // within 50 px of the start: 6 points ending 30 px away close, 5 points never do. The
            // final segment reuses the last control point and ends exactly on the start.
            if (pathIsClose || (pointFList.size() > 5) && (getLength(mStartPoint, pointFList.get(pointFList.size() - 1)) < 50)) {
                path.quadTo(pointFListControl.get(pointFListControl.size() - 1).x, pointFListControl.get(pointFListControl.size() - 1).y, mStartPoint.x, mStartPoint.y);
                path.close();
                setBackgroundColor(Color.parseColor("#bb000000"));//闭合区域的背景是黑色，冲掉不需要的地方
                pathIsClose = true;
                isEnd = true;
            }
        }
    }

    /**
     * True when no point has been recorded, which holds right after clearPath and right after a
     * new path starts.
     */
    public Boolean isPathNull() {
        Boolean isNull = false;
        if (pointFList.size() == 0) {
            isNull = true;
        } else {
            isNull = false;
        }
        return isNull;
    }

    private void touchMoveDIY(MotionEvent event) {
        // Strokes are ignored once the path is closed and the press was classified as on the path.
        if (event.getPointerCount() != 2 && !(pathIsClose && touch_type == TOUCHDOWN_ONPATH)) {
            if (touch_type == TOUCHDOWN_ONNEW) {
                mCurrentPoint = new PointF(event.getX(), event.getY());
                // The start icon appears once the finger is more than 50 px away from the start.
                if (mStartPoint != null && getLength(mCurrentPoint, mStartPoint) > 50) {
                    isDrawStartPoint = true;
                    isDrawStopPoint = false;
                }

                float x = event.getX();
                float y = event.getY();
                float previousX = starttemp.x;
                float previousY = starttemp.y;
                float dx = Math.abs(x - previousX);
                float dy = Math.abs(y - previousY);
                // Midpoint smoothing: a sample is kept only after a move of 20 px or more on
                // either axis; the previous raw point becomes the control and the midpoint the new
                // end. E.g. previous (100,100) and finger (130,110) add end (115,105) with control
                // (100,100), and (130,110) becomes the next previous point.
                if (dx >= 20 || dy >= 20) {
                    stopttemp.x = (x + previousX) / 2;
                    stopttemp.y = (y + previousY) / 2;
                    updatePoints(stopttemp.x, stopttemp.y);
                    isEnd = false;
                    path.quadTo(previousX, previousY, stopttemp.x, stopttemp.y);
                    // One control point is added for each end point added by updatePoints, keeping
                    // both lists the same length.
                    pointFListControl.add(new PointF(previousX, previousY));
                    initdegress(path);
                    starttemp.x = x;
                    starttemp.y = y;
                }

            } else if (!pathIsClose && touch_type == TOUCHDOWN_ONENDPOINT) {
                // Same smoothing as above, extending an open path from its stop point.
                mCurrentPoint = new PointF(event.getX(), event.getY());
                float x = event.getX();
                float y = event.getY();
                float previousX = starttemp.x;
                float previousY = starttemp.y;
                float dx = Math.abs(x - previousX);
                float dy = Math.abs(y - previousY);
                if (dx >= 20 || dy >= 20) {
                    stopttemp.x = (x + previousX) / 2;
                    stopttemp.y = (y + previousY) / 2;
                    updatePoints(stopttemp.x, stopttemp.y);
                    isEnd = false;
                    path.quadTo(previousX, previousY, stopttemp.x, stopttemp.y);
                    pointFListControl.add(new PointF(previousX, previousY));
                    initdegress(path);
                    starttemp.x = x;
                    starttemp.y = y;
                }
            } else if (event.getPointerCount() == 2) {
                float newDist = doubleSpacing(event);
                if (oldDist != 0) {
                    postScale(newDist / oldDist);

                }
                oldDist = newDist;
                PointF centerPoint = doubleTranslate(event);
                if (oldDoublecenter != null) {
                    float offX = centerPoint.x - oldDoublecenter.x;
                    float offY = centerPoint.y - oldDoublecenter.y;
                    postTranslate(offX, offY);
                }
                oldDoublecenter = centerPoint;
            } else if (isClickInRound) {
                if (mOldCurrentPoint != null) {
                    postTranslate(mCurrentPoint.x - mOldCurrentPoint.x, mCurrentPoint.y - mOldCurrentPoint.y);
                }
                mOldCurrentPoint = mCurrentPoint;
            }
        }
    }

    // 记录路径上的点，坐标经过图片矩阵映射
    private void updatePoints(float x, float y) {
        // Maps the point through the ImageView's image matrix before storing it, so it is stored
        // unchanged when that matrix is the identity; the x,y pair is also appended to the flat
        // list pointstemp.
        float[] mapped = {x, y};
        getImageMatrix().mapPoints(mapped);
        pointF = new PointF();
        pointF.set(mapped[0], mapped[1]);
        pointFList.add(pointF);
        pointstemp.add(mapped[0]);
        pointstemp.add(mapped[1]);
    }

    private boolean isClickScaleButton(int x, int y) {
        // The hit area is the handle's drawn bounds grown by 4 px per side, e.g. (100,100,130,130)
        // becomes (96,96,134,134); those bounds are set only in drawScaleButtonBounds.
        Rect rect = scaleButton.copyBounds();
        rect.inset(-4, -4);//使可点击区域扩大，方便点击
        return rect.contains(x, y);
    }

    private float rotation(MotionEvent event) {
        // Angle in degrees, from -180 to 180, of the first pointer around mCenter; mCenter must
        // not be null.
        double delta_x = (event.getX()) - mCenter.x;
        double delta_y = (event.getY()) - mCenter.y;
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private void touchDownTemp(MotionEvent event) {
        // mCenter is the mask centre, or null with no mask. A press on the handle records the
        // start distance and angle that touchMoveTemp turns into scale and rotation changes.
        mCenter = getMaskCenter();
        if (isClickScaleButton((int) event.getX(), (int) event.getY())) {
            mPointF.set(event.getX(), event.getY());
            //计算圆心到当前按下点的距离
            length = distance(mCenter, mPointF);
            oldDegree = rotation(event);
            isClickButton = true;
        } else {
            isClickButton = false;
            isClickTemp(event);
        }
    }

    private void isClickTemp(MotionEvent event) {
        // A 2 px square around the touch is intersected with the frame outline roundPath; a
        // non-empty result means the touch is inside the frame.
        clickPath = new Path();
        clickPath.moveTo(event.getX() - 1, event.getY() - 1);
        clickPath.lineTo(event.getX() - 1, event.getY() - 1);
        clickPath.lineTo(event.getX() + 1, event.getY() - 1);
        clickPath.lineTo(event.getX() + 1, event.getY() + 1);
        clickPath.lineTo(event.getX() - 1, event.getY() + 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // While roundPath is still null, the previous isClickInRound value is kept.
            if (roundPath != null) {
                if (roundPath.isEmpty()) {
                    isClickInRound = false;
                } else {
                    Path hitPath = new Path(roundPath);
                    hitPath.op(clickPath, Path.Op.INTERSECT);
                    isClickInRound = !hitPath.isEmpty();
                }
            }
        } else {
            // Below KitKat, where Path.op is missing, every touch counts as inside.
            isClickInRound = true;
        }
    }

    // 手指按在左上角时放大镜放在右侧，反之放在左侧
    private void getFingerLocation(MotionEvent event) {
        // Puts the magnifier square in the corner away from the finger, using locationWidth from
        // the last onDraw: a 1080 px wide view, locationSize 360 and a finger at (50,50) give
        // locationRect (720,0,1080,360). Touches outside both corners get the top-left square.
        int x = (int) event.getX();
        int y = (int) event.getY();
        Rect leftRect = new Rect(0, 0, locationSize, locationSize);
        Rect rightRect = new Rect(locationWidth - locationSize, 0, locationWidth, locationSize);
        FingerLocation location = leftRect.contains(x, y) ? FingerLocation.left
                : rightRect.contains(x, y) ? FingerLocation.right : FingerLocation.def;
        switch (location) {
            case left:
                locationRect = new RectF(rightRect);
                break;
            case right:
                locationRect = new RectF(leftRect);
                break;
            case def:
                locationRect = new RectF(0, 0, locationSize, locationSize);
                break;
            default:
                break;
        }
    }

    private Point getMinPoint() {
        // Sorting x and y separately gives the top-left corner of the bounding box of the cached
        // pixels, which need not be a cached pixel itself; null when nothing is cached.
        if (cacheY.size() > 0 && cacheX.size() > 0) {
            Collections.sort(cacheX);
            Collections.sort(cacheY);
            int minX = cacheX.get(0);
            int minY = cacheY.get(0);
            return new Point(minX, minY);
        } else {
            return null;
        }
    }

    private Point getMaxPoint() {
        // Bottom-right corner of the same bounding box; both methods reorder the caches in place.
        if (cacheY.size() > 0 && cacheX.size() > 0) {
            Collections.sort(cacheX);
            Collections.sort(cacheY);
            int maxX = cacheX.get(cacheX.size() - 1);
            int maxY = cacheY.get(cacheY.size() - 1);
            return new Point(maxX, maxY);
        } else {
            return null;
        }
    }

    //缓存的x和y坐标 -----
    public void getPixAlpha(Bitmap bitmap) {
        // Appends every pixel with non-zero alpha, reading one pixel at a time. Nothing is cleared
        // first, so repeated calls add duplicates until a new path, clearPath or setDraw clears
        // the caches.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    cacheX.add(x);
                    cacheY.add(y);
                }
            }
        }
    }

    //逐点替换
    private void getPointsFromPaht(Path path) {
        // Resamples a closed version of the path every 50 px of length into pointFList and
        // pointstemp, e.g. a length of 180 gives samples at 0, 50, 100 and 150. Control points are
        // cleared and not refilled, and tangent angles are appended to pointDegree without
        // clearing it.
        pointFListtemp.clear();
        pointFList.clear();
        pointFListControl.clear();
        pointstemp.clear();
        pathMeasure.setPath(path, true);
        int i = 0;
        int lineL = 50; //线步长
        while (i < pathMeasure.getLength()) {
            float[] pos = new float[2]; // 当前点的实际位置
            float[] tan = new float[2]; // 当前点的tangent值,用于计算旋转的角度
            pathMeasure.getPosTan(i, pos, tan);

            pointFListtemp.add(new PointF(pos[0], pos[1]));
            pointFList.add(new PointF(pos[0], pos[1]));
            pointstemp.add(pos[0]);
            pointstemp.add(pos[1]);
            float degrees1 = (float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI) + 0;
            pointDegree.add(degrees1);
            i += lineL;
        }
        return;
    }

    // 在指定点附近用贝塞尔曲线改变路径形状
    private void changePathSmall(MotionEvent event) {
        // Replaces the points around mixLengthPoint with one cubic curve pulled toward the finger;
        // the span grows by one index per 50 px of distance, e.g. index 10 with the finger 120 px
        // away gives range 2 and indices 8 to 12. Indices outside the list throw and are caught by
        // the try below.
        double length = getLength(pointFList.get(mixLengthPoint), mCurrentPoint);
        int range = (int) length / 50;
        int startIndex = mixLengthPoint - range;
        int endIndex = mixLengthPoint + range;
        path.reset();
        path.moveTo(pointFList.get(0).x, pointFList.get(0).y);
        for (int i = 0; i < pointFList.size() - 1; i++) {
            if (i >= startIndex && i <= endIndex) {
                try {
                    path.moveTo(pointFList.get(startIndex).x, pointFList.get(startIndex).y);
                    path.cubicTo(pointFList.get(startIndex).x, pointFList.get(startIndex).y,
                            mCurrentPoint.x, mCurrentPoint.y,
                            pointFList.get(endIndex).x, pointFList.get(endIndex).y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Outside the span each point is the control and the next point the end.
                path.quadTo(pointFList.get(i).x, pointFList.get(i).y, pointFList.get(i + 1).x, pointFList.get(i + 1).y);
            }
        }
        postInvalidate();
    }

    private void touchMoveTemp(MotionEvent event) {
        // Handle drag: the scale factor is the finger's distance from the mask centre now over the
        // last one, e.g. 150 over 100 gives 1.5.
        if (isClickButton) {
            float fingerDistance = distance(mCenter, new PointF(event.getX(), event.getY()));
            //计算手指滑动距离与长度的倍数
            mScaleFactor = fingerDistance / length;
            if (maskBitmap != null) {
                double density = getContext().getResources().getDisplayMetrics().density * 50;
                int minDiagonal = (int) (density + 0.5);
                float[] cornerPts = this.getUpdateConnerPts();
                float dx = cornerPts[0] - cornerPts[2];
                float dy = cornerPts[1] - cornerPts[3];
                // 遮罩对角线小于50dp时不再缩小
                if (dx * dx + dy * dy < minDiagonal * minDiagonal && mScaleFactor <= 1) {
                    return;
                }
            }

            postScale(mScaleFactor);
            // Storing the new distance and angle makes each move apply only its own change.
            length = fingerDistance;
            float rotation = rotation(event);
            postRotation(rotation - oldDegree);
            oldDegree = rotation;
        } else {
            // Pinch: scales by the change in finger spacing around mCenter and pans by the change
            // in their midpoint; the first move of a gesture only records the baselines.
            if (event.getPointerCount() >= 2) {
                float newDist = doubleSpacing(event);
                if (oldDist != 0) {
                    postScale(newDist / oldDist);

                }
                oldDist = newDist;
                PointF centerPoint = doubleTranslate(event);
                if (oldDoublecenter != null) {
                    float offX = centerPoint.x - oldDoublecenter.x;
                    float offY = centerPoint.y - oldDoublecenter.y;
                    postTranslate(offX, offY);
                }
                oldDoublecenter = centerPoint;
            } else {
                // A one-finger drag moves the mask only when the press landed inside the frame;
                // the first move just records the position.
                if (isClickInRound) {
                    if (mOldCurrentPoint != null) {
                        postTranslate(event.getX() - mOldCurrentPoint.x, event.getY() - mOldCurrentPoint.y);
                        mOldCurrentPoint.x = event.getX();
                        mOldCurrentPoint.y = event.getY();
                    } else {
                        mOldCurrentPoint = new PointF(event.getX(), event.getY());
                    }
                }
            }
        }
    }

    /**
     * baseMatrix is reset on each call so it holds only this event's pan and zoom; the start,
     * stop, current and anchor points and every stored point are then mapped through it in place,
     * e.g. a midpoint move of (5,-3) shifts each point by (5,-3).
     */
    private void touchDoubleMove(MotionEvent event) {
        PointF centerPoint = doubleTranslate(event);
        baseMatrix.reset();
        if (oldDoublecenter != null) {
            float offX = centerPoint.x - oldDoublecenter.x;
            float offY = centerPoint.y - oldDoublecenter.y;
            postTranslate(offX, offY);

        }
        oldDoublecenter = centerPoint;
        float newDist = doubleSpacing(event);
        if (oldDist != 0) {
            postScale(newDist / oldDist);
        }
        oldDist = newDist;
        if (mStartPoint != null) {
            changePoint(mStartPoint);
        }
        if (mStopPoint != null) {
            changePoint(mStopPoint);
        }
        if (mCurrentPoint != null) {
            changePoint(mCurrentPoint);
        }
        if (starttemp != null) {
            changePoint(starttemp);
        }
        if (stopttemp != null) {
            changePoint(stopttemp);
        }
        // Reads both lists with one index, relying on their equal length.
        if (pointFList.size() != 0 && pointFListControl.size() != 0) {
            for (int i = 0; i < pointFList.size(); i++) {
                changePoint(pointFList.get(i));
                changePoint(pointFListControl.get(i));

            }
        }
        invalidate();
    }

    private Boolean isDrawing = false;

    private PathMeasure pathMeasure = new PathMeasure();

    /**
     * 得到两个元素之间的相对距离
     */
    private float distance(PointF c, PointF e) {
        // Same Euclidean distance as getLength, returned as a float.
        float x = e.x - c.x;
        float y = e.y - c.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    public void setBitmapWidthAndHeight(boolean isLevel, float sourceBmWidth, float sourceBmHeight) {
        bitmapWidthOffSet = sourceBmWidth;
        bitmapHeightOffSet = sourceBmHeight;
        this.isLevel = isLevel;
    }

    public void setMaskBitmap(Bitmap bitmap) {
        // The previous mask is recycled before the new one is stored, so callers must not keep
        // drawing the old bitmap.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        this.maskBitmap = bitmap;
        invalidate();
    }

    public void setMaskBitmap(Bitmap bitmap, int path) {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        this.maskBitmap = bitmap;
        // Also stores path as maskPath, which selects the outline file ShapeBitmap reads.
        maskPath = path;
        invalidate();
    }


    /**
     * Loads a two-digit file name, e.g. maskPath 3 gives shape/res/03.png. With updateMaskPath
     * false the current maskPath is reused. Unlike the other overloads, the old mask is not
     * recycled.
     */
    public void setMaskBitmap(int srcId, Boolean updateMaskPath) {
        // updateMaskPath is unboxed here, so passing null throws.
        if (updateMaskPath) {
            maskPath = srcId;
        }
        this.maskBitmap = BitmapLoader.loadAsset(getResources(), "shape/res/" + String.format("%02d", maskPath) + ".png", 1);
        invalidate();
    }

    public float[] getBoundsPoints() {
        // Frame corners before mapping: [0,1] top-left at margin minus offSets, [2,3] bottom-right
        // at size plus margin, [4,5] bottom-left, [6,7] top-right; margin 30, offSets 60.5 and a
        // 300x200 mask give (-30.5,-30.5) and (330,230). Needs a non-null mask; the mapped array
        // is also kept in pts.
        float[] points = new float[8];
        points[0] = margin - this.offSets;
        points[1] = margin - this.offSets;

        points[2] = maskBitmap.getWidth() + margin;
        points[3] = maskBitmap.getHeight() + margin;

        points[4] = margin - this.offSets;
        points[5] = maskBitmap.getHeight() + margin;


        points[6] = maskBitmap.getWidth() + margin;
        points[7] = margin - this.offSets;
        pts = points;
        baseMatrix.mapPoints(pts);
        return pts;
    }

    private float[] getUpdateConnerPts() {
        // Maps the mask's (width,height) and (0,0) corners; touchMoveTemp uses their distance as
        // the on-screen diagonal.
        float[] pts = new float[4];

        pts[0] = maskBitmap.getWidth();
        pts[1] = maskBitmap.getHeight();

        pts[2] = 0;
        pts[3] = 0;

        baseMatrix.mapPoints(pts);
        return pts;
    }

    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    public void drawScaleButtonBounds(Canvas canvas) {
        // Uses a new paint each frame; the outline and handle are skipped while there is no live
        // mask.
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#fb5065"));
        paint.setStrokeWidth(strokeWidth);
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            float[] points = new float[8];
            points[0] = margin - offSets;
            points[1] = margin - offSets;
            points[2] = maskBitmap.getWidth() + margin;

            points[3] = maskBitmap.getHeight() + margin;
            points[4] = margin - offSets;
            points[5] = maskBitmap.getHeight() + margin;

            points[6] = maskBitmap.getWidth() + margin;
            points[7] = margin - offSets;
            //角落path赋值
            outPts = points;
            baseMatrix.mapPoints(outPts);

            roundPath = new Path();
            roundPath.moveTo(outPts[0], outPts[1]);
            roundPath.lineTo(outPts[6], outPts[7]);
            roundPath.lineTo(outPts[2], outPts[3]);
            roundPath.lineTo(outPts[4], outPts[5]);
            roundPath.lineTo(outPts[0], outPts[1]);
            canvas.drawLine(outPts[0], outPts[1], outPts[6], outPts[7], paint);
            canvas.drawLine(outPts[6], outPts[7], outPts[2], outPts[3], paint);
            canvas.drawLine(outPts[2], outPts[3], outPts[4], outPts[5], paint);
            canvas.drawLine(outPts[4], outPts[5], outPts[0], outPts[1], paint);

            // The handle is a square of side twice offPoint centred on the mapped bottom-right
            // corner, where isClickScaleButton also tests.
            scaleButton.setBounds((int) (outPts[2] - offPoint), (int) (outPts[3] - offPoint), (int) (outPts[2] + offPoint), (int) (outPts[3] + offPoint));
            scaleButton.draw(canvas);
        }
    }

    /**
     * Crops an 80 dp square centred on the current touch from a capture of the whole window;
     * setLocationParram must have been called and mCurrentPoint set. The square is clamped to the
     * capture, e.g. at density 3 the side is 240 px and a touch at window x 100 gives x = 100 -
     * 120 = -20, clamped to 0.
     */
    public Bitmap getThumbnailsBitmap() {
        //获取屏幕的截屏
        View decorview = activity.getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        decorview.buildDrawingCache();
        Bitmap bitmap = decorview.getDrawingCache();
        int LENTH = ScreenUtils.dp2px(getContext(), 80);
        float LENTH_TEM = LENTH / 2;
        float x = locationInWindow[0] + mCurrentPoint.x - (LENTH_TEM);
        float y = locationInWindow[1] + mCurrentPoint.y - (LENTH_TEM);
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        if (x + LENTH > bitmap.getWidth()) {
            x = bitmap.getWidth() - LENTH;
        }
        if (y + LENTH > bitmap.getHeight()) {
            y = bitmap.getHeight() - LENTH;
        }
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        Bitmap bmp = Bitmap.createBitmap(bitmap, (int) x, (int) y, LENTH, LENTH);
        // The drawing cache is turned off only after the crop has been copied out of it.
        decorview.setDrawingCacheEnabled(false);
        return bmp;
    }



    /**
     * Clears the pinch and drag baselines so the next gesture's first move records new ones
     * instead of jumping.
     */
    private void actionup_clear() {
        oldDoublecenter = null;
        mOldCurrentPoint = null;
        oldDist = 0f;
        oldRotation = 0f;
    }


    /**
     * Lets another view forward its events to this one; the reference is stored after the event
     * has been handled.
     */
    public void setOnTouchEvent(MotionEvent event, BaseMatrixImageView baseMatrixImageView1) {
        this.onTouchEvent(event);
        this.baseMatrixImageView = baseMatrixImageView1;
    }

    public BaseMatrixImageView baseMatrixImageView;

    /**
     * Picks the cut by mode; outRectPts is read as left, top, right, bottom. Both branches recycle
     * the source bitmap and return a new bitmap cropped to the cut's bounds.
     */
    public Bitmap drawCutoutCanvas(Bitmap bitmap, Matrix matrix, float[] outRectPts, int width, int height) {
        if (this.isDraw) {
            Log.e(TAG, "drawCutoutCanvas: 1");
            return DrawBitmap(bitmap, matrix, outRectPts, width, height);
        } else {
            Log.e(TAG, "drawCutoutCanvas: 2");
            return ShapeBitmap(bitmap, matrix, outRectPts, width, height);
        }
    }

    private Bitmap DrawBitmap(Bitmap bitmap, Matrix matrix, float[] outPts, int w, int h) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        Bitmap dstBm = null;
        // On out-of-memory the target shrinks to 80 % and then 60 % per side, e.g. 1000x800
        // becomes 800x640 and then 600x480.
        try {
            dstBm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                int smallW = 8 * w / 10;
                int smallH = 8 * h / 10;
                dstBm = Bitmap.createBitmap(smallW, smallH, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e1) {
                int smallW = 6 * w / 10;
                int smallH = 6 * h / 10;
                dstBm = Bitmap.createBitmap(smallW, smallH, Bitmap.Config.ARGB_8888);
            }
        }

        mCanvas = new Canvas(dstBm);
        int sc = mCanvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // Clips the drawn path to the given rectangle in place, so path itself changes; skipped
        // below KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Path boundsPath = new Path();
            boundsPath.moveTo(outPts[0], outPts[1]);
            boundsPath.addRect(outPts[0], outPts[1], outPts[2], outPts[3], Path.Direction.CCW);

            path.op(boundsPath, Path.Op.INTERSECT);
        }
        // The filled path is opaque, and the SRC_IN draw below keeps source pixels only where it
        // was filled.
        if (pointFList.size() > 0) {
            mCanvas.drawPath(path, paint);
        }
        // Bounding box of the path sampled at every 1 px of its length from 0, e.g. a 400 px
        // outline gives samples 0 to 399, then clamped to the view size.
        PathMeasure pathMeasure = new PathMeasure(path, true);
        float[] point = new float[2];
        pathMeasure.getPosTan(0, point, null);
        float min_x = point[0], max_X = point[0];
        float min_y = point[1], max_Y = point[1];
        for (int i = 0; i < pathMeasure.getLength(); i++) {
            pathMeasure.getPosTan(i, point, null);

            if (point[0] < min_x) {
                min_x = point[0];
            }
            if (point[0] > max_X) {
                max_X = point[0];
            }
            if (point[1] < min_y) {
                min_y = point[1];
            }
            if (point[1] > max_Y) {
                max_Y = point[1];
            }
        }

        if (min_x < 0) {
            min_x = 0;
        }
        if (max_X > getWidth()) {
            max_X = getWidth();
        }

        if (min_y < 0) {
            min_y = 0;
        }
        if (max_Y > getHeight()) {
            max_Y = getHeight();
        }

        // pathOut now refers to the same object as path, so getPath returns the clipped outline in
        // view coordinates.
        setPath(path);
        mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        mPaint.setAntiAlias(true);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // SRC_IN keeps the source only where the filled path left pixels; restoring the layer then
        // composites the result into dstBm.
        mCanvas.drawBitmap(bitmap, matrix, paint);
        mCanvas.restoreToCount(sc);
        Bitmap bm_src = null;
        // Crops to the bounding box, e.g. min (50,80) and max (250,300) give a 200x220 bitmap from
        // (50,80); an empty box, or one reaching past the target's width, keeps the uncropped
        // target.
        if (max_X - min_x > 0 && max_Y - min_y > 0 && dstBm.getWidth() >= max_X) {
            bm_src = Bitmap.createBitmap(dstBm, (int) min_x, (int) min_y, (int) (max_X - min_x), (int) (max_Y - min_y));
        }

        // The source bitmap is recycled here, so callers must not use it afterwards; the target is
        // recycled only when the crop produced a separate bitmap.
        bitmap.recycle();
        if (bm_src != null) {
            if (dstBm != bm_src) {
                dstBm.recycle();
            }
            dstBm = bm_src;
        }
        return dstBm;
    }

    public boolean isDraw() {
        return isDraw;
    }

    /**
     * Outline of the last cut: in view coordinates for a drawn cut, shifted to the cropped
     * bitmap's origin for a shape cut.
     */
    public Path getPath() {
        return pathOut;
    }

    public void setPath(Path path) {
        this.pathOut = path;
    }

    /**
     * Cuts the source with the outline of the current mask shape instead of the drawn path.
     */
    private Bitmap ShapeBitmap(Bitmap bitmap, Matrix matrix, float[] outPts, int w, int h) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);

        Bitmap dstBm = null;
        // Out-of-memory fallbacks: full size in ARGB_8888, full size in ARGB_4444, then half and
        // quarter size in ARGB_4444, e.g. 1000x800 down to 500x400 and 250x200.
        try {
            dstBm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            try {
                dstBm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            } catch (OutOfMemoryError e1) {
                try {
                    dstBm = Bitmap.createBitmap(w / 2, h / 2, Bitmap.Config.ARGB_4444);
                } catch (OutOfMemoryError e2) {
                    dstBm = Bitmap.createBitmap(w / 4, h / 4, Bitmap.Config.ARGB_4444);
                }
            }
        }
        Canvas cutoutCanvas = new Canvas(dstBm);
        int sc = cutoutCanvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        cutoutCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        String pathString = null;
        // Reads the d attribute of the first path element in shape/path/<maskPath>.xml, whose name
        // has no zero padding unlike the PNG; any failure leaves pathString null and nothing is
        // filled.
        try (InputStream inputStream = getContext().getAssets().open("shape/path/" + maskPath + ".xml")) {
            pathString = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getDocumentElement().getElementsByTagName("path").item(0).getAttributes().getNamedItem("d").getNodeValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pathString != null) {
            try {
                SvgPathParser parser = new SvgPathParser();
                Path shapePath = parser.parsePath(pathString);
                // baseMatrix places the outline where the mask is shown; it is then clipped to the
                // given rectangle on KitKat and later and filled opaque as the target for SRC_IN.
                shapePath.transform(baseMatrix);
                Paint fillPaint = new Paint();
                fillPaint.setStyle(Paint.Style.FILL);
                fillPaint.setColor(0xffffff01);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                Path boundsPath = new Path();
                boundsPath.moveTo(outPts[0], outPts[1]);
                boundsPath.addRect(outPts[0], outPts[1], outPts[2], outPts[3], Path.Direction.CCW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    shapePath.op(boundsPath, Path.Op.INTERSECT);
                }
                // pathOut is replaced only when parsing succeeds; otherwise its previous value is
                // measured below.
                pathOut = shapePath;
                cutoutCanvas.drawPath(shapePath, fillPaint);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        PathMeasure pathMeasure = new PathMeasure(pathOut, true);
        float[] point = new float[2];
        pathMeasure.getPosTan(0, point, null);
        float min_x = point[0], max_X = point[0];
        float min_y = point[1], max_Y = point[1];
        for (int i = 0; i < pathMeasure.getLength(); i++) {
            pathMeasure.getPosTan(i, point, null);

            if (point[0] < min_x) {
                min_x = point[0];
            }
            if (point[0] > max_X) {
                max_X = point[0];
            }
            if (point[1] < min_y) {
                min_y = point[1];
            }
            if (point[1] > max_Y) {
                max_Y = point[1];
            }
        }

        if (min_x < 0) {
            min_x = 0;
        }
        if (max_X > getWidth()) {
            max_X = getWidth();
        }

        if (min_y < 0) {
            min_y = 0;
        }
        if (max_Y > getHeight()) {
            max_Y = getHeight();
        }

        // 把路径移到裁剪后图片的原点
        Matrix offsetMatrix = new Matrix();
        // Shifts the outline to match the cropped bitmap, e.g. with min (40,60) a point at
        // (140,160) becomes (100,100).
        offsetMatrix.postTranslate(0 - min_x, 0 - min_y);
        pathOut.transform(offsetMatrix);

        setPath(pathOut);
        cutoutCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        paint.setAntiAlias(true);

        cutoutCanvas.drawBitmap(bitmap, matrix, paint);
        cutoutCanvas.restoreToCount(sc);
        Bitmap bm_src = null;
        // Empty bounds keep the uncropped target.
        if ((max_X - min_x) > 0 && (max_Y - min_y) > 0) {
            bm_src = Bitmap.createBitmap(dstBm, (int) min_x, (int) min_y, (int) (max_X - min_x), (int) (max_Y - min_y));
        }

        bitmap.recycle();
        if (bm_src != null) {
            if (dstBm != bm_src) {
                dstBm.recycle();
            }
            dstBm = bm_src;
        }

        return dstBm;
    }

    /**
     * Rotation and scaling pivot on mCenter; while it is null the matrix is left unchanged but the
     * view still redraws.
     */
    public void postRotation(float degree) {
        if (mCenter != null) {
            baseMatrix.postRotate(degree, mCenter.x, mCenter.y);
        }
        invalidate();
    }

    public void postScale(float scaleFactor) {
        if (mCenter != null) {
            baseMatrix.postScale(scaleFactor, scaleFactor, mCenter.x, mCenter.y);
        }
        invalidate();
    }


    // 移动
    public void postTranslate(float dx, float dy) {
        // A zero move skips both the matrix change and the redraw.
        if ((dx != 0) || (dy != 0)) {
            baseMatrix.postTranslate(dx, dy);
            invalidate();
        }
    }

    /*
     * 计算两点之间的角度
     */
    private float angle(PointF p1, PointF p2) {
        // Angle in degrees of p1 as seen from p2, from -180 to 180.
        double xDis = p1.x - p2.x;
        double yDis = p1.y - p2.y;
        double radians = Math.atan2(yDis, xDis); //单位为 弧度
        return (float) Math.toDegrees(radians);//转化为 角度
    }

    public void checkBounds() {
        // Maps the frame's top-left and a bottom-right pushed out by half of offSets plus
        // offPoint, so the handle is covered.
        float[] bottomPoints = new float[4];
        bottomPoints[0] = margin - offSets;
        bottomPoints[1] = margin - offSets;

        bottomPoints[2] = maskBitmap.getWidth() + offSets / 2 + offPoint;
        bottomPoints[3] = maskBitmap.getHeight() + offSets / 2 + offPoint;
        baseMatrix.mapPoints(bottomPoints);
        Rect rect = new Rect((int) bottomPoints[0], (int) bottomPoints[1], (int) bottomPoints[2], (int) bottomPoints[3]);

        // Gap needed at the top, e.g. frame top 10, bitmapHeightOffSet 50 and margin 30 give dTop
        // 10; the bottom gap also adds offPoint and margin. Only the fields are set; the matrix is
        // not moved.
        if (rect.top < bitmapHeightOffSet) {
            dTop = -rect.top + bitmapHeightOffSet - margin;
        } else {
            dTop = 0;
        }

        if (rect.bottom > getHeight() - bitmapHeightOffSet) {
            dBottom = getHeight() - rect.bottom - bitmapHeightOffSet + offPoint + margin;
        } else {
            dBottom = 0;
        }

    }

    //清除路径
    public void clearPath() {
        // Returns the draw state to empty and is the only place pathIsClose goes back to false.
        // New Path objects are made, so a Path returned earlier by getPath is left as it was;
        // postInvalidate lets this run off the UI thread.
        path = new Path();
        pathOut = new Path();
        points = new float[0];
        pathIsClose = false;
        isEnd = false;
        pointstemp.clear();
        setBackgroundColor(Color.parseColor("#00000000"));
        mStartPoint = null;
        mStopPoint = null;
        mCurrentPoint = null;
        cacheX.clear();
        cacheY.clear();
        pointFList.clear();
        pointFListControl.clear();
        isDrawStartPoint = false;
        isDrawStopPoint = false;
        isDrawCurrPoint = false;
        postInvalidate();
    }

    public void recycleMask() {
        // Also drops the activity reference set by setLocationParram.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        activity = null;
    }

    public boolean isCutout() {
        // True while a mask is set or once a drawn path has closed.
        return maskBitmap != null || isEnd;
    }

    public void setDraw(boolean draw) {
        // Switching mode resets the paint, the matrix, the pixel caches and the smoothing end
        // point; drawn points and pathIsClose are kept.
        isDraw = draw;
        initPaint();
        initPath();


        cacheY.clear();
        cacheX.clear();
        baseMatrix.reset();
        stopttemp.x = 0;
        stopttemp.y = 0;
        // Entering draw mode recycles the mask, so isCutout then depends on the path alone.
        if (isDraw) {
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                maskBitmap.recycle();
                maskBitmap = null;
            }
        } else {
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                // Entering shape mode centres the mask using integer halves, e.g. a 1080x1500 view
                // and a 400x300 mask give a shift of (340,600); a view not yet laid out has size
                // 0.
                baseMatrix.postTranslate((getWidth() / 2 - maskBitmap.getWidth() / 2), getHeight() / 2 - maskBitmap.getHeight() / 2);
            }
        }
        if (isDraw) {
            setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            setBackgroundColor(Color.parseColor("#bb000000"));
        }
        invalidate();
    }

    public void setLocationParram(Activity activity, int[] locationInWindow) {
        // Both values are read by getThumbnailsBitmap, so this must be called first.
        this.activity = activity;
        this.locationInWindow = locationInWindow;
    }

    public void setDistance(float distance) {
        this.distance = distance;
        invalidate();
    }

    public void getDoubleCenter(MotionEvent event) {
        // The midpoint becomes the pivot for postScale and postRotation; any other pointer count
        // clears it, which disables both.
        if (event.getPointerCount() == 2) {
            mCenter = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
        } else {
            mCenter = null;
        }
    }

    public float getDistance() {
        return distance;
    }

    private void drawCurrPoint(Canvas canvas) {
        // Rotates the icon by currDegress about a point half an icon up and left of the touch,
        // then moves it by the touch point.
        if (mCurrentPoint != null) {
            icomatrix.reset();
            icomatrix = new Matrix();
            icomatrix.postRotate(currDegress, mCurrentPoint.x - icoWidth / 2, mCurrentPoint.y - icoHeigh / 2);
            icomatrix.postTranslate(mCurrentPoint.x, mCurrentPoint.y);
            canvas.drawBitmap(CurrButton, icomatrix, null);
        }
    }

    // 路径闭合后挖空闭合区域
    private void drawEndCanvas(Canvas canvas) {
        // Fills the closed path with DST_OUT, erasing the dark background inside it so the image
        // shows through; this relies on the software layer set in the constructor.
        newPaint = new Paint();
        newPaint.setAntiAlias(true);
        newPaint.setDither(true);
        newPaint.setStyle(Paint.Style.FILL);
        newPaint.setColor(Color.WHITE);
        newPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        if (isEnd) {
            canvas.drawPath(path, newPaint);
        }
        newPaint.setXfermode(null);
    }


    /**
     * 计算两点间的角度
     */
    private float doubleRotate(MotionEvent event) {
        // Angle in degrees of the line from pointer 1 to pointer 0.
        return (float) Math.toDegrees(Math
                .atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * Icon matrix shared by the icon draws and replaced on each of them.
     */
    Matrix icomatrix = new Matrix();

    private void drawStopPoint(Canvas canvas) {
        // Centres the icon on the stop point when it is 80x80, e.g. stop (300,400) puts its
        // top-left at (260,360), then turns it by currDegress about the stop point.
        if (mStopPoint != null) {
            icomatrix.reset();
            icomatrix = new Matrix();
            icomatrix.postTranslate(mStopPoint.x - icoWidth / 2, mStopPoint.y - icoHeigh / 2);
            icomatrix.postRotate(currDegress, mStopPoint.x, mStopPoint.y);
            canvas.drawBitmap(stopButton, icomatrix, null);
        }
    }

    private void drawStartPoint(Canvas canvas) {
        // The start icon is a square of side twice margin centred on the start point.
        if (mStartPoint != null) {
            startButton.setBounds((int) (mStartPoint.x - margin), (int) (mStartPoint.y - margin), (int) (mStartPoint.x + margin), (int) (mStartPoint.y + margin));
            startButton.draw(canvas);
        }
    }


    /**
     * Scratch buffer shared by both changePoint overloads.
     */
    float[] tempPoint = new float[2];

    /**
     * Fits the drawn points into the view: an axis longer than the view gets factor view size over
     * extent, and both factors are multiplied with 0.9, so a 2000 px tall path in a 1000 px tall
     * view gives 0.45 and a path that fits still gets 0.9. The same scale and shift are added to
     * matrix and applied to path. Needs at least one point.
     */
    private void changeMatrix(Matrix matrix) {
        PointF topPointF = pointFList.get(0);
        PointF bottomPointF = pointFList.get(0);
        PointF leftPointF = pointFList.get(0);
        PointF rightPointF = pointFList.get(0);

        for (int i = 0; i < pointFList.size(); i++) {
            if (pointFList.get(i).y < topPointF.y) {
                topPointF = pointFList.get(i);
            }
            if (pointFList.get(i).y > bottomPointF.y) {
                bottomPointF = pointFList.get(i);
            }
            if (pointFList.get(i).x < leftPointF.x) {
                leftPointF = pointFList.get(i);
            }
            if (pointFList.get(i).x > rightPointF.x) {
                rightPointF = pointFList.get(i);
            }
        }

        float scaleY = 1;
        float scaleX = 1;

        if ((bottomPointF.y - topPointF.y) > getHeight()) {
            scaleY = getHeight() / (bottomPointF.y - topPointF.y);
        }
        if ((rightPointF.x - leftPointF.x) > getWidth()) {
            scaleX = getWidth() / (rightPointF.x - leftPointF.x);
        }

        float scale = scaleY * scaleX * 0.9f;
        float mdx = 0;
        float mdy = 0;

        Matrix fitMatrix = new Matrix();
        fitMatrix.postScale(scale, scale);
        matrix.postScale(scale, scale);

        // The extreme points are objects from pointFList, so mapping them changes those list
        // entries; the shift then moves any edge past the view back inside.
        changePoint(fitMatrix, topPointF);
        changePoint(fitMatrix, bottomPointF);
        changePoint(fitMatrix, leftPointF);
        changePoint(fitMatrix, rightPointF);

        if (topPointF.y < 0) {
            mdy = mdy - topPointF.y + 0;
        }
        if (bottomPointF.y > getHeight()) {
            mdy = mdy + getHeight() - bottomPointF.y;
        }
        if (leftPointF.x < 0) {
            mdx = mdx + (0 - leftPointF.x);
        }
        if (rightPointF.x > getWidth()) {
            mdx = mdx + (getWidth() - rightPointF.x);
        }
        fitMatrix.postTranslate(mdx, mdy);
        matrix.postTranslate(mdx, mdy);
        path.transform(fitMatrix);
    }

    private void changePoint(PointF pointF) {
        // Maps the point in place through baseMatrix.
        tempPoint[0] = pointF.x;
        tempPoint[1] = pointF.y;
        baseMatrix.mapPoints(tempPoint);
        pointF.x = tempPoint[0];
        pointF.y = tempPoint[1];
    }

    private void changePoint(Matrix matrix, PointF pointF) {
        tempPoint[0] = pointF.x;
        tempPoint[1] = pointF.y;
        matrix.mapPoints(tempPoint);
        pointF.x = tempPoint[0];
        pointF.y = tempPoint[1];
    }

    /**
     * 旋转处理
     *
     * @param path
     */
    private void initdegress(Path path) {
        // Direction 1 px before the path's end; getPosTan pins distances into the path's length.
        // With the added 90 degrees, a path heading right (tangent 1,0) gives 90.
        stopMeasure = new PathMeasure(path, false);
        float[] tan = new float[4];
        stopMeasure.getPosTan(stopMeasure.getLength() - 1, new float[4], tan);
        float degress1 = (float) (Math.atan2(tan[1], tan[0]) * 180 / Math.PI) + 90;
        currDegress = degress1;
    }

    //遮罩中点
    private PointF getMaskCenter() {
        // Centre of the frame box from margin minus offSets to size plus margin, mapped through
        // baseMatrix, e.g. width 300, margin 30 and offSets 60.5 give x = (-30.5 + 330) / 2 =
        // 149.75 before mapping; null without a mask.
        if (maskBitmap == null) {
            return null;
        }
        float mapPts[] = new float[2];
        mapPts[0] = (margin - offSets + maskBitmap.getWidth() + margin) / 2;
        mapPts[1] = (margin - offSets + maskBitmap.getHeight() + margin) / 2;
        baseMatrix.mapPoints(mapPts);
        return new PointF(mapPts[0], mapPts[1]);
    }

    // 手指所在的角落
    private enum FingerLocation {
        /**
         * Corner holding the finger, as decided by getFingerLocation.
         */
        left,
        right,
        def
    }
}
