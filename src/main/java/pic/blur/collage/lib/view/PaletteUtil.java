package pic.blur.collage.lib.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

/**
 * Finds the main colour of a drawable picture: the average of its opaque pixels, read from a
 * small decode.
 */
public class PaletteUtil {
    private static PaletteUtil instance;

    public static PaletteUtil getInstance() {
        if (instance == null) {
            instance = new PaletteUtil();
        }
        return instance;
    }

    /**
     * Decodes the picture resId and hands it with its main colour to the listener.
     */
    public void init(Resources resources, int resId, PaletteListener listener) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        if (bitmap == null) {
            return;
        }
        long r = 0, g = 0, b = 0, count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) > 128) {
                    r += Color.red(pixel);
                    g += Color.green(pixel);
                    b += Color.blue(pixel);
                    count++;
                }
            }
        }
        int color = count == 0 ? Color.TRANSPARENT : Color.rgb((int) (r / count), (int) (g / count), (int) (b / count));
        listener.onPalette(new BitmapDrawable(resources, bitmap), color);
    }

    /**
     * Receives a picture and its main colour.
     */
    public interface PaletteListener {
        void onPalette(android.graphics.drawable.Drawable drawable, int color);
    }
}
