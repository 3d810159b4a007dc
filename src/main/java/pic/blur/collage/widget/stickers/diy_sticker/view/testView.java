/*
 * A test canvas that paints a green circle of radius 50 into an offscreen bitmap wherever a finger
 * goes down. The collected circles appear only when a finger lifts.
 */
package pic.blur.collage.widget.stickers.diy_sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class testView extends View {

    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;

    public testView(Context context) {
        this(context, null);
    }

    public testView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GREEN);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != bitmap) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (bitmap == null) {
                    // The bitmap is created on the first touch at the view's current size, so the
                    // view must already be laid out with a nonzero width and height; later size
                    // changes keep this first bitmap.
                    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(bitmap);
                }

                canvas.drawCircle((int) event.getX(), (int) event.getY(), 50, paint);

                break;
            case MotionEvent.ACTION_UP:
                invalidate();
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture, including the ACTION_UP that triggers the
        // redraw.
        return true;
    }
}
