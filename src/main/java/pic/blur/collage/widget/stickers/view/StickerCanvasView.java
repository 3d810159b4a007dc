/*
 * Keeps an ordered list of stickers, the current one, and the transform panel that frames it. On
 * each ACTION_DOWN, onTouchEvent asks the panel's hit test first, then searches the list from the
 * top, to decide which sticker and gesture the touch drives. Once the finger leaves the touch
 * slop, later moves go to the panel as a drag, a one-finger handle transform or a two-finger
 * pinch, and each change is reported to the callback. A touch that ends without moving is a tap,
 * which onTap turns into delete, copy or select callbacks.
 */
package pic.blur.collage.widget.stickers.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.widget.stickers.base.BitmapLayer;
import pic.blur.collage.widget.stickers.base.StickerItem;
import pic.blur.collage.widget.stickers.touch.ImageTransformPanel;
import pic.blur.collage.widget.stickers.touch.StickerCallBack;

/**
 * A transparent view over the collage that holds stickers, draws them in the order they were
 * added, and lets a finger pick the top one under it, move, scale, rotate, copy or delete it
 * through the transform panel. Touches that hit no sticker pass to the views below unless the
 * touch result is set.
 */
public class StickerCanvasView extends View {
    private final List<StickerItem> stickers = new ArrayList<>();
    private StickerItem current;
    /**
     * Set only when a tap hits the delete handle and never cleared afterwards, so it keeps the
     * last such layer even after that sticker is removed.
     */
    private BitmapLayer removeLayer;
    private ImageTransformPanel panel;
    private StickerCallBack callBack;
    /**
     * Defaults to false, so touches outside every sticker fall through to the views below until a
     * host sets it.
     */
    private boolean touchResult;
    /**
     * True when the touched sticker was already the current one at ACTION_DOWN; a tap then also
     * asks for a text edit. A handle hit always sets it.
     */
    private boolean wasCurrent;
    /**
     * Becomes true once the finger leaves the touch slop or a second finger lands; a gesture that
     * ends with it still false counts as a tap.
     */
    private boolean moved;
    private float downX;
    private float downY;
    private int touchSlop;

