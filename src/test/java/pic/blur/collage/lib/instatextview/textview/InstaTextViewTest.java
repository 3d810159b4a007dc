/*
 * Drives InstaTextView the way an editor screen does: a fixed font list is loaded into its static
 * typeface list, a StickerCanvasView is laid out in a plain activity, and each editor is added
 * over it with open(). Text is typed through the input connection, then tool views are tapped and
 * the main looper is idled so posted work runs. Each editor's finish listener counts into the
 * shared finished field and detaches the editor. The tests check the sticker data the canvas ends
 * up holding. Two tests instead walk the real collage editor through UserSteps and read the saved
 * picture.
 */
package pic.blur.collage.lib.instatextview.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.font.provider.FontListManager;
import lib.pic.base.core.share.ShareBitmapHolder;
import lib.pic.base.core.text.data.TextStickerData;
import pic.blur.collage.R;
import pic.blur.collage.activity.TemplateCollageActivity;
import pic.blur.collage.activity.UserSteps;
import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.lib.instatextview.edit.TextFixedView;
import pic.blur.collage.lib.instatextview.text.sticker.core.TextStickerItem;
import pic.blur.collage.lib.sysbackground.color.ColorPalette;
import pic.blur.collage.lib.sysbackground.widget.colorgallery.ColorGalleryView;
import pic.blur.collage.widget.stickers.view.StickerCanvasView;

