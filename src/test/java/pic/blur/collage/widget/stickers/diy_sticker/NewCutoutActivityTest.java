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
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import lib.pic.base.core.storage.StorageUtil;
import pic.blur.collage.R;

/** J15: a shared photo cut with a shape comes back as a sticker file of that shape; the picker lists saved stickers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewCutoutActivityTest {

    @Test
    public void sharedPhotoCutWithTriangleReturnsTriangleSticker() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        NewCutoutActivity activity = Robolectric.buildActivity(NewCutoutActivity.class, send).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));

        RecyclerView shapes = activity.findViewById(R.id.shape_recycler);
        shapes.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.btn_cut_confirm).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        assertEquals(0x1024, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("data");
        assertTrue(path.endsWith(".png"));
        Bitmap sticker;
        try (FileInputStream in = new FileInputStream(path)) {
            sticker = BitmapFactory.decodeStream(in);
        }
        assertEquals(Color.RED, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() - 5));
        assertEquals(0, Color.alpha(sticker.getPixel(3, 3)));
        assertEquals(0, Color.alpha(sticker.getPixel(sticker.getWidth() - 4, 3)));
    }

    @Test
    public void pickerListsOnlySavedStickerFilesAndReturnsTheFullSizePath() throws Exception {
        String dir = Environment.getExternalStorageDirectory().getPath() + "/"
                + StorageUtil.getStorageName(RuntimeEnvironment.getApplication().getPackageName());
        File small = new File(dir + NewDiystickerActivity.NEW_SMALL_SAVE_LOCATION, "diy_1_small.png");
        small.getParentFile().mkdirs();
        Files.write(small.toPath(), new byte[]{1});
        NewDiystickerActivity activity = Robolectric.buildActivity(NewDiystickerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView grid = activity.findViewById(R.id.diysicker_grid);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.diy_recyitem_sticker).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(Collections.singletonList(dir + NewDiystickerActivity.NEW_SAVE_LOCATION + "/diy_1.png"),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("data"));
    }
}
