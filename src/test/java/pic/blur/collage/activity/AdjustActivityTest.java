package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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

/** J12: the free-style photo is brightened on the adjust screen and handed back through the cache. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class AdjustActivityTest {

    @Test
    public void brightnessSliderResultReturnsThroughCache() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(100, 150, 50));
        TemplateCollageActivity.cropbitmap = photo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdjustActivity.class);
        AdjustActivity activity = Robolectric.buildActivity(AdjustActivity.class, intent).setup().get();
        idle(10);

        activity.findViewById(R.id.btn_adjust).performClick();
        idle(10);
        RecyclerView items = activity.findViewById(R.id.rv_adjust);
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(10);
        View slider = activity.findViewById(R.id.adjust_seek_bar_b);
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth(), 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, slider.getWidth(), 10, 0));
        idle(20);
        activity.findViewById(R.id.btn_sure).performClick();
        idle(20);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        int pixel = BitmapCache.get(TemplateCollageActivity.cachename).getPixel(5, 5);
        assertEquals(140, Color.red(pixel));
        assertEquals(190, Color.green(pixel));
        assertEquals(90, Color.blue(pixel));
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
