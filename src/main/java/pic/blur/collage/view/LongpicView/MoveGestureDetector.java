/*
 * Turns touch events into drag offsets for a MoveListener. On ACTION_DOWN a copy of the event
 * becomes startEvent, and the first ACTION_MOVE asks onStart whether to begin. After that, every
 * move computes the offset between the centroid of startEvent and the centroid of the current
 * event, then calls onMove. Up or cancel ends the gesture through onEnd and reset.
 */
package pic.blur.collage.view.LongpicView;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGestureDetector extends GestureHandler {
    private PointF currentCenter = new PointF();
    private PointF previousCenter;
    private PointF offset = new PointF();
    private MoveListener listener;

    public MoveGestureDetector(Context context, MoveListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Averages all pointer positions. Pointers at (0,0) and (100,50) give a centroid of (50,25).
     */
    private PointF computeCenter(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        return new PointF(x, y);
    }

    @Override protected void onMoveEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onEnd(this);
                reset();
                break;

            case MotionEvent.ACTION_MOVE:
                updateOffset(event);

                // Returning true makes this event the new start, so the next offset counts only
                // the new movement. Returning false keeps the old start, and offsets keep growing
                // from it.
                if (listener.onMove(this)) {
                    startEvent.recycle();
                    startEvent = MotionEvent.obtain(event);
                }
                break;

        }
    }

    @Override protected void onStartEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                reset();
                startEvent = MotionEvent.obtain(event);
                updateOffset(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // If onStart returns false the detector stays in the start phase, so onStart is
                // asked again on every later move.
                inProgress = listener.onStart(this);
                break;
        }
    }

    public float getOffsetX() {
        return this.offset.x;
    }

    public float getOffsetY() {
        return this.offset.y;
    }

    protected void updateOffset(MotionEvent event) {
        MotionEvent startEvent = this.startEvent;
        this.previousCenter = computeCenter(startEvent);
        this.currentCenter = computeCenter(event);

        Integer pointersChanged = null;

        // When a finger is added or lifted the centroid jumps, so that step reports a zero offset
        // instead of a jump.
        if (startEvent.getPointerCount() != event.getPointerCount()) {
            pointersChanged = 1;
        }
        this.offset.x = pointersChanged == null ? this.currentCenter.x - this.previousCenter.x : 0;
        this.offset.y = pointersChanged == null ? this.currentCenter.y - this.previousCenter.y : 0;
    }

    public interface MoveListener {
        boolean onMove(MoveGestureDetector detector);

        boolean onStart(MoveGestureDetector detector);

        void onEnd(MoveGestureDetector detector);
    }

    /**
     * Begins every drag and ignores its end, so subclasses only need onMove.
     */
    public abstract static class SimpleMoveListener implements MoveListener {
        @Override public boolean onStart(MoveGestureDetector detector) {
            return true;
        }

        @Override public void onEnd(MoveGestureDetector detector) {
        }
    }
}
