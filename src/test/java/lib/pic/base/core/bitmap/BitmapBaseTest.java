/*
 * Robolectric tests of the picture library's bitmap code, with native graphics so sizes and pixels
 * are real. They cover scaling collage photos to a cell size, cropping and decoding single
 * bitmaps, turning a camera photo upright from its EXIF orientation, and flipping or mirroring a
 * bitmap. Results arrive on callbacks through the main looper, so idleUntil pumps it until enough
 * results are collected. photo writes a blank PNG of the given size to a temporary file and
 * returns its file Uri.
 */
package lib.pic.base.core.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import lib.pic.base.core.bitmap.batch.BitmapBatchHelper;
import pic.blur.collage.utils.MultiBitmapCropper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapBaseTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    private Uri photo(String name, int width, int height) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Runs up to 500 rounds of 10 ms, about 5 s, and returns early once results holds count items.
     * It never fails by itself; the asserts after it do.
     */
    private static void idleUntil(List<?> results, int count) throws InterruptedException {
        for (int i = 0; i < 500 && results.size() < count; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void collagePhotosAreBroughtToTheCellSizeKeepingTheirShapeAndOrder() throws Exception {
        // Holds Objects because onBatchFailed adds the string "failed" beside the bitmaps.
        final List<Object> results = new ArrayList<>();
        MultiBitmapCropper.startCrop(context, Arrays.asList(photo("wide.png", 400, 200), photo("tall.png", 90, 300)), 100,
                new BitmapBatchHelper.BitmapBatchListener() {
                    public void onBatchStart() {
                    }

                    public void onBatchLoaded(List<Bitmap> bitmaps) {
                        results.addAll(bitmaps);
                    }

                    public void onBatchFailed() {
                        results.add("failed");
                    }
                });
        idleUntil(results, 2);
        assertEquals(2, results.size());
        // Each photo is scaled so its longer side becomes the cell size of 100, keeping the ratio.
        // 400x200 becomes 100x50, and 90x300 becomes 90*100/300 = 30 wide by 100 high, in input
        // order.
        assertEquals(100, ((Bitmap) results.get(0)).getWidth());
        assertEquals(50, ((Bitmap) results.get(0)).getHeight());
        assertEquals(30, ((Bitmap) results.get(1)).getWidth());
        assertEquals(100, ((Bitmap) results.get(1)).getHeight());

        // A swapped photo moves to a bigger cell as it is; one that cannot be read reaches the
        // listener as null.
        final List<Bitmap> single = new ArrayList<>();
        BitmapCropListener collect = new BitmapCropListener() {
            public void onBitmapCropped(Bitmap bitmap) {
                single.add(bitmap);
            }
        };
        BitmapCropper cropper = new BitmapCropper();
        // The 100x50 bitmap from the batch is given a cell of 300 and must come back 100 wide.
        cropper.init(context, (Bitmap) results.get(0), 300);
        cropper.setOnBitmapCropListener(collect);
        cropper.crop();
        idleUntil(single, 1);
        // gone.png was never written, so decoding it fails and the listener receives null.
        BitmapDecoder.decode(context, Uri.fromFile(new File(tmp.getRoot(), "gone.png")), 100, collect);
        idleUntil(single, 2);
        assertEquals(100, single.get(0).getWidth());
        assertNull(single.get(1));
    }

    @Test
    public void cameraPhotoTurnedBySideIsDecodedUpright() throws Exception {
        File file = tmp.newFile("camera.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // The ROTATE_90 tag saved into the JPEG means loading it must turn the 40x20 image into
        // 20x40.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Bitmap upright = BitmapUtils.loadBitmap(context, Uri.fromFile(file), 100);
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
    }

    @Test
    public void lockedSlotsFlipUpsideDownAndEnabledSlotsMirror() {
        Bitmap source = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // Only pixel (0,0) is red in the 2x2 source, so where it lands shows each transform: the
        // locked flip moves it to (0,1), the enabled mirror to (1,0).
        source.setPixel(0, 0, Color.RED);

        assertEquals(Color.RED, BitmapLoader.applyLockedTransform(source, false).getPixel(0, 1));
        assertEquals(Color.RED, BitmapLoader.applyEnabledTransform(source, false).getPixel(1, 0));
        // The source is still unrecycled after both transforms, so the second call worked on an
        // intact source.
        assertFalse(source.isRecycled());
    }
}
