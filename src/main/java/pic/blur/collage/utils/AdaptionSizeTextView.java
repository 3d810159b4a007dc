/*
 * TextView that shrinks its own text until it fits on one line. After each layout pass, if the
 * text wraps, it lowers the size by one pixel, which triggers another layout and another check.
 */
package pic.blur.collage.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class AdaptionSizeTextView extends TextView implements ViewTreeObserver.OnGlobalLayoutListener{

    public AdaptionSizeTextView(Context context) {
        this(context,null);
    }

    public AdaptionSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AdaptionSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (getLineCount() > 1){
            float textSize = getTextSize();
            // Only shrinks while the size is above 1 px, so it never reaches zero; from 1.5 px it
            // goes to 0.5 px and stops.
            if (textSize > 1){
                setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize - 1);
            }
        }
    }
}
