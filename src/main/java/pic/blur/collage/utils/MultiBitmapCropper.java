/*
 * Starts a BitmapBatchHelper over the given Uris with the given resize length. start is called
 * last, so the listener is in place before the batch begins.
 */
package pic.blur.collage.utils;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import lib.pic.base.core.bitmap.batch.BitmapBatchHelper;
import lib.pic.base.core.bitmap.batch.BitmapBatchHelper.BitmapBatchListener;

public class MultiBitmapCropper
{

    public static void startCrop(Context context, List<Uri> cropPaths, int resizeLength, BitmapBatchListener listener)
    {
        BitmapBatchHelper cropper = new BitmapBatchHelper(context, cropPaths, resizeLength);
        cropper.setOnMultiBitmapCropListener(listener);
        cropper.start();
    }

    public void setOnMultiBitmapCropListener(BitmapBatchListener listener)
    {
    }
}
