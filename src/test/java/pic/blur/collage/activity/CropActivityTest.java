/*
 * Runs the crop round trip from two editors: a grid collage reached from Home, and the
 * single-photo editor. Both share cropToSquare, which needs the photo bar already on screen and
 * takes the container it is expected in and the request code that editor uses. After the result is
 * fed back, each test checks with assertSame that the photo's layout holds the very bitmap the
 * crop left in BitmapCache under TemplateCollageActivity.cachename.
 */
package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.single.EditActivity;
import pic.blur.collage.utils.BitmapCache;
import pic.blur.collage.view.CollageOperationView;
import pic.blur.collage.widget.SinglePicBarView;

/**
 * A tap on a photo shows its bar, which stays; the bar's crop opens CropActivity and the 1:1
 * crop replaces the photo, in the collage editor and in the photo editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class CropActivityTest {

    @Test
    public void collagePhotoBarCropComesBack() throws Exception {
        TemplateCollageActivity editor = UserSteps.gridEditorFromHome();
        CollageOperationView collage = editor.findViewById(R.id.collage_operation_view);
        // A quarter of the width in, at half height, lands in the left part of the collage. Cell 0
        // is then read as the photo that was tapped.
        UserSteps.touch(collage, collage.getWidth() / 4f, collage.getHeight() / 2f);

        // The cell is fetched before cropping, so the check after the crop shows the same layout
        // object getting the new bitmap.
        ImageLayout cell = collage.getPuzzle().getImageLayouts().get(0);
        cropToSquare(editor, editor.findViewById(R.id.single_parent), 0x72);
        assertSame(BitmapCache.get(TemplateCollageActivity.cachename), cell.getmBitmap());
    }

    @Test
    public void photoEditorBarCropComesBack() throws Exception {
        UserSteps.photos(Color.GREEN);
        EditActivity editor = UserSteps.open(EditActivity.class, UserSteps.pickFromHome(R.id.editiv, 1));
        CollageOperationView collage = editor.findViewById(R.id.collageOperationView);
        UserSteps.touch(collage, collage.getWidth() / 2f, collage.getHeight() / 2f);

        // The photo editor's bar sits in bottom_parent rather than single_parent, and its request
        // code, 114, is the same value as the grid editor's 0x72.
        cropToSquare(editor, editor.findViewById(R.id.bottom_parent), 114);
        assertSame(BitmapCache.get(TemplateCollageActivity.cachename),
                collage.getPuzzle().getImageLayouts().get(0).getmBitmap());
    }

    /**
     * Checks that the photo bar is still in its container a second after the tap, taps its crop,
     * picks 1:1 and confirms in CropActivity, and hands the result back to the editor.
     */
    private static void cropToSquare(Activity editor, ViewGroup barParent, int requestCode) throws Exception {
        UserSteps.idle(20);
        // The parent must still be visible, and its last child must be the bar, once the looper
        // has run on after the tap. This catches a bar that was added and then removed.
        assertEquals(View.VISIBLE, barParent.getVisibility());
        assertTrue(barParent.getChildAt(barParent.getChildCount() - 1) instanceof SinglePicBarView);
        UserSteps.tap(barParent.findViewById(R.id.crop));
        UserSteps.idle(20);

        // Taking the started-for-result intent keeps both the target intent and the request code,
        // which receiveResult needs at the end.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        CropActivity crop = UserSteps.open(CropActivity.class, request.intent);
        RecyclerView ratios = crop.findViewById(R.id.bottomlist_layout);
        // Adapter position 1 is the ratio entry tapped. If the list's order changes, this index
        // picks a different ratio and the square checks fail.
        UserSteps.tap(ratios.findViewHolderForAdapterPosition(1).itemView);
        UserSteps.idle(10);
        UserSteps.tap(crop.findViewById(R.id.crop_done));
        UserSteps.idle(20);

        // RESULT_OK alone does not show a square was made, so the cached bitmap's width and height
        // are compared as well.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap square = BitmapCache.get(TemplateCollageActivity.cachename);
        assertEquals(square.getWidth(), square.getHeight());
        // Robolectric does not return results to the caller, so the crop screen's code and intent
        // are handed to the editor here.
        shadowOf(editor).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        UserSteps.idle(2);
    }
}
