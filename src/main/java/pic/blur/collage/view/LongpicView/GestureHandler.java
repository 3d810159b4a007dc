/*
 * Base for touch detectors that split a gesture into a start phase and a move phase. handleEvent
 * sends events to onStartEvent until a subclass sets inProgress, and to onMoveEvent after that.
 * Subclasses keep copies of events in startEvent and lastEvent. reset recycles those copies and
 * returns to the start phase.
 */
package pic.blur.collage.view.LongpicView;

import android.content.Context;
import android.view.MotionEvent;

public abstract class GestureHandler {
    protected Context context;
    protected MotionEvent startEvent;
    protected MotionEvent lastEvent;
    protected boolean inProgress;

    public GestureHandler(Context context) {
        this.context = context;
    }

    public boolean handleEvent(MotionEvent event) {
        if (inProgress) {
            onMoveEvent(event);
        } else {
            onStartEvent(event);
        }

        // Always reports the event as consumed, whatever phase handled it.
        return true;
    }

    protected abstract void onMoveEvent(MotionEvent event);

    protected abstract void onStartEvent(MotionEvent event);

    /**
     * Recycling releases the copies made with MotionEvent.obtain; fields are nulled so a second
     * reset does not recycle them again.
     */
    protected void reset() {
        if (startEvent != null) {
            startEvent.recycle();
            startEvent = null;
        }
        if (lastEvent != null) {
            lastEvent.recycle();
            lastEvent = null;
        }
        inProgress = false;
    }
}
