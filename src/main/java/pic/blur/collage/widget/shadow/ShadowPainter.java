/*
 * Draws a shadow onto a canvas, using the config and bounds passed to setBounds first.
 */
package pic.blur.collage.widget.shadow;

import android.graphics.Canvas;

public interface ShadowPainter {
    void drawShadow(Canvas canvas);

    void setBounds(ShadowConfig shadowConfig, int left, int top, int right, int bottom);
}
