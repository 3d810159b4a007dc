package lib.pic.base.core.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the app's pictures from assets, resources and files, and scales, flips and lets go of
 * them.
 */
public class BitmapLoader {

    public static Bitmap loadAsset(Resources res, String path) {
        return loadAsset(res, path, 1);
    }

    /**
     * Decodes an asset at 1/sampleSize of its size; null if it is missing or unreadable.
     */
    public static Bitmap loadAsset(Resources res, String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        try (InputStream in = res.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap loadResource(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    public static Bitmap loadFromFile(Context context, String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Both sides times factor, at least one pixel each.
     */
    public static Bitmap scale(Bitmap bitmap, float factor) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int height = Math.max(1, Math.round(bitmap.getHeight() * factor));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Empties the view so its bitmap can be freed. The bitmap is not recycled: a cache or Glide
     * may still hand it out.
     */
    public static void releaseImageView(ImageView view) {
        if (view != null) {
            view.setImageDrawable(null);
        }
    }

    /**
     * A template slot marked locked shows its photo upside down (flipped top to bottom).
     */
    public static Bitmap applyLockedTransform(Bitmap bitmap, boolean recycleSource) {
        return flip(bitmap, 1, -1, recycleSource);
    }

    /**
     * A template slot marked enabled shows its photo mirrored (flipped left to right).
     */
    public static Bitmap applyEnabledTransform(Bitmap bitmap, boolean recycleSource) {
        return flip(bitmap, -1, 1, recycleSource);
    }

    private static Bitmap flip(Bitmap bitmap, float sx, float sy, boolean recycleSource) {
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (recycleSource && flipped != bitmap) {
            bitmap.recycle();
        }
        return flipped;
    }
}
