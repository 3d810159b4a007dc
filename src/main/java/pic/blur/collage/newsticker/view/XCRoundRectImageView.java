/*
 * Clips the image's drawing to a rounded rectangle inset by half the border width, so the border
 * can be stroked on the same shape without leaving the view. In circle mode, which is the default,
 * the corner radius is half the shorter side. Otherwise it is an eighth of the width. The orange
 * border is drawn only while choose is set.
 */
package pic.blur.collage.newsticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A swatch image clipped to a rounded square, or to a circle; the chosen swatch gets a border
 * of borderWidth pixels.
 */
public class XCRoundRectImageView extends ImageView {
    /**
     * Border width in pixels, set once by the application from its dimensions.
     */
    public static int borderWidth = 4;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private boolean circle = true;
    private boolean choose;

    public XCRoundRectImageView(Context context) {
        this(context, null);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.rgb(255, 152, 0));
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = borderWidth / 2f;
        // For example, a 100 px square view with borderWidth 4 gets bounds from 2 to 98, so the
        // bounds are 96 px wide.
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        // In that example, circle mode gives a radius of 48, which makes a full circle on a square
        // view; otherwise the radius is 96 / 8 = 12.
        float radius = circle ? Math.min(bounds.width(), bounds.height()) / 2f : bounds.width() / 8f;
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // save and restore limit the clip to the image, so the border drawn afterwards is not cut
        // along its outer half.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (choose) {
            // The stroke width is set at draw time because borderWidth is a static field that may
            // change after this view is built.
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(bounds, radius, radius, borderPaint);
        }
    }
}
