/*
 * Marks a brush resource; getType always reports the fixed tag "BrushRes".
 */
package pic.blur.collage.widget.brush.core;

import lib.pic.base.core.res.BackgroundItem;

public class BrushRes extends BackgroundItem {

    @Override
    public String getType() {
        return "BrushRes";
    }

}
