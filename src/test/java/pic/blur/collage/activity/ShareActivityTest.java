/*
 * Hands a 120x80 bitmap to the share screen through static fields and runs its setup. The test
 * then checks that exactly one PNG of that width was saved in the app's storage folder and that
 * the file was passed to the media scanner.
 */
package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import lib.pic.base.core.share.ShareBitmapHolder;
import lib.pic.base.core.storage.StorageUtil;

/** The picture an editor hands over is written into the app's folder, as PNG when the editor asks, and scanned into MediaStore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @Test
    public void savesTheHandedPictureIntoTheAppFolder() {
        ShareBitmapHolder.bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        // This static flag on the collage editor makes the share screen save as PNG, which the
        // .png suffix check relies on.
        TemplateCollageActivity.ispng = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        // Saving happens during setup, so no tap is needed.
        Robolectric.buildActivity(ShareActivity.class, intent).setup();

        File dir = new File(Environment.getExternalStorageDirectory(),
                StorageUtil.getStorageName(RuntimeEnvironment.getApplication().getPackageName()));
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertEquals(120, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // The shadow records the paths handed to the scanner, so this proves the saved file was
        // scanned.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
    }
}
