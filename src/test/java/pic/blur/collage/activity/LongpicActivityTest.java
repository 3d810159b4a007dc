package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import lib.pic.base.core.storage.StorageUtil;
import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.view.LongpicView.LongPicView;

/** Home's long picture stitches the picked photos; the edit list deletes, reorders and adds, and the share screen saves the result. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class LongpicActivityTest {

    @Test
    public void stitchesEditsAndSharesFromHome() throws Exception {
        UserSteps.photos(Color.RED, Color.GREEN, Color.BLUE);
        LongpicActivity activity = UserSteps.open(LongpicActivity.class, UserSteps.pickFromHome(R.id.home_longpic, 3));
        LongPicView longpic = activity.findViewById(R.id.longpic);
        // A 400x300 photo takes three quarters of the width
        int row = longpic.getWidth() * 3 / 4;
        assertEquals(3 * row, longpic.getHeight(), 3);
        assertColors(draw(longpic), new int[]{row, row, row}, Color.RED, Color.GREEN, Color.BLUE);

        UserSteps.tap(activity.findViewById(R.id.longpic_longpicdown));
        UserSteps.idle(10);
        RecyclerView list = activity.findViewById(R.id.longpic_rec);
        // Deletes green, then drags blue onto red's cell: [blue, red]
        UserSteps.tap(list.getChildAt(1).findViewById(R.id.photo_select));
        UserSteps.idle(10);
        drag(list.getChildAt(1), list.getChildAt(0));
        // The add cell opens the picker; it answers with a yellow photo
        UserSteps.tap(list.getChildAt(2));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(Color.YELLOW, 150)));
        UserSteps.idle(20);

        UserSteps.tap(activity.findViewById(R.id.bt_who_to_share));
        Robolectric.buildActivity(ShareActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        File[] saved = new File(Environment.getExternalStorageDirectory(),
                StorageUtil.getStorageName(activity.getPackageName())).listFiles();
        Bitmap result = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(row * 5 / 2, result.getHeight(), 3);
        assertColors(result, new int[]{row, row, row / 2}, Color.BLUE, Color.RED, Color.YELLOW);
    }

    /** A JPEG 400 wide of one colour in the cache dir, as the gallery and the picker hand it over. */
    private static Uri photo(int color, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), Integer.toHexString(color) + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Checks the centre of each row, rows of the given heights top to bottom. */
    private static void assertColors(Bitmap bitmap, int[] rows, int... colors) {
        int top = 0;
        for (int i = 0; i < colors.length; i++) {
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, top + rows[i] / 2);
            top += rows[i];
            assertEquals(Color.red(colors[i]), Color.red(pixel), 12);
            assertEquals(Color.green(colors[i]), Color.green(pixel), 12);
            assertEquals(Color.blue(colors[i]), Color.blue(pixel), 12);
        }
    }

    /** ItemTouchHelper's drag: holds one cell 600 ms (a long press), moves it a third past the other's centre and lifts. */
    private static void drag(View from, View to) throws InterruptedException {
        float x = from.getWidth() / 2f;
        float y = from.getHeight() / 2f;
        float dx = to.getX() - from.getX();
        float[] path = new float[2 * 18];
        for (int i = 0; i < 18; i++) {
            path[2 * i] = x + dx * Math.max(0, Math.min(i - 12, 4)) / 3;
            path[2 * i + 1] = y;
        }
        UserSteps.touch(from, path);
        UserSteps.idle(10);
    }
}
