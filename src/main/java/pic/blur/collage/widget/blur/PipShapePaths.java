/*
 * Draws a fixed outline into one static Path and returns that same object on every call. reset
 * clears the previous contents, then three closed polygons are added, each starting with moveTo
 * and ending with close. Because the instance is shared, a second call rewrites the Path any
 * earlier caller still holds, and calls from two threads would interleave.
 */
package pic.blur.collage.widget.blur;

import android.graphics.Path;

public class PipShapePaths {

    private static final Path shapePath = new Path();

    public static Path buildShapePath() {
        // Without reset, each call would append another copy of the three polygons to the shared
        // path.
        shapePath.reset();
        shapePath.moveTo(113.0f, 237.0f);
        shapePath.lineTo(219.0f, 235.0f);
        shapePath.lineTo(219.0f, 95.0f);
        shapePath.lineTo(237.0f, 95.0f);
        shapePath.lineTo(237.0f, 255.0f);
        shapePath.lineTo(113.0f, 255.0f);
        shapePath.lineTo(113.0f, 237.0f);
        shapePath.close();
        shapePath.moveTo(107.0f, 237.0f);
        shapePath.lineTo(83.0f, 237.0f);
        shapePath.lineTo(83.0f, 217.0f);
        shapePath.lineTo(67.5f, 217.0f);
        shapePath.lineTo(63.0f, 217.0f);
        shapePath.lineTo(63.0f, 48.0f);
        shapePath.lineTo(63.0f, 45.0f);
        shapePath.lineTo(199.0f, 45.0f);
        shapePath.lineTo(199.0f, 48.0f);
        shapePath.lineTo(199.0f, 65.0f);
        shapePath.lineTo(219.0f, 65.0f);
        shapePath.lineTo(219.0f, 89.0f);
        shapePath.lineTo(243.0f, 89.0f);
        shapePath.lineTo(243.0f, 93.5f);
        shapePath.lineTo(243.0f, 261.0f);
        shapePath.lineTo(238.5f, 261.0f);
        shapePath.lineTo(107.0f, 261.0f);
        shapePath.lineTo(107.0f, 257.5f);
        shapePath.lineTo(107.0f, 237.0f);
        shapePath.close();
        shapePath.moveTo(83.0f, 211.0f);
        shapePath.lineTo(83.0f, 65.0f);
        shapePath.lineTo(193.0f, 65.0f);
        shapePath.lineTo(193.0f, 51.0f);
        shapePath.lineTo(69.0f, 51.0f);
        shapePath.lineTo(69.0f, 211.0f);
        shapePath.lineTo(83.0f, 211.0f);
        shapePath.close();
        return shapePath;
    }
}
