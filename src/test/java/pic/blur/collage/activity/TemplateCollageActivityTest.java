package pic.blur.collage.activity;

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

import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.view.CollageOperationView;

/** J2: two photos handed over by the picker become a grid collage of two cells. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class TemplateCollageActivityTest {

    @Test
    public void twoPickedPhotosMakeTwoCells() throws Exception {
        ArrayList<String> names = pickTwoPhotos();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateCollageActivity.class)
                .putStringArrayListExtra("uris", names).putExtra("image_Number", 2);
        TemplateCollageActivity activity = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup().get();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        CollageOperationView collage = activity.findViewById(2131296644);
        assertEquals(2, collage.getPuzzle().getImageLayouts().size());
    }

    /** A red and a blue 400x300 photo picked as the gallery leaves them (uriList); returns their uris. */
    public static ArrayList<String> pickTwoPhotos() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), color + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            uris.add(Uri.fromFile(photo));
            names.add(Uri.fromFile(photo).toString());
        }
        GalleryActivity.uriList = uris;
        return names;
    }
}
