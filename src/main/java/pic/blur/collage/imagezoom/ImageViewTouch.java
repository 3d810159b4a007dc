/*
 * Turns raw touches into the base view's pan and zoom calls. onTouchEvent gives every event to the
 * scale detector first, and gives it to the gesture detector only while no pinch is running, so a
 * pinch never pans as well. Scroll distances reach panBy negated because the detector reports them
 * against the finger's movement, so the image follows the finger.
 */
package pic.blur.collage.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageViewTouchBase driven by touch: one finger pans, two fingers zoom, and a confirmed
 * single tap is reported to the single-tap listener.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    /**
     * Told about a confirmed single tap on the image.
     */
    public interface OnImageViewTouchSingleTapListener {
        void onSingleTapConfirmed();
    }

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private OnImageViewTouchSingleTapListener singleTapListener;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A second finger or a running pinch belongs to the scale detector, so returning
                // false leaves the pan untouched.
                if (e2.getPointerCount() > 1 || scaleDetector.isInProgress()) {
                    return false;
                }
                panBy(-distanceX, -distanceY);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The current zoom times this step's factor gives the new absolute zoom, which
                // zoomTo clamps: 2 × 1.1 gives 2.2, but 3.8 × 1.1 gives 4 when the maximum is 4.
                zoomTo(getScale() * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }
}
