package pic.blur.collage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import lib.pic.base.core.share.ShareBitmapHolder;
import pic.blur.collage.R;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.gpufilters.filter.FilterApplier;
import pic.blur.collage.gpufilters.filter.callback.BaseBitmapCallback;
import pic.blur.collage.gpufilters.filter.icon.FilterIconItem;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.FilterPreset;
import pic.blur.collage.gpufilters.provider.FilterListProvider;
import pic.blur.collage.view.CollageOperationView;

/** The grid collage editor, opened from Home with two picked photos, and its own tools. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class TemplateCollageActivityTest {

    /** Layout switches the template, Border widens the gaps, Ratio reshapes the canvas; Close puts the menu away. */
    @Test
    public void layoutBorderAndRatioChangeTheGrid() throws Exception {
        TemplateCollageActivity activity = UserSteps.gridEditorFromHome();
        CollageOperationView collage = activity.findViewById(R.id.collage_operation_view);
        ImageLayout cell = collage.getPuzzle().getImageLayouts().get(0);
        assertTrue(cell.getHeight() > cell.getWidth());

        RecyclerView templates = activity.findViewById(R.id.icon_list);
        assertFalse(templates.isShown());
        UserSteps.tapBottomItem(activity, R.string.layout);
        assertTrue(templates.isShown());
        UserSteps.tap(templates.getChildAt(1));
        UserSteps.idle(20);
        cell = collage.getPuzzle().getImageLayouts().get(0);
        assertTrue(cell.getWidth() > cell.getHeight());

        int width = cell.getWidth();
        UserSteps.tapBottomItem(activity, R.string.border);
        assertFalse(templates.isShown());
        View widthBar = activity.findViewById(R.id.seek_bar);
        UserSteps.touch(widthBar, widthBar.getWidth() * 0.8f, 5);
        UserSteps.idle(5);
        assertTrue(collage.getPuzzle().getImageLayouts().get(0).getWidth() < width - 20);
        View grid = activity.findViewById(R.id.collage_view);
        assertEquals(collage.getWidth() - grid.getRight(), grid.getLeft(), 1);

        assertEquals(collage.getWidth(), collage.getHeight());
        UserSteps.tapBottomItem(activity, R.string.resize);
        RecyclerView ratios = activity.findViewById(R.id.secondary_menu).findViewById(R.id.filter_list);
        UserSteps.tap(ratios.getChildAt(1));
        UserSteps.idle(20);
        assertEquals(4 / 5f, collage.getWidth() / (float) collage.getHeight(), 0.01f);
        // Ratio puts the border sliders away; Close puts the menu away, and Save shows again.
        assertFalse(widthBar.isShown());
        UserSteps.tap(activity.findViewById(R.id.bottom_bt));
        UserSteps.idle(10);
        assertFalse(ratios.isShown());
        assertTrue(activity.findViewById(R.id.btn_share).isShown());
    }

    /** A one-photo grid's bar offers Shadow and Sticker; each opens its own tool. */
    @Test
    public void onePhotoGridOffersShadowAndSticker() throws Exception {
        UserSteps.photos(Color.RED);
        TemplateCollageActivity activity = UserSteps.open(TemplateCollageActivity.class, UserSteps.pickFromHome(R.id.collageiv, 1));
        CollageOperationView collage = activity.findViewById(R.id.collage_operation_view);

        boolean shadow = collage.isPaddingEnabled();
        UserSteps.tapBottomItem(activity, R.string.shadow);
        assertTrue(shadow != collage.isPaddingEnabled());
        UserSteps.tapBottomItem(activity, R.string.sticker);
        assertTrue(activity.findViewById(R.id.sticker_icon).isShown());
    }

    /** Stands in for the GPU rendering, which Robolectric can't run: records each preset, and whether its bitmap is red. */
    @Implements(FilterApplier.class)
    public static class RecordingFilterApplier {
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void applyFilter(Context context, Bitmap bitmap, FilterPreset preset, BaseBitmapCallback callback) {
            int centre = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            calls.add(preset + (Color.red(centre) > 240 && Color.green(centre) < 16 && Color.blue(centre) < 16 ? " on red" : ""));
        }
    }

    /**
     * Filter opens the preset list, a tapped preset is handed to the filter code for the photos, and
     * Close puts the list away; a photo's own Filter panel opens below the collage, and its brightness
     * reaches only that photo.
     */
    @Test
    @Config(shadows = RecordingFilterApplier.class, instrumentedPackages = "pic.blur.collage.gpufilters.filter")
    public void tappedFilterPresetGoesToTheFilterCode() throws Exception {
        TemplateCollageActivity activity = UserSteps.gridEditorFromHome();
        UserSteps.tapBottomItem(activity, R.string.all_filter);
        RecyclerView presets = activity.findViewById(R.id.filter_list);
        assertTrue(presets.isShown());
        RecordingFilterApplier.calls.clear();
        UserSteps.tap(presets.getChildAt(3));
        UserSteps.idle(20);

        // The first photo goes to the filter code with the tapped preset.
        FilterPreset chosen = ((FilterIconItem) FilterListProvider.getInstance(activity).getItem(3)).getFilterType();
        assertTrue(RecordingFilterApplier.calls.toString(), RecordingFilterApplier.calls.contains(chosen + " on red"));
        // Close puts the preset list away, and Save shows again.
        TextView close = activity.findViewById(R.id.filter_bt);
        assertEquals(activity.getString(R.string.bars_close), close.getText().toString());
        UserSteps.tap(close);
        UserSteps.idle(10);
        assertFalse(presets.isShown());
        assertTrue(activity.findViewById(R.id.btn_share).isShown());

        CollageOperationView collage = activity.findViewById(R.id.collage_operation_view);
        ImageLayout red = collage.getPuzzle().getImageLayouts().get(0);
        ImageLayout blue = collage.getPuzzle().getImageLayouts().get(1);
        int redBefore = AdjustActivityTest.centre(red.getmBitmap());
        int blueBefore = AdjustActivityTest.centre(blue.getmBitmap());
        UserSteps.touch(collage, collage.getWidth() / 4f, collage.getHeight() / 2f);
        UserSteps.idle(10);
        UserSteps.tap(activity.findViewById(R.id.single_parent).findViewById(R.id.bt_filter));
        UserSteps.idle(20);
        assertTrue(shownHeight(collage) > 0);
        // The Adjust tab: the one that shows pcb_edit_adjust.
        UserSteps.tap(activity.findViewById(R.id.iv_mode_filter));
        UserSteps.idle(10);
        UserSteps.brightenToTop(activity);
        UserSteps.tap(activity.findViewById(R.id.btn_apply));
        UserSteps.idle(10);
        assertTrue(activity.findViewById(R.id.btn_share).isShown());

        assertTrue(shownHeight(collage) > 0);
        int redAfter = AdjustActivityTest.centre(red.getmBitmap());
        assertEquals(Math.min(255, Color.red(redBefore) + 40), Color.red(redAfter), 1);
        assertEquals(Color.green(redBefore) + 40, Color.green(redAfter), 1);
        assertEquals(blueBefore, AdjustActivityTest.centre(blue.getmBitmap()));
    }

    /** How much of the view's height is on screen, inside its parents. */
    private static int shownHeight(View view) {
        Rect shown = new Rect();
        return view.getGlobalVisibleRect(shown) ? shown.height() : 0;
    }

    /** An image shared without a stream shows the toast and closes the editor (only onCreate runs, as on a device after finish()). */
    @Test
    public void sharedImageWithoutStreamClosesWithToast() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
        TemplateCollageActivity activity = Robolectric.buildActivity(TemplateCollageActivity.class, send).create().get();

        assertEquals(activity.getString(R.string.input_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** The sticker bar shows the built-in packs; two stickers tapped there are in the saved collage. */
    @Test
    public void twoBuiltInStickersAreInTheSavedCollage() throws Exception {
        TemplateCollageActivity activity = UserSteps.gridEditorFromHome();

        UserSteps.tapBottomItem(activity, R.string.sticker);
        ViewPager packs = activity.findViewById(R.id.sticker_icon);
        assertEquals(2, packs.getAdapter().getCount());
        RecyclerView stickers = packs.findViewById(R.id.recycler_view);
        UserSteps.tap(stickers.getChildAt(0));
        UserSteps.tap(stickers.getChildAt(1));
        UserSteps.idle(5);
        // Close puts the sticker bar away, and Save shows again.
        UserSteps.tap(activity.findViewById(R.id.sticker_bt));
        UserSteps.idle(10);
        assertFalse(packs.isShown());
        UserSteps.tap(activity.findViewById(R.id.btn_share));
        UserSteps.idle(20);

        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The first two emoji's colours.
        assertTrue(UserSteps.holds(ShareBitmapHolder.bitmap, 0xBF4242));
        assertTrue(UserSteps.holds(ShareBitmapHolder.bitmap, 0x2460F2));
    }

    /** Save still opens the share screen once the gallery that opened the editor is destroyed, as Android does after its finish(). */
    @Test
    public void saveOpensShareAfterTheGalleryIsDestroyed() throws Exception {
        UserSteps.photos(Color.RED, Color.BLUE);
        GalleryActivity.uriList.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UserSteps.tap(home.findViewById(R.id.collageiv));
        UserSteps.idle(2);
        ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        UserSteps.tapPhotos(gallery.get(), 2);
        TemplateCollageActivity activity = UserSteps.open(TemplateCollageActivity.class, UserSteps.ok(gallery.get()));
        gallery.pause().stop().destroy();

        UserSteps.tap(activity.findViewById(R.id.btn_share));
        UserSteps.idle(20);
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
