package pic.blur.collage.widget.stickers.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pic.blur.collage.widget.stickers.StickerCallback;
import pic.blur.collage.widget.stickers.model.StickerPackInfo;
import standin.FolderServer;

/** J7: the store's packs come from the sticker server in their sort order, and a pack downloads and unpacks. */
@RunWith(RobolectricTestRunner.class)
public class StickerGroupManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FolderServer server;
    private boolean finished;

    private final StickerCallback callback = new StickerCallback() {
        @Override
        public void onFinished() {
            finished = true;
        }

        @Override
        public void onError(Error e) {
            throw e;
        }

        @Override
        public void onItemSelected(int position) {
        }
    };

    @After
    public void tearDown() {
        System.clearProperty("stickers.url");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void listsServerPacksInSortOrderAndDownloadUnpacksOne() throws Exception {
        File root = folder.newFolder("server");
        File zip = new File(root, "hearts.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("1.data"));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
        server = new FolderServer(root, 0);
        server.start();
        Files.write(new File(root, "groups.json").toPath(), ("{\"data\":[{\"conf\":["
                + conf("Hearts", 2, server.baseUrl() + "/hearts.zip", zip.length()) + ","
                + conf("Stars", 1, server.baseUrl() + "/stars.zip", 10) + "]}]}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("stickers.url", server.baseUrl() + "/groups.json");

        StickerGroupManager manager = new StickerGroupManager(RuntimeEnvironment.getApplication());
        manager.fetchGroups(callback);
        waitFinished();
        List<StickerPackInfo> groups = manager.getOnlineGroups();
        assertEquals(2, groups.size());
        assertEquals("Stars", groups.get(0).getName());
        StickerPackInfo hearts = groups.get(1);
        assertEquals("Hearts", hearts.getName());
        assertFalse(StickerDownloader.isZipDownloaded(hearts));

        StickerDownloader.downloadGroup(hearts, callback);
        waitFinished();
        assertTrue(StickerDownloader.isZipDownloaded(hearts));
        StickerDownloader.unzip(hearts, callback);
        assertTrue(StickerDownloader.isUnzipped(hearts));
        assertTrue(new File(hearts.getCache(), "data/1.data").isFile());
    }

    private void waitFinished() throws InterruptedException {
        for (int i = 0; i < 200 && !finished; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(finished);
        finished = false;
    }

    private static String conf(String name, int sort, String zipUrl, long size) {
        return "{\"is_h_banner\":\"0\",\"sort_num\":\"" + sort + "\",\"is_h_cell\":\"0\",\"material\":{\"name\":\""
                + name + "\",\"image\":\"\",\"data_size\":" + size + ",\"data_zip\":\"" + zipUrl
                + "\",\"icon\":\"\",\"banner\":\"\",\"thumbs\":\"\",\"data_number\":1}}";
    }
}
