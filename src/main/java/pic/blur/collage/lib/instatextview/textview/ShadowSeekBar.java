/*
 * Custom view that draws a horizontal track with evenly spaced ticks, a marker, and a thumb image
 * taken from one of ten shadow bitmaps. Sizes are declared in dp and converted to pixels once in
 * initialize. Drawing is shifted right by half the thumb width so the thumb can center on either
 * end of the track. setNowPosition chooses a slot from 0 to 9, which sets both the bitmap and the
 * thumb position and then redraws. loadShadowBitmaps has to run before any thumb image appears.
 * Touch moves compute the slot nearest the finger into a field.
 */
package pic.blur.collage.lib.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import lib.pic.base.core.bitmap.BitmapLoader;

import pic.blur.collage.R;
import pic.blur.collage.imagezoom.easing.CubicEasing;
import pic.blur.collage.imagezoom.easing.Easing;
import pic.blur.collage.utils.ScreenUtils;

public class ShadowSeekBar extends View {

    private Handler handler = new Handler();
    private OnShadowChangeListener listener;
    private Easing easing = new CubicEasing();

    /**
     * With 37 ticks there are 36 gaps, and every fourth tick is long, so the long ticks at 0, 4,
     * …, 36 fall on the ten slot positions.
     */
    private int barCount = 37;
    /**
     * These sizes are in dp until initialize replaces each one with its pixel value; barCount is
     * not converted.
     */
    private int markerWidth = 3;
    private int markerHeight = 30;
    private int longTickLength = 15;
    private int shortTickLength = 8;
    private int tickStrokeWidth = 1;
    private int lineStrokeWidth = 2;
    private int trackHeight = 30;
    private int thumbWidth = 30;
    private int thumbHeight = 23;
    private int topMargin = 30;

    private RectF markerRect;
    private RectF thumbRect;

    private Paint linePaint = new Paint();
    private Paint markerPaint = new Paint();

    /**
     * Stays null until loadShadowBitmaps runs, and onDraw skips the thumb image while it is null.
     */
    private Bitmap[] shadowBitmaps;

    /**
     * Nearest slot found on a touch move; it ends at 10 when no slot lies within half a slot
     * spacing.
     */
    private int index = 0;
    private int touchX;
    /**
     * Slot whose bitmap onDraw shows, so it must stay within 0..9 once the bitmaps are loaded.
     */
    private int currentIndex = 0;
    private boolean selected;
    /**
     * Thumb center in pixels from the track start, in the translated drawing coordinates.
     */
    private int thumbX = 0;
    private boolean touching;

    private PointF startPoint;
    private PointF endPoint;

    public interface OnShadowChangeListener{

    }

    public ShadowSeekBar(Context context) {
        this(context, null);
    }

    public ShadowSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        markerWidth = ScreenUtils.dp2px(getContext(), markerWidth);
        markerHeight = ScreenUtils.dp2px(getContext(), markerHeight);
        longTickLength = ScreenUtils.dp2px(getContext(), longTickLength);
        shortTickLength = ScreenUtils.dp2px(getContext(), shortTickLength);
        tickStrokeWidth = ScreenUtils.dp2px(getContext(), tickStrokeWidth);
        lineStrokeWidth = ScreenUtils.dp2px(getContext(), lineStrokeWidth);
        trackHeight = ScreenUtils.dp2px(getContext(), trackHeight);

        thumbWidth = ScreenUtils.dp2px(getContext(), thumbWidth);
        thumbHeight = ScreenUtils.dp2px(getContext(), thumbHeight);
        topMargin = ScreenUtils.dp2px(getContext(), topMargin);

        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(getContext().getResources().getColor(R.color.drawer_item_color));

        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(getContext().getResources().getColor(R.color.selected_item_color));

