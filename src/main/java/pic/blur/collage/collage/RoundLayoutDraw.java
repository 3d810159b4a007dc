package pic.blur.collage.collage;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import pic.blur.collage.collage.core.ImageLayout;

/**
 * Draws a rectangular cell with rounded corners. The radius is the rounding chosen by the user
 * times the template's layout scale (its smallest cell side in design units), scaled to the
 * screen like the cells' shadows.
 */
public class RoundLayoutDraw implements CanvasRenderer {
    private final ImageLayout layout;
    private float layoutScale;
    private float roundScale;
    private final PathLayoutDraw pathDraw;
    private final Path path = new Path();

    public RoundLayoutDraw(ImageLayout layout) {
        this.layout = layout;
        this.pathDraw = new PathLayoutDraw(layout, path);
    }

    public void setLayoutScale(float layoutScale) {
        this.layoutScale = layoutScale;
    }

    public void setRoundScale(float roundScale) {
        this.roundScale = roundScale;
    }

    private void buildPath() {
        RectF rect = new RectF();
        layout.getShowLocationRect(rect);
        rect.offsetTo(0, 0);
        float radius = ScreenScaler.getInstance().scaleWidth(layoutScale * roundScale);
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    public void drawMasked(Canvas canvas) {
        buildPath();
        pathDraw.drawMasked(canvas);
    }

    @Override
    public void drawInRect(Canvas canvas, int canvasW, int canvasH, int destW, int destH) {
        buildPath();
        pathDraw.drawInRect(canvas, canvasW, canvasH, destW, destH);
    }
}
