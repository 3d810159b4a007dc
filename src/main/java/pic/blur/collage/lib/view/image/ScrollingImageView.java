/*
 * Draws the view's bitmap as tiles repeated along one axis and moves them a little on each frame
 * to make them scroll. startScroll and stopScroll toggle the scrolling flag. While the flag is
 * set, each onDraw advances offset and asks for the next frame, which keeps the loop going.
 * Attaching the view to a window starts the loop and detaching stops it. A negative speed mirrors
 * the tile positions through wrapX and wrapY, which reverses the visible direction.
 */
package pic.blur.collage.lib.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class ScrollingImageView extends ImageView {

    public Orientation orientation = Orientation.VERTICAL;
    private float speed = 1f;
    private boolean scrolling;
    private Rect bounds = new Rect();
    private float offset = 0;

    public ScrollingImageView(Context context) {
        this(context, null);
    }

    public ScrollingImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private float wrapX(float width, float x) {
        // With a negative speed the position is mirrored: bounds.height × (width ÷ height) is the
        // canvas width, so a 400-wide canvas, a width of 100 and x = −20 give 400 − 100 + 20 =
        // 320. Otherwise x is returned unchanged.
        return speed < 0 ? (float) bounds.height() * ((float) bounds.width() / bounds.height()) - width - x : x;
    }

    private float wrapY(float height, float y) {
        // Same mirroring on the vertical axis, because bounds.width ÷ (width ÷ height) is the
        // canvas height.
        return speed < 0 ? (float) bounds.width() / ((float) bounds.width() / bounds.height()) - height - y : y;
    }

    public ScrollingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startScroll() {
        if (!scrolling) {
            scrolling = true;
            // Up to API 16 this redraws with invalidate. Later versions schedule the redraw for
            // the next animation frame.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) invalidate();
            else postInvalidateOnAnimation();
        }
    }

    public void stopScroll() {
        if (scrolling) {
            scrolling = false;
            // One more redraw shows the current frame, and because scrolling is now false, onDraw
            // does not schedule another.
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = null;
        if (getDrawable() != null) {
            // The drawable must be a BitmapDrawable, because any other type makes this cast throw
            // ClassCastException.
            bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        }
        if (bitmap != null) {
            if (canvas == null) {
                super.onDraw(canvas);
                return;
            }
            bounds.set(0, 0, canvas.getWidth(), canvas.getHeight());
            // scale is the bitmap's width-to-height ratio, used to size each tile so it keeps its
            // aspect.
            float scale = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            switch (orientation) {
                // In this case tiles are stacked top to bottom, each as wide as the canvas and
                // canvasWidth ÷ scale tall.
                case HORIZONTAL:
                    while (offset <= -(canvas.getWidth() / scale)) offset += (canvas.getWidth() / scale);
                    for (float x = offset; x < canvas.getHeight(); x += (canvas.getWidth() / scale)) {
                        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())
                                , new Rect(0, (int) (wrapY(bitmap.getHeight(), x)), canvas.getWidth(), (int) ((canvas.getWidth() / scale) + wrapY(bitmap.getHeight(), x)))
                                , null);
                    }
                    break;
                // In this case tiles sit side by side, each as tall as the canvas and canvasHeight
                // × scale wide. The loop first brings offset back into one tile width: a tile 600
                // wide turns an offset of −650 into −50, and tiles are then drawn at −50, 550 and
                // so on.
                case VERTICAL:
                    while (offset <= -canvas.getHeight() * scale) offset += (canvas.getHeight() * scale);
                    for (float y = offset; y < canvas.getWidth(); y += canvas.getHeight() * scale) {
                        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())
                                , new Rect((int) (wrapX(bitmap.getWidth(), y)), 0, (int) ((canvas.getHeight() * scale) + wrapX(bitmap.getWidth(), y)), canvas.getHeight())
                                , null);
                    }
                    break;
            }
            if (scrolling && speed != 0) {
                // offset only ever decreases, by |speed| per frame. A speed of 0 freezes the tiles
                // and schedules no further frames.
                offset -= Math.abs(speed);
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) invalidate();
                else postInvalidateOnAnimation();
            }
        } else {
            super.onDraw(canvas);
        }
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        // When the view is not scrolling, the new value just takes effect on the next ordinary
        // redraw.
        if (!scrolling) return;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) invalidate();
        else postInvalidateOnAnimation();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (!scrolling) return;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) invalidate();
        else postInvalidateOnAnimation();
    }

    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

}
