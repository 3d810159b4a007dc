/*
 * A bitmap layer that also holds a selected flag; setSelected only stores it and does not call
 * onSelectionChanged, an empty hook that subclasses can override.
 */
package pic.blur.collage.widget;

import pic.blur.collage.widget.stickers.base.BitmapLayer;

public class SelectableSticker extends BitmapLayer {

    private boolean selected;

    public SelectableSticker(int layerType) {
        super(layerType);
    }

    public boolean isSelected() {

        return selected;
    }

    public void setSelected(boolean selected) {

        this.selected = selected;
    }

    public void onSelectionChanged(boolean selected) {

    }
}