        startPoint = new PointF();
        endPoint = new PointF();
        markerRect = new RectF();
        thumbRect = new RectF();

    }

    /**
     * Track length after removing one thumb width, so half a thumb fits past each end; a 330px
     * view with a 30px thumb gives a 300px track drawn from x 15 to 315.
     */
    private int getBarWidth() {
        return getWidth() - thumbWidth;
    }

    /**
     * Ten fixed assets in order, so index i holds asset number i+1.
     */
    public void loadShadowBitmaps() {
        shadowBitmaps = new Bitmap[10];
        shadowBitmaps[0] = BitmapLoader.loadAsset(getResources(), "text/shadows/01.png");
        shadowBitmaps[1] = BitmapLoader.loadAsset(getResources(), "text/shadows/02.png");
        shadowBitmaps[2] = BitmapLoader.loadAsset(getResources(), "text/shadows/03.png");
        shadowBitmaps[3] = BitmapLoader.loadAsset(getResources(), "text/shadows/04.png");
        shadowBitmaps[4] = BitmapLoader.loadAsset(getResources(), "text/shadows/05.png");
        shadowBitmaps[5] = BitmapLoader.loadAsset(getResources(), "text/shadows/06.png");
        shadowBitmaps[6] = BitmapLoader.loadAsset(getResources(), "text/shadows/07.png");
        shadowBitmaps[7] = BitmapLoader.loadAsset(getResources(), "text/shadows/08.png");
        shadowBitmaps[8] = BitmapLoader.loadAsset(getResources(), "text/shadows/09.png");
        shadowBitmaps[9] = BitmapLoader.loadAsset(getResources(), "text/shadows/10.png");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the track start; every x below, including thumbX, is measured from
        // there.
        canvas.translate(thumbWidth / 2f, 0);

        startPoint.x = 0;
        // The track runs through the middle of the band from topMargin to topMargin plus
        // trackHeight.
        startPoint.y = topMargin + trackHeight / 2f;
        endPoint.x = getBarWidth();
        endPoint.y = topMargin + trackHeight / 2f;
        linePaint.setStrokeWidth(lineStrokeWidth);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, linePaint);

        linePaint.setStrokeWidth(tickStrokeWidth);
        for (int i = 0; i < barCount; ++i) {
            // On a 300px track each gap is 300/36, about 8.33px.
            float tickX = (float) getBarWidth() / (barCount - 1) * i;
            // Tick i = 4k lies at barWidth·k/9, which is exactly where slot k sits in
            // setNowPosition.
            if (i % 4 == 0) {
                // Both tick lengths are centered on the track line.
                startPoint.y = topMargin + (trackHeight - longTickLength) / 2f;
                endPoint.y = startPoint.y + longTickLength;
            } else {
                startPoint.y = topMargin + (trackHeight - shortTickLength) / 2f;
                endPoint.y = startPoint.y + shortTickLength;
            }
            startPoint.x = tickX;
            endPoint.x = tickX;
            canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, linePaint);
        }
        markerRect.set(thumbX - markerWidth / 2f,
                       topMargin,
                       thumbX + markerWidth / 2f,
                       topMargin + markerHeight);
        // A corner radius of half the width rounds the marker's ends into a pill shape.
        canvas.drawRoundRect(markerRect, markerWidth / 2f, markerWidth / 2f, markerPaint);

        // The thumb spans from the view's top edge to thumbHeight, above the track band that
        // starts at topMargin.
        thumbRect.set(thumbX - thumbWidth / 2f,
                      0f,
                      thumbX + thumbWidth / 2f,
                      thumbHeight);

        if (shadowBitmaps != null && shadowBitmaps.length != 0) {
            Bitmap bmp = shadowBitmaps[currentIndex];
            if (bmp != null && !bmp.isRecycled()) {
                // The whole bitmap is scaled into thumbRect.
                canvas.drawBitmap(bmp,
                                  new Rect(0, 0, bmp.getWidth(), bmp.getHeight()),
                                  thumbRect,
                                  null);
            }
        }


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for ACTION_DOWN keeps the later move and up events coming to this view;
        // after ACTION_UP it returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if(event.getAction() == MotionEvent.ACTION_UP){
            touching = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchX = Math.round(event.getX());
            // find the shadow slot nearest to the touch position
            for (index = 0; index < 10; index++) {
                float indexX = getBarWidth() / 9f * index;
                if (Math.abs(touchX - indexX) < (getBarWidth() / 9f) / 2) {
                    break;
                }
            }
            if(!selected){

            }
        }
        return touching;
    }

    public void setListener(OnShadowChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Expects slot in 0..9. For example, with a 300px bar, slot 3 puts the thumb at 100px. Before
     * layout getWidth() is 0, so thumbX comes out negative.
     */
    public void setNowPosition(int slot) {
        // This value also indexes shadowBitmaps in onDraw.
        currentIndex = slot;
        thumbX = Math.round(getBarWidth() / 9f * slot);
        invalidate();
    }
}
