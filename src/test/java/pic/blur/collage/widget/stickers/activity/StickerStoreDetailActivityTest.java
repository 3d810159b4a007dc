/*
 * Follows the sticker path from the home screen through the materials list and a pack's detail
 * screen, downloads the pack, goes back to home with its name, then to the gallery and the collage
 * editor, and finally taps a sticker from the pack's bar. The catalogue comes from the local
 * folder server, set up and torn down by the PIP download test's serveMaterials and stopMaterials.
 * Each next activity is built from the intent the last one started, and each wait goes through
 * idleUntil.
 */
package pic.blur.collage.widget.stickers.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pic.blur.collage.R;
import pic.blur.collage.activity.GalleryActivity;
import pic.blur.collage.activity.HomeActivity;
import pic.blur.collage.activity.LibMaterialsActivity;
import pic.blur.collage.activity.TemplateCollageActivity;
import pic.blur.collage.activity.UserSteps;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.widget.blur.online.ViewPIPDownloadViewTest;
import pic.blur.collage.widget.stickers.view.StickerCanvasView;
import standin.FolderServer;

/**
 * Home's sticker button lists the stand-in catalogue's packs; one downloads, and Apply opens
 * a collage whose sticker bar shows the pack, from which a sticker goes onto the collage.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class StickerStoreDetailActivityTest {

    private FolderServer server;

    @After
    public void tearDown() {
        ViewPIPDownloadViewTest.stopMaterials(server);
        // The gallery's picked photos sit in a static list, so it is cleared to keep them out of
        // later tests.
        GalleryActivity.uriList.clear();
    }

    @Test
    public void homeStickerPackDownloadsAndGoesOntoACollage() throws Exception {
        server = ViewPIPDownloadViewTest.serveMaterials();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UserSteps.tap(home.findViewById(R.id.sticker_1));
        LibMaterialsActivity materials = Robolectric.buildActivity(LibMaterialsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView packs = materials.findViewById(R.id.recycler_view);
        // The served catalogue holds two sticker packs; the list is waited on until both are
        // shown.
        idleUntil(() -> packs.getAdapter().getItemCount() == 2);
        UserSteps.idle(2);
        // Row 0 is the Hearts pack, as the detail screen's name confirms below.
        UserSteps.tap(packs.findViewHolderForAdapterPosition(0).itemView);

        StickerStoreDetailActivity detail = Robolectric.buildActivity(StickerStoreDetailActivity.class,
                shadowOf(materials).getNextStartedActivity()).setup().get();
        assertEquals("Hearts", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        TextView download = detail.findViewById(R.id.download);
        UserSteps.tap(download);
        // The same button reads Apply once the download is done, so the second tap applies the
        // pack.
        idleUntil(() -> "Apply".contentEquals(download.getText()));
        UserSteps.tap(download);
        Intent back = shadowOf(detail).getNextStartedActivity();
        // Apply starts an intent that carries the pack's name, and that intent starts home again
        // below.
        assertEquals("Hearts", back.getStringExtra("sticker_group_name"));

        // Home goes on to the collage picker; two photos and OK open the editor with the pack's bar.
        UserSteps.photos(Color.RED, Color.BLUE);
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        UserSteps.tapPhotos(gallery, 2);
        TemplateCollageActivity collage = Robolectric.buildActivity(TemplateCollageActivity.class,
                UserSteps.ok(gallery)).setup().get();
        // The sticker bar shows up only after the editor has loaded, so the wait lasts until
        // shownGrid finds its current page.
        idleUntil(() -> shownGrid(collage) != null);

        RecyclerView grid = shownGrid(collage);
        // The pack's grid holds one sticker.
        assertEquals(1, grid.getAdapter().getItemCount());
        UserSteps.idle(2);
        StickerCanvasView stickers = collage.findViewById(R.id.sticker_view);
        int before = stickers.getStickersCount();
        UserSteps.tap(grid.findViewHolderForAdapterPosition(0).itemView);
        shadowOf(Looper.getMainLooper()).idle();
        // The tap adds exactly one sticker to the canvas.
        assertEquals(before + 1, stickers.getStickersCount());
    }

    /** The sticker grid of the bar's current page, once the bar is up and that page shows its stickers. */
    private static RecyclerView shownGrid(TemplateCollageActivity collage) {
        ViewPager pages = collage.findViewById(R.id.sticker_icon);
        // If the pager is missing or hidden the loop does not run and null comes back, which keeps
        // idleUntil waiting.
        for (int i = 0; pages != null && pages.isShown() && i < pages.getChildCount(); i++) {
            RecyclerView grid = pages.getChildAt(i).findViewById(R.id.recycler_view);
            // The current page is the child whose left edge equals the pager's scroll offset, e.g.
            // page 0 at left 0 when scrollX is 0; a grid with no adapter yet is passed over.
            if (grid.getAdapter() != null && pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                return grid;
            }
        }
        return null;
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds, each advancing the looper clock 20 ms and sleeping 20 ms of real time,
        // about 4 s in all; on timeout it returns without error and the caller's next assertion
        // fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
