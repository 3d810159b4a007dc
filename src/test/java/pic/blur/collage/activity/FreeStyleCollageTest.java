package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.view.CollageOperationView;

/** J3: Home's free-style button opens the picker in diy mode, and two picked photos become two free pieces. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class FreeStyleCollageTest {

    @Test
    public void freeStyleButtonLeadsToTwoFreePieces() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.freestyleiv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getBooleanExtra(FotoCollageApplication.isdiy, false));
        assertEquals(FotoCollageApplication.diynum - 1, gallery.getIntExtra("max_select_pic_key", 0));

        ArrayList<String> names = TemplateCollageActivityTest.pickTwoPhotos();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateCollageActivity.class)
                .putStringArrayListExtra("uris", names).putExtra("image_Number", 2)
                .putExtra(FotoCollageApplication.isdiy, gallery.getBooleanExtra(FotoCollageApplication.isdiy, false));
        TemplateCollageActivity activity = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup().get();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        CollageOperationView collage = activity.findViewById(2131296644);
        assertEquals(2, collage.getSurfaceView().getDiyStickers().size());
    }
}
