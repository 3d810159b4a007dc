/*
 * Forwards every touch event that reaches this layout to an optional TouchEventListener.
 */
package pic.blur.collage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class InterceptTouchRLayout extends RelativeLayout {

    public interface TouchEventListener {
        void onTouchEvent(MotionEvent event);
    }

    private TouchEventListener touchListener;

    public InterceptTouchRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchEventListener getTouchEventCall() {
        return touchListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouchEvent(event);
        }
        return true;
    }

    public void setTouchEventCall(TouchEventListener listener) {
        touchListener = listener;
    }
}
