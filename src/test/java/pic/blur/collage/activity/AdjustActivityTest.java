/*
 * Drives the adjust flow through the real screens. It opens the free-style editor with two
 * coloured photos, maps a piece's centre to screen coordinates to tap it, and follows the
 * started-for-result intent into AdjustActivity. The result has to be handed back to the editor by
 * hand with receiveResult, because Robolectric does not deliver it itself. Both pieces' centre
 * pixels are read before and after, so the test can show that only the tapped one changed.
 */
package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.view.CollageOperationView;
import pic.blur.collage.widget.stickers.base.StickerItem;

/**
 * In the free-style editor a tapped photo's Filter opens the adjust screen; its Adjust tab,
 * a brightness change and OK brighten that photo and no other.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class AdjustActivityTest {

    @Test
    public void brightnessReachesOnlyTheTappedPhoto() throws Exception {
        UserSteps.photos(Color.rgb(100, 150, 50), Color.rgb(50, 100, 150));
        TemplateCollageActivity editor = UserSteps.open(TemplateCollageActivity.class,
                UserSteps.pickFromHome(R.id.freestyleiv, 2));
        CollageOperationView collage = editor.findViewById(R.id.collage_operation_view);
        List<StickerItem> pieces = collage.getSurfaceView().getDiyStickers();
        // The test keeps the list's entries, so the same objects are read after the edit.
        StickerItem tapped = pieces.get(1);
        int other = centre(pieces.get(0).getLayer().getBitmap());
        int before = centre(tapped.getLayer().getBitmap());
        // The layer's own centre is in its local coordinates. The piece's matrix maps it to where
        // it sits in the collage view, which is where the touch must land.
        float[] at = {tapped.getLayer().getWidth() / 2f, tapped.getLayer().getHeight() / 2f};
        tapped.computeMatrix().mapPoints(at);
        UserSteps.touch(collage, at[0], at[1]);
        UserSteps.idle(5);
        UserSteps.tap(editor.findViewById(R.id.single_parent).findViewById(R.id.bt_filter));

        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The request code is checked before opening the adjust screen, so a different launch from
        // the filter button fails here.
        assertEquals(0x71, request.requestCode);
        AdjustActivity adjust = UserSteps.open(AdjustActivity.class, request.intent);
        // A volume key leaves the screen open.
        adjust.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        adjust.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(adjust.isFinishing());
        UserSteps.tap(adjust.findViewById(R.id.btn_adjust));
        UserSteps.idle(10);
        UserSteps.brightenToTop(adjust);
        UserSteps.tap(adjust.findViewById(R.id.btn_sure));
        UserSteps.idle(20);
        // The adjust screen's own result code and intent go to the editor, as the system would
        // deliver them on return.
        shadowOf(editor).receiveResult(request.intent, shadowOf(adjust).getResultCode(), shadowOf(adjust).getResultIntent());
        UserSteps.idle(5);

        // Brightness at its top adds 40 to each channel.
        int after = centre(tapped.getLayer().getBitmap());
        // The tolerance of 1 allows for rounding. A red channel of 50 before must read 89 to 91
        // after.
        assertEquals(Color.red(before) + 40, Color.red(after), 1);
        assertEquals(Color.green(before) + 40, Color.green(after), 1);
        assertEquals(Color.blue(before) + 40, Color.blue(after), 1);
        // The other piece's centre must be unchanged to the exact pixel value.
        assertEquals(other, centre(pieces.get(0).getLayer().getBitmap()));
    }

    /**
     * Integer division picks the middle pixel. A 5 by 3 bitmap gives (2, 1).
     */
    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