/**
 * The text job as the photo and collage editors run it: InstaTextView over a sticker canvas, a
 * text typed, given a font and a colour, applied as a sticker, then opened again and edited.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstaTextViewTest {
    private Activity activity;
    private FrameLayout root;
    private StickerCanvasView canvas;
    /**
     * Counts finish callbacks in the current test. Each editor built by open() adds one when its
     * edit ends, so a second editor raises it to 2.
     */
    private int finished;

    @Before
    public void setUp() {
        // The application's font list, as FotoCollageApplication builds it.
        List<Typeface> fonts = new ArrayList<>();
        // Each font's typeface is loaded before any editor is built, because InstaTextView reads
        // the static list set just below.
        FontListManager manager = new FontListManager();
        for (int i = 0; i < manager.getFontCount(); i++) {
            fonts.add(manager.getFont(i).loadTypeface(org.robolectric.RuntimeEnvironment.getApplication()));
        }
        InstaTextView.setTfList(fonts);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        canvas = new StickerCanvasView(activity);
        // A fixed 800 by 800 size gives the canvas a laid-out area, so stickers placed on it have
        // room to render.
        root.addView(canvas, new FrameLayout.LayoutParams(800, 800));
        idle();
    }

    /**
     * Uses the application context. On finish the listener counts the call and removes the editor
     * from root, which leaves only the canvas and its stickers.
     */
    private InstaTextView open() {
        InstaTextView view = new InstaTextView(activity.getApplicationContext());
        view.setFinishEditTextCall(new InstaTextView.TextEditFinishListener() {
            @Override
            public void onEditFinished() {
                finished++;
                root.removeView(view);
            }
        });
        root.addView(view);
        return view;
    }

    private void type(InstaTextView view, String text) {
        // Commits the text through the show view's InputConnection, as a soft keyboard would.
        // Cursor position 1 puts the cursor after the insert, so the text is added to what is
        // already there.
        view.getShowTextView().onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    private static void idle() {
        // Runs every task waiting on Robolectric's paused main looper, such as posted layout and
        // rendering work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addEditAndApplyText() {
        // The static default text fixes the starting content. The check that the text reads "Your
        // text, hello" relies on it.
        TextFixedView.defaultText = "Your text";
        InstaTextView view = open();
        view.addText();
        // The canvas is attached after addText, so that applying the edit has a canvas to put the
        // sticker on.
        view.getShowTextView().setStickerCanvasView(canvas);
        idle();
        assertTrue(view.isEditing());
        type(view, ", hello");

        // A font from the font list, then a colour from the text colour gallery.
        view.findViewById(R.id.font_switch).performClick();
        ListView fonts = view.findViewById(R.id.typeface_list);
        // Builds the adapter's row at position 3 and clicks its download area. The typeface index
        // is then checked to be 3.
        fonts.getAdapter().getView(3, null, fonts).findViewById(R.id.layout_download).performClick();
        view.findViewById(R.id.color_switch).performClick();
        idle();
        ColorGalleryView colors = view.findViewById(R.id.path_color_gallery);
        // Selects palette entry 8, which is compared below with ColorPalette.getColor(8).
        colors.setPointTo(8);
        idle();
        view.findViewById(R.id.apply_button).performClick();
        idle();

        assertEquals(1, finished);
        assertEquals(1, canvas.getStickersCount());
        // The canvas wraps each sticker; its layer is the TextStickerItem that holds the text
        // model and the rendered bitmap.
        TextStickerItem sticker = (TextStickerItem) canvas.getStickers().get(0).getLayer();
        TextStickerData data = sticker.getTextDrawer();
        assertEquals("Your text, hello", data.getText());
        assertEquals(3, data.getTypefaceIndex());
        assertEquals(ColorPalette.getColor(8), data.getTextColor());
        assertNotNull(sticker.getBitmap());
        // The width is kept so that, once " again" is appended, the re-rendered bitmap can be
        // shown to be wider.
        int width = sticker.getBitmap().getWidth();

        // Tapping the sticker opens the editor on its model; the edit renders the same sticker.
        InstaTextView edit = open();
        // The second editor opens on the same data object. assertSame below shows the existing
        // sticker is updated in place rather than a second one being added.
        edit.editText(data);
        edit.getShowTextView().setStickerCanvasView(canvas);
        idle();
        type(edit, " again");
        edit.findViewById(R.id.apply_button).performClick();
        idle();

        assertEquals(2, finished);
        assertEquals(1, canvas.getStickersCount());
        assertSame(sticker, canvas.getStickers().get(0).getLayer());
        assertEquals("Your text, hello again", data.getText());
        assertTrue(sticker.getBitmap().getWidth() > width);
        assertEquals(View.VISIBLE, canvas.getVisibility());
    }

    /** From Home to the grid collage, the Text item's editor puts the typed text on the collage. */
    @Test
    @Config(application = FotoCollageApplication.class)
    public void typedTextIsInTheSavedCollage() throws Exception {
        // Walks from Home into the grid collage editor, whose root layout receives the text editor
        // when its bottom item is tapped.
        TemplateCollageActivity collage = UserSteps.gridEditorFromHome();
        UserSteps.tapBottomItem(collage, R.string.watermark);
        FrameLayout layers = collage.findViewById(R.id.root_layout);
        // The editor that was just added is the last child of the root layout.
        InstaTextView view = (InstaTextView) layers.getChildAt(layers.getChildCount() - 1);
        type(view, "Hello");
        UserSteps.idle(10);
        UserSteps.tap(view.findViewById(R.id.apply_button));
        UserSteps.idle(20);
        assertFalse(view.isShown());
        // Share renders the collage into ShareBitmapHolder.bitmap, which is read below.
        UserSteps.tap(collage.findViewById(R.id.btn_share));
        UserSteps.idle(20);
        // The white letters are the only green in a collage of a red and a blue photo.
        Bitmap saved = ShareBitmapHolder.bitmap;
        int[] pixels = new int[saved.getWidth() * saved.getHeight()];
        saved.getPixels(pixels, 0, saved.getWidth(), 0, 0, saved.getWidth(), saved.getHeight());
        // More than 50 strongly green pixels is the test's bar for the letters having been drawn.
        assertTrue(Arrays.stream(pixels).filter(pixel -> Color.green(pixel) > 200).count() > 50);
    }

    /** A text given a background colour, opened again: the background's transparency slider acts on it. */
    @Test
    public void reopenedTextsBackgroundTakesTheSlider() throws Exception {
        InstaTextView view = open();
        view.addText();
        view.getShowTextView().setStickerCanvasView(canvas);
        idle();
        type(view, "Hi");
        UserSteps.tap(view.findViewById(R.id.color_switch));
        ((ColorGalleryView) view.findViewById(R.id.bg_color_gallery)).setPointTo(8);
        idle();
        UserSteps.tap(view.findViewById(R.id.apply_button));
        // The data is read from the canvas's first sticker, so it is the model a reopened editor
        // works on.
        TextStickerData data = ((TextStickerItem) canvas.getStickers().get(0).getLayer()).getTextDrawer();
        assertEquals(8, data.getSecondaryIndex());

        InstaTextView edit = open();
        edit.editText(data);
        edit.getShowTextView().setStickerCanvasView(canvas);
        idle();
        UserSteps.tap(edit.findViewById(R.id.color_switch));
        ((SeekBar) edit.findViewById(R.id.bg_color_bar)).setProgress(155);
        assertEquals(100, data.getBgAlpha());
    }

    @Test
    public void emptyWatermarkAddsNoSticker() {
        // The collage's watermark starts empty, with the hint shown; applied untyped, it is dropped.
        TextFixedView.hintText = "Add a caption";
        InstaTextView view = open();
        // focusInput opens the editor without adding a new text. Only the hint is shown, so there
        // is no content.
        view.focusInput();
        view.getShowTextView().setStickerCanvasView(canvas);
        idle();
        view.findViewById(R.id.apply_button).performClick();
        idle();
        // The finish callback still fires once, even though nothing is added to the canvas.
        assertEquals(1, finished);
        assertEquals(0, canvas.getStickersCount());
    }

    @Test
    public void fontAndTextureListsHoldTheAssets() throws Exception {
        InstaTextView view = open();
        view.addText();
        ListView fonts = view.findViewById(R.id.typeface_list);
        // The Default entry, then one per bundled font, each with its typeface loaded.
        assertEquals(activity.getAssets().list("text_fonts").length + 1, fonts.getAdapter().getCount());
        // Each typeface in the static list must have loaded.
        for (Typeface typeface : InstaTextView.getTfList()) {
            assertNotNull(typeface);
        }
        // Each palette view holds its own Gallery with the id paletteGallery, so the lookup goes
        // through the palette's id first. The count must equal the number of asset files in that
        // folder.
        Gallery textures = view.findViewById(R.id.path_texture_gallery).findViewById(R.id.paletteGallery);
        assertEquals(activity.getAssets().list("text/text_texture").length, textures.getAdapter().getCount());
        Gallery backgrounds = view.findViewById(R.id.bg_texture_gallery).findViewById(R.id.paletteGallery);
        assertEquals(activity.getAssets().list("text/bg_texture").length, backgrounds.getAdapter().getCount());
    }
}
