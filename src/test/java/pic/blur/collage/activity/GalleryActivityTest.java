/*
 * Opens the gallery from Home's collage button, checks that OK stays hidden until photos are
 * picked, then taps two photos and OK. The intent that OK starts must name the collage editor and
 * carry the two picked media URIs and their count.
 */
package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pic.blur.collage.R;

/** The gallery opened by Home's collage button shows OK once photos are picked and hands them to the collage editor. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * uriList is static, so the selection made here would otherwise carry into later tests in the
     * same process.
     */
    @After
    public void clearSelection() {
        GalleryActivity.uriList.clear();
    }

    @Test
    public void pickedPhotosGoToTheCollageEditorOnOk() throws Exception {
        UserSteps.photos(Color.RED, Color.BLUE, Color.GREEN);
        GalleryActivity gallery = UserSteps.galleryFromHome(R.id.collageiv);
        assertEquals(View.GONE, gallery.findViewById(R.id.ok_bt).getVisibility());

        UserSteps.tapPhotos(gallery, 2);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.ok_bt).getVisibility());
        Intent collage = UserSteps.ok(gallery);

        assertEquals(TemplateCollageActivity.class.getName(), collage.getComponent().getClassName());
        // The URIs keep the order of the taps, and only the first two of the three photos are
        // listed.
        assertEquals(Arrays.asList("content://media/external/images/media/1", "content://media/external/images/media/2"),
                collage.getStringArrayListExtra("uris"));
        assertEquals(2, collage.getIntExtra("image_Number", 0));
    }
}
