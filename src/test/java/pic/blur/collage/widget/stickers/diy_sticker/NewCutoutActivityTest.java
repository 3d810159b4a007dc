/*
 * Drives the DIY sticker flow end to end under Robolectric with native graphics. Test photos are
 * written as PNG files, and the stickers the cut-out screen saves are decoded and checked by their
 * size and by the alpha or colour of chosen pixels. A photo reaches the cut-out screen in one of
 * two ways: through the collage editor, its DIY picker and a photo pick the test answers itself,
 * or as a shared image through openSharedRedPhoto. Both ways end in open, which draws a frame and
 * taps the content before the test acts, while confirm taps OK, waits for the screen to finish and
 * reads the path it returned. One test seeds the sticker folder to check the picker's list, and
 * one feeds raw two-finger events through fingers.
 */
package pic.blur.collage.widget.stickers.diy_sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import lib.pic.base.core.storage.StorageUtil;
import pic.blur.collage.R;
import pic.blur.collage.activity.TemplateCollageActivity;
import pic.blur.collage.activity.UserSteps;

/**
 * A loop drawn around a photo's square from the free-style editor's DIY, and a shared photo cut
 * with a shape, come back as sticker files cropped to the cut; the picker lists saved stickers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewCutoutActivityTest {

    /**
     * The expected 160 px comes from the loop, not the photo: twice the 80 px finger radius, with
     * 10 px of slack.
     */
    @Test
    public void loopDrawnAroundASquareFromTheFreeStyleEditorGivesAStickerOfTheLoopsSize() throws Exception {
        // Only the first of these files is used, and it is overwritten with the test image before
        // the editor opens.
        File[] photos = UserSteps.photos(Color.WHITE);
        Bitmap square = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.WHITE);
        Paint magenta = new Paint();
        magenta.setColor(Color.MAGENTA);
        // The square spans 140 to 260 across and 90 to 210 down, so its middle is the photo's
        // middle at (200, 150).
        new Canvas(square).drawRect(140, 90, 260, 210, magenta);
        try (FileOutputStream out = new FileOutputStream(photos[0])) {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Reaches the cut-out screen step by step, as a user would: the editor opened from home,
        // its bottom item, the picker, then a picked photo.
        TemplateCollageActivity editor = UserSteps.open(TemplateCollageActivity.class, UserSteps.pickFromHome(R.id.freestyleiv, 1));
        UserSteps.tapBottomItem(editor, R.string.cubism);
        NewDiystickerActivity picker = UserSteps.open(NewDiystickerActivity.class, shadowOf(editor).getNextStartedActivity());
        // Position 0 of the picker's grid starts a photo pick for result rather than choosing a
        // saved sticker.
        UserSteps.tap(((RecyclerView) picker.findViewById(R.id.diysicker_grid)).findViewHolderForAdapterPosition(0).itemView);
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Robolectric only records started activities, so the test answers the pick itself with
        // RESULT_OK and the photo's file Uri.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photos[0])));
        // Gives the picker time to handle the result before the test looks for the cut-out screen
        // it starts.
        UserSteps.idle(20);
        NewCutoutActivity cutout = open(shadowOf(picker).getNextStartedActivity());

        // A finger loop of radius 80 around the middle of the cut view, where the square shows.
        View cutView = cutout.findViewById(R.id.cutout_view);
        // 22 points of x, y. Steps 0 to 20 go round the circle in 18° steps, step 20 lands back on
        // step 0's point to close the loop, and step 21 repeats that point.
        float[] loop = new float[44];
        for (int step = 0; step <= 21; step++) {
            double a = Math.min(step, 20) * Math.PI / 10;
            // The points are relative to the cut view and centred on it. For example, step 5 has a
            // = π/2, giving (w/2, h/2 + 80).
            loop[2 * step] = cutView.getWidth() / 2f + (float) (80 * Math.cos(a));
            loop[2 * step + 1] = cutView.getHeight() / 2f + (float) (80 * Math.sin(a));
        }
        UserSteps.touch(cutView, loop);
        // Draws one frame between the gesture and the confirm, as the screen would show the loop
        // before OK is tapped.
        show(cutout);
        Bitmap sticker = confirm(cutout);

        assertEquals(160, sticker.getWidth(), 10);
        assertEquals(160, sticker.getHeight(), 10);
        // The corners of the sticker's box lie outside the circular cut, so they must be
        // transparent.
        assertEquals(0, Color.alpha(sticker.getPixel(3, 3)));
        assertEquals(0, Color.alpha(sticker.getPixel(sticker.getWidth() - 4, sticker.getHeight() - 4)));
        // The middle lies inside the cut, so it must be fully opaque.
        assertEquals(255, Color.alpha(sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2)));
    }

    /**
     * The shared photo is plain red, so any pixel the cut keeps reads exactly Color.RED.
     */
    @Test
    public void sharedPhotoCutWithTriangleReturnsTriangleSticker() throws Exception {
        NewCutoutActivity activity = openSharedRedPhoto();
        // Back's word reads on the button's ground.
        View back = activity.findViewById(R.id.btn_cut_back);
        // The button is drawn on its own into a bitmap of its size, and pixel (2, 2) of that
        // bitmap stands for its ground.
        Bitmap ground = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
        back.draw(new Canvas(ground));
        int word = ((TextView) ((ViewGroup) back).getChildAt(0)).getCurrentTextColor();
        // Color.luminance gives 0 to 1, so text and ground must differ by more than half that
        // range; white on black, for example, differs by 1.
        assertTrue(Math.abs(Color.luminance(word) - Color.luminance(ground.getPixel(2, 2))) > 0.5);

        RecyclerView shapes = activity.findViewById(R.id.shape_recycler);
        // Shape item 1 is the triangle this test is named for; tapping it is the only step before
        // OK.
        UserSteps.tap(shapes.findViewHolderForAdapterPosition(1).itemView);
        Bitmap sticker = confirm(activity);

        // Five px above the bottom edge at mid width lies inside the triangle, where the red photo
        // shows. Both top corners lie outside its slopes and must be clear.
        assertEquals(Color.RED, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() - 5));
        assertEquals(0, Color.alpha(sticker.getPixel(3, 3)));
        assertEquals(0, Color.alpha(sticker.getPixel(sticker.getWidth() - 4, 3)));
    }

    @Test
    public void pickerListsOnlySavedStickerFilesAndReturnsTheFullSizePath() throws Exception {
        // The app's folder on external storage, named by StorageUtil from the package name; the
        // saved sticker folders sit below it.
        String dir = Environment.getExternalStorageDirectory().getPath() + "/"
                + StorageUtil.getStorageName(RuntimeEnvironment.getApplication().getPackageName());
        // Only the small version is written, and it holds one byte that is no image, so the
        // listing must go by the file alone.
        File small = new File(dir + NewDiystickerActivity.NEW_SMALL_SAVE_LOCATION, "diy_1_small.png");
        small.getParentFile().mkdirs();
        Files.write(small.toPath(), new byte[]{1});
        // The activity is built after the file exists, so its grid can list it; idling the looper
        // then runs whatever setup posted.
        NewDiystickerActivity activity = Robolectric.buildActivity(NewDiystickerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = activity.findViewById(R.id.diysicker_grid);
        // Two items: the pick-a-photo entry at position 0, plus one for the single saved file.
        assertEquals(2, grid.getAdapter().getItemCount());
        // The tap goes to the item's sticker image view, not to the item's root.
        UserSteps.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.diy_recyitem_sticker));

        // Picking a sticker leaves the result code at RESULT_CANCELED while still setting a result
        // intent, and the test checks both.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The returned path is the full-size file: NEW_SAVE_LOCATION takes the place of
        // NEW_SMALL_SAVE_LOCATION, diy_1_small.png becomes diy_1.png, and the path comes as a
        // one-item list under "data".
        assertEquals(Collections.singletonList(dir + NewDiystickerActivity.NEW_SAVE_LOCATION + "/diy_1.png"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("data"));
    }

    @Test
    public void fingerMovingOnRightAfterAPinchInDrawModeKeepsTheScreen() throws Exception {
        NewCutoutActivity cutout = openSharedRedPhoto();
        View cutView = cutout.findViewById(R.id.cutout_view);
        float x = cutView.getWidth() / 2f;
        float y = cutView.getHeight() / 2f;

        // Two fingers spread apart; the second lifts and the first moves on at once.
        fingers(cutView, MotionEvent.ACTION_DOWN, x - 50, y);
        // Or-ing 1 << ACTION_POINTER_INDEX_SHIFT marks pointer index 1 as the one going down here,
        // and as the one going up below; both events still carry both fingers.
        fingers(cutView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 50, y, x + 50, y);
        // Each finger moves 30 px further out, so the fingers spread in a pinch.
        fingers(cutView, MotionEvent.ACTION_MOVE, x - 80, y, x + 80, y);
        fingers(cutView, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 80, y, x + 80, y);
        // Right after pointer 1 lifts, events carry finger 0 alone, which moves on with no pause.
        fingers(cutView, MotionEvent.ACTION_MOVE, x - 60, y + 30);
        fingers(cutView, MotionEvent.ACTION_UP, x - 60, y + 30);
        UserSteps.idle(4);

        // The screen counts as kept if the cut view is still shown after the gesture and
        // UserSteps.idle(4).
        assertTrue(cutView.isShown());
    }

    /** Sends the window one event of fingers 0 and 1 at the view's points x0, y0, x1, y1. */
    private static void fingers(View view, int action, float... xy) {
        // Points are given relative to the view; adding the view's window location fits them to
        // the root view, which receives the event.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // One pointer per x, y pair, and each pointer's id equals its index, so fingers 0 and 1
        // keep ids 0 and 1 across events. An odd trailing value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + xy[2 * i];
            coords[i].y = at[1] + xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time and event time are both now, for every event of the gesture.
        long now = SystemClock.uptimeMillis();
        // The event goes through the root view, so the window's normal dispatch decides which view
        // gets it, as with a real touch.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, ids, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Opens the cut-out screen, lets it load and show, and taps away its first-start guide. */
    /** Opens the cut-out screen on a red 300 px square shared to the app. */
    private static NewCutoutActivity openSharedRedPhoto() throws Exception {
        // The same cache file is rewritten on each call.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An ACTION_SEND share carrying the photo as EXTRA_STREAM, the way another app would share
        // it.
        return open(new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)));
    }

    private static NewCutoutActivity open(Intent intent) throws InterruptedException {
        NewCutoutActivity cutout = UserSteps.open(NewCutoutActivity.class, intent);
        // Draws one frame, then taps the content view, before any step of the calling test runs.
        show(cutout);
        UserSteps.tap(cutout.findViewById(R.id.cutout_content));
        return cutout;
    }

    /** Taps OK and returns the sticker that the cut-out screen saved. */
    private static Bitmap confirm(NewCutoutActivity cutout) throws InterruptedException {
        UserSteps.tap(cutout.findViewById(R.id.btn_cut_confirm));
        // Saving may finish later, so the loop idles up to 100 times and stops as soon as the
        // activity is finishing.
        for (int i = 0; i < 100 && !cutout.isFinishing(); i++) {
            UserSteps.idle(1);
        }
        // A saved sticker comes back with the REQUESETIMG result code and the saved file's path
        // under "data".
        assertEquals(NewCutoutActivity.REQUESETIMG, shadowOf(cutout).getResultCode());
        String path = shadowOf(cutout).getResultIntent().getStringExtra("data");
        assertTrue(path.endsWith(".png"));
        // BitmapFactory returns null for a file it can't decode, and the callers' pixel reads
        // would then throw.
        return BitmapFactory.decodeFile(path);
    }

    /** Draws the activity's window once, as the screen shows a frame. */
    private static void show(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // The window must already have a size, since a width or height of 0 makes
        // Bitmap.createBitmap throw.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
