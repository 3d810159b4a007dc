package pic.blur.collage.collage.core;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A draggable vertical border of a collage template. Moving it left or right moves the right edge
 * of the layouts on its left and the left edge of the layouts on its right by the same amount; a
 * border among those neighbours moves whole. Its top and bottom edges only follow neighbouring rows.
 */
public class ColumnBorder implements BaseLayout {
    private String name;
    private final RectF locationRect = new RectF();
    private final List<BaseLayout> leftLayouts = new ArrayList<>();
    private final List<BaseLayout> rightLayouts = new ArrayList<>();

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

    public List<BaseLayout> getLeftLayouts() {
        return leftLayouts;
    }

    public List<BaseLayout> getRightLayouts() {
        return rightLayouts;
    }

    @Override
    public void addLeftLayout(BaseLayout layout) {
        leftLayouts.add(layout);
    }

    @Override
    public void addRightLayout(BaseLayout layout) {
        rightLayouts.add(layout);
    }

    @Override
    public void addTopLayout(BaseLayout layout) {
    }

    @Override
    public void addBottomLayout(BaseLayout layout) {
    }

    /**
     * Touch area test in collage coordinates.
     */
    public boolean containsPoint(float x, float y) {
        return locationRect.contains(x, y);
    }

    @Override
    public void changeLeftMobile(float dx) {
        move(dx);
    }

    @Override
    public void changeRightMobile(float dx) {
        move(dx);
    }

    private void move(float dx) {
        locationRect.offset(dx, 0);
        for (BaseLayout layout : leftLayouts) {
            layout.changeRightMobile(dx);
        }
        for (BaseLayout layout : rightLayouts) {
            layout.changeLeftMobile(dx);
        }
    }

    @Override
    public void changeTopMobile(float dy) {
        locationRect.top += dy;
    }

    @Override
    public void changeBottomMobile(float dy) {
        locationRect.bottom += dy;
    }
}
