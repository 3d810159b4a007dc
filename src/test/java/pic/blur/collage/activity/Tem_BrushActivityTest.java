package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.widget.stickers.view.StickerCanvasView;

/** J14: a stroke drawn over the collage comes back to it as a brush sticker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class Tem_BrushActivityTest {

    @Test
    public void strokeBecomesCollageSticker() throws Exception {
        ArrayList<String> names = TemplateCollageActivityTest.pickTwoPhotos();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TemplateCollageActivity.class)
                .putStringArrayListExtra("uris", names).putExtra("image_Number", 2);
        TemplateCollageActivity collage = Robolectric.buildActivity(TemplateCollageActivity.class, start).setup().get();
        idle(60);
        collage.dobottomclick(collage.getString(R.string.brush_text));

        ShadowActivity.IntentForResult request = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(1111, request.requestCode);
        Tem_BrushActivity brush = Robolectric.buildActivity(Tem_BrushActivity.class, request.intent).setup().get();
        idle(20);
        View canvas = brush.findViewById(R.id.screenshotView);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, 90, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 90, 0));
        brush.findViewById(R.id.ib_nine_cross_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(brush).getResultCode());
        Intent data = shadowOf(brush).getResultIntent();
        // The stroke's top-left corner less the 20 px margin dosure crops with.
        assertEquals(40, data.getFloatExtra("topx", -1), 0f);
        assertEquals(40, data.getFloatExtra("topy", -1), 0f);
        assertEquals(canvas.getWidth(), data.getFloatExtra("allx", -1), 0f);
        StickerCanvasView stickers = collage.findViewById(2131297454);
        int before = stickers.getStickersCount();
        shadowOf(collage).receiveResult(request.intent, Activity.RESULT_OK, data);
        assertEquals(before + 1, stickers.getStickersCount());
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
