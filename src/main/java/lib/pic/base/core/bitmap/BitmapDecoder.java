package lib.pic.base.core.bitmap;

import android.content.Context;
import android.net.Uri;

/**
 * Decodes one photo in the background at most maxSize on its longer side and hands it to the
 * listener on the main thread.
 */
public class BitmapDecoder {

    public static void decode(Context context, Uri uri, int maxSize, BitmapCropListener listener) {
        BitmapCropper cropper = new BitmapCropper();
        cropper.init(context, uri, maxSize);
        cropper.setOnBitmapCropListener(listener);
        cropper.crop();
    }
}
