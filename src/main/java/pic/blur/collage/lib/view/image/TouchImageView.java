/*
 * Reports each touch-down to a listener at once. If the matching touch-up comes less than 200 ms
 * later, it also reports a click, posted to run 200 ms after the up.
 */
package pic.blur.collage.lib.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class TouchImageView extends ImageView {

    private long downTime = 0;
    private OnDownListener listener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onDown(this);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP)  {
            // a short press counts as a click, reported after a delay
            if (System.currentTimeMillis() - downTime < 200 && listener != null) {
                // run() reads the listener field when it fires, so a listener replaced during the
                // delay is the one that gets the click.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClick();
                    }
                }, 200);
            }
        }
        // Consuming every event, including the down, is what makes the view receive the later
        // ACTION_UP.
        return true;
    }

    public void setOnDownListener(OnDownListener listener) {
        this.listener = listener;
    }

    public interface OnDownListener {
        void onDown(View view);
        void onClick();
    }

}
