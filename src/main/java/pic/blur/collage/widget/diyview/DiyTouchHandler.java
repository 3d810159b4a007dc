/*
 * Turns touch gestures on one DiyItem into either a move of its layout or a stretch along one
 * axis. On ACTION_DOWN, onTouch records the down point and maps the touch and the item bounds
 * through the item's matrix (updateCenter). It then picks a drag mode from the touched zone and
 * stores a baseline length for the stretch. On ACTION_MOVE, mode 8 relayouts the item, modes 1 to
 * 4 set scaleX or scaleY to the ratio of the current length to that baseline, and modes 5 to 7
 * change nothing. ACTION_UP returns to mode 8.
 */
package pic.blur.collage.widget.diyview;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import common.debug.log.Logger;

public class DiyTouchHandler {
    /**
     * Length from the center to the touch at ACTION_DOWN; each stretching move divides its new
     * length by this value.
     */
    float baseLength;
    private PointF centerPoint;
    /**
     * Zone code from updateDragMode: 8 moves the item, 1 and 2 set scaleX, 3 and 4 set scaleY, and
     * 5, 6 and 7 are chosen but do nothing on move.
     */
    private int dragMode;
    private float deltaX, deltaY;
    float downX;
    float downY;
    private boolean horizontalDrag;
    /**
     * With slope, describes the line y = slope * x + intercept through the center and the down
     * point; it is used only when the down point is at least 1 away from the center on both axes.
     */
    private float intercept;
    private DiyItem item;
    private float scale;
    private float slope;
    private PointF touchPoint;
    private boolean verticalDrag;

    public DiyTouchHandler(final DiyItem diyItem, final Context context) {
        this.slope = 0.0f;
        this.dragMode = 0;
        this.horizontalDrag = false;
        this.verticalDrag = false;
        this.intercept = 0.0f;
        this.scale = 1.0f;
        this.item = diyItem;
    }

    private float distance(final PointF from, final PointF to) {
        return (float) Math.sqrt((to.x - from.x) * (to.x - from.x) + (to.y - from.y) * (to.y - from.y));
    }

    // Picks the drag mode from the part of the item that was touched.
    private void updateDragMode(float currentX, float currentY) {
        Logger.log(currentX + "  " + currentY + "  " + item.getWidth() + "  " + item.getHeight());
        // Zones are eighths of the unscaled size, found by integer division. For an 800 by 800
        // item one eighth is 100, so (50, 50) gives 6, (50, 750) gives 7, (750, 750) gives 5,
        // (100, 500) gives 1, (650, 500) gives 2, (500, 100) gives 3 and (500, 700) gives 4.
        // Checks run in order, so corners win over side bands; anything else, such as (750, 50) or
        // (300, 300), gives 8.
        if (currentX < item.getWidth() / 8 && currentY < item.getHeight() / 8) {
            dragMode = 6;
        } else if (currentX < item.getWidth() / 8 && currentY > 7 * (item.getHeight() / 8)) {
            dragMode = 7;
        } else if (currentX > 7 * (item.getWidth() / 8) && currentY > 7 * (item.getHeight() / 8)) {
            dragMode = 5;
        } else if (currentX < (item.getWidth() / 8) * 6 && currentY > (item.getHeight() / 8) * 4 && currentY < (item.getHeight() / 8) * 6) {
            dragMode = 1;
        } else if (currentX > (item.getWidth() / 8) * 6 && currentY > (item.getHeight() / 8) * 4 && currentY < (item.getHeight() / 8) * 6) {
            dragMode = 2;
        } else if (currentY < (item.getHeight() / 8) * 6 && currentX > (item.getWidth() / 8) * 4 && currentX < (item.getWidth() / 8) * 6) {
            dragMode = 3;
        } else if (!(currentY <= (item.getHeight() / 8) * 6) && !(currentX <= (item.getWidth() / 8) * 4) && !(currentX >= (item.getWidth() / 8) * 6)) {
            dragMode = 4;
        } else {
            dragMode = 8;
        }
        Logger.log(dragMode);
    }

    /**
     * Maps the item's unscaled bounds and the stored touchPoint through the item's matrix and
     * keeps the center of the mapped bounds. touchPoint must be set before the call, and each call
     * maps the already stored touchPoint again.
     */
    public void updateCenter() {
        final RectF rectF = new RectF(0.0f, 0.0f, item.getWidth(), item.getHeight());
        item.getMatrix().mapRect(rectF);
        final float[] array = new float[2];
        array[0] = touchPoint.x;
        array[1] = touchPoint.y;
        this.item.getMatrix().mapPoints(array);
        this.touchPoint = new PointF(array[0], array[1]);
        this.centerPoint = new PointF(rectF.centerX(), rectF.centerY());
    }

