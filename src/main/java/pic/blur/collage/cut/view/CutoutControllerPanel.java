/*
 * Draws a four-sided outline over the image, with a handle at one corner, once shape mode is on
 * and a point array has been set. The points are read as x,y pairs. Each x is shifted by offsetX
 * unless accordant is set, and each y is always shifted by margin. When a touch goes down, the
 * panel checks whether it lands on the handle as last drawn and reports the result to its
 * listener. Normal ImageView touch handling then runs as well.
 */
package pic.blur.collage.cut.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import pic.blur.collage.R;
import pic.blur.collage.utils.ScreenUtils;

public class CutoutControllerPanel extends ImageView {
    private Drawable handleDrawable;
    private boolean isShape;
    private boolean pressed;
    private OnStateChangeListener listener;
    /**
     * Half the handle's side, in pixels, converted from 15dp.
     */
    private float handleRadius = ScreenUtils.dp2px(getContext(),15);
    private float margin;
    private float offsetX;
    private boolean accordant;
    /**
     * Needs at least eight floats, as four x,y corners at indices (0,1), (2,3), (4,5) and (6,7).
     * Corners 0 and 2 are opposite each other, and 4 and 6 are the other two corners.
     */
    private float[] points;


    public CutoutControllerPanel(Context context) {
        this(context,null);
    }
    public CutoutControllerPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CutoutControllerPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleDrawable = getResources().getDrawable(R.drawable.ic_crop_zoom_handle);
    }

    // Lines between the points, then the handle centred on points[2], points[3]
    public void drawFrame(Canvas canvas) {
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#4285f4"));
        paint.setStrokeWidth(ScreenUtils.dp2px(getContext(),2));
        // The outline runs 0→6, 0→4, 4→2 and 6→2, so each side joins two adjacent corners and the
        // handle corner 2 closes the shape.
        canvas.drawLine((this.accordant ? this.points[0] : this.points[0] + this.offsetX),
                margin + this.points[1],
                (this.accordant ?this.points[6] : this.points[6] + this.offsetX),
                margin + this.points[7],
                paint);
        canvas.drawLine((this.accordant ? this.points[0] : this.points[0] + this.offsetX),
                margin + this.points[1],
                (this.accordant ?this.points[4] : this.points[4] + this.offsetX),
                margin + this.points[5],
                paint);
        canvas.drawLine((this.accordant ? this.points[4] : this.points[4] + this.offsetX),
                margin + this.points[5],
                (this.accordant ?this.points[2] : this.points[2] + this.offsetX),
                margin + this.points[3],
                paint);
        canvas.drawLine((this.accordant ? this.points[6] : this.points[6] + this.offsetX),
                margin + this.points[7],
                (this.accordant ?this.points[2] : this.points[2] + this.offsetX),
                margin + this.points[3],
                paint);
        // Centres a square of side 2 × handleRadius on corner 2. For example, with handleRadius
        // 30, corner (100,200), margin 0 and accordant set, the bounds are (70,170,130,230).
        handleDrawable.setBounds((int)((this.accordant ?this.points[2] : this.points[2] + this.offsetX) - this.handleRadius),
                (int)((this.points[3] + margin) - this.handleRadius),
                (int)((this.accordant ?this.points[2] : this.points[2] + this.offsetX) + this.handleRadius),
                (int)((this.points[3] + margin) + this.handleRadius));
        this.handleDrawable.draw(canvas);
    }
    /**
     * Uses the bounds set by the most recent drawFrame, so the hit area follows the handle only
     * after a frame has been drawn.
     */
    public boolean isTouchOnHandle(MotionEvent event) {
        Rect bounds = this.handleDrawable.copyBounds();
        // Grows the hit area by 4px on every side, so (70,170,130,230) becomes (66,166,134,234).
        bounds.inset(-4, -4);
        if (bounds.contains((int) event.getX(), (int) event.getY())) {
            return true;
        }
        return false;
    }

    public float getMargin() {
        return margin;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both shape mode and a point array are needed. Otherwise only the image is drawn.
        if (isShape){
            if (points != null){
                this.drawFrame(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press updates pressed; moves and releases leave it as it was. Both return paths
        // hand the event to ImageView, so the listener only observes the press and never consumes
        // it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOnHandle(event)) {
                pressed = true;
            } else {
                pressed = false;
            }
            if (listener != null) {
                listener.onStateChanged(pressed);
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setAccordant(boolean accordant) {
        this.accordant = accordant;
        invalidate();
    }

    public void setIshape(boolean ishape) {
        this.isShape = ishape;
        invalidate();
    }

    /**
     * Stores the press-state listener. It does not register a View click listener.
     */
    public void setOnClickListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's array itself and redraws, so the array must hold the eight coordinates
     * described on the field.
     */
    public void setPts(float[] points) {
        this.points = points;
        invalidate();
    }

    public interface OnStateChangeListener {
        void onStateChanged(boolean pressed);
    }


}
