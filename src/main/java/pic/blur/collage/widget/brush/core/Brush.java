/*
 * Base for every brush: moveTo and lineTo record raw points and build a smoothed Path, and each
 * subclass turns that data into pixels in draw.
 */
package pic.blur.collage.widget.brush.core;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public abstract class Brush {

    protected Path path = new Path();
    protected PointF lastPoint;
    protected List<PointF> points = new ArrayList<>();
    /**
     * Stroke width as a fraction of canvas width; 0.02 on a 1080 px canvas is 21.6 px.
     */
    protected float size = 0.02f;
    protected BrushRes resource;

    public Brush(BrushRes resource) {
        this.resource = resource;
    }

    /**
     * Starts a stroke and must come before lineTo, which reads lastPoint.
     */
    public void moveTo(float x, float y) {
        PointF point = new PointF(x, y);
        points.add(point);
        path.moveTo(point.x, point.y);

        lastPoint = point;
    }

    /**
     * Each segment is a quadratic curve with the previous point as control, ending at the
     * midpoint: from (0,0) to (10,20) it ends at (5,10), so the path stays half a segment behind
     * the latest point.
     */
    public void lineTo(float x, float y) {
        PointF point = new PointF(x, y);
        points.add(point);
        path.quadTo(lastPoint.x, lastPoint.y,
                (lastPoint.x + point.x) / 2,
                (lastPoint.y + point.y) / 2);

        lastPoint = point;
    }

    /**
     * Returns the live list, so callers see later additions.
     */
    public List<PointF> getPoints() {
        return points;
    }

    public void setSize(float value) {
        size = value;
    }

    public abstract Brush scale(float bitmapSize, float left, float top);

    public abstract void draw(Canvas canvas);

    /**
     * The default accepts every point; ParticleBrush overrides this to thin points by distance.
     */
    public boolean acceptPoint(float x, float y, float size) {
        return true;
    }

}
