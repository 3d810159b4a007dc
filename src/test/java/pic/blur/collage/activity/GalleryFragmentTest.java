/*
 * Checks that the gallery page lists only the photos lying directly in the folder it is given, and
 * that it stops reporting picks at its limit. A stub MediaStore provider supplies five rows, a
 * Host activity receives picks through MediaSelectionListener, and the test clicks every listed
 * cell. Host also adds each reported URI to the static GalleryActivity.uriList, which outlives a
 * single test, so that list is cleared before each one.
 */
package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pic.blur.collage.mediapicker.MediaItem;
import pic.blur.collage.mediapicker.MediaOptions;
import pic.blur.collage.mediapicker.MediaSelectionListener;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    /** Hosts the page as GalleryActivity does: each reported pick joins the gallery's selection. */
    public static class Host extends FragmentActivity implements MediaSelectionListener {
        /**
         * Every item reported to Host, in the order the page reports them.
         */
        final List<MediaItem> picked = new ArrayList<>();

        @Override
        public void onHasSelected(List<MediaItem> items) {
            for (MediaItem item : items) {
                GalleryActivity.uriList.add(item.getUri());
            }
            picked.addAll(items);
        }

        @Override
        public void onHasNoSelected() {
        }
    }

    /**
     * uriList is static, so without this clear a pick left by an earlier test would inflate the
     * size checked at the end.
     */
    @Before
    public void clearSelection() {
        GalleryActivity.uriList.clear();
    }

    @Test
    public void listsOneFoldersPhotosNewestFirstAndStopsPickingAtTheLimit() throws InterruptedException {
        // MediaStore's rows, newest first: only a, b and c lie in the page's folder itself.
        UserSteps.DevicePhotos.files.clear();
        for (String path : new String[]{"/sdcard/Pictures/e.jpg", "/sdcard/DCIM/Camera/old/d.jpg", "/sdcard/DCIM/Camera/c.jpg",
                "/sdcard/DCIM/Camera/b.jpg", "/sdcard/DCIM/Camera/a.jpg"}) {
            UserSteps.DevicePhotos.files.add(new File(path));
        }
        Robolectric.setupContentProvider(UserSteps.DevicePhotos.class, "media");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MediaOptions options = new MediaOptions.MediaOptionsBuilder().allowMultiplePhotos(true)
                .allowMultipleVideos(false).photosOnly().setSelectedMedia(new ArrayList<MediaItem>()).build();
        GalleryFragment page = GalleryFragment.newInstance(options, "/sdcard/DCIM/Camera", 2, null);
        // commitNow attaches the page at once, so getView() below already returns its grid.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        GridView grid = (GridView) page.getView();
        // The grid fills only after queued work runs, so this idles the main looper and sleeps,
        // giving up after 100 rounds of 20 ms and leaving the next assertion to report the
        // failure.
        for (int i = 0; i < 100 && grid.getCount() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, grid.getCount());
        for (int position = 0; position < 3; position++) {
            // Each of the three cells is clicked, with a freshly built item view because no
            // convertView is passed.
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, grid.getItemIdAtPosition(position));
        }

        // Three clicks against a limit of 2 leave only two picks.
        assertEquals(Arrays.asList(new MediaItem(Uri.parse("content://media/external/images/media/3")),
                new MediaItem(Uri.parse("content://media/external/images/media/4"))), host.picked);
        assertEquals(2, GalleryActivity.uriList.size());
    }
}
