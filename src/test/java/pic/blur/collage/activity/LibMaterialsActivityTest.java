/*
 * Drives the materials screen as its two callers open it. From the blur editor, it must land on
 * the PIP page, fill its list from a served catalogue and hand RESULT_OK back. From Home in mode
 * 2, leaving it restarts Home. A local FolderServer serves files from a temporary folder, and the
 * materials and stickers URLs are pointed at that server through system properties before each
 * test and reset afterwards.
 */
package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import standin.FolderServer;

/** The materials screen opens on the page its caller asks for and leaves the way its mode says. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class LibMaterialsActivityTest {
    /**
     * Holds the catalogue file the server hands out; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FolderServer server;

    /**
     * The catalogue has one group with one entry, which is the single item the PIP list is
     * expected to show. The file is named to match the path that the materials URL requests.
     */
    @Before
    public void serveCatalogues() throws Exception {
        String json = "{\"status\":1,\"data\":[{\"id\":\"1\",\"name\":\"Hearts\",\"conf\":[{\"uniqid\":\"h1\",\"position\":1,"
                + "\"is_rec\":1,\"sort_num\":1,\"material\":{\"name\":\"Heart\",\"image\":\"\",\"data_zip\":\"\"}}]}]}";
        Files.write(new File(folder.getRoot(), "getGroupPips").toPath(), json.getBytes(StandardCharsets.UTF_8));
        server = new FolderServer(folder.getRoot(), 0);
        server.start();
        // Both URLs are built from the running server's base URL, so catalogue requests in these
        // tests go to the local folder.
        System.setProperty("materials.url", server.baseUrl() + "/getGroupPips");
        System.setProperty("stickers.url", server.baseUrl() + "/getGroupStickers");
    }

    @After
    public void stopServer() {
        // Resets both properties before the server stops, so later tests in the same JVM do not
        // aim at this stopped server.
        System.setProperty("materials.url", "http://127.0.0.1:9/getGroupPips");
        System.setProperty("stickers.url", "http://127.0.0.1:9/getGroupStickers");
        server.stop();
    }

    /** The blur editor's "none" button opens the PIP page; back returns RESULT_OK to the editor. */
    @Test
    public void fromBlurShowsPipPageAndReturnsOk() throws Exception {
        // A real 100x100 PNG in the cache dir gives the blur editor a photo it can decode.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pip.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The editor takes the picked photo as a URI string under select_single_result_key.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), BlurActivity.class)
                .putExtra("select_single_result_key", Uri.fromFile(photo).toString());
        BlurActivity blur = Robolectric.buildActivity(BlurActivity.class, pick).setup().get();
        UserSteps.tap(blur.findViewById(R.id.pip_no_blur_button));
        // The materials screen is started for a result, so its exit goes back to the editor under
        // the request code checked next.
        ShadowActivity.IntentForResult started = shadowOf(blur).getNextStartedActivityForResult();
        assertEquals(BlurActivity.OL_PIP_LIB_APPLY_REQUEST_CODE, started.requestCode);

        // Built from the editor's own intent, so the screen sees exactly the extras the editor
        // set.
        LibMaterialsActivity activity = Robolectric.buildActivity(LibMaterialsActivity.class, started.intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.customize_material_pager);
        // Page 1 is the PIP page; the mode-2 test below expects page 0 instead.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.bg_bottombar_blur_txt).isSelected());
        RecyclerView list = activity.findViewById(R.id.content_list);
        // The list's adapter arrives only after the catalogue download, so this polls up to 100
        // times, 50 ms apart, idling the main looper each round.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, list.getAdapter().getItemCount());

        UserSteps.tap(activity.findViewById(R.id.back));
        // RESULT_OK comes back even though no item was tapped.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The editor takes the result, which holds no "uniqid", without picking an item.
        shadowOf(blur).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
    }

    /** Opened from Home (mode 2), back restarts the app's Home through the "index_collageblur" action. */
    @Test
    public void fromHomeBackReopensHome() throws Exception {
        // Mode 2 marks Home as the caller; no other extras are set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibMaterialsActivity.class).putExtra("mode", 2);
        LibMaterialsActivity activity = Robolectric.buildActivity(LibMaterialsActivity.class, intent).setup().get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.customize_material_pager)).getCurrentItem());

        UserSteps.tap(activity.findViewById(R.id.back));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("index_collageblur", home.getAction());
        // The whole flag word is compared, so no flag other than NEW_TASK and CLEAR_TASK may be
        // set; together these two drop the old task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        // Resolving the implicit action through the package manager shows that the manifest maps
        // index_collageblur to HomeActivity.
        assertEquals(HomeActivity.class.getName(), activity.getPackageManager()
                .resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        assertTrue(activity.isFinishing());
    }

    /** Opened from Home (mode 2), the device's back key reopens Home once. */
    @Test
    public void fromHomeBackKeyReopensHomeOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibMaterialsActivity.class).putExtra("mode", 2);
        LibMaterialsActivity activity = Robolectric.buildActivity(LibMaterialsActivity.class, intent).setup().get();

        View window = activity.getWindow().getDecorView();
        // A down event and an up event pass through the decor view, as a hardware back press
        // arrives.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("index_collageblur", shadowOf(activity).getNextStartedActivity().getAction());
        // The queue is empty after the first start, so the single press opened Home exactly once.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
