package pic.blur.collage.widget.blur.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pic.blur.collage.R;
import pic.blur.collage.activity.GalleryActivity;
import pic.blur.collage.activity.HomeActivity;
import pic.blur.collage.widget.blur.GroupPipsLoader;
import pic.blur.collage.widget.blur.PipCachePaths;
import pic.blur.collage.widget.blur.PipManager;
import standin.FolderServer;

@RunWith(RobolectricTestRunner.class)
public class ViewPIPDownloadViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FolderServer server;

    @After
    public void stopServer() {
        System.setProperty("materials.url", "http://127.0.0.1:9/getGroupPips");
        if (server != null) {
            server.stop();
        }
    }

    /** J6: Home's blur cell opens the pack; Download (after the rewarded video) unpacks it, Apply opens the gallery in PIP mode. */
    @Test
    public void homeBlurCellDownloadsAndAppliesThePack() throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder.getRoot(), "p1.zip")))) {
            for (String name : new String[]{"mask.pj", "overlay.pj"}) {
                zip.putNextEntry(new ZipEntry(name));
                ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", zip);
            }
            zip.putNextEntry(new ZipEntry("config.json"));
            zip.write("{\"rect\":[{\"left\":1,\"top\":1,\"right\":3,\"bottom\":3}]}".getBytes(StandardCharsets.UTF_8));
        }
        server = new FolderServer(folder.getRoot(), 0);
        server.start();
        String json = "{\"status\":1,\"data\":[{\"id\":\"1\",\"name\":\"Shapes\",\"conf\":[{\"uniqid\":\"p1\",\"is_h_cell\":1,"
                + "\"material\":{\"name\":\"Heart\",\"image\":\"\",\"data_zip\":\"" + server.baseUrl() + "/p1.zip\"}}]}]}";
        Files.write(new File(folder.getRoot(), "getGroupPips").toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("materials.url", server.baseUrl() + "/getGroupPips");
        Application app = RuntimeEnvironment.getApplication();
        GroupPipsLoader.getInstance(app).loadGroupPips(null);
        for (int i = 0; i < 100 && PipManager.getInstance(app).getVisiblePips().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView cells = home.findViewById(R.id.blur_cell);
        cells.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();

        ViewPIPDownloadView activity = Robolectric.buildActivity(ViewPIPDownloadView.class, open).setup().get();
        activity.findViewById(R.id.download).performClick();
        File pack = new File(PipCachePaths.getCacheDir(activity), "p1:Heart");
        for (int i = 0; i < 100 && !new File(pack, "config.json").exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(pack, "mask.pj").exists());

        activity.findViewById(R.id.download_progress).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(11, gallery.getIntExtra("start_activity_key", 0));
        assertEquals("p1", gallery.getStringExtra("uniqid"));
    }
}
