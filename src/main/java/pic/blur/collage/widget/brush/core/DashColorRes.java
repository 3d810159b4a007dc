/*
 * Holds DashBrush's stroke color, white by default; the brush reads it only in its constructor.
 */
package pic.blur.collage.widget.brush.core;

import android.graphics.Color;

public class DashColorRes extends BrushRes {

    int color = Color.WHITE;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
