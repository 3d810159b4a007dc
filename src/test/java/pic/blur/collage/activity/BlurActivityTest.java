package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import lib.pic.base.core.share.ShareBitmapHolder;
import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.widget.blur.ViewBlurBarListAdapter;
import pic.blur.collage.widget.blur.online.ViewPIPDownloadViewTest;
import standin.FolderServer;

/**
 * Home's mirror button opens the blur editor on the picked photo over its blurred copy; the
 * Circular and Ring shapes keep the photo sharp only inside them, and Save hands a 1080 square to
 * the share screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class BlurActivityTest {

    private FolderServer server;

    @After
    public void stopServer() {
        ViewPIPDownloadViewTest.stopMaterials(server);
    }

    @Test
    public void mirrorButtonBlursThePhotoAndShapesKeepItSharp() throws Exception {
        BlurActivity activity = fromHome();
        Bitmap background = ((BitmapDrawable) activity.mBlurView.background).getBitmap();
        assertEquals(400, background.getWidth());
        assertTrue(Color.red(background.getPixel(200, 200)) < 180);

        Bitmap result = save(activity);
        assertEquals(1080, result.getWidth());
        assertEquals(Color.WHITE, result.getPixel(540, 540));
        assertEquals(Color.BLACK, result.getPixel(600, 540));

        // The disc keeps the line sharp in the middle; above it the line is the blurred one.
        tapShape(activity, "Circular");
        result = save(activity);
        assertTrue(Color.red(result.getPixel(540, 540)) > 230);
        assertTrue(Color.red(result.getPixel(540, 60)) < 180);
        // The ring keeps it sharp in its band only: blurred in the middle, sharp in the band.
        tapShape(activity, "Ring");
        result = save(activity);
        assertTrue(Color.red(result.getPixel(540, 540)) < 180);
        assertTrue(Color.red(result.getPixel(540, 134)) > 230);
    }

    /** D-Blur shows the photo shrunk inside its blurred copy, and keeps it so when the blur slider moves. */
    @Test
    public void doubleBlurKeepsItsFrameWhenTheBlurChanges() throws Exception {
        BlurActivity activity = fromHome();
        tapShape(activity, "D-Blur");
        View slider = activity.findViewById(R.id.pip_seek_bar);
        UserSteps.touch(slider, slider.getWidth() * 0.8f, slider.getHeight() / 2f);
        idle();

        // Along the top edge the blurred copy shows, not the sharp line.
        Bitmap result = save(activity);
        assertTrue(Color.red(result.getPixel(540, 20)) < 180);
    }

    /** The slider's lowest step, 1, still redraws the background, with its radius of at least 1: the line is sharp in it. */
    @Test
    public void theSlidersLowestStepRedrawsTheBackground() throws Exception {
        BlurActivity activity = fromHome();
        View slider = activity.findViewById(R.id.pip_seek_bar);
        float track = slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight();
        UserSteps.touch(slider, slider.getPaddingLeft() + track * 0.01f, slider.getHeight() / 2f);
        idle();
        Bitmap background = ((BitmapDrawable) activity.mBlurView.background).getBitmap();
        assertTrue(Color.red(background.getPixel(200, 200)) > 230);
    }

    /** A photo on the device that can't be read as a picture opens the editor without it, and it stays open. */
    @Test
    public void anUnreadablePhotoLeavesTheEditorOpen() throws Exception {
        File photo = UserSteps.photos(Color.BLACK)[0];
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("not a picture".getBytes());
        }
        Intent next = UserSteps.pickFromHome(R.id.mirroriv, 1);
        BlurActivity activity = Robolectric.buildActivity(BlurActivity.class, next).setup().get();
        idle();
        assertFalse(activity.isFinishing());
    }

    /** Tapping the chosen shape again keeps its white outline round the sharp disc. */
    @Test
    public void tappingTheChosenShapeAgainKeepsItsOutline() throws Exception {
        BlurActivity activity = fromHome();
        tapShape(activity, "Circular");
        tapShape(activity, "Circular");
        Bitmap result = save(activity);
        // The circle (radius 115 of 153) crosses the middle row 406 px left of the centre.
        assertEquals(Color.WHITE, result.getPixel(134, 540));
    }

    /** Serves the materials, taps Home's mirror button and picks the line photo in the gallery it opens. */
    private BlurActivity fromHome() throws Exception {
        server = ViewPIPDownloadViewTest.serveMaterials();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UserSteps.tap(home.findViewById(R.id.mirroriv));
        return pickLinePhoto(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Taps, in the gallery that pick opens, the device's one photo, black with a thin white line down
     * its middle, and opens the blur editor it starts: sharp in the picture, faint once
     * blurred.
     */
    public static BlurActivity pickLinePhoto(Intent pick) throws Exception {
        File photo = UserSteps.photos(Color.BLACK)[0];
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(bitmap).drawRect(196, 0, 204, 400, white);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pick).setup().get();
        UserSteps.tapPhotos(gallery, 1);
        UserSteps.idle(5);
        BlurActivity activity = Robolectric.buildActivity(BlurActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    /** Draws the screen once, as the device does before the user can tap, then taps Save; returns the picture handed to the share screen. */
    public static Bitmap save(BlurActivity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        UserSteps.tap(activity.findViewById(R.id.save_btn));
        // Lets ButterKnife's debounced clicks through again.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        return ShareBitmapHolder.bitmap;
    }

    /** Scrolls the shape bar to the item with that title and taps its picture. */
    private static void tapShape(BlurActivity activity, String title) throws Exception {
        RecyclerView bar = activity.findViewById(R.id.pip_recyclerviewBlur);
        ViewBlurBarListAdapter adapter = (ViewBlurBarListAdapter) bar.getAdapter();
        int pos = 0;
        while (!title.equals(adapter.getItem(pos).getTitle())) {
            pos++;
        }
        bar.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View item = bar.getLayoutManager().findViewByPosition(pos);
        // Its name shows whole under the picture.
        View label = item.findViewById(R.id.view_sticker_group_pager_item_text_label);
        Rect shown = new Rect();
        assertTrue(label.getGlobalVisibleRect(shown) && shown.height() == label.getHeight());
        UserSteps.tap(item.findViewById(R.id.view_sticker_group_pager_item_thumbnail));
        idle();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
