package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowActivity;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.single.EditActivity;
import pic.blur.collage.utils.BitmapCache;
import pic.blur.collage.view.CollageOperationView;

/** J13: the editor's photo is cropped to 1:1 and the crop replaces it in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class CropActivityTest {

    @Test
    public void squareCropGoesBackToTheEditor() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(photo));
        GalleryActivity.uriList = uris;
        ArrayList<String> names = new ArrayList<>();
        names.add(uris.get(0).toString());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putStringArrayListExtra("uris", names).putExtra("image_Number", 1).putExtra("backType", 12);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, start).setup().get();
        idle(40);
        CollageOperationView collage = edit.findViewById(R.id.collageOperationView);
        tap(collage, collage.getWidth() / 2f, collage.getHeight() / 2f);
        idle(10);
        edit.dobottomclick(edit.getString(R.string.Crop));
        idle(20);

        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(114, request.requestCode);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, request.intent).setup().get();
        idle(10);
        RecyclerView ratios = crop.findViewById(R.id.bottomlist_layout);
        ratios.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(10);
        crop.findViewById(R.id.crop_done).performClick();
        idle(20);

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap square = BitmapCache.get(TemplateCollageActivity.cachename);
        assertEquals(square.getWidth(), square.getHeight());
        shadowOf(edit).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertSame(square, collage.getPuzzle().getImageLayouts().get(0).getmBitmap());
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
