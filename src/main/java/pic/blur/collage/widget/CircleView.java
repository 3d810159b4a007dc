/*
 * Draws one filled, semi-transparent white circle centred in the view. Its radius starts at 5 ×
 * FotoCollageApplication.dpsize and setSize can change it.
 */
package pic.blur.collage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import pic.blur.collage.application.FotoCollageApplication;

public class CircleView extends View {
    private Paint paint;
    private float radius = 5* FotoCollageApplication.dpsize;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The Paint is created lazily on the first draw and then reused: white, with alpha 200 out
        // of 255.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAlpha(200);
        }
        // The circle is centred on the canvas. A radius larger than half the view's size is
        // clipped at the edges.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, paint);
    }

    /**
     * size is a radius in pixels, not a diameter; invalidate schedules a redraw with it.
     */
    public void setSize(float size) {
        radius = size;
        invalidate();
    }


    public CircleView(Context context) {
        super(context);
    }


    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
