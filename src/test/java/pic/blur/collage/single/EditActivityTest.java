package pic.blur.collage.single;

import static org.junit.Assert.assertEquals;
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
import pic.blur.collage.activity.GalleryActivity;
import pic.blur.collage.activity.ShareActivity;
import pic.blur.collage.application.FotoCollageApplication;

/** J4: the one-photo editor hands the picture it shows to the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class EditActivityTest {

    @Test
    public void photoGoesToShareScreen() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 40));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(photo));
        GalleryActivity.uriList = uris;
        ArrayList<String> names = new ArrayList<>();
        names.add(uris.get(0).toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putStringArrayListExtra("uris", names).putExtra("image_Number", 1).putExtra("backType", 12);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idle(40);

        activity.findViewById(R.id.btn_share).performClick();
        // Lets ButterKnife's debounced clicks through again for later tests.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        Bitmap result = ShareBitmapHolder.bitmap;
        int centre = result.getPixel(result.getWidth() / 2, result.getHeight() / 2);
        assertEquals(200, Color.red(centre), 8);
        assertEquals(60, Color.green(centre), 8);
        assertEquals(40, Color.blue(centre), 8);
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
