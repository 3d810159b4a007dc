/*
 * Drawing contract with two entry points: a scaled draw and a masked draw.
 */
package pic.blur.collage.collage;

import android.graphics.Canvas;

public interface CanvasRenderer {
    void drawInRect(Canvas canvas, int canvasW, int canvasH, int destW, int destH);

    void drawMasked(Canvas canvas);
}
