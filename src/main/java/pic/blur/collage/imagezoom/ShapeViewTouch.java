/*
 * Image view built on ImageViewTouch. Its touch handling can be switched off, and each pan is
 * followed by recentering on both axes.
 */
package pic.blur.collage.imagezoom;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ShapeViewTouch extends ImageViewTouch {
    protected boolean lockTouch;

    public ShapeViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.lockTouch = false;
    }

    /**
     * While locked, events skip the parent's gesture handling and are reported as not handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (this.lockTouch) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * dx and dy are carried into updateRect in mScrollRect's left and top. The translation then
     * uses whatever left and top hold afterwards.
     */
    protected void panBy(double dx, double dy) {
        RectF rect = getBitmapRect();
        this.mScrollRect.set((float) dx, (float) dy, 0.0f, 0.0f);
        updateRect(rect, this.mScrollRect);
        postTranslate(this.mScrollRect.left, this.mScrollRect.top);
        center(true, true);
    }

    public void setLockTouch(boolean lockTouch) {
        this.lockTouch = lockTouch;
    }
}
