package pic.blur.collage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Slider drawn as a track with a filled part and a round thumb. Progress runs from 0 to the
 * layout's android:max (100 when absent); with the right dot shown the bar is two-sided, runs from
 * -max to max, and fills from a dot that marks zero in the middle. Dragging reports each value to
 * the listener, and lifting the finger reports the final one.
 */
public class SeekBarView extends View {

    /**
     * Receives the values the user drags to.
     */
    public interface SeekBarChangeListener {
        void onProgressChanged(int progress);

        void onStopTrackingTouch(int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max;
    private int progress;
    private boolean showRightDot;
    private SeekBarChangeListener listener;

    public SeekBarView(Context context) {
        this(context, null);
    }

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        max = attrs == null ? 100
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
    }

    public int getmax() {
        return max;
    }

    private int getMin() {
        return showRightDot ? -max : 0;
    }

    public void setOnProgressListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb without telling the listener; values outside the range are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(getMin(), Math.min(max, progress));
        invalidate();
    }

    public void setShowRightDot(boolean showRightDot) {
        this.showRightDot = showRightDot;
        setProgress(progress);
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float xOf(int value) {
        float left = radius();
        return left + (getWidth() - 2 * left) * (value - getMin()) / (max - getMin());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float zero = xOf(showRightDot ? 0 : getMin());
        float thumb = xOf(progress);
        paint.setStrokeWidth(radius() / 2);
        paint.setColor(Color.GRAY);
        canvas.drawLine(xOf(getMin()), y, xOf(max), y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(zero, y, thumb, y, paint);
        if (showRightDot) {
            canvas.drawCircle(zero, y, radius() / 2, paint);
        }
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(thumb, y, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float left = radius();
        float fraction = (event.getX() - left) / (getWidth() - 2 * left);
        setProgress(getMin() + Math.round(fraction * (max - getMin())));
        if (listener != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                listener.onStopTrackingTouch(progress);
            } else {
                listener.onProgressChanged(progress);
            }
        }
        return true;
    }
}
