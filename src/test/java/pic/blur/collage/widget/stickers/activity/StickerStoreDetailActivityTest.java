package pic.blur.collage.widget.stickers.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pic.blur.collage.R;
import pic.blur.collage.activity.TemplateCollageActivity;
import pic.blur.collage.widget.stickers.CollageStickerView;
import pic.blur.collage.widget.stickers.manager.StickerGroupManager;
import standin.FolderServer;

/** J7: a pack opened from a collage's sticker bar downloads; Apply opens the collage editor and the bar shows the pack. */
@RunWith(RobolectricTestRunner.class)
public class StickerStoreDetailActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private FolderServer server;

    @After
    public void tearDown() {
        System.setProperty("stickers.url", "http://127.0.0.1:9/getGroupStickers");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void packFromStickerBarDownloadsAndAppliesToCollage() throws Exception {
        File root = folder.newFolder("server");
        File zip = StickerStoreActivityTest.heartsZip(root);
        server = new FolderServer(root, 0);
        server.start();
        Files.write(new File(root, "groups.json").toPath(), ("{\"data\":[{\"conf\":["
                + StickerStoreActivityTest.conf("Hearts", 1, server.baseUrl() + "/hearts.zip", zip.length()) + "]}]}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("stickers.url", server.baseUrl() + "/groups.json");
        StickerGroupManager groups = new StickerGroupManager(RuntimeEnvironment.getApplication());
        groups.fetchGroups(null);
        idleUntil(() -> groups.getOnlineGroups().size() == 1);

        // The collage editor's sticker bar: an online pack not yet downloaded shows its banner.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CollageStickerView bar = new CollageStickerView(host);
        bar.setAdapterData(groups.getOnlineGroups());
        host.setContentView(bar);
        bar.loadData();
        idleUntil(() -> bar.findViewById(R.id.banner_root) != null);
        View bannerRoot = bar.findViewById(R.id.banner_root);
        assertEquals(View.VISIBLE, bannerRoot.getVisibility());
        StickerStoreDetailActivity.isFromWhichActivty = StickerStoreDetailActivity.COLLAGEACTIVITY;
        bar.findViewById(R.id.download).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();

        StickerStoreDetailActivity detail = Robolectric.buildActivity(StickerStoreDetailActivity.class, open).setup().get();
        assertEquals("Hearts", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        TextView download = detail.findViewById(R.id.download);
        download.performClick();
        idleUntil(() -> "Apply".contentEquals(download.getText()));
        idleUntil(() -> bannerRoot.getVisibility() == View.GONE);
        assertEquals(View.GONE, bannerRoot.getVisibility());

        download.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(TemplateCollageActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
