package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import lib.pic.base.core.share.ShareBitmapHolder;
import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.view.CollageOperationView;

/** J2: two photos handed over by the picker become a grid collage of two cells. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class TemplateCollageActivityTest {

    @Test
    public void twoPickedPhotosMakeTwoCells() throws Exception {
        ArrayList<String> names = pickTwoPhotos();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateCollageActivity.class)
                .putStringArrayListExtra("uris", names).putExtra("image_Number", 2);
        TemplateCollageActivity activity = Robolectric.buildActivity(TemplateCollageActivity.class, intent).setup().get();
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }

        CollageOperationView collage = activity.findViewById(2131296644);
        assertEquals(2, collage.getPuzzle().getImageLayouts().size());
    }

    /** J19: an image shared without a stream shows the toast and closes the editor (only onCreate runs, as on a device after finish()). */
    @Test
    public void sharedImageWithoutStreamClosesWithToast() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
        TemplateCollageActivity activity = Robolectric.buildActivity(TemplateCollageActivity.class, send).create().get();

        assertEquals(activity.getString(R.string.input_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** J8: the sticker bar shows the built-in packs; two stickers tapped there are in the saved collage. */
    @Test
    public void twoBuiltInStickersAreInTheSavedCollage() throws Exception {
        UserSteps.photos(Color.LTGRAY, Color.DKGRAY);
        TemplateCollageActivity activity = UserSteps.open(TemplateCollageActivity.class,
                UserSteps.pickFromHome(R.id.collageiv, 2));

        UserSteps.tapBottomItem(activity, R.string.sticker);
        ViewPager packs = activity.findViewById(R.id.sticker_icon);
        assertEquals(2, packs.getAdapter().getCount());
        RecyclerView stickers = packs.findViewById(R.id.recycler_view);
        stickers.getChildAt(0).performClick();
        stickers.getChildAt(1).performClick();
        UserSteps.idle(5);
        activity.findViewById(R.id.btn_share).performClick();
        UserSteps.idle(20);

        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The first two emoji's colours.
        assertTrue(UserSteps.holds(ShareBitmapHolder.bitmap, 0xBF4242));
        assertTrue(UserSteps.holds(ShareBitmapHolder.bitmap, 0x2460F2));
    }

    /** A red and a blue 400x300 photo picked as the gallery leaves them (uriList); returns their uris. */
    static ArrayList<String> pickTwoPhotos() throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int color : new int[]{Color.RED, Color.BLUE}) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), color + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            uris.add(Uri.fromFile(photo));
            names.add(Uri.fromFile(photo).toString());
        }
        GalleryActivity.uriList = uris;
        return names;
    }
}
