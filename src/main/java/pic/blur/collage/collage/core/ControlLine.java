package pic.blur.collage.collage.core;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A named straight line of a line-path collage template, given by two points and kept as
 * A*x + B*y + C = 0. The cells of the template are the polygons between such lines. Public
 * (fixed) lines are shared by the cells on both sides and a binding drags them within their
 * limits; private lines are copied per cell.
 */
public class ControlLine implements Cloneable {
    private String name;
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();
    private List<PointF> crossPoints = new ArrayList<>();
    private ControlLine previous;
    /** True when the line moves along y, false when it moves along x. */
    private boolean vertical;
    private boolean fixed;
    /** Limits of the moving coordinate; a negative limit means none. */
    private float minLimit = -1;
    private float maxLimit = -1;

    public float coefA;
    public float coefB;
    public float coefC;
    /** Angle to the x axis in degrees. */
    public float angle;
    /** dy / dx of the line, infinite for an upright line. */
    public float slope;
    /** -1 when the line falls from left to right in screen coordinates (negative slope), else 1. */
    public float direction;

    public ControlLine(String name, float x1, float y1, float x2, float y2) {
        this.name = name;
        setPoints(x1, y1, x2, y2);
    }

    @Override
    public ControlLine clone() throws CloneNotSupportedException {
        ControlLine clone = (ControlLine) super.clone();
        clone.startPoint = new PointF(startPoint.x, startPoint.y);
        clone.endPoint = new PointF(endPoint.x, endPoint.y);
        clone.crossPoints = new ArrayList<>();
        return clone;
    }

    public void setPoints(float x1, float y1, float x2, float y2) {
        startPoint.set(x1, y1);
        endPoint.set(x2, y2);
        float dx = x2 - x1;
        float dy = y2 - y1;
        coefA = dy;
        coefB = x1 - x2;
        coefC = x2 * y1 - x1 * y2;
        angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        slope = dx == 0 ? Float.POSITIVE_INFINITY : dy / dx;
        direction = slope < 0 ? -1 : 1;
    }

    public PointF getStartPoint() {
        return startPoint;
    }

    public PointF getEndPoint() {
        return endPoint;
    }

    /**
     * Moves the line parallel to itself so that it passes through the given point; null leaves it.
     */
    public void setPaddingPoint(PointF point) {
        if (point == null) {
            return;
        }
        float dx = point.x - (startPoint.x + endPoint.x) / 2;
        float dy = point.y - (startPoint.y + endPoint.y) / 2;
        setPoints(startPoint.x + dx, startPoint.y + dy, endPoint.x + dx, endPoint.y + dy);
    }

    /**
     * Records a vertex of a cell that lies on this line. After an update the line's end points are
     * the outermost vertices recorded since beforeUpdate.
     */
    public void setPoint(PointF point) {
        if (!Float.isNaN(point.x) && !Float.isNaN(point.y)
                && !Float.isInfinite(point.x) && !Float.isInfinite(point.y)) {
            crossPoints.add(point);
        }
    }

    public void beforeUpdate() {
        crossPoints.clear();
    }

    public void afterUpdate() {
        if (crossPoints.size() < 2) {
            crossPoints.clear();
            return;
        }
        boolean alongX = Math.abs(endPoint.x - startPoint.x) >= Math.abs(endPoint.y - startPoint.y);
        PointF first = crossPoints.get(0);
        PointF last = first;
        for (PointF p : crossPoints) {
            if (alongX ? p.x < first.x : p.y < first.y) {
                first = p;
            }
            if (alongX ? p.x > last.x : p.y > last.y) {
                last = p;
            }
        }
        crossPoints.clear();
        if (first != last) {
            setPoints(first.x, first.y, last.x, last.y);
        }
    }

    /**
     * Moves the line along its axis, stopping at its limits. Returns the distance moved.
     */
    public float moveBy(float delta) {
        if (minLimit >= 0 && getMinValue() + delta < minLimit) {
            delta = Math.min(0, minLimit - getMinValue());
        }
        if (maxLimit >= 0 && getMaxValue() + delta > maxLimit) {
            delta = Math.max(0, maxLimit - getMaxValue());
        }
        if (vertical) {
            setPoints(startPoint.x, startPoint.y + delta, endPoint.x, endPoint.y + delta);
        } else {
            setPoints(startPoint.x + delta, startPoint.y, endPoint.x + delta, endPoint.y);
        }
        return delta;
    }

    /**
     * Smallest coordinate of the line along its moving axis.
     */
    public float getMinValue() {
        return vertical ? Math.min(startPoint.y, endPoint.y) : Math.min(startPoint.x, endPoint.x);
    }

    public float getMaxValue() {
        return vertical ? Math.max(startPoint.y, endPoint.y) : Math.max(startPoint.x, endPoint.x);
    }

    public void setStartX(float min) {
        this.minLimit = min;
    }

    public void setEndX(float max) {
        this.maxLimit = max;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /**
     * Only shared (fixed) lines can be dragged.
     */
    public boolean isMovable() {
        return fixed;
    }

    /**
     * The line after which this one is inserted when a rule adds it to a cell.
     */
    public void setPrevious(ControlLine previous) {
        this.previous = previous;
    }

    public ControlLine getTarget() {
        return previous;
    }

    public String getKey() {
        return name;
    }

    /**
     * Lines are found in lists by name.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ControlLine && name != null && name.equals(((ControlLine) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
