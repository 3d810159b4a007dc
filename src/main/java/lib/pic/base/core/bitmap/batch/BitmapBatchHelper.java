package lib.pic.base.core.bitmap.batch;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import lib.pic.base.core.bitmap.BitmapUtils;
import pic.blur.collage.utils.ThreadPoolManager;

/**
 * Decodes a list of photos in the background, each at most maxSize on its longer side, and hands
 * them over together, in the order of the uris, on the main thread.
 */
public class BitmapBatchHelper {
    private final Context context;
    private final List<Uri> uris;
    private final int maxSize;
    private BitmapBatchListener listener;

    /**
     * Told on the main thread when the batch starts and when it ends: with every bitmap, or
     * failed if any photo could not be read.
     */
    public interface BitmapBatchListener {
        void onBatchStart();

        void onBatchLoaded(List<Bitmap> bitmaps);

        void onBatchFailed();
    }

    public BitmapBatchHelper(Context context, List<Uri> uris, int maxSize) {
        this.context = context.getApplicationContext();
        this.uris = uris;
        this.maxSize = maxSize;
    }

    public void setOnMultiBitmapCropListener(BitmapBatchListener listener) {
        this.listener = listener;
    }

    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onBatchStart();
            }
        });
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final List<Bitmap> bitmaps = new ArrayList<>();
                for (Uri uri : uris) {
                    Bitmap bitmap = BitmapUtils.loadBitmap(context, uri, maxSize);
                    if (bitmap == null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onBatchFailed();
                            }
                        });
                        return;
                    }
                    bitmaps.add(bitmap);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBatchLoaded(bitmaps);
                    }
                });
            }
        });
    }
}
