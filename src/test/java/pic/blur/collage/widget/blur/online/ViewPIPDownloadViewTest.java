package pic.blur.collage.widget.blur.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import pic.blur.collage.R;
import pic.blur.collage.activity.BlurActivity;
import pic.blur.collage.activity.BlurActivityTest;
import pic.blur.collage.activity.GalleryActivity;
import pic.blur.collage.activity.HomeActivity;
import pic.blur.collage.activity.UserSteps;
import pic.blur.collage.widget.blur.GroupPipsLoader;
import pic.blur.collage.widget.blur.PipCachePaths;
import pic.blur.collage.widget.blur.PipManager;
import standin.FolderServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPIPDownloadViewTest {
    private FolderServer server;

    @After
    public void stopServer() {
        stopMaterials(server);
    }

    /**
     * Home's blur cell opens the Heart pack of the stand-in catalogue; Download (after the
     * rewarded video) unpacks it, Apply opens the gallery, and the blur editor draws the picked
     * photo sharp inside the pack's mask, its overlay around it, and saves that.
     */
    @Test
    public void homeBlurCellDownloadsAndAppliesThePack() throws Exception {
        server = serveMaterials();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView cells = home.findViewById(R.id.blur_cell);
        UserSteps.tap(cells.findViewHolderForAdapterPosition(0).itemView);
        Intent open = shadowOf(home).getNextStartedActivity();

        ViewPIPDownloadView activity = Robolectric.buildActivity(ViewPIPDownloadView.class, open).setup().get();
        UserSteps.tap(activity.findViewById(R.id.download));
        File pack = new File(PipCachePaths.getCacheDir(activity), "heart:Heart");
        for (int i = 0; i < 100 && !new File(pack, "config.json").exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(pack, "mask.pj").exists());

        UserSteps.tap(activity.findViewById(R.id.download_progress));
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(11, gallery.getIntExtra("start_activity_key", 0));
        assertEquals("heart", gallery.getStringExtra("uniqid"));

        BlurActivity blur = BlurActivityTest.pickLinePhoto(gallery);
        Bitmap result = BlurActivityTest.save(blur);
        // Sharp inside the heart, its pink frame below the middle, the blurred photo beneath it.
        assertTrue(Color.red(result.getPixel(540, 540)) > 230);
        assertEquals(Color.rgb(233, 30, 99), result.getPixel(540, 843));
        assertTrue(Color.red(result.getPixel(540, 1000)) < 180);
    }

    /**
     * The materials server goes away between the catalogue and the pack's download; the
     * screen says the download failed and gives the Download button back.
     */
    @Test
    public void failedDownloadGivesTheButtonBack() throws Exception {
        server = serveMaterials();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView cells = home.findViewById(R.id.blur_cell);
        UserSteps.tap(cells.findViewHolderForAdapterPosition(0).itemView);
        Intent open = shadowOf(home).getNextStartedActivity();
        stopMaterials(server);
        server = null;

        ViewPIPDownloadView activity = Robolectric.buildActivity(ViewPIPDownloadView.class, open).setup().get();
        UserSteps.tap(activity.findViewById(R.id.download));
        TextView tip = activity.findViewById(R.id.download_tip);
        for (int i = 0; i < 100 && !"DownLoad Failed".contentEquals(tip.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("DownLoad Failed", tip.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.dialog_parent).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.download).getVisibility());
    }

    /** Serves stubs/materials as StartApp does, points both catalogues at it and lets the app load the PIP one. */
    public static FolderServer serveMaterials() throws Exception {
        FolderServer server = new FolderServer(new File("stubs/materials"), 0);
        server.start();
        System.setProperty("materials.url", server.baseUrl() + "/getGroupPips");
        System.setProperty("stickers.url", server.baseUrl() + "/getGroupStickers");
        // Made afresh for this test's app (another test may have made them), then asked for the
        // catalogue as the Application does at start.
        for (Class<?> singleton : new Class<?>[]{GroupPipsLoader.class, PipManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        GroupPipsLoader.getInstance(app);
        for (int i = 0; i < 100 && PipManager.getInstance(app).getPipList().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return server;
    }

    /** Points both catalogues back at the closed port the other tests use and stops the server. */
    public static void stopMaterials(FolderServer server) {
        System.setProperty("materials.url", "http://127.0.0.1:9/getGroupPips");
        System.setProperty("stickers.url", "http://127.0.0.1:9/getGroupStickers");
        if (server != null) {
            server.stop();
        }
    }
}
