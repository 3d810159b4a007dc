package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import lib.pic.base.core.share.ShareBitmapHolder;
import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.mediapicker.MediaItem;

/** J5: the picked photo sits over its blurred copy, and saving hands a 1080 square to the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class BlurActivityTest {

    @Test
    public void pickedPhotoIsBlurredAndSaved() throws Exception {
        // A thin white line down the middle of a black photo: sharp in the picture, faint once blurred.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blur.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(bitmap).drawRect(196, 0, 204, 400, white);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Home's blur button opens the gallery in mode 11, which hands the one pick to the editor.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("start_activity_key", 11);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        gallery.onHasSelected(Collections.singletonList(new MediaItem(Uri.fromFile(photo))));
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        BlurActivity activity = Robolectric.buildActivity(BlurActivity.class, intent).setup().get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        Bitmap background = ((BitmapDrawable) activity.mBlurView.background).getBitmap();
        assertEquals(400, background.getWidth());
        assertTrue(Color.red(background.getPixel(200, 200)) < 180);

        // The screen draws once before the user can save (Robolectric draws nothing by itself).
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        activity.findViewById(R.id.save_btn).performClick();
        // Lets ButterKnife's debounced clicks through again for later tests.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        Bitmap result = ShareBitmapHolder.bitmap;
        assertEquals(1080, result.getWidth());
        assertEquals(Color.WHITE, result.getPixel(540, 540));
        assertEquals(Color.BLACK, result.getPixel(600, 540));
    }
}
