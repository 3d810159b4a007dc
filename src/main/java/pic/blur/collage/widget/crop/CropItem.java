package pic.blur.collage.widget.crop;

import lib.pic.base.core.res.BackgroundResource;

/**
 * One entry of the crop bars: the frame ratio x:y (0 for the original picture), shown with an
 * icon, a selected icon and a label in a cell of the given width in dp. Ratio entries have shape
 * type -1; a shape entry (1 = circle) also names its path.
 */
public class CropItem extends BackgroundResource {
    private int aspectX;
    private int aspectY;
    private int itemWidth;
    private int shapeType = -1;
    private String pathName;

    public void setAspectX(int x) {
        aspectX = x;
    }

    public void setAspectY(int y) {
        aspectY = y;
    }

    public int getRatioX() {
        return aspectX;
    }

    public int getRatioY() {
        return aspectY;
    }

    public void setItemWidth(int width) {
        itemWidth = width;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getShapeType() {
        return shapeType;
    }

    public String getPathName() {
        return pathName;
    }
}
