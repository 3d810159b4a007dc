package pic.blur.collage.widget.shadow;

import android.graphics.Canvas;

public interface ShadowPainter {
    void drawShadow(Canvas canvas);

    /**
     * Four bounds ints; an implementation may use only some of them.
     */
    void setBounds(ShadowConfig shadowConfig, int i, int i2, int i3, int i4);
}
