package pic.blur.collage.collage.core;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A draggable horizontal border of a collage template. Moving it up or down moves the bottom edge
 * of the layouts above it and the top edge of the layouts below it by the same amount; a border
 * among those neighbours moves whole. Its left and right edges only follow neighbouring columns.
 */
public class BorderLine implements BaseLayout {
    private String name;
    private final RectF locationRect = new RectF();
    private final List<BaseLayout> topLayouts = new ArrayList<>();
    private final List<BaseLayout> bottomLayouts = new ArrayList<>();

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

    public List<BaseLayout> getTopLayouts() {
        return topLayouts;
    }

    public List<BaseLayout> getBottomLayouts() {
        return bottomLayouts;
    }

    @Override
    public void addTopLayout(BaseLayout layout) {
        topLayouts.add(layout);
    }

    @Override
    public void addBottomLayout(BaseLayout layout) {
        bottomLayouts.add(layout);
    }

    @Override
    public void addLeftLayout(BaseLayout layout) {
    }

    @Override
    public void addRightLayout(BaseLayout layout) {
    }

    /**
     * Touch area test in collage coordinates.
     */
    public boolean containsPoint(float x, float y) {
        return locationRect.contains(x, y);
    }

    @Override
    public void changeTopMobile(float dy) {
        move(dy);
    }

    @Override
    public void changeBottomMobile(float dy) {
        move(dy);
    }

    private void move(float dy) {
        locationRect.offset(0, dy);
        for (BaseLayout layout : topLayouts) {
            layout.changeBottomMobile(dy);
        }
        for (BaseLayout layout : bottomLayouts) {
            layout.changeTopMobile(dy);
        }
    }

    @Override
    public void changeLeftMobile(float dx) {
        locationRect.left += dx;
    }

    @Override
    public void changeRightMobile(float dx) {
        locationRect.right += dx;
    }
}