    public boolean onTouch(final MotionEvent motionEvent) {
        final int pointerCount = motionEvent.getPointerCount();
        // The down point is kept unmapped in downX/downY for later moves, while the zone is picked
        // from the matrix-mapped point.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            downX = motionEvent.getX();
            downY = motionEvent.getY();
            horizontalDrag = false;
            verticalDrag = false;
            this.touchPoint = new PointF(downX, downY);
            this.updateCenter();
            final float[] array = {downX, downY};
            this.item.getMatrix().mapPoints(array);
            updateDragMode(array[0], array[1]);
            // Chooses how length is measured. If the offset in x is under 1 it uses vertical
            // distance, else if the offset in y is under 1 it uses horizontal distance, else it
            // uses distance along the sloped line. Example: center (300, 300) and touch (200, 300)
            // give deltaX -100 and deltaY 0, so horizontal with baseLength 100.
            if (dragMode >= 1 && dragMode <= 4) {
                this.deltaX = touchPoint.x - centerPoint.x;
                this.deltaY = touchPoint.y - centerPoint.y;
                if (-1.0f < deltaX && deltaX < 1.0f) {
                    verticalDrag = true;
                    this.baseLength = centerPoint.y - touchPoint.y;
                    Logger.log();
                } else if (-1.0f >= this.deltaY || this.deltaY >= 1.0f) {
                    this.slope = deltaY / deltaX;
                    this.intercept = touchPoint.y - slope * touchPoint.x;
                    this.baseLength = distance(centerPoint, touchPoint);
                    Logger.log();
                } else {
                    horizontalDrag = true;
                    this.baseLength = centerPoint.x - touchPoint.x;
                    Logger.log();
                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragMode == 8) {
                // The offset is measured from the down point. A move where both offsets are
                // exactly zero is skipped.
                final float dx = motionEvent.getX() - this.downX;
                final float dy = motionEvent.getY() - this.downY;
                if (dx != 0.0f || dy != 0.0f) {
                    // Shifts the bounds by the offset from the down point, taking the width from
                    // the layout params and moving the bottom by the same dy.
                    final int left = (int) (item.getLeft() + dx);
                    final int top = (int) (item.getTop() + dy);
                    this.item.layout(left, top, this.item.getLayoutParams().width + left, (int) (item.getBottom() + dy));
                }
            } else if (dragMode >= 1 && dragMode <= 4) {
                float distance = 1.0f;
                if (horizontalDrag) {
                    // Horizontal and vertical lengths are signed. With center x 300 and baseLength
                    // 100, a move to x 150 gives distance 150 and scale 1.5, while a move past x
                    // 300 gives a negative scale.
                    distance = centerPoint.x - motionEvent.getX();
                } else if (!verticalDrag) {
                    // Projects the touch onto the line through the center and the first touch.
                    final float perpendicularSlope = -1.0f / slope;
                    // Foot of the perpendicular from the touch to the stored line. The
                    // perpendicular through (X, Y) has slope -1/slope, and solving both line
                    // equations for x gives this expression. slope is never zero here because this
                    // branch needs both offsets at least 1, and the resulting distance is never
                    // negative.
                    final float x = (motionEvent.getX() * perpendicularSlope - motionEvent.getY() + intercept) / (perpendicularSlope - slope);
                    distance = this.distance(this.centerPoint, new PointF(x, slope * x + intercept));
                    final float touchX = this.touchPoint.x;
                    final float touchY = this.touchPoint.y;
                } else {
                    distance = centerPoint.y - motionEvent.getY();
                }
                this.scale = distance / this.baseLength;
                // Modes 1 and 2 apply the ratio to x and modes 3 and 4 to y.
                if (dragMode == 1) {
                    this.item.setScaleX(this.scale);
                } else if (dragMode == 2) {
                    this.item.setScaleX(this.scale);
                } else if (dragMode == 4) {
                    this.item.setScaleY(this.scale);
                } else if (dragMode == 3) {
                    this.item.setScaleY(this.scale);
                }
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Only a full lift returns to move mode; ACTION_CANCEL keeps the last mode and only
            // clears the down point.
            dragMode = 8;
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.downX = 0.0f;
            this.downY = 0.0f;
        }
        return true;
    }
}
