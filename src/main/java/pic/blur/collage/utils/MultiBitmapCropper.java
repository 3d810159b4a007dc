package pic.blur.collage.utils;

import android.content.Context;
import android.net.Uri;

import java.util.List;

import image.app.core.crop.bitmap.helper.MultiBitmapCropTask;
import image.app.core.crop.bitmap.helper.MultiBitmapCropTask.BitmapBatchListener;

public class MultiBitmapCropper
{

    /**
     * Creates and starts a new task on each call. The listener is set before start so no result is
     * missed; results arrive only through it.
     */
    public static void startCrop(Context context, List<Uri> cropPaths, int resizeLength, BitmapBatchListener listener)
    {
        MultiBitmapCropTask cropper = new MultiBitmapCropTask(context, cropPaths, resizeLength);
        cropper.setOnMultiBitmapCropListener(listener);
        cropper.start();
    }

    public void setOnMultiBitmapCropListener(BitmapBatchListener listener)
    {
    }
}
