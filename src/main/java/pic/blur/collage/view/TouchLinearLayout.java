/*
 * A LinearLayout that lets an optional TouchInterceptor swallow a gesture at its start: when the
 * interceptor says it consumes touch on ACTION_DOWN, the event is reported as handled and never
 * reaches the children or the layout's own dispatch.
 */
package pic.blur.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class TouchLinearLayout extends LinearLayout {
    private TouchInterceptor touchable;

    public interface TouchInterceptor {
        /**
         * 获取当前是否消费该次事件
         */
        boolean consumesTouch();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked, and every later event of the gesture goes through normal
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchable != null && touchable.consumesTouch()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public TouchLinearLayout(Context context) {
        super(context);
    }

    public TouchLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing null turns off interception.
     */
    public void setTouchable(TouchInterceptor touchable) {
        this.touchable = touchable;
    }
}
