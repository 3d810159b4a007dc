/*
 * Holds one collage layout: border lines, image and sticker layouts, control and binding lines,
 * layers, and settings such as scale, line order and the Border extras. Each add method appends to
 * its own list and ignores null. The getters return those same lists, so anything added through a
 * getter's list is also part of the state. Only the enabled flag is read and written under the
 * object's lock. showCloneInView needs setView to have been called first.
 */
package pic.blur.collage.collage.config;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.collage.Border;
import pic.blur.collage.collage.CollageView;
import pic.blur.collage.collage.core.BindingLine;
import pic.blur.collage.collage.core.BorderLine;
import pic.blur.collage.collage.core.ColumnBorder;
import pic.blur.collage.collage.core.ControlLine;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.collage.core.StickerImageLayout;

public class CollageLayoutState {

    /**
     * Starts true; isEnabled and setEnabled are both synchronized, so a change made on one thread
     * is seen on another through the shared monitor.
     */
    private boolean enabled = true;

    /**
     * Stays 0 until setScale is called; nothing else in this class changes it.
     */
    private float scale;

    private String lineOrder;

    private Border extras;

    private CollageView view;

    private List<BorderLine> borderLines = new ArrayList<BorderLine>();

    private List<ImageLayout> imageLayouts = new ArrayList<ImageLayout>();

    private List<ControlLine> controlLines = new ArrayList<ControlLine>();

    private List<StickerImageLayout> stickerLayouts = new ArrayList<StickerImageLayout>();

    private List<BindingLine> bindings = new ArrayList<BindingLine>();

    /**
     * Starts true and, unlike enabled, is read and written without synchronization.
     */
    private boolean interactive = true;

    private List<ColumnBorder> layers = new ArrayList<ColumnBorder>();

    public CollageLayoutState() {
    }

    /**
     * Null lines are dropped, so the list never holds null entries; duplicates are kept, and list
     * order is insertion order.
     */
    public void addBorderLine(BorderLine line) {
        if (line != null) {
            this.borderLines.add(line);
        }
    }

    public void addImageLayout(ImageLayout layout) {
        if (layout != null) {
            this.imageLayouts.add(layout);
        }
    }

    public void addControlLine(ControlLine line) {
        if (line != null) {
            this.controlLines.add(line);
        }
    }

    public void addStickerLayout(StickerImageLayout layout) {
        if (layout != null) {
            this.stickerLayouts.add(layout);
        }
    }

    public void addBinding(BindingLine binding) {
        if (binding != null) {
            this.bindings.add(binding);
        }
    }

    public void addLayer(ColumnBorder layer) {
        if (layer != null) {
            this.layers.add(layer);
        }
    }

    /**
     * Returns the live list rather than a copy, so callers can change the state through it.
     */
    public List<BorderLine> getBorderLines() {
        return borderLines;
    }

    public List<ImageLayout> getImageLayouts() {
        return imageLayouts;
    }

    public List<ControlLine> getControlLines() {
        return controlLines;
    }

    public float getScale() {
        return scale;
    }

    public String getLineOrder() {
        return lineOrder;
    }

    public Border getExtras() {
        return extras;
    }

    public List<StickerImageLayout> getStickerLayouts() {
        return stickerLayouts;
    }

    public List<BindingLine> getBindings() {
        return bindings;
    }

    public List<ColumnBorder> getLayers() {
        return layers;
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setView(CollageView view) {
        this.view = view;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setLineOrder(String lineOrder) {
        this.lineOrder = lineOrder;
    }

    public void setExtras(Border extras) {
        this.extras = extras;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    // Hands a clone of the layout to the view, then releases the original's bitmap.
    public void showCloneInView(ImageLayout layout, PointF touch) {
        // view is null until setView runs, and this line would then throw; the clone is taken
        // while the original still holds its bitmap.
        view.showSwitchLayout(layout.clonetoSwitchLeds(touch));
        layout.setImageBitmap(null);
    }
}
