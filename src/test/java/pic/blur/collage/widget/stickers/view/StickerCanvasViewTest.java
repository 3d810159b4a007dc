package pic.blur.collage.widget.stickers.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import pic.blur.collage.R;
import pic.blur.collage.widget.SelectableSticker;
import pic.blur.collage.widget.stickers.base.BitmapLayer;
import pic.blur.collage.widget.stickers.base.StickerItem;
import pic.blur.collage.widget.stickers.touch.StickerCallBack;

/**
 * The sticker canvas of the collage operation view's layout, driven as CollageOperationView
 * drives it: stickers added with addSticker and commitSticker, then picked and dragged by touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCanvasViewTest {
    private final List<String> events = new ArrayList<>();

    private BitmapLayer add(StickerCanvasView view, float x, float y) {
        SelectableSticker layer = new SelectableSticker(100);
        layer.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        Matrix translation = new Matrix();
        translation.postTranslate(x, y);
        view.addSticker(layer, new Matrix(), translation, new Matrix());
        view.commitSticker();
        return layer;
    }

    private static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean consumed = view.dispatchTouchEvent(event);
        event.recycle();
        return consumed;
    }

    private static float[] topLeft(StickerItem item) {
        float[] pt = {0, 0};
        item.computeMatrix().mapPoints(pt);
        return pt;
    }

    @Test
    public void aTouchPicksTheTopStickerUnderItAndDragsOnlyThatOne() {
        View layout = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.pcb_view_collage_operation, null);
        MyStickerCanvasView view = layout.findViewById(R.id.sticker_view);
        view.setStickerCallBack(new Recorder());
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 600);
        add(view, 0, 0);
        BitmapLayer under = add(view, 250, 250);
        BitmapLayer top = add(view, 300, 300);
        view.cancelSelection();

        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 320, 320));
        assertSame(top, view.getCurrentSticker().getLayer());
        touch(view, MotionEvent.ACTION_MOVE, 370, 340);
        touch(view, MotionEvent.ACTION_UP, 370, 340);
        float[] moved = topLeft(view.getCurrentSticker());
        assertEquals(350, moved[0], 0.01f);
        assertEquals(320, moved[1], 0.01f);
        float[] still = topLeft(view.getStickers().get(1));
        assertSame(under, view.getStickers().get(1).getLayer());
        assertEquals(250, still[0], 0.01f);
        assertEquals(250, still[1], 0.01f);
        assertTrue(events.contains("focused"));
        assertTrue(events.contains("moved"));

        // A touch beside every sticker clears the selection and passes to the collage below.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 590, 20));
        assertNull(view.getCurrentSticker());
        assertTrue(events.contains("cleared"));
        assertEquals(350, topLeft(view.getStickers().get(2))[0], 0.01f);
    }

    private class Recorder implements StickerCallBack {
        @Override
        public void onStickerTouched() {
        }

        @Override
        public void onStickerFocused(BitmapLayer layer) {
            events.add("focused");
        }

        @Override
        public void onStickerSelected(BitmapLayer layer) {
        }

        @Override
        public void onStickerClicked(BitmapLayer layer) {
        }

        @Override
        public void onTextStickerEdit(BitmapLayer layer) {
        }

        @Override
        public void onStickerDeleted(BitmapLayer layer) {
        }

        @Override
        public void onStickersCleared() {
            events.add("cleared");
        }

        @Override
        public void redrawSelectedSticker() {
        }

        @Override
        public void onStickerMoved(BitmapLayer layer) {
            events.add("moved");
        }

        @Override
        public void onStickerScaled(BitmapLayer layer) {
        }

        @Override
        public void onStickerRotated(BitmapLayer layer) {
        }
    }
}
