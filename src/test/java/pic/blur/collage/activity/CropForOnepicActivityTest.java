/*
 * Crops the single picture without going through an editor. The input bitmap is placed in the
 * static TemplateCollageActivity.cropbitmap before the activity is built, and the output is read
 * from BitmapCache. A ratio entry is taken from the first panel under recparent, and done is
 * tapped; the test then checks RESULT_OK and the cropped bitmap's aspect.
 */
package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.utils.BitmapCache;

/** The single picture is cropped to 16:9 from the ratio panel and handed back through the cache. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class CropForOnepicActivityTest {

    @Test
    public void ratioPanelCropReturnsThroughCache() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The field must be set before buildActivity, since setup runs onCreate, which is when the
        // screen can first read its input.
        TemplateCollageActivity.cropbitmap = photo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropForOnepicActivity.class);
        CropForOnepicActivity activity = Robolectric.buildActivity(CropForOnepicActivity.class, intent).setup().get();
        idle(10);

        ViewGroup panels = activity.findViewById(R.id.recparent);
        RecyclerView ratios = panels.getChildAt(0).findViewById(R.id.recycler_view);
        // Adapter position 6 of the first panel's list is the ratio tapped. The 16:9 check below
        // depends on that position.
        UserSteps.tap(ratios.findViewHolderForAdapterPosition(6).itemView);
        idle(10);
        UserSteps.tap(activity.findViewById(R.id.crop_done));
        idle(20);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap cropped = BitmapCache.get(TemplateCollageActivity.cachename);
        // A tolerance of 0.02 allows whole-pixel rounding. A 300-wide crop 169 high gives 1.775,
        // against 1.778 for 16:9.
        assertEquals(16 / 9.0, cropped.getWidth() / (double) cropped.getHeight(), 0.02);
    }

    /**
     * Each round moves the paused main looper's clock on 50 ms and runs what is due, then sleeps
     * 10 ms so work from other threads can post back. Ten rounds make 500 ms of looper time.
     */
    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
