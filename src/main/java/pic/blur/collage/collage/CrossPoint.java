/*
 * A PointF subclass that adds no fields or behavior of its own.
 */
package pic.blur.collage.collage;

import android.graphics.PointF;

public class CrossPoint extends PointF {

}
