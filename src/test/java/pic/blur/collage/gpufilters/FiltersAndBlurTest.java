/*
 * Checks three pieces of the filter code with native graphics: BitmapBlurrer on a sharp
 * black-to-white edge, the filter list's presets as GpuFilterFactory builds them, and the adjust
 * bar's slider turning touches into progress values. The blur test relies on the source bitmap
 * being untouched by a copying blur and changed by an in-place one. The slider test sends raw
 * touch events to the slider and records the two listener callbacks.
 */
package pic.blur.collage.gpufilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import pic.blur.collage.gpufilters.filter.blur.fast.core.util.BitmapBlurrer;
import pic.blur.collage.gpufilters.filter.icon.FilterIconItem;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.FilterPreset;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.GpuFilterFactory;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.core.AdjustableFilter;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.core.BitmapGpuFilter;
import pic.blur.collage.gpufilters.provider.FilterListProvider;
import pic.blur.collage.view.SeekBarView;
import pic.blur.collage.widget.adjust.AdjustBarLayoutFor200;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FiltersAndBlurTest {

    /** 40×10, black left of x=20 and white from x=20 on. */
    private static Bitmap edge() {
        // The edge lies between x = 19 (black) and x = 20 (white), so distances to it can be
        // counted in pixels.
        Bitmap bitmap = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 10; y++) {
                bitmap.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void blurSoftensTheEdgeWithinTheRadiusOnly() {
        Bitmap source = edge();
        // With false the blur returns a new bitmap of the same 40 x 10 size and leaves the source
        // as it was, which the check at (19,5) confirms.
        Bitmap copy = BitmapBlurrer.blur(source, 4, false);

        assertEquals(40, copy.getWidth());
        assertEquals(10, copy.getHeight());
        // Both pixels next to the edge blend: 19 gains some white, and 20 stays lighter but below
        // full white.
        int left = Color.red(copy.getPixel(19, 5));
        int right = Color.red(copy.getPixel(20, 5));
        assertTrue(left > 0 && left < right && right < 255);
        // Pixel 16 is 4 from the first white column and picks up some white; 15 is 5 away and
        // stays black, and 24 is 5 from the last black column and stays white, so the spread
        // reaches 4 pixels.
        assertTrue(Color.red(copy.getPixel(16, 5)) > 0);
        assertEquals(Color.BLACK, copy.getPixel(15, 5));
        assertEquals(Color.WHITE, copy.getPixel(24, 5));
        assertEquals(Color.BLACK, source.getPixel(19, 5));

        // With true the blur writes into the source and returns that same object, matching the
        // copy pixel for pixel at (19,5); radius 0 returns null.
        assertSame(source, BitmapBlurrer.blur(source, 4, true));
        assertEquals(copy.getPixel(19, 5), source.getPixel(19, 5));
        assertNull(BitmapBlurrer.blur(source, 0, true));
    }

    @Test
    public void everyListedPresetBuildsItsLookupFilter() {
        Context context = RuntimeEnvironment.getApplication();
        FilterListProvider provider = FilterListProvider.getInstance(context);
        // Exactly 22 presets are listed, and each is built through the factory below.
        assertEquals(22, provider.getCount());
        for (int i = 0; i < provider.getCount(); i++) {
            FilterPreset preset = ((FilterIconItem) provider.getItem(i)).getFilterType();
            // Every preset yields a FilterChain with one adjustable step: NOFILTER gives a plain
            // AdjustableFilter, and each other preset gives a BitmapGpuFilter whose first filter
            // is a lookup filter with a 512-wide table.
            List<AdjustableFilter> steps = ((FilterChain) GpuFilterFactory.createFilter(context, preset)).getAdjustableFilters();
            assertEquals(preset.name(), 1, steps.size());
            if (preset == FilterPreset.NOFILTER) {
                assertEquals(AdjustableFilter.class, steps.get(0).getClass());
            } else {
                Bitmap table = ((GPUImageLookupFilter) ((BitmapGpuFilter) steps.get(0)).getFilters().get(0)).getBitmap();
                assertNotNull(preset.name(), table);
                assertEquals(512, table.getWidth());
            }
        }
    }

    @Test
    public void adjustBarSliderIsTwoSidedForRangeItemsAndReportsDrags() {
        // Measured exactly 216 wide with its height left unspecified, then laid out at the
        // measured height.
        AdjustBarLayoutFor200 bar = new AdjustBarLayoutFor200(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(216, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 216, bar.getMeasuredHeight());
        // seen[0] holds the last onProgressChanged value and seen[1] the last onStopTrackingTouch
        // value.
        final int[] seen = {0, 0};
        bar.setAdjust_seek_bar(new SeekBarView.SeekBarChangeListener() {
            @Override
            public void onProgressChanged(int progress) {
                seen[0] = progress;
            }

            @Override
            public void onStopTrackingTouch(int progress) {
                seen[1] = progress;
            }
        });
        // With setRightdian(true), a press near the slider's left end reports -100 and a release
        // at its middle reports 0.
        bar.setRightdian(true);
        View slider = bar.findViewById(pic.blur.collage.R.id.adjust_seek_bar_b);
        // The press x sits a quarter of the slider's height in from the left edge.
        float left = slider.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left, 10, 0));
        assertEquals(-100, seen[0]);
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, slider.getWidth() / 2f, 10, 0));
        assertEquals(0, seen[1]);

        // With setRightdian(false), the same left-end press reports 0 instead of -100.
        bar.setRightdian(false);
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_DOWN, left, 10, 0));
        assertEquals(0, seen[0]);
    }
}
