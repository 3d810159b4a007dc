/*
 * Walks the grid collage editor's Background bar and reads the centre colour of the background
 * view after each choice. The choices are a palette colour, a pattern, an entry from the gradient
 * button's list and a photo picked from the gallery. Each reading is appended to seen, so the
 * checks compare successive backgrounds and the colours of the last two.
 */
package pic.blur.collage.widget.bg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import pic.blur.collage.R;
import pic.blur.collage.activity.TemplateCollageActivity;
import pic.blur.collage.activity.UserSteps;
import pic.blur.collage.application.FotoCollageApplication;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class BackgroundBarTest {

    /** In the grid editor a colour, a pattern, the blur and an own photo each repaint the background. */
    @Test
    public void colourPatternBlurAndOwnPhotoEachRepaintTheBackground() throws Exception {
        TemplateCollageActivity activity = UserSteps.gridEditorFromHome();
        View background = activity.findViewById(R.id.bg_image);
        List<Integer> seen = new ArrayList<>();
        // The starting colour is kept so that the first choice must already change it.
        seen.add(centre(background));
        UserSteps.tapBottomItem(activity, R.string.background);

        UserSteps.tap(activity.findViewById(R.id.colour_btn));
        ViewGroup colours = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.color_list)).getChildAt(0);
        UserSteps.tap(colours.getChildAt(2));
        UserSteps.idle(5);
        // The tapped colour cell must give exactly the palette's first colour.
        assertEquals(activity.getColor(R.color.palette_color_01), centre(background));
        seen.add(centre(background));
        UserSteps.tap(activity.findViewById(R.id.btn_none));

        UserSteps.tap(activity.findViewById(R.id.image_button_1));
        UserSteps.tap(((ViewGroup) ((ViewGroup) activity.findViewById(R.id.view_bground_image_listview)).getChildAt(0)).getChildAt(1));
        UserSteps.idle(5);
        seen.add(centre(background));
        UserSteps.tap(activity.findViewById(R.id.cancel));

        // The entry picked in this list gives seen[3], which is checked below as showing the red
        // first photo.
        UserSteps.tap(activity.findViewById(R.id.gradient_btn));
        UserSteps.idle(1);
        UserSteps.tap(((RecyclerView) activity.findViewById(R.id.center_recyclerview)).getChildAt(1));
        UserSteps.idle(5);
        seen.add(centre(background));
        UserSteps.tap(activity.findViewById(R.id.cancel));

        // Photo ends the row, past the screen's edge: the row is swiped along to it first.
        View photo = activity.findViewById(R.id.photo_btn);
        photo.requestRectangleOnScreen(new Rect(0, 0, photo.getWidth(), photo.getHeight()), true);
        UserSteps.tap(photo);
        // Tapping Photo must have started a pick for an image, which the shadow captured.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The pick is answered with MediaStore image id 2, the second (blue) photo.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2)));
        // Forty idle rounds give the picked photo time to be loaded and drawn.
        UserSteps.idle(40);
        seen.add(centre(background));

        // Each reading must differ from the one before. The message lists all readings, to show
        // which step left the background unchanged.
        for (int i = 1; i < seen.size(); i++) {
            assertNotEquals(seen.toString(), seen.get(i - 1), seen.get(i));
        }
        // The blur shows the first photo (red), the own photo is the second one (blue).
        assertTrue(Color.red(seen.get(3)) > 200 && Color.blue(seen.get(3)) < 50);
        assertTrue(Color.blue(seen.get(4)) > 200 && Color.red(seen.get(4)) < 50);
    }

    /** The colour the background view shows at its centre. */
    private static int centre(View view) {
        // The view must already be laid out, since Bitmap.createBitmap throws for a width or
        // height of zero. The view is drawn into a bitmap of its own size.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
