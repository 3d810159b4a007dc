package pic.blur.collage.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import lib.pic.base.core.share.ShareBitmapHolder;
import pic.blur.collage.R;
import pic.blur.collage.activity.ShareActivity;
import pic.blur.collage.activity.Tem_BrushActivity;
import pic.blur.collage.activity.UserSteps;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.lib.instatextview.textview.InstaTextView;
import pic.blur.collage.lib.ui.HorizontalListView;
import pic.blur.collage.view.CollageOperationView;
import pic.blur.collage.widget.FilterBarView;

/** The one-photo editor, from Home's edit button: each bottom-bar item acts, and Save hands the picture on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class EditActivityTest {

    @Test
    public void eachBarItemActsAndSaveHandsThePictureOn() throws Exception {
        UserSteps.photos(Color.rgb(200, 60, 40));
        EditActivity activity = UserSteps.open(EditActivity.class, UserSteps.pickFromHome(R.id.editiv, 1));
        CollageOperationView collage = activity.findViewById(R.id.collageOperationView);
        ViewGroup menu = activity.findViewById(R.id.menu_parent);

        // Ratio: the list of ratios; a wide one flattens the picture.
        UserSteps.tapBottomItem(activity, R.string.ratio);
        RecyclerView ratios = menu.findViewById(R.id.filter_list);
        UserSteps.tap(ratios.getChildAt(2));
        UserSteps.idle(10);
        assertEquals(collage.getWidth() / 2, collage.getHeight());
        UserSteps.tap(activity.findViewById(R.id.sure));
        UserSteps.idle(10);

        // Shadow turns the photo's shadow off and on.
        boolean shadow = collage.isPaddingEnabled();
        UserSteps.tapBottomItem(activity, R.string.shadow);
        assertNotEquals(shadow, collage.isPaddingEnabled());

        // Background, tapped while Ratio is open: its bar replaces Ratio's; a colour from the colour list
        // fills the space around the photo.
        UserSteps.tapBottomItem(activity, R.string.ratio);
        UserSteps.tapBottomItem(activity, R.string.background);
        assertFalse(activity.findViewById(R.id.sure).isShown());
        UserSteps.tap(activity.findViewById(R.id.colour_btn));
        UserSteps.idle(5);
        UserSteps.tap(((ViewGroup) ((HorizontalListView) activity.findViewById(R.id.color_list)).getChildAt(0)).getChildAt(2));
        UserSteps.idle(5);
        int colour = activity.getColor(R.color.palette_color_01);
        assertEquals(colour, collage.getResultBitmap().getPixel(2, 2));
        UserSteps.tap(activity.findViewById(R.id.apply));
        UserSteps.idle(10);

        // Filter: the preset list stays open; a tapped preset goes to the filter code, whose work shows
        // the progress dialog.
        UserSteps.tapBottomItem(activity, R.string.allfilter);
        UserSteps.idle(10);
        FilterBarView filters = (FilterBarView) menu.getChildAt(0);
        assertTrue(filters.isShown());
        UserSteps.tap(((RecyclerView) filters.findViewById(R.id.filter_list)).getChildAt(3));
        UserSteps.idle(5);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("process"));
        UserSteps.tap(activity.findViewById(R.id.sure));
        UserSteps.idle(10);

        // Sticker, tapped while Ratio is open: its list replaces Ratio's; a built-in sticker is added.
        UserSteps.tapBottomItem(activity, R.string.ratio);
        UserSteps.tapBottomItem(activity, R.string.stricker);
        assertEquals(1, menu.getChildCount());
        UserSteps.tap(((RecyclerView) activity.findViewById(R.id.sticker_icon).findViewById(R.id.recycler_view)).getChildAt(0));
        UserSteps.idle(5);
        assertEquals(1, collage.getStickerCount());
        // Ratio, tapped while Sticker is open: its list replaces the sticker list.
        UserSteps.tapBottomItem(activity, R.string.ratio);
        assertEquals(1, menu.getChildCount());
        UserSteps.tap(activity.findViewById(R.id.sure));
        UserSteps.idle(10);

        // Text: typed and applied, it becomes a sticker.
        UserSteps.tapBottomItem(activity, R.string.text);
        ViewGroup root = activity.findViewById(R.id.root_layout);
        InstaTextView text = (InstaTextView) root.getChildAt(root.getChildCount() - 1);
        text.getShowTextView().onCreateInputConnection(new EditorInfo()).commitText("Hi", 1);
        UserSteps.tap(text.findViewById(R.id.apply_button));
        UserSteps.idle(10);
        assertEquals(2, collage.getStickerCount());

        // Free: the brush screen opens on the picture, and a stroke drawn there comes back onto it.
        UserSteps.tapBottomItem(activity, R.string.free);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Tem_BrushActivity brush = UserSteps.open(Tem_BrushActivity.class, request.intent);
        View canvas = brush.findViewById(R.id.screenshotView);
        UserSteps.touch(canvas, 60, 60, 120, 90, 120, 90);
        UserSteps.tap(brush.findViewById(R.id.ib_nine_cross_done));
        shadowOf(activity).receiveResult(request.intent, shadowOf(brush).getResultCode(), shadowOf(brush).getResultIntent());
        UserSteps.idle(10);
        assertEquals(3, collage.getStickerCount());

        UserSteps.tap(activity.findViewById(R.id.btn_share));
        UserSteps.idle(5);
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The background colour and the sticker's (the first emoji's) are in the saved picture.
        assertTrue(UserSteps.holds(ShareBitmapHolder.bitmap, colour & 0xFFFFFF));
        assertTrue(UserSteps.holds(ShareBitmapHolder.bitmap, 0xBF4242));
    }
}
