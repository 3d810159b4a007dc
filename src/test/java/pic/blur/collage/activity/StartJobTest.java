/*
 * Follows the first steps of the app. The launch screen starts Home and finishes, Home wires every
 * main button, and its collage button opens the gallery in collage mode. A second test checks that
 * Home's cell list shows only the sticker packs the served catalogue marks for it; that test
 * serves its own catalogue from a temporary folder and restores the stickers URL afterwards.
 */
package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pic.blur.collage.R;
import standin.FolderServer;

/**
 * The start job: the splash opens Home once its interstitial closes, and Home's collage button
 * opens the gallery in collage mode.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void launcherOpensHomeWhoseCollageButtonOpensTheGallery() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Running the main looper's queued work lets the launch screen reach the point where it
        // starts Home.
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(launch).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Each of these ten buttons must carry a click listener.
        int[] buttons = {R.id.collageiv, R.id.collageiv_1, R.id.freestyleiv, R.id.freeStyle_1, R.id.editiv,
                R.id.single_1, R.id.mirroriv, R.id.sticker_1, R.id.shareiv, R.id.btn_setting};
        for (int id : buttons) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }

        UserSteps.tap(activity.findViewById(R.id.collageiv));
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // The default of 0 stands for a missing extra, so a 1 here means the mode was really set.
        assertEquals(1, gallery.getIntExtra("start_activity_key", 0));
        // Home finishes once it hands over to the gallery.
        assertTrue(activity.isFinishing());
    }

    /** Home's sticker cells list the packs that the sticker catalogue marks for Home (is_h_cell 1). */
    @Test
    public void homeListsTheStickerPacksMarkedForHome() throws Exception {
        // One conf template is filled twice: Hearts with is_h_cell "1" and Stars with "0", both as
        // JSON strings rather than numbers. Only Hearts should reach Home.
        String conf = "{\"is_h_cell\":\"%s\",\"sort_num\":\"1\",\"material\":{\"name\":\"%s\",\"data_size\":0,\"data_number\":1}}";
        Files.write(new File(folder.getRoot(), "groups").toPath(), ("{\"data\":[{\"conf\":[" + String.format(conf, "1", "Hearts")
                + "," + String.format(conf, "0", "Stars") + "]}]}").getBytes(StandardCharsets.UTF_8));
        FolderServer server = new FolderServer(folder.getRoot(), 0);
        server.start();
        System.setProperty("stickers.url", server.baseUrl() + "/groups");
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            RecyclerView cells = home.findViewById(R.id.home_cell);
            // The adapter is set only once the catalogue arrives, so the loop polls up to 100
            // times, 20 ms apart.
            for (int i = 0; i < 100 && cells.getAdapter() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(1, cells.getAdapter().getItemCount());
        } finally {
            System.setProperty("stickers.url", "http://127.0.0.1:9/getGroupStickers");
            server.stop();
        }
    }
}