    public StickerCanvasView(Context context) {
        super(context);
        init();
    }

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so the panel and the slop exist before the first draw or touch.
     */
    public void init() {
        panel = new ImageTransformPanel(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setStickerCallBack(StickerCallBack callBack) {
        this.callBack = callBack;
    }

    public ImageTransformPanel getImageTransformPanel() {
        return panel;
    }

    /**
     * Adds a sticker for the layer, placed by its rotation, translation and scale, and makes it
     * the current one.
     */
    public void addSticker(BitmapLayer layer, Matrix rotation, Matrix translation, Matrix scale) {
        StickerItem item = new StickerItem(layer);
        item.applyRotation(rotation);
        item.applyTranslation(translation);
        item.applyScale(scale);
        stickers.add(item);
        // The panel is not moved here, so until commitSticker runs it still frames the previous
        // sticker, or none.
        current = item;
    }

    /**
     * Shows the transform panel on the sticker just added.
     */
    public void commitSticker() {
        panel.setSticker(current);
        invalidate();
    }

    public List<StickerItem> getStickers() {
        return stickers;
    }

    public int getStickersCount() {
        return stickers.size();
    }

    public StickerItem getCurrentSticker() {
        return current;
    }

    /**
     * The layer of the sticker whose delete handle was tapped last.
     */
    public BitmapLayer getCurRemoveSticker() {
        return removeLayer;
    }

    public void removeSticker(StickerItem item) {
        stickers.remove(item);
        if (item == current) {
            cancelSelection();
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        if (current != null) {
            removeSticker(current);
        }
    }

    public void cancelSelection() {
        current = null;
        panel.setSticker(null);
        invalidate();
    }

    public void reset() {
        stickers.clear();
        cancelSelection();
    }

    /**
     * What a touch that hits no sticker returns: true keeps it from the views below.
     */
    public void setTouchResult(boolean touchResult) {
        this.touchResult = touchResult;
    }

    protected void drawStickers(Canvas canvas) {
        // Stickers are drawn in list order, so later ones paint over earlier ones; this is why
        // findSticker searches from the end.
        for (StickerItem item : stickers) {
            item.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawStickers(canvas);
        panel.draw(canvas);
    }

    private StickerItem findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).containsPoint(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                // Handles of the current sticker win over any sticker body under the finger,
                // including one on top of it.
                ImageTransformPanel.Action action = panel.hitTest(x, y);
                if (action == ImageTransformPanel.Action.NONE) {
                    StickerItem hit = findSticker(x, y);
                    if (hit == null) {
                        // A touch beside every sticker clears the selection and reports that only
                        // if something was selected. onStickerClicked(null) is sent either way.
                        if (current != null) {
                            current = null;
                            panel.setSticker(null);
                            if (callBack != null) {
                                callBack.onStickersCleared();
                            }
                        }
                        if (callBack != null) {
                            callBack.onStickerClicked(null);
                        }
                        invalidate();
                        // With the default false the view declines the gesture, and as usual on
                        // Android it then receives no further events of that gesture.
                        return touchResult;
                    }
                    wasCurrent = hit == current;
                    current = hit;
                    panel.setSticker(hit);
                    // A body hit always starts a move, even when it lands on a sticker other than
                    // the framed one.
                    action = ImageTransformPanel.Action.MOVE;
                    if (callBack != null) {
                        callBack.onStickerTouched();
                        callBack.onStickerFocused(hit.getLayer());
                    }
                } else {
                    // Handles belong to the current sticker, so a handle hit counts as touching
                    // the current one.
                    wasCurrent = true;
                }
                panel.begin(action, x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger leaves the pinch state as
                // it was.
                if (current != null && event.getPointerCount() == 2) {
                    panel.beginPinch(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    // Marks the gesture so that lifting the fingers is not taken as a tap.
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return touchResult;
                }
                // For example, with a scaled slop of 16 px, a finger 10 px from its down point is
                // still a possible tap, and nothing moves.
                if (!moved && Math.hypot(x - downX, y - downY) < touchSlop) {
                    return true;
                }
                moved = true;
                // Two or more fingers always pinch, using only the first two pointers, whatever
                // action the down event chose.
                if (event.getPointerCount() >= 2) {
                    panel.pinchTo(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    notifyTransformed();
                } else if (panel.getAction() == ImageTransformPanel.Action.TRANSFORM) {
                    panel.transformTo(x, y);
                    notifyTransformed();
                } else if (panel.moveTo(x, y) && callBack != null) {
                    callBack.onStickerMoved(current.getLayer());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (current == null) {
                    return touchResult;
                }
                // The tap's meaning comes from the action chosen at ACTION_DOWN, because a tap
                // never changes it.
                if (!moved) {
                    onTap(panel.getAction());
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void notifyTransformed() {
        // Reports go out only while the panel is in TRANSFORM, after every move step, even one the
        // panel skipped because a distance was zero.
        if (callBack != null && panel.getAction() == ImageTransformPanel.Action.TRANSFORM) {
            callBack.onStickerScaled(current.getLayer());
            if (panel.isRotatable()) {
                callBack.onStickerRotated(current.getLayer());
            }
        }
    }

    private void onTap(ImageTransformPanel.Action action) {
        // Without a callback a tap has no effect at all; in particular removeLayer is not updated.
        if (callBack == null) {
            return;
        }
        BitmapLayer layer = current.getLayer();
        if (action == ImageTransformPanel.Action.DELETE) {
            // Only records and reports the layer: the sticker stays on the canvas until
            // removeSticker or removeCurrentSticker is called.
            removeLayer = layer;
            callBack.onStickerDeleted(layer);
        } else if (action == ImageTransformPanel.Action.COPY) {
            callBack.redrawSelectedSticker();
        } else if (action == ImageTransformPanel.Action.MOVE) {
            // The first tap on a sticker only selects it; a second tap on the same sticker also
            // sends onTextStickerEdit, before the select and click calls.
            if (wasCurrent) {
                callBack.onTextStickerEdit(layer);
            }
            callBack.onStickerSelected(layer);
            callBack.onStickerClicked(layer);
        }
    }
}
