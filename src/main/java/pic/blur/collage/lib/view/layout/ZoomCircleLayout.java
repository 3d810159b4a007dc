/*
 * Lets the layout, including its background and children, be shown only inside a circle centered
 * in the view, with the radius set from outside. The center comes from onSizeChanged and the
 * radius from setClipRadius, which triggers a redraw. Clipping applies only while
 * setClipOutLines(true) is in effect.
 */
package pic.blur.collage.lib.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ZoomCircleLayout extends RelativeLayout {
    private float centerX, centerY;
    private float clipRadius;
    private Path clipPath;
    private boolean clipOutLines;

    public ZoomCircleLayout(Context context) {
        this(context, null);
    }

    public ZoomCircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomCircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClip();
    }

    private void initClip() {
        clipPath = new Path();
        clipOutLines = false;
        // ViewGroups skip drawing by default; clearing the flag makes sure this draw override
        // runs.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        if (clipOutLines) {
            // The save and restore pair keeps the circular clip from leaking into whatever the
            // parent draws next.
            int saveCount = canvas.save();
            // The one Path is rebuilt on every frame rather than allocated each time.
            clipPath.reset();
            clipPath.addCircle(centerX, centerY, clipRadius, Path.Direction.CW);
            try {
                canvas.clipPath(clipPath, Region.Op.INTERSECT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.draw(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For a 400×600 view the center becomes (200, 300); before the first layout it stays (0,
        // 0).
        centerX = w / 2f;
        centerY = h / 2f;
    }

    public void setClipOutLines(boolean clipOutLines) {
        // No redraw is requested here, so the change shows at the next draw, for example after
        // setClipRadius.
        this.clipOutLines = clipOutLines;
    }

    public void setClipRadius(float clipRadius) {
        // clipRadius starts at 0, so with clipping on nothing shows until a radius is set.
        this.clipRadius = clipRadius;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }
}
