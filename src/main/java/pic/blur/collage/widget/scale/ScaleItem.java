/*
 * Holds one aspect-ratio choice on top of BackgroundResource: the ratio as ratioX and ratioY, the
 * icon size before density scaling, and a second drawable id shown when selected. The class has
 * only getters and setters, and ScaleItemRepository fills every field.
 */
package pic.blur.collage.widget.scale;

import lib.pic.base.core.res.BackgroundResource;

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

    public void setRatioY(int ratioY) {
        this.ratioY = ratioY;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSelectedIconId(int selectedIconId) {
        this.selectedIconId = selectedIconId;
    }

    public void setRatioX(int ratioX) {
        this.ratioX = ratioX;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
