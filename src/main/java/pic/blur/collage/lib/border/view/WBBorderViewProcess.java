/*
 * Stretches the held bitmap over the whole view on each draw, and skips the draw when no bitmap is
 * set or it has been recycled. Each onDraw also stores the current view size in public fields and
 * reuses one destination Rect. Accessors expose the bitmap and the current overlay item.
 */
package pic.blur.collage.lib.border.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.overlay.OverlayItem;

public class WBBorderViewProcess extends View {
    private Bitmap bitmap = null;
    /**
     * Created on the first draw that has a bitmap, then reused so later frames allocate no Rect.
     */
    Rect drawRect;
    private Context context;
    private OverlayItem currentRes;

    /**
     * Updated at the start of every onDraw, so both stay 0 until the view has drawn once.
     */
    public int viewWidth;
    public int viewHeight;

    public WBBorderViewProcess(Context context) {
        super(context);
        new Matrix();
        new Paint();
        this.context = context;
    }

    public WBBorderViewProcess(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Matrix();
        new Paint();
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        // Drawing a recycled bitmap throws, so a recycled bitmap is treated like no bitmap.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            if (this.drawRect == null) {
                this.drawRect = new Rect(0, 0, this.viewWidth, this.viewHeight);
            }
            Rect rect = this.drawRect;
            rect.left = 0;
            rect.right = this.viewWidth;
            rect.top = 0;
            rect.bottom = this.viewHeight;
            // A null source rect scales the whole bitmap into drawRect without keeping its aspect
            // ratio; a 400x300 bitmap in a 1080x1080 view is stretched to 1080x1080.
            canvas.drawBitmap(this.bitmap, null, this.drawRect, null);
        }
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public OverlayItem getCurrentRes() {
        return this.currentRes;
    }
}
