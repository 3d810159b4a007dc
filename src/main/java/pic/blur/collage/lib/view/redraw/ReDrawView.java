/*
 * Serves as an abstract base for custom-drawn views. It sets up a shared Paint with dithering,
 * anti-aliasing and bitmap filtering. On every onDraw it records the current width and height into
 * viewWidth, viewHeight and bounds, then hands the canvas to the subclass's drawContent.
 * Subclasses can therefore rely on these fields matching the view's size whenever drawContent
 * runs.
 */
package pic.blur.collage.lib.view.redraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public abstract class ReDrawView extends View {

    /**
     * Allocated in every constructor and reset to (0, 0, width, height) before each drawContent
     * call.
     */
    protected Rect bounds;
    protected Paint paint;
    /**
     * These stay 0 until the first onDraw, so a subclass reading them before then sees a zero
     * size.
     */
    protected int viewHeight = 0;
    protected int viewWidth = 0;

    public ReDrawView(Context context) {
        super(context);

        this.bounds = new Rect();
        new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        // paint must be created before initPaint at the end of the constructor, which configures
        // it.
        this.paint = new Paint();
        new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        new PorterDuffXfermode(PorterDuff.Mode.XOR);
        initPaint();
    }

    public ReDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.bounds = new Rect();
        new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        this.paint = new Paint();
        new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        new PorterDuffXfermode(PorterDuff.Mode.XOR);
        initPaint();
    }

    public ReDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.bounds = new Rect();
        new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        this.paint = new Paint();
        new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        new PorterDuffXfermode(PorterDuff.Mode.XOR);
        initPaint();
    }

    private void initPaint() {
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        // Clearing the will-not-draw flag makes sure onDraw, and through it drawContent, is
        // called.
        super.setWillNotDraw(false);
    }

    /**
     * Called from onDraw only after bounds, viewWidth and viewHeight have been refreshed for this
     * frame.
     */
    public abstract void drawContent(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        // The size is read at draw time rather than cached from onSizeChanged, so it always
        // matches the current frame.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        this.bounds.set(0, 0, this.viewWidth, this.viewHeight);
        drawContent(canvas);
    }
}
