package pic.blur.collage.gpufilters.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.Collections;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import pic.blur.collage.gpufilters.FilterChain;
import pic.blur.collage.gpufilters.filter.callback.BaseBitmapCallback;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.FilterPreset;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.GpuFilterFactory;

/**
 * Draws a bitmap through a preset or a filter chain off the main thread, in an offscreen GL
 * buffer of the bitmap's size, and hands the new bitmap to the callback on the main thread. The
 * source bitmap is left as it is.
 */
public class FilterApplier {

    public static void applyFilter(Context context, Bitmap bitmap, FilterPreset preset, BaseBitmapCallback callback) {
        applyGroup(bitmap, (FilterChain) GpuFilterFactory.createFilter(context, preset), callback);
    }

    public static void applyGroup(final Bitmap bitmap, final FilterChain filter, final BaseBitmapCallback callback) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                final Bitmap[] result = new Bitmap[1];
                GPUImage.getBitmapForMultipleFilters(bitmap, Collections.<GPUImageFilter>singletonList(filter),
                        new GPUImage.ResponseListener<Bitmap>() {
                            @Override
                            public void response(Bitmap item) {
                                result[0] = item;
                            }
                        });
                return result[0];
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                callback.onBitmapReady(result);
            }
        }.execute();
    }
}
