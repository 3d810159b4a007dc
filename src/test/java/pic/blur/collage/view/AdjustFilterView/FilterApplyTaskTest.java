/*
 * Runs FilterApplyTask's adjustment step on a 4 by 4 solid bitmap with no preset filter and reads
 * one pixel back. adjust() builds the eleven items with just one set, so each result shows that
 * item's effect alone.
 */
package pic.blur.collage.view.AdjustFilterView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.FilterPreset;
import pic.blur.collage.widget.adjust.AdjustItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterApplyTaskTest {

    /** The eleven adjust items AdjustFilterView hands over, one of them set to value. */
    private static int adjust(int item, int value) {
        ArrayList<AdjustItem> items = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            // Only the chosen item is enabled and given a value; every other item is disabled with
            // value 0.
            items.add(new AdjustItem(i == item, 0, "item" + i, i, 0, i == item ? value : 0, 0));
        }
        Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The source colour is red 100, green 150 and blue 50, and the checks below are measured
        // against it.
        source.eraseColor(Color.rgb(100, 150, 50));
        // NOFILTER keeps the preset from changing the pixel, so any change comes from the adjust
        // items.
        Bitmap out = new FilterApplyTask(FilterPreset.NOFILTER, items, RuntimeEnvironment.getApplication(),
                null, source, null, 0).applyAdjustments();
        return out.getPixel(1, 1);
    }

    @Test
    public void brightnessLiftsEveryChannelAndSaturationPullsTowardsGrey() {
        // Item 0 at 100 adds 40 to each channel: 100 becomes 140, 150 becomes 190, 50 becomes 90.
        int bright = adjust(0, 100);
        assertEquals(140, Color.red(bright));
        assertEquals(190, Color.green(bright));
        assertEquals(90, Color.blue(bright));

        // Item 3 at -100 pulls the channels together. Green minus blue falls below its starting
        // 100, red rises above 100 and green drops below 150.
        int pale = adjust(3, -100);
        assertTrue(Color.green(pale) - Color.blue(pale) < 100);
        assertTrue(Color.red(pale) > 100 && Color.green(pale) < 150);
    }
}
