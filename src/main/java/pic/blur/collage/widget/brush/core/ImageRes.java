/*
 * Holds the bitmap that StampBrush repeats. It stays null until loadBitmap copies it from the
 * inherited getLocalImageBitmap, and StampBrush reads it only in its constructor.
 */
package pic.blur.collage.widget.brush.core;

import android.graphics.Bitmap;

public class ImageRes extends BrushRes {

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void loadBitmap() {
        bitmap = getLocalImageBitmap();
    }
}
