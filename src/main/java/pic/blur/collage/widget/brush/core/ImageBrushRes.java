/*
 * Configuration for ImageBrush: the tile edge length in pixels used to scale its icon, plus a list
 * of icon paths.
 */
package pic.blur.collage.widget.brush.core;

import java.util.ArrayList;
import java.util.List;

public class ImageBrushRes extends BrushRes {

    /**
     * Stays zero until setSize is called, and ImageBrush needs a positive value.
     */
    private int size;
    private List<String> icons = new ArrayList<>();

    public void addIcon(String path) {
        icons.add(path);
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setRepeat(int repeat) {
        // No-op.
    }

    public void setSpacing(float spacing) {
        // No-op.
    }

    public void setRandomRotation(boolean random) {
        // No-op.
    }

    public void setMinSize(int minSize) {
        // No-op.
    }

    public void setMaxSize(int maxSize) {
        // No-op.
    }

}
