/*
 * Base for gesture detectors: onTouchEvent strips pointer bits from each action and passes the
 * event to onGestureBegin while inProgress is false, and to onGestureUpdate once it is true. reset
 * releases the held first and latest event copies, and storeEvents refreshes the latest copy and
 * both pressures.
 */
package pic.blur.collage.widget.stickers.touch;

import android.content.Context;
import android.view.MotionEvent;

public abstract class TouchGestureBase {
    protected final Context context;
    protected MotionEvent currentEvent;
    protected float currentPressure;
    protected MotionEvent firstEvent;
    protected float firstPressure;
    protected boolean inProgress;

    public TouchGestureBase(Context context) {
        this.context = context;
    }

    protected abstract void onGestureBegin(int action, MotionEvent event);

    protected abstract void onGestureUpdate(int action, MotionEvent event);

    protected void reset() {
        MotionEvent first = this.firstEvent;
        if (first != null) {
            first.recycle();
            this.firstEvent = null;
        }
        MotionEvent current = this.currentEvent;
        if (current != null) {
            current.recycle();
            this.currentEvent = null;
        }
        this.inProgress = false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index, so a second finger going down reads as plain
        // ACTION_POINTER_DOWN.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (this.inProgress) {
            onGestureUpdate(action, event);
            return true;
        }
        onGestureBegin(action, event);
        return true;
    }

    protected void storeEvents(MotionEvent event) {
        MotionEvent first;
        if (event != null && (first = this.firstEvent) != null) {
            MotionEvent current = this.currentEvent;
            if (current != null) {
                current.recycle();
                this.currentEvent = null;
            }
            // A copy is kept because the framework may recycle the passed event after dispatch;
            // the old copy is recycled first so it is not leaked. Nothing happens while firstEvent
            // is null.
            this.currentEvent = MotionEvent.obtain(event);
            this.currentPressure = event.getPressure(event.getActionIndex());
            this.firstPressure = first.getPressure(first.getActionIndex());
        }
    }
}
