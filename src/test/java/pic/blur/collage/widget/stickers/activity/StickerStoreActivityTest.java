/*
 * Runs the sticker store and its detail screen against a local folder server whose catalogue JSON
 * each test writes itself. The first test serves a real zip for one pack and lists two packs,
 * waits for the list, opens the second row, downloads it and checks the unpacked file. The second
 * checks that a group with no conf array is skipped. The stickers.url system property points the
 * store at the server; tearDown puts it back on a closed local port and stops the server, so later
 * tests do not reach it.
 */
package pic.blur.collage.widget.stickers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pic.blur.collage.R;
import pic.blur.collage.activity.UserSteps;
import pic.blur.collage.widget.stickers.model.StickerPackInfo;
import standin.FolderServer;

/** The store lists the packs the sticker server gives in their sort order; a pack downloads, unpacks and offers Apply. */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreActivityTest {

    /**
     * Gives each test a fresh server root that is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FolderServer server;

    @After
    public void tearDown() {
        // Reset runs even when the test failed, because later tests read the same system property.
        System.setProperty("stickers.url", "http://127.0.0.1:9/getGroupStickers");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void listsServerPacksAndDownloadUnpacksOne() throws Exception {
        File root = folder.newFolder("server");
        File zip = heartsZip(root);
        server = new FolderServer(root, 0);
        server.start();
        // The catalogue is written only after start because each pack entry holds
        // server.baseUrl().
        Files.write(new File(root, "groups.json").toPath(), ("{\"data\":[{\"conf\":["
                + conf("Hearts", 2, server.baseUrl() + "/hearts.zip", zip.length()) + ","
                + conf("Stars", 1, server.baseUrl() + "/stars.zip", 10) + "]}]}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("stickers.url", server.baseUrl() + "/groups.json");

        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        RecyclerView list = store.findViewById(R.id.recycler_view);
        // Polls up to 200 rounds of idling the main looper and sleeping 20 ms, about 4 s, for the
        // catalogue to arrive; a timeout shows up in the assertion that follows.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        UserSteps.idle(2);
        // Stars has sort 1 and Hearts sort 2, so Stars is listed first even though the catalogue
        // names Hearts first.
        assertEquals("Stars", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());
        // Row 1 is therefore Hearts, the pack whose zip is served.
        UserSteps.tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent open = shadowOf(store).getNextStartedActivity();
        assertEquals(StickerStoreDetailActivity.class.getName(), open.getComponent().getClassName());

        StickerStoreDetailActivity detail = Robolectric.buildActivity(StickerStoreDetailActivity.class, open).setup().get();
        TextView download = detail.findViewById(R.id.download);
        assertEquals("Download", download.getText().toString());
        UserSteps.tap(download);
        for (int i = 0; i < 200 && !"Apply".contentEquals(download.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Apply", download.getText().toString());
        // The detail screen got the pack as the serializable "GROUP" extra; its cache folder is
        // where the zip is unpacked.
        StickerPackInfo pack = (StickerPackInfo) open.getSerializableExtra("GROUP");
        // The zip's single entry 1.data ends up under data/ in that cache folder.
        assertTrue(new File(pack.getCache(), "data/1.data").isFile());
    }

    /** A catalogue group without packs is passed over; the store lists the packs of the others. */
    @Test
    public void groupWithoutPacksIsPassedOver() throws Exception {
        File root = folder.newFolder("server");
        server = new FolderServer(root, 0);
        server.start();
        // The first group has a name but no conf array, so it holds no packs.
        Files.write(new File(root, "groups.json").toPath(), ("{\"data\":[{\"name\":\"empty\"},{\"conf\":["
                + conf("Stars", 1, server.baseUrl() + "/stars.zip", 10) + "]}]}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("stickers.url", server.baseUrl() + "/groups.json");

        StickerStoreActivity store = Robolectric.buildActivity(StickerStoreActivity.class).setup().get();
        RecyclerView list = store.findViewById(R.id.recycler_view);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** One pack of the sticker catalogue, as the sticker server lists it. */
    static String conf(String name, int sort, String zipUrl, long size) {
        // Only the name, sort, zip URL and size change between packs; the other fields are the
        // same for all.
        return "{\"is_h_banner\":\"0\",\"sort_num\":\"" + sort + "\",\"is_h_cell\":\"0\",\"material\":{\"name\":\""
                + name + "\",\"image\":\"\",\"data_size\":" + size + ",\"data_zip\":\"" + zipUrl
                + "\",\"icon\":\"\",\"banner\":\"\",\"thumbs\":\"\",\"data_number\":1}}";
    }

    /** A pack zip of one sticker file, hearts.zip in root. */
    static File heartsZip(File root) throws Exception {
        File zip = new File(root, "hearts.zip");
        // Closing the stream ends the entry's data and writes the zip's central directory, so the
        // file is complete before the server hands it out.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("1.data"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        return zip;
    }
}
