/*
 * Checks touch handling on the collage editor's sticker canvas under Robolectric. A
 * CollageOperationView is sized to a 600 × 600 screen, given three photo stickers, and driven with
 * single-finger events sent straight to its canvas. A DOWN must select the topmost sticker under
 * the finger, and the following MOVE must shift only that sticker by the finger's travel. A DOWN
 * away from every sticker must clear the selection without moving anything.
 */
package pic.blur.collage.widget.stickers.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.collage.ScreenScaler;
import pic.blur.collage.view.CollageOperationView;
import pic.blur.collage.widget.stickers.base.StickerItem;

/**
 * The sticker canvas of the collage editor: photo stickers added through CollageOperationView,
 * then picked and dragged by touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = FotoCollageApplication.class)
public class StickerCanvasViewTest {

    /**
     * The event uses view coordinates and goes straight to the canvas, not through a window; it is
     * recycled once dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A sticker's centre on the canvas is its layer's centre mapped through the sticker's current
     * matrix, so a drag by (dx, dy) moves this point by exactly that amount.
     */
    private static float[] centre(StickerItem item) {
        float[] pt = {item.getLayer().getWidth() / 2f, item.getLayer().getHeight() / 2f};
        item.computeMatrix().mapPoints(pt);
        return pt;
    }

    @Test
    public void aTouchPicksTheTopStickerUnderItAndDragsOnlyThatOne() {
        // Sized as TemplateCollageActivity sizes the collage before showing it.
        ScreenScaler.setScreenSize(600, 600);
        // ScreenScaler gets the same 600 × 600 that the view is measured and laid out to below.
        ScreenScaler.init(RuntimeEnvironment.getApplication());
        CollageOperationView editor = new CollageOperationView(RuntimeEnvironment.getApplication());
        editor.setLayoutParams(new FrameLayout.LayoutParams(600, 600));
        // The view sits in no window, so it is measured and laid out by hand to have 600 × 600
        // bounds before any sticker is added.
        editor.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        editor.layout(0, 0, 600, 600);
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // The same 100 px bitmap is added three times; getStickers keeps them in the order they
        // were added, and the test takes index 2 as the topmost.
        editor.addPhotoSticker(photo, 100, 100, false, 1);
        editor.addPhotoSticker(photo, 320, 320, false, 1);
        editor.addPhotoSticker(photo, 380, 380, false, 1);
        MyStickerCanvasView canvas = editor.getSurfaceView();
        assertEquals(3, editor.getStickerCount());
        StickerItem under = canvas.getStickers().get(1);
        StickerItem top = canvas.getStickers().get(2);
        // Clears any selection left over from adding, so the DOWN below alone decides which
        // sticker is current.
        canvas.cancelSelection();
        float[] underBefore = centre(under);
        float[] topBefore = centre(top);

        // The touch at (350, 350) must pick the topmost sticker, index 2, and not the one beneath
        // it.
        touch(canvas, MotionEvent.ACTION_DOWN, 350, 350);
        assertSame(top, canvas.getCurrentSticker());
        // Moving from (350, 350) to (400, 370) is a travel of (+50, +20), which the top sticker's
        // centre must follow and the other sticker's centre must not.
        touch(canvas, MotionEvent.ACTION_MOVE, 400, 370);
        touch(canvas, MotionEvent.ACTION_UP, 400, 370);
        assertEquals(topBefore[0] + 50, centre(top)[0], 0.01f);
        assertEquals(topBefore[1] + 20, centre(top)[1], 0.01f);
        assertEquals(underBefore[0], centre(under)[0], 0.01f);
        assertEquals(underBefore[1], centre(under)[1], 0.01f);

        // A touch beside every sticker drops the selection; the stickers keep their places.
        touch(canvas, MotionEvent.ACTION_DOWN, 590, 20);
        assertNull(canvas.getCurrentSticker());
        assertNotSame(top, canvas.getCurrentSticker());
        // The dragged sticker stays where the drag left it after the selection is dropped.
        assertEquals(topBefore[0] + 50, centre(top)[0], 0.01f);
    }
}
