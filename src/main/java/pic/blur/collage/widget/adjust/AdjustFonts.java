/*
 * Holds one static Typeface that the adjust bars and adapter rows apply when they are built.
 */
package pic.blur.collage.widget.adjust;

import android.graphics.Typeface;

public class AdjustFonts {
    public  static Typeface typeface;
    public static void setTypeface( Typeface typeface) {
        AdjustFonts.typeface = typeface;
    }
}
