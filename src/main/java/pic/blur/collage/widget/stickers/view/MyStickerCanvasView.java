package pic.blur.collage.widget.stickers.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.view.DiyStickerLayer;
import pic.blur.collage.widget.frame.FrameLayer;
import pic.blur.collage.widget.frame.MyFramelayout;
import pic.blur.collage.widget.stickers.base.StickerItem;
import pic.blur.collage.widget.stickers.touch.ImageTransformPanel;

/**
 * The collage editor's sticker canvas: besides the stickers it holds the photos of the
 * free-style and single-photo editors (DIY stickers) and the layers of the chosen frame, and it
 * renders all of them into one bitmap for export.
 */
public class MyStickerCanvasView extends StickerCanvasView {

    /**
     * Told when a sticker starts to move, so the host can show its mask.
     */
    public interface ShowMaskListener {
        void onMaskShown();
    }

    /** Draws the chosen frame's layers. */
    private final MyFramelayout framer = new MyFramelayout(getContext());
    private ShowMaskListener showMaskListener;
    private boolean isdiy;
    private boolean isonepic;
    /** True while the current gesture began on the photo's delete handle in the single-photo editor. */
    private boolean ignoringGesture;

    public MyStickerCanvasView(Context context) {
        super(context);
    }

    public MyStickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsdiy(boolean isdiy) {
        this.isdiy = isdiy;
    }

    /**
     * In the single-photo editor the photo stays on the canvas: its delete handle does nothing.
     */
    public void setIsonepic(boolean isonepic) {
        this.isonepic = isonepic;
    }

    public void setShowMask(ShowMaskListener listener) {
        this.showMaskListener = listener;
    }

    /**
     * The photos placed as stickers, in the order they were added.
     */
    public List<StickerItem> getDiyStickers() {
        List<StickerItem> list = new ArrayList<>();
        for (StickerItem item : getStickers()) {
            if (item.getLayer() instanceof DiyStickerLayer) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Sets the frame drawn over the canvas; null removes it.
     */
    public void setList(ArrayList<FrameLayer> layers) {
        framer.setList(layers);
        invalidate();
    }

    /**
     * Draws the frame again.
     */
    public void restoreState() {
        invalidate();
    }

    /**
     * Puts the current (text) sticker's top-left corner at the given point.
     */
    public void setTextPosition(float x, float y) {
        StickerItem item = getCurrentSticker();
        if (item != null) {
            item.getTranslation().setTranslate(x, y);
            invalidate();
        }
    }

    /**
     * Keeps the stickers in place when the canvas changes from width x height to targetWidth x
     * targetHeight: each centre moves in proportion and each sticker scales by the root of the
     * area ratio.
     */
    public void adjustStickerBounds(float width, float height, float targetWidth, float targetHeight) {
        float scale = (float) Math.sqrt((targetWidth * targetHeight) / (width * height));
        for (StickerItem item : getStickers()) {
            float[] centre = {item.getLayer().getWidth() / 2f, item.getLayer().getHeight() / 2f};
            item.computeMatrix().mapPoints(centre);
            Matrix move = new Matrix();
            move.setTranslate(centre[0] * targetWidth / width - centre[0], centre[1] * targetHeight / height - centre[1]);
            item.applyTranslation(move);
            Matrix resize = new Matrix();
            resize.setScale(scale, scale);
            item.applyScale(resize);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ignoringGesture = isonepic && getCurrentSticker() != null
                    && getCurrentSticker().getLayer() instanceof DiyStickerLayer
                    && getImageTransformPanel().hitTest(event.getX(), event.getY())
                    == ImageTransformPanel.Action.DELETE;
        }
        if (ignoringGesture) {
            return true;
        }
        boolean result = super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && getCurrentSticker() != null
                && showMaskListener != null && (isdiy || isonepic)) {
            showMaskListener.onMaskShown();
        }
        return result;
    }

    private void drawFrame(Canvas canvas) {
        if (!framer.isdraw()) {
            framer.drawresult(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFrame(canvas);
        super.onDraw(canvas);
    }

    /**
     * The frame and every sticker at the canvas's size, without the transform panel.
     */
    public Bitmap getResultBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawFrame(canvas);
        drawStickers(canvas);
        return bitmap;
    }
}
