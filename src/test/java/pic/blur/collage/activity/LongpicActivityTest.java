package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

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
import pic.blur.collage.view.LongpicView.LongPicView;

/** J16: the photos picked for a long picture are stacked into one bitmap that goes to the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class LongpicActivityTest {

    @Test
    public void stacksPickedPhotosAndSharesThem() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        int[][] sizes = {{400, 300}, {400, 600}};
        for (int[] size : sizes) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), size[1] + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(size[1] == 300 ? Color.RED : Color.BLUE);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            uris.add(Uri.fromFile(photo));
        }
        GalleryActivity.uriList = uris;
        // GalleryActivity's OK in long-picture mode sends this, with the photos in its static list
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LongpicActivity.class);
        LongpicActivity activity = Robolectric.buildActivity(LongpicActivity.class, open).setup().get();
        idle(40);

        LongPicView longpic = activity.findViewById(R.id.longpic);
        assertEquals(2, longpic.getBitmaps().size());
        int width = longpic.getWidth();
        assertEquals(width * 3 / 4 + width * 3 / 2, longpic.getHeight(), 2);

        activity.findViewById(R.id.bt_who_to_share).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        Bitmap result = ShareBitmapHolder.bitmap;
        assertEquals(longpic.getHeight(), result.getHeight());
        assertEquals(255, Color.red(result.getPixel(width / 2, width * 3 / 8)), 8);
        assertEquals(255, Color.blue(result.getPixel(width / 2, result.getHeight() - 5)), 8);
        assertFalse(TemplateCollageActivity.ispng);
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
