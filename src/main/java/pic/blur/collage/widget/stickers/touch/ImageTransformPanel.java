package pic.blur.collage.widget.stickers.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import pic.blur.collage.widget.stickers.base.StickerItem;

/**
 * The frame drawn around the current sticker with its handles: delete at the top-left corner,
 * copy at the top-right and scale/rotate at the bottom-right. It turns a drag into a move of the
 * sticker, and a drag of the corner handle or a pinch into a scale and, when rotatable, a rotation
 * about the sticker's centre.
 */
public class ImageTransformPanel {
    /** Centre of the collage canvas, set by the editors when its size is known. */
    public static int centerX;
    public static int centerY;

    public enum Action {
        NONE, MOVE, TRANSFORM, DELETE, COPY
    }

    private StickerItem sticker;
    private boolean panelVisible = true;
    private boolean movable = true;
    private boolean rotatable = true;
    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Action action = Action.NONE;
    private final PointF lastPoint = new PointF();
    private float lastDistance;
    private float lastAngle;

    public ImageTransformPanel(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(1.5f * density);
        handlePaint.setColor(Color.parseColor("#FB5065"));
        markPaint.setColor(Color.WHITE);
        markPaint.setStrokeWidth(2 * density);
    }

    public void setSticker(StickerItem sticker) {
        this.sticker = sticker;
        action = Action.NONE;
    }

    public StickerItem getSticker() {
        return sticker;
    }

    public void setPanelVisible(boolean visible) {
        this.panelVisible = visible;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public void setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
    }

    /**
     * The sticker's corners on the canvas: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float w = sticker.getLayer().getWidth();
        float h = sticker.getLayer().getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        sticker.computeMatrix().mapPoints(pts);
        return pts;
    }

    private PointF center() {
        float[] pt = {sticker.getLayer().getWidth() / 2f, sticker.getLayer().getHeight() / 2f};
        sticker.computeMatrix().mapPoints(pt);
        return new PointF(pt[0], pt[1]);
    }

    public void draw(Canvas canvas) {
        if (!panelVisible || sticker == null) {
            return;
        }
        float[] c = corners();
        Path frame = new Path();
        frame.moveTo(c[0], c[1]);
        frame.lineTo(c[2], c[3]);
        frame.lineTo(c[4], c[5]);
        frame.lineTo(c[6], c[7]);
        frame.close();
        canvas.drawPath(frame, framePaint);
        float r = handleRadius / 2;
        canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
        canvas.drawLine(c[0] - r, c[1] - r, c[0] + r, c[1] + r, markPaint);
        canvas.drawLine(c[0] - r, c[1] + r, c[0] + r, c[1] - r, markPaint);
        if (movable) {
            canvas.drawCircle(c[2], c[3], handleRadius, handlePaint);
            canvas.drawLine(c[2] - r, c[3], c[2] + r, c[3], markPaint);
            canvas.drawLine(c[2], c[3] - r, c[2], c[3] + r, markPaint);
        }
        canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        canvas.drawCircle(c[4], c[5], r, markPaint);
    }

    /**
     * Which gesture a finger going down at (x, y) starts on the current sticker.
     */
    public Action hitTest(float x, float y) {
        if (sticker == null) {
            return Action.NONE;
        }
        float[] c = corners();
        if (panelVisible && near(x, y, c[0], c[1])) {
            return Action.DELETE;
        }
        if (panelVisible && movable && near(x, y, c[2], c[3])) {
            return Action.COPY;
        }
        if (panelVisible && near(x, y, c[4], c[5])) {
            return Action.TRANSFORM;
        }
        return sticker.containsPoint(x, y) ? Action.MOVE : Action.NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    public void begin(Action action, float x, float y) {
        this.action = action;
        lastPoint.set(x, y);
        PointF c = center();
        lastDistance = (float) Math.hypot(x - c.x, y - c.y);
        lastAngle = angle(c.x, c.y, x, y);
    }

    /**
     * Starts a two-finger scale and rotation.
     */
    public void beginPinch(float x0, float y0, float x1, float y1) {
        action = Action.TRANSFORM;
        lastDistance = (float) Math.hypot(x1 - x0, y1 - y0);
        lastAngle = angle(x0, y0, x1, y1);
    }

    public Action getAction() {
        return action;
    }

    /**
     * Moves the sticker by the finger's travel since the last point.
     */
    public boolean moveTo(float x, float y) {
        if (action != Action.MOVE) {
            return false;
        }
        Matrix m = new Matrix();
        m.setTranslate(x - lastPoint.x, y - lastPoint.y);
        sticker.applyTranslation(m);
        lastPoint.set(x, y);
        return true;
    }

    /**
     * Scales (and rotates, when rotatable) the sticker by the change of the handle's distance and
     * angle to the sticker's centre.
     */
    public void transformTo(float x, float y) {
        PointF c = center();
        transform((float) Math.hypot(x - c.x, y - c.y), angle(c.x, c.y, x, y));
    }

    public void pinchTo(float x0, float y0, float x1, float y1) {
        transform((float) Math.hypot(x1 - x0, y1 - y0), angle(x0, y0, x1, y1));
    }

    private void transform(float distance, float angle) {
        if (action != Action.TRANSFORM || lastDistance <= 0 || distance <= 0) {
            return;
        }
        Matrix scale = new Matrix();
        scale.setScale(distance / lastDistance, distance / lastDistance);
        sticker.applyScale(scale);
        if (rotatable) {
            Matrix rotate = new Matrix();
            rotate.setRotate(angle - lastAngle);
            sticker.applyRotation(rotate);
        }
        lastDistance = distance;
        lastAngle = angle;
    }

    public boolean isRotatable() {
        return rotatable;
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
