package pic.blur.collage.collage.core;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewConfiguration;

/**
 * The touch handle of a slanted (tilt) border: dragging it moves its bound control line along the
 * line's axis within the line's limits, and the handle moves with it. The cells on both sides
 * rebuild their paths from the moved line.
 */
public class BindingLine implements BaseLayout {
    private String name;
    private final RectF locationRect = new RectF();
    private ControlLine controlLine;
    private final float touchSlop;
    private float padding;

    public BindingLine(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayerName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void getLocationRect(RectF rect) {
        rect.set(locationRect);
    }

    @Override
    public void setLocationRect(RectF rect) {
        locationRect.set(rect);
    }

    public void setBoundLine(ControlLine line) {
        this.controlLine = line;
    }

    public ControlLine getControlLine() {
        return controlLine;
    }

    /**
     * The gap between the cells widens the touch area by half of it on each side.
     */
    public void updatePadding(float padding) {
        this.padding = padding;
    }

    public boolean containsPoint(float x, float y) {
        float grow = touchSlop + padding / 2;
        return x >= locationRect.left - grow && x <= locationRect.right + grow
                && y >= locationRect.top - grow && y <= locationRect.bottom + grow;
    }

    @Override
    public void changeLeftMobile(float dx) {
        moveAlongX(dx);
    }

    @Override
    public void changeRightMobile(float dx) {
        moveAlongX(dx);
    }

    @Override
    public void changeTopMobile(float dy) {
        moveAlongY(dy);
    }

    @Override
    public void changeBottomMobile(float dy) {
        moveAlongY(dy);
    }

    private void moveAlongX(float dx) {
        if (controlLine != null && !controlLine.isVertical()) {
            locationRect.offset(controlLine.moveBy(dx), 0);
        }
    }

    private void moveAlongY(float dy) {
        if (controlLine != null && controlLine.isVertical()) {
            locationRect.offset(0, controlLine.moveBy(dy));
        }
    }

    @Override
    public void addTopLayout(BaseLayout layout) {
    }

    @Override
    public void addBottomLayout(BaseLayout layout) {
    }

    @Override
    public void addLeftLayout(BaseLayout layout) {
    }

    @Override
    public void addRightLayout(BaseLayout layout) {
    }
}
