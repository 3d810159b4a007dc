package pic.blur.collage.widget.scale;

import lib.pic.base.core.res.BackgroundResource;

/**
 * Holds a ratio pair, a selected-state icon id, and an icon width and height that the adapter
 * multiplies by dpsize. The pair may be 0:0.
 */
public class ScaleItem extends BackgroundResource {
    private int height;
    private int ratioX;
    private int ratioY;
    private int selectedIconId;
    private int width;

    public int getRatioY() {
        return this.ratioY;
    }

    public int getHeight() {
        return this.height;
    }

    public int getSelectedIconId() {
        return this.selectedIconId;
    }

    public int getRatioX() {
        return this.ratioX;
    }

    public int getWidth() {
        return this.width;
    }

    public void setRatioY(int i) {
        this.ratioY = i;
    }

    public void setHeight(int i) {
        this.height = i;
    }

    public void setSelectedIconId(int i) {
        this.selectedIconId = i;
    }

    public void setRatioX(int i) {
        this.ratioX = i;
    }

    public void setWidth(int i) {
        this.width = i;
    }
}
