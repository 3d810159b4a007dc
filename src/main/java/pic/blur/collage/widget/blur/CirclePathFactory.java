/*
 * Builds a clockwise circle centred at 153,153 with radius 115 in one shared static Path.
 */
package pic.blur.collage.widget.blur;

import android.graphics.Path;

public class CirclePathFactory {
    private static final Path circlePath = new Path();

    public static Path build(){
        Path path = circlePath;
        path.reset();
        path.addCircle(153.0F, 153.0F, 115.0F, Path.Direction.CW);
        return path;
    }
}
