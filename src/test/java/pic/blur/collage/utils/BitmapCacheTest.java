/*
 * Checks BitmapCache's static store and its file writer. Bitmaps put under a file path and under a
 * plain key must be readable again after the in-memory cache is released. Remove must delete the
 * entry and its file. saveBitmap must write a full-size image and a reduced copy.
 */
package pic.blur.collage.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapCacheTest {
    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so the files do not
     * outlive the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void bitmapsComeBackFromTheirFilesAfterReleaseAndRemoveDeletesThem() {
        Bitmap red = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        String jpg = new File(tmp.getRoot(), "photo.jpg").getPath();
        // The same bitmap is stored under a file path and under a plain key, to cover both kinds
        // of key.
        BitmapCache.put(jpg, red);
        BitmapCache.put("cache_key", red);

        // After the release, the gets below must rebuild the bitmaps rather than return the ones
        // that were put.
        BitmapCache.getInstance().release();

        Bitmap fromJpg = BitmapCache.get(jpg);
        assertEquals(8, fromJpg.getWidth());
        assertEquals(4, fromJpg.getHeight());
        assertEquals(Color.RED, BitmapCache.get("cache_key").getPixel(2, 2));
        BitmapCache.remove(jpg);
        // Remove deletes the file behind the path key as well as the cache entry, so a later get
        // finds nothing.
        assertFalse(new File(jpg).exists());
        assertNull(BitmapCache.get(jpg));
    }

    @Test
    public void saveBitmapWritesTheImageAndASmallCopy() {
        Bitmap wide = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        File small = new File(tmp.getRoot(), "s.png");
        File large = new File(tmp.getRoot(), "l.png");

        BitmapCache.saveBitmap(small.getPath(), large.getPath(), wide);

        assertEquals(800, BitmapFactory.decodeFile(large.getPath()).getWidth());
        Bitmap copy = BitmapFactory.decodeFile(small.getPath());
        // 800 by 400 comes back as 200 by 100: a quarter on each side, with the 2:1 shape kept.
        assertEquals(200, copy.getWidth());
        assertEquals(100, copy.getHeight());
    }
}
