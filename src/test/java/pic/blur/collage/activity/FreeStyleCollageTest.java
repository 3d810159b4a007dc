/*
 * Walks the free-style editor as a user would. It writes a red and yellow photo, picks two photos
 * from Home, drags one piece and mirrors the other through its bar, adds a third through a pick
 * result, checks that the DIY entry starts the cut-out screen, and saves. The pieces are the
 * editor's own sticker list, and their screen positions come from each piece's matrix through
 * centre. The saved picture is then scanned for one colour from each piece.
 */
package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;


import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import lib.pic.base.core.share.ShareBitmapHolder;
import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.view.CollageOperationView;
import pic.blur.collage.widget.stickers.base.StickerItem;
import pic.blur.collage.widget.stickers.diy_sticker.NewDiystickerActivity;

/**
 * From Home's free-style button, the picked photos become free pieces that drag and mirror;
 * Add photo adds one, DIY opens the cut-out list, and Save hands the pieces to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class FreeStyleCollageTest {

    @Test
    public void piecesDragMirrorGrowAndSave() throws Exception {
        File[] photos = UserSteps.photos(Color.RED, Color.BLUE, Color.GREEN);
        // The first photo is red on its left half and yellow on its right. Mirroring can then be
        // seen at a fixed pixel: the left edge turns from red to yellow.
        Bitmap halves = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.RED);
        // setPixels writes a 200 by 300 block starting at x 200, which is the right half, with a
        // stride of 200 to match the block's width.
        halves.setPixels(yellow(200 * 300), 0, 200, 200, 0, 200, 300);
        try (FileOutputStream out = new FileOutputStream(photos[0])) {
            // JPEG at 95 shifts colours slightly, which is why colour checks below allow up to 40
            // per channel.
            halves.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent start = UserSteps.pickFromHome(R.id.freestyleiv, 2);
        assertTrue(start.getBooleanExtra(FotoCollageApplication.isdiy, false));
        TemplateCollageActivity editor = UserSteps.open(TemplateCollageActivity.class, start);
        CollageOperationView collage = editor.findViewById(R.id.collage_operation_view);
        List<StickerItem> pieces = collage.getSurfaceView().getDiyStickers();
        assertEquals(2, pieces.size());

        StickerItem top = pieces.get(1);
        float[] from = centre(top);
        // The pointer goes in two steps of (20, 15) and then repeats its last point. The piece's
        // centre must end (40, 30) from where it began, within a pixel.
        UserSteps.touch(collage, from[0], from[1], from[0] + 20, from[1] + 15,
                from[0] + 40, from[1] + 30, from[0] + 40, from[1] + 30);
        float[] to = centre(top);
        assertEquals(from[0] + 40, to[0], 1);
        assertEquals(from[1] + 30, to[1], 1);

        StickerItem redYellow = pieces.get(0);
        float[] at = centre(redYellow);
        UserSteps.touch(collage, at[0], at[1]);
        UserSteps.idle(20);
        UserSteps.tap(editor.findViewById(R.id.single_parent).findViewById(R.id.mirror));
        Bitmap mirrored = redYellow.getLayer().getBitmap();
        // Red and yellow differ only in green, 0 against 255. Green near 255 at x 5 means the
        // yellow half is now on the left.
        assertEquals(255, Color.green(mirrored.getPixel(5, mirrored.getHeight() / 2)), 40);
        // A second tap on the piece closes its bar, and the bottom bar comes back.
        UserSteps.touch(collage, at[0], at[1]);
        UserSteps.idle(20);

        // The bottom bar's item is tapped only after the second touch above has closed the piece's
        // bar.
        UserSteps.tapBottomItem(editor, R.string.pick_image);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The third photo, green, is fed in as the pick result. That makes three pieces.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photos[2])));
        UserSteps.idle(40);
        assertEquals(3, collage.getSurfaceView().getDiyStickers().size());

        UserSteps.tapBottomItem(editor, R.string.cubism);
        UserSteps.idle(10);
        assertEquals(NewDiystickerActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // The looper runs on before Save, so the DIY launch above has settled first.
        UserSteps.idle(20);
        UserSteps.tap(editor.findViewById(R.id.btn_share));
        UserSteps.idle(10);
        assertEquals(ShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        Bitmap saved = ShareBitmapHolder.bitmap;
        // found[i] turns true once any sampled pixel comes within 40 on every channel of yellow,
        // blue or green. Each colour comes from a different piece: the first photo's right half,
        // the second photo and the added one.
        boolean[] found = new boolean[3];
        // Sampling every fourth pixel on both axes reads one pixel in 16. A piece smaller than 4
        // pixels across could be missed.
        for (int x = 0; x < saved.getWidth(); x += 4) {
            for (int y = 0; y < saved.getHeight(); y += 4) {
                int pixel = saved.getPixel(x, y);
                int[] colors = {Color.YELLOW, Color.BLUE, Color.GREEN};
                for (int i = 0; i < 3; i++) {
                    found[i] |= Math.abs(Color.red(pixel) - Color.red(colors[i])) < 40
                            && Math.abs(Color.green(pixel) - Color.green(colors[i])) < 40
                            && Math.abs(Color.blue(pixel) - Color.blue(colors[i])) < 40;
                }
            }
        }
        assertTrue(found[0] && found[1] && found[2]);
    }

    /**
     * Fills an array with 200 * 300 = 60000 yellow pixels, the size of the block that setPixels
     * writes.
     */
    private static int[] yellow(int count) {
        int[] pixels = new int[count];
        java.util.Arrays.fill(pixels, Color.YELLOW);
        return pixels;
    }

    /**
     * Maps the centre of a piece's layer through its current matrix, giving the point in the
     * collage view where a touch hits that piece.
     */
    private static float[] centre(StickerItem piece) {
        float[] point = {piece.getLayer().getWidth() / 2f, piece.getLayer().getHeight() / 2f};
        piece.computeMatrix().mapPoints(point);
        return point;
    }
}
