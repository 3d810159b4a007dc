/*
 * Drives the crop view, set up as the crop screen sets it up, on a plain red 300 px bitmap in a
 * 332 px square view, and checks the bitmaps it crops. One test switches to a fixed ratio taken
 * from the crop bar's items, drags the bottom-right corner inward, and checks the ratio, the size
 * and the corner that stays put. The other checks that a circle crop is transparent at its corners
 * and red in the middle. Both read the static CropImageView.cropRect, which every view in the
 * process shares.
 */
package pic.blur.collage.widget.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {
    /** The bitmap sits inside 16 dp handle margins; at density 1 a 300 px bitmap in a 332 px view shows 1:1. */
    private static final int MARGIN = 16;

    /** Set up as CropActivity does it. */
    private CropImageView cropView() {
        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setTouchPaddingInDp(10);
        view.setInitialFrameScale(1);
        view.setBackgroundColor(Color.BLACK);
        view.setCropMode(CropImageView.CropMode.FREE);
        view.setGuideShowMode(CropImageView.GuideShowMode.SHOW_ON_TOUCH);
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        view.setImageBitmap(photo);
        // The view is in no window, so nothing else would measure or lay it out; the sizes are
        // exact so the bitmap shows at 1:1 inside the margins.
        view.measure(View.MeasureSpec.makeMeasureSpec(332, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(332, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 332, 332);
        return view;
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All four events share the down time t and are 10 ms apart, so the view reads them as one
        // gesture: down, a move to the midpoint, a move to the end, up.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void fixedRatioFrameKeepsRatioWhileDraggedAndCropsItsSize() {
        CropImageView view = cropView();
        // The 4:5 entry of the crop bar, applied as CropActivity applies a ratio entry.
        CropItem item = CropItemManager.getInstance(view.getContext()).getItems(false).get(2);
        view.setCropMode(CropImageView.CropMode.CUSTOM);
        view.setCustomRatio(item.getRatioX(), item.getRatioY());
        // Advances the main looper by 500 ms so posted work, and any animation the mode change
        // starts, is done before the crop is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Bitmap full = view.getCroppedBitmap();
        // A 4:5 frame in a 300 by 300 bitmap: width 300 would need height 375, so height is 300
        // and width is 300 * 4 / 5 = 240.
        assertEquals(240, full.getWidth());
        assertEquals(300, full.getHeight());

        // A copy, because the drag changes cropRect in place.
        Rect before = new Rect(CropImageView.cropRect);
        // The corner handle sits at the frame corner in view coordinates, which are bitmap
        // coordinates plus MARGIN; dragging it to (200, 250) pulls it up and left, inside the
        // frame.
        drag(view, before.right + MARGIN, before.bottom + MARGIN, 200, 250);
        Bitmap cropped = view.getCroppedBitmap();
        assertTrue(cropped.getWidth() < full.getWidth());
        assertEquals(0.8, cropped.getWidth() / (double) cropped.getHeight(), 0.01);
        assertEquals(CropImageView.cropRect.width(), cropped.getWidth());
        assertEquals(CropImageView.cropRect.height(), cropped.getHeight());
        // Only the dragged corner moves; the top-left corner stays where it was.
        assertEquals(before.left, CropImageView.cropRect.left);
        assertEquals(before.top, CropImageView.cropRect.top);
    }

    @Test
    public void circleCropIsTransparentOutsideTheCircle() {
        CropImageView view = cropView();
        view.setCropMode(CropImageView.CropMode.CIRCLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Bitmap circle = view.getCroppedBitmap();
        assertEquals(circle.getWidth(), circle.getHeight());
        // Pixel (2, 2) lies in the bitmap's corner, outside the inscribed circle, so its alpha is
        // 0; the centre lies inside and keeps the photo's red.
        assertEquals(0, Color.alpha(circle.getPixel(2, 2)));
        assertEquals(Color.RED, circle.getPixel(circle.getWidth() / 2, circle.getHeight() / 2));
    }
}
