package pic.blur.collage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The collage background. When the single-photo editor uses it as the picture, it draws the
 * chosen white border over its edges: type 0 none, 1 thin, 2 wide, 3 thin with a wide bottom.
 */
public class Drawborderimg extends ImageView {
    private final Paint borderPaint = new Paint();
    private int bordertype;
    private boolean isuse;

    public Drawborderimg(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBordertype(int bordertype) {
        this.bordertype = bordertype;
        invalidate();
    }

    public void setIsuse(boolean isuse) {
        this.isuse = isuse;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isuse || bordertype == 0) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        float side = Math.min(w, h) * (bordertype == 2 ? 0.06f : 0.03f);
        float bottom = bordertype == 3 ? side * 4 : side;
        canvas.drawRect(0, 0, w, side, borderPaint);
        canvas.drawRect(0, h - bottom, w, h, borderPaint);
        canvas.drawRect(0, 0, side, h, borderPaint);
        canvas.drawRect(w - side, 0, w, h, borderPaint);
    }
}
