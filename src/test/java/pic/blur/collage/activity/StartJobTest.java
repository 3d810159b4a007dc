package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pic.blur.collage.R;

/**
 * The start job: the splash opens Home once its interstitial closes, and Home's collage button
 * opens the gallery in collage mode.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Test
    public void launcherOpensHomeWhoseCollageButtonOpensTheGallery() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(launch).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        int[] buttons = {R.id.collageiv, R.id.collageiv_1, R.id.freestyleiv, R.id.freeStyle_1, R.id.editiv,
                R.id.single_1, R.id.mirroriv, R.id.sticker_1, R.id.shareiv, R.id.btn_setting};
        for (int id : buttons) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }

        activity.findViewById(R.id.collageiv).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("start_activity_key", 0));
        assertTrue(activity.isFinishing());
    }
}
