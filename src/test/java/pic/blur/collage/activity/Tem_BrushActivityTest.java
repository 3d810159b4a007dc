/*
 * Opens the brush tool from the grid editor that Home builds, draws strokes on its canvas and
 * checks what the tool sends back. The first test hands the result to the editor, saves, and looks
 * for white in each half of the saved collage. The second test undoes one stroke, draws another
 * and redoes, then checks the drawn area's left edge.
 */
package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import lib.pic.base.core.share.ShareBitmapHolder;
import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;

/** Two strokes drawn over the grid collage come back to it as a brush sticker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class Tem_BrushActivityTest {

    @Test
    public void twoStrokesComeBackOntoTheCollage() throws Exception {
        TemplateCollageActivity collage = UserSteps.gridEditorFromHome();
        UserSteps.tapBottomItem(collage, R.string.brush_text);

        // The brush is started for a result, and its intent is reused so the result can be handed
        // back to the same request.
        ShadowActivity.IntentForResult request = shadowOf(collage).getNextStartedActivityForResult();
        Tem_BrushActivity brush = UserSteps.open(Tem_BrushActivity.class, request.intent);
        View canvas = brush.findViewById(R.id.screenshotView);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // Strokes are given in fractions of the canvas size, so they hold at any layout size. This
        // stroke spans 20% to 35% of the width, left of centre, and the next spans 65% to 80%,
        // right of it.
        UserSteps.touch(canvas, w * 0.2f, h * 0.4f, w * 0.35f, h * 0.5f, w * 0.35f, h * 0.5f);
        UserSteps.touch(canvas, w * 0.65f, h * 0.4f, w * 0.8f, h * 0.5f, w * 0.8f, h * 0.5f);
        UserSteps.tap(brush.findViewById(R.id.ib_nine_cross_done));

        assertEquals(Activity.RESULT_OK, shadowOf(brush).getResultCode());
        // Robolectric does not deliver results by itself, so the test hands the result to the
        // editor as Android would.
        shadowOf(collage).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(brush).getResultIntent());
        UserSteps.idle(20);
        UserSteps.tap(collage.findViewById(R.id.btn_share));
        UserSteps.idle(20);
        // Each stroke shows white in its half of the saved collage.
        Bitmap saved = ShareBitmapHolder.bitmap;
        // Crops each half at the integer midpoint; for a 601-pixel width, both halves are 300 wide
        // and the last column is left out.
        int half = saved.getWidth() / 2;
        assertTrue(UserSteps.holds(Bitmap.createBitmap(saved, 0, 0, half, saved.getHeight()), 0xFFFFFF));
        assertTrue(UserSteps.holds(Bitmap.createBitmap(saved, half, 0, half, saved.getHeight()), 0xFFFFFF));
    }

    /** A stroke drawn after an undo drops the undone one, so redo can't bring it back. */
    @Test
    public void undoneStrokeStaysGoneAfterANewStroke() throws Exception {
        TemplateCollageActivity collage = UserSteps.gridEditorFromHome();
        UserSteps.tapBottomItem(collage, R.string.brush_text);
        Tem_BrushActivity brush = UserSteps.open(Tem_BrushActivity.class, shadowOf(collage).getNextStartedActivityForResult().intent);
        View canvas = brush.findViewById(R.id.screenshotView);
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        UserSteps.touch(canvas, w * 0.1f, h * 0.4f, w * 0.25f, h * 0.5f, w * 0.25f, h * 0.5f);
        UserSteps.tap(brush.findViewById(R.id.brush_editort_back));
        UserSteps.touch(canvas, w * 0.75f, h * 0.4f, w * 0.9f, h * 0.5f, w * 0.9f, h * 0.5f);
        UserSteps.tap(brush.findViewById(R.id.brush_editort_go));
        UserSteps.tap(brush.findViewById(R.id.ib_nine_cross_done));

        // Only the right-hand stroke is left: the drawn area starts right of the middle.
        assertEquals(Activity.RESULT_OK, shadowOf(brush).getResultCode());
        // For a width of 800, the kept stroke starts near 600 and the undone one near 80, so a
        // topx above 400 means the left stroke is gone.
        assertTrue(shadowOf(brush).getResultIntent().getFloatExtra("topx", 0) > w / 2f);
    }
}
