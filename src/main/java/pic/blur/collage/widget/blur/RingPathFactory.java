/*
 * Builds a ring centred at 153,153 in one shared static Path that each call resets: an outer
 * circle of radius 140 and an inner one of radius 132.
 */
package pic.blur.collage.widget.blur;

import android.graphics.Path;

public class RingPathFactory {
    private static final Path ringPath = new Path();

    public static Path build(){
        Path path = ringPath;
        path.reset();
        path.moveTo(13.0F, 153.0F);
        path.cubicTo(13.0F, 75.68014F, 75.68014F, 13.0F, 153.0F, 13.0F);
        path.cubicTo(230.31987F, 13.0F, 293.0F, 75.68014F, 293.0F, 153.0F);
        path.cubicTo(293.0F, 230.31987F, 230.31987F, 293.0F, 153.0F, 293.0F);
        path.cubicTo(75.68014F, 293.0F, 13.0F, 230.31987F, 13.0F, 153.0F);
        path.close();
        // The inner contour is traced in the opposite direction, so under the default non-zero
        // fill rule its disc stays empty and an 8-unit band remains.
        path.moveTo(285.0F, 153.0F);
        path.cubicTo(285.0F, 80.09841F, 225.90158F, 21.0F, 153.0F, 21.0F);
        path.cubicTo(80.09841F, 21.0F, 21.0F, 80.09841F, 21.0F, 153.0F);
        path.cubicTo(21.0F, 225.90158F, 80.09841F, 285.0F, 153.0F, 285.0F);
        path.cubicTo(225.90158F, 285.0F, 285.0F, 225.90158F, 285.0F, 153.0F);
        path.close();
        return path;
    }
}
