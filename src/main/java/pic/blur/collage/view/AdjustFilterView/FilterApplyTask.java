/*
 * Applies the settings held in adjustItems to the source bitmap on a background thread.
 * applyAdjustments first merges the selected color adjustments into one ColorMatrix and draws the
 * source through it into a new ARGB_8888 bitmap. It then runs the GPUImage filters for items 6 and
 * 7 when they are selected. doInBackground turns a null or recycled result into null, and
 * onPostExecute reports to the FilterCallback on the main thread. adjustItems is read by fixed
 * positions up to index 10.
 */
package pic.blur.collage.view.AdjustFilterView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import java.util.ArrayList;

import pic.blur.collage.R;
import pic.blur.collage.activity.AdjustActivity;
import pic.blur.collage.gpufilters.FilterChain;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.FilterPreset;
import pic.blur.collage.widget.adjust.AdjustItem;

/**
 * Builds the adjusted bitmap on a background thread and hands it to the callback on the main
 * thread. onFinished fires for every run, onResultReady only for a result.
 */
public class FilterApplyTask extends AsyncTask<Void, Void, Bitmap> {

    private FilterPreset gpuFilter;
    private ArrayList<AdjustItem> adjustItems;
    private Context context;
    private Handler handler;
    private Bitmap source;
    private FilterCallback callback;
    /**
     * Not used in the computation; it is passed back unchanged to onResultReady so the caller can
     * match the result to its request.
     */
    private int position;

    public FilterApplyTask(FilterPreset gpuFilter, ArrayList<AdjustItem> holders, Context context, Handler handler, Bitmap source, FilterCallback callback, int position) {
        this.gpuFilter = gpuFilter;
        this.adjustItems = holders;
        this.context = context;
        this.handler = handler;
        this.source = source;
        this.callback = callback;
        this.position = position;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        Bitmap result = applyAdjustments();
        // Both the null returns from applyAdjustments and a recycled result end up here. The
        // caller then gets onFinished only.
        if (result == null || result.isRecycled()) {
            // Only a hint to the runtime to free memory after a failed or empty run; the null
            // return still reaches onPostExecute.
            System.gc();
            return null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        if (result != null) {
            callback.onResultReady(result, gpuFilter, position, adjustItems);
        }
        callback.onFinished();
    }

    public Bitmap applyAdjustments() {
        // With no items there is nothing to apply, so null comes back and the callback only
        // receives onFinished.
        if (adjustItems == null || adjustItems.size() == 0) return null;

        final Bitmap bitmap = source;
        // This runs on the worker thread, so the toast is posted through handler to reach the UI
        // thread. With no handler the run still returns null, just without a message.
        if (bitmap == null || bitmap.isRecycled()) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.adjust_unnormal_btn), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // postConcat makes each added matrix act after the ones already in allmatrix. Pixels
        // therefore go through getbaohe (item 3) first, then items 0, 1, 2 and 5, then the
        // combined items 8 to 10. Reordering these steps changes the output colors.
        ColorMatrix allmatrix = new ColorMatrix();
        if (adjustItems.get(3).isSelected()) {
            ColorMatrix baohematrix = AdjustActivity.getbaohe(adjustItems.get(3).getIconResource());
            allmatrix.postConcat(baohematrix);
        }
        if (adjustItems.get(0).isSelected()) {
            ColorMatrix liangdumatrix = AdjustActivity.getliangdu(adjustItems.get(0).getIconResource());
            allmatrix.postConcat(liangdumatrix);
        }
        if (adjustItems.get(1).isSelected()) {
            ColorMatrix duibidumatrix = AdjustActivity.getduibidu(adjustItems.get(1).getIconResource());
            allmatrix.postConcat(duibidumatrix);
        }
        // Item 2 is skipped even when selected if its icon resource equals its normal text color
        // value.
        if (adjustItems.get(2).isSelected() && adjustItems.get(2).getIconResource() != adjustItems.get(2).getNormalTextColor()) {
            ColorMatrix sewenmatrix = AdjustActivity.getsewen(adjustItems.get(2).getIconResource(), context);
            allmatrix.postConcat(sewenmatrix);
        }
        if (adjustItems.get(5).isSelected()) {
            ColorMatrix gaoliangmatrix = AdjustActivity.getgaoliang(adjustItems.get(5).getIconResource());
            allmatrix.postConcat(gaoliangmatrix);
        }
        // A single matrix built from the whole list covers items 8, 9 and 10, so it is added once
        // however many of them are selected.
        if (adjustItems.get(8).isSelected() || adjustItems.get(9).isSelected() || adjustItems.get(10).isSelected()) {
            ColorMatrix lvjingmatrix = AdjustActivity.getColorlvjing(adjustItems);
            allmatrix.postConcat(lvjingmatrix);
        }
        Paint paint = new Paint();
        // The whole color pass is one drawBitmap call; the paint's filter transforms every source
        // pixel as it is copied into output.
        paint.setColorFilter(new ColorMatrixColorFilter(allmatrix));
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // When both items are selected, they run in one GPUImage pass with a FilterChain,
        // getruihua before getyunying. Otherwise each selected one gets its own pass, and each
        // pass replaces output with the filtered copy.
        if (adjustItems.get(6).isSelected() && adjustItems.get(7).isSelected()) {
            GPUImage gpuImage = new GPUImage(context);
            FilterChain filterChain = new FilterChain();
            gpuImage.setImage(output);

            filterChain.addFilter(AdjustActivity.getruihua(adjustItems.get(6).getIconResource()));
            filterChain.addFilter(AdjustActivity.getyunying(adjustItems.get(7).getIconResource()));

            gpuImage.setFilter(filterChain);
            output = gpuImage.getBitmapWithFilterApplied();
        } else {
            if (adjustItems.get(6).isSelected()) {
                GPUImage gpuImage = new GPUImage(context);
                gpuImage.setImage(output);
                gpuImage.setFilter(AdjustActivity.getruihua(adjustItems.get(6).getIconResource()));
                output = gpuImage.getBitmapWithFilterApplied();
            }
            if (adjustItems.get(7).isSelected()) {
                GPUImage gpuImage = new GPUImage(context);
                gpuImage.setImage(output);
                gpuImage.setFilter(AdjustActivity.getyunying(adjustItems.get(7).getIconResource()));
                output = gpuImage.getBitmapWithFilterApplied();
            }
        }

        // The static sewen_red, sewen_blue and sewen_green fields of AdjustActivity are cleared
        // together after each run, keyed on sewen_red alone.
        if (AdjustActivity.sewen_red != null) {
            AdjustActivity.sewen_red = null;
            AdjustActivity.sewen_blue = null;
            AdjustActivity.sewen_green = null;
        }

        if (output != bitmap && bitmap != null) {
            bitmap.isRecycled();
        }
        // This is either the canvas bitmap from the color pass or the last GPUImage result, never
        // the source itself.
        return output;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
