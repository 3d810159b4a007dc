/*
 * Scales one picture on the shared thread pool and posts the result back through a main-thread
 * Handler. Set it up with one init method and the listener, then call crop(). A uri wins over a
 * bitmap, because neither init clears the field the other one sets.
 */
package lib.pic.base.core.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import pic.blur.collage.utils.ThreadPoolManager;

/**
 * Brings one photo, from a uri or a bitmap, to a size off the main thread: its longer side at
 * most maxSize, its aspect ratio kept. The result goes to the listener on the main thread.
 */
public class BitmapCropper {
    private Context context;
    private Uri uri;
    private Bitmap bitmap;
    private int maxSize;
    private BitmapCropListener listener;

    public void init(Context context, Uri uri, int maxSize) {
        // Only the application context is kept, so the background task does not hold an Activity.
        this.context = context.getApplicationContext();
        this.uri = uri;
        this.maxSize = maxSize;
    }

    public void init(Context context, Bitmap bitmap, int maxSize) {
        this.context = context.getApplicationContext();
        this.bitmap = bitmap;
        this.maxSize = maxSize;
    }

    public void setOnBitmapCropListener(BitmapCropListener listener) {
        this.listener = listener;
    }

    public void crop() {
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap result = uri != null ? BitmapUtils.loadBitmap(context, uri, maxSize) : fit(bitmap, maxSize);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the result is posted, so setting or clearing
                        // it after crop() still takes effect.
                        if (listener != null) {
                            listener.onBitmapCropped(result);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap fit(Bitmap bitmap, int maxSize) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        // Example: 4000x3000 with maxSize 1000 gives a scale of 0.25, so the result is 1000x750. A
        // bitmap already small enough is returned as is, not copied, and max(1, ...) keeps a thin
        // side from rounding to 0.
        float scale = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
