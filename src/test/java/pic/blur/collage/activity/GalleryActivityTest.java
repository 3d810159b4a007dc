package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pic.blur.collage.R;
import pic.blur.collage.mediapicker.MediaItem;

/** J0: the gallery opened by Home's collage button shows OK once photos are picked and hands them to the collage editor. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @After
    public void clearSelection() {
        GalleryActivity.uriList.clear();
    }

    @Test
    public void pickedPhotosGoToTheCollageEditorOnOk() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.collageiv).performClick();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        assertEquals(View.GONE, gallery.findViewById(R.id.ok_bt).getVisibility());
        Uri a = Uri.parse("file:///sdcard/a.jpg");
        Uri b = Uri.parse("file:///sdcard/b.jpg");
        gallery.onHasSelected(Arrays.asList(new MediaItem(a), new MediaItem(b)));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.ok_bt).getVisibility());
        gallery.findViewById(R.id.ok_bt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Intent collage = shadowOf(gallery).getNextStartedActivity();
        assertEquals(TemplateCollageActivity.class.getName(), collage.getComponent().getClassName());
        assertEquals(Arrays.asList(a.toString(), b.toString()), collage.getStringArrayListExtra("uris"));
        assertEquals(2, collage.getIntExtra("image_Number", 0));
    }
}
