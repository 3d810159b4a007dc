package lib.pic.base.core.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import pic.blur.collage.gpufilters.filter.blur.fast.core.util.BitmapBlurrer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the user's photos at a bounded size, and resizes and blurs bitmaps.
 */
public class BitmapUtils {
    /**
     * The heap limit of the device in megabytes, set when the app starts.
     */
    public static int memoryClass;

    /**
     * Stretches the bitmap to exactly width x height.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Decodes the photo upright (as its EXIF orientation says) with its longer side at most
     * maxSize, keeping its aspect ratio. Null if the uri cannot be read as a picture.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int maxSize) {
        ContentResolver resolver = context.getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int longer = Math.max(options.outWidth, options.outHeight);
            if (longer <= 0) {
                return null;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (longer / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = resolver.openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            int degrees;
            try (InputStream in = resolver.openInputStream(uri)) {
                degrees = new ExifInterface(in).getRotationDegrees();
            }
            float scale = Math.min(1.0f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale == 1.0f && degrees == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix.postRotate(degrees);
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (result != bitmap) {
                bitmap.recycle();
            }
            return result;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * A soft copy for backgrounds: the bitmap shrunk to size pixels on its longer side, then
     * blurred by the radius. A negative radius means size / 20.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, int size) {
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        return BitmapBlurrer.blur(small, radius < 0 ? Math.max(1, size / 20) : radius, true);
    }
}
