/*
 * Hosts a collage: it adds the image layouts and stickers of a CollageLayoutState as child views
 * and intercepts touches so the user can drag the row borders, column borders and binding corners
 * between them. On a border drag, each neighbouring layout is tried on a scratch RectLayout before
 * anything moves. Tapping a layout shows a selection overlay and a hint overlay, and the editing
 * methods act on that selected layout. While a SwitchLedsLayout is shown, every touch goes to the
 * swap logic, which exchanges bitmaps and metadata with the layout it is dropped on.
 * setLayoutPuzzle must run before the methods that read layoutPuzzle without a null check, such as
 * scaleWidth, setPaddingValue and setLayoutRound.
 */
package pic.blur.collage.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.pic.base.core.bitmap.BitmapCropListener;
import lib.pic.base.core.bitmap.BitmapCropper;
import lib.pic.base.core.select.holder.SelectedUriHolder;
import pic.blur.collage.collage.config.CollageLayoutState;
import pic.blur.collage.collage.core.BaseLayout;
import pic.blur.collage.collage.core.BindingLine;
import pic.blur.collage.collage.core.BorderLine;
import pic.blur.collage.collage.core.ColumnBorder;
import pic.blur.collage.collage.core.ControlLine;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.collage.core.LinePathImageLayout;
import pic.blur.collage.collage.core.ShapePathImageLayout;
import pic.blur.collage.collage.core.SpecialShapePathImageLayout;
import pic.blur.collage.collage.core.StickerImageLayout;
import pic.blur.collage.gpufilters.filter.FilterApplier;
import pic.blur.collage.gpufilters.filter.callback.BaseBitmapCallback;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.FilterPreset;
import pic.blur.collage.imagezoom.ImageViewTouchBase;
import pic.blur.collage.imagezoom.drawable.BitmapHolderDrawable;

public class CollageView extends RelativeLayout implements
        ImageLayout.SelectedLayoutListener {
    /**
     * Receives whether the selection overlay is visible after each change made in
     * onLayoutSelected.
     */
    public interface SelectedEditListener {
        void onEditVisibilityChanged(boolean showEditor);
    }

    /**
     * The collage being shown. All hit-testing, drawing and scaling walks its image layouts,
     * border lines, layers, bindings and control lines.
     */
    private CollageLayoutState layoutPuzzle;

    /**
     * Padding last given to setPaddingValue. A value of 0 is reported as "isPadding" NO in
     * drawLayoutsAndReport.
     */
    private float paddingLayout;
    /**
     * Corner rounding last given to setLayoutRound or setLayoutRoundScale. 0 means that no
     * RoundLayoutDraw is installed by refreshLayoutDraw.
     */
    private float layoutRoundScale;
    /**
     * Overlay that marks the selected image layout. It is rebuilt for each puzzle, and its
     * visibility doubles as the "something is selected" flag throughout this class.
     */
    private SelectedLayout selectedLayout;
    /**
     * Optional outside container. When it is set before setLayoutPuzzle, the selection and hint
     * overlays are added there instead of to this view.
     */
    private RelativeLayout selectedLayoutCan;
    private HintControlLayout hintControl;
    /**
     * Accumulated view size in float pixels, created lazily by scaleWidth or scaleHeight. Repeated
     * scaling compounds on this value rather than on the rounded ints in the layout params.
     */
    private PointF layoutSize;


    /**
     * Notified after every border move applied in dispatchTouchEvent.
     */
    private OnMoveListener moveListener;
    public void setOnMoveListener(OnMoveListener listener) {
        moveListener = listener;
    }
    public interface OnMoveListener {
        void onMove();
    }
    /**
     * The three drag targets found on ACTION_DOWN. Any combination may be set at once, and each
     * move method does nothing when its target is null.
     */
    private ColumnBorder columnBorder;
    private BorderLine rowBorder;
    private BindingLine cornerHandle;

    /**
     * Set when a touch lands on a border and reset only by setLayoutPuzzle. The delayed hint-hide
     * scheduled there skips its work while this is true.
     */
    private boolean isDragging = false;
    /**
     * Bound to the looper of the thread that constructs the view, so the delayed hint and path
     * runnables run on that thread.
     */
    private Handler handler = new Handler();

    private SelectedEditListener editListener;

    /**
     * Floating copy used in swap mode. While it is non-null, dispatchTouchEvent sends every event
     * to handleSwitchTouch.
     */
    private SwitchLedsLayout switchLeds;

    /**
     * The only constructor takes an AttributeSet, so the view is meant to be inflated from XML.
     * The fields declared further down are initialised here.
     */
    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        layoutRoundScale = 0;
        switchTouchStart = new PointF(0, 0);

        tempRect = new RectF();

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLUE);
        borderPaint.setStrokeWidth(5);

        touchPoint = new PointF();
        touchEnabled = true;

        borderProxy = new RectLayout();
    }

    /**
     * Rebuilds every line-path layout between two passes over the control lines. Every control
     * line gets beforeUpdate before any path changes and afterUpdate after all paths are rebuilt.
     */
    private void rebuildPaths() {
        final List<ImageLayout> imgLayouts = layoutPuzzle.getImageLayouts();
        final List<ControlLine> ctrLayouts = layoutPuzzle.getControlLines();

        for (ControlLine control : ctrLayouts) {
            control.beforeUpdate();
        }
        for (ImageLayout imageLayout : imgLayouts) {
            // Only LinePathImageLayout paths depend on the control lines, so the other layout
            // types are skipped.
            if (imageLayout instanceof LinePathImageLayout) {
                ((LinePathImageLayout) imageLayout).changeLineData();
                ((LinePathImageLayout) imageLayout).buildPath();
            }
        }
        for (ControlLine control : ctrLayouts) {
            control.afterUpdate();
        }
    }
    /**
     * Exchanges the mask, URI, filter type, order and URI-bitmap pair between the swap copy's
     * image layout and the drop target. It then exchanges the bitmaps, either directly or through
     * two chained crops.
     */
    private void swapLayoutData(final ImageLayout layout) {
        // Returns without any change when swap mode has already ended or there is no target.
        if (switchLeds == null || switchLeds.getImageLayout() == null || layout == null)
            return;
        switchLeds.getImageLayout().setIsMaskColor(
                layout.isMaskColor());
        switchLeds.getImageLayout().setMaskColor(
                layout.getMaskColor());

        switchLeds.getImageLayout().setOriImageUri(
                layout.getOriImageUri());
        switchLeds.getImageLayout().setGpuFilterType(
                layout.getGpuFilterType());

        switchLeds.getImageLayout().setOrder(
                layout.getOrder());

        switchLeds.getImageLayout().setBitwithuri(layout.getBitwithuri());
        // Reads the values back from switchLeds itself rather than from its image layout, which
        // was overwritten just above, so the target receives the copy's original values.
        layout.setIsMaskColor(switchLeds.isMaskColor());
        layout.setMaskColor(switchLeds.getMaskColor());
        layout.setOriImageUri(switchLeds.getOriImageUri());
        layout.setGpuFilterType(switchLeds.getGpuFilterType());
        layout.setOrder(switchLeds.getOrder());
        layout.setBitwithuri(switchLeds.getBitwithuri());


        // SelectedUriHolder is static, so it is reset to exactly two entries per swap. uris lists
        // the switch's image layout first. positions lists layout first. The two lists therefore run
        // in opposite slot order.
        SelectedUriHolder.uris.clear();
        SelectedUriHolder.uris.add(switchLeds.getImageLayout().getOriImageUri());
        SelectedUriHolder.uris.add(layout.getOriImageUri());

        SelectedUriHolder.positions.clear();
        SelectedUriHolder.positions.add(layout.getOrder());
        SelectedUriHolder.positions.add(switchLeds.getImageLayout().getOrder());


        // The ratio of the smaller to the larger image size decides the path. For example, 400 and
        // 450 give 0.89, which takes the direct swap, while 300 and 450 give 0.67, which takes the
        // crop path. If both sizes are 0, the ratio is NaN, the comparison is false and the crop
        // path runs.
        final float min = Math.min(layout.getImageSize(), switchLeds.getImageSize());
        final float max = Math.max(layout.getImageSize(), switchLeds.getImageSize());

        // Similar sizes: swap the bitmaps directly, otherwise crop each one to the other's size
        if ((min / max) > 0.8) {
            switchLeds.getImageLayout().setImageBitmap(layout.getmBitmap(), layout.getDisplayMatrix());
            layout.setImageBitmap(switchLeds.getmBitmap(),
                    switchLeds.getDisplayMatrix());

            // Clearing switchLeds ends swap mode, so the next touch goes back to normal
            // dispatching.
            layout.invalidate();
            switchLeds.getImageLayout().invalidate();
            removeView(switchLeds);
            switchLeds = null;

        } else {

            // Crops the target's bitmap to the size of the swap copy's layout, and the copy's
            // bitmap to the target's size.
            final BitmapCropper small = new BitmapCropper();
            small.init(getContext(), layout.getmBitmap(),
                    switchLeds.getImageLayout().getImageSize());

            final BitmapCropper big = new BitmapCropper();
            big.init(getContext(), switchLeds.getmBitmap(),
                    layout.getImageSize());

            // The crops run in sequence: this listener stores the first result and only then
            // starts the second crop with big.crop().
            small.setOnBitmapCropListener(new BitmapCropListener() {

                @Override
                public void onBitmapCropped(final Bitmap bitmap) {
                    // Swap mode may have ended before the crop finished, in which case the result
                    // is dropped.
                    if (switchLeds == null || switchLeds.getImageLayout() == null)
                        return;

                    switchLeds.getImageLayout().getGpuFilterType();
                    final FilterPreset gpuLayout = FilterPreset.NOFILTER;

                    if (FilterPreset.NOFILTER == gpuLayout) {

                        // Uses the target's display matrix, because the cropped bitmap came from
                        // the target.
                        switchLeds.getImageLayout().setImageBitmap(
                                bitmap, layout.getDisplayMatrix());
                    } else {
                        final ImageLayout temp = switchLeds.getImageLayout();
                        FilterApplier.applyFilter(getContext(), bitmap, gpuLayout,
                                new BaseBitmapCallback() {
                                    @Override
                                    public void onBitmapReady(Bitmap bitmap) {
                                        if (bitmap != null && !bitmap.isRecycled()) {
                                            bitmap.recycle();
                                        }
                                        temp.setImageBitmap(
                                                bitmap, temp.getDisplayMatrix());
                                    }
                                });
                    }

                    big.crop();
                }
            });

            // The second crop completes the swap: it installs the copy's bitmap in the target and
            // clears switchLeds to leave swap mode.
            big.setOnBitmapCropListener(new BitmapCropListener() {
                @Override
                public void onBitmapCropped(Bitmap bitmap) {
                    if (switchLeds == null)
                        return;
                    switchLeds.getGpuFilterType();
                    final FilterPreset filterType = FilterPreset.NOFILTER;
                    if (FilterPreset.NOFILTER == filterType) {
                        layout.setImageBitmap(bitmap,
                                switchLeds.getDisplayMatrix());
                        switchLeds = null;

                    } else {
                        final Matrix matrix = switchLeds.getDisplayMatrix();
                        FilterApplier.applyFilter(getContext(), bitmap, filterType,
                                new BaseBitmapCallback() {
                                    @Override
                                    public void onBitmapReady(Bitmap bitmap) {
                                        if (bitmap != null && !bitmap.isRecycled()) {
                                            bitmap.recycle();
                                        }
                                        layout.setImageBitmap(bitmap,
                                                matrix);
                                        switchLeds = null;
                                    }
                                });
                    }


                }
            });

            // Starts the chain. The view is removed from the hierarchy at once, but switchLeds
            // stays set until the second listener clears it, so touches keep going to
            // handleSwitchTouch until then.
            small.crop();
            removeView(switchLeds);
        }
    }

    /**
     * Moves the grabbed binding corner. The sign of each delta picks the edge: a positive dx moves
     * the right side and zero or negative moves the left, and likewise bottom or top for dy. Paths
     * are rebuilt afterwards so the line-path layouts follow the corner.
     */
    public void moveMobileBorders(final float dx, final float dy) {
        if (cornerHandle == null)
            return;
        if (dx > 0) {
            cornerHandle.changeRightMobile(dx);
        } else {
            cornerHandle.changeLeftMobile(dx);
        }

        if (dy > 0) {
            cornerHandle.changeBottomMobile(dy);
        } else {
            cornerHandle.changeTopMobile(dy);
        }
        rebuildPaths();
    }

    /**
     * Moves the grabbed row border by dy only if every layout above and below it would stay valid.
     * Each neighbour is copied into borderProxy, moved there, and checked for height and vertical
     * bounds before the real border changes.
     */
    public void moveRowBorders(final float dy) {
        ScreenScaler scaleTool = ScreenScaler.getInstance();
        if (rowBorder != null) {
            boolean limitBorder = true;
            boolean originBorder = true;
            // Layouts above the border: another BorderLine is shifted as a whole, while an image
            // layout only has its bottom edge moved.
            for (BaseLayout layout : rowBorder.getTopLayouts()) {

                layout.getLocationRect(tempRect);
                borderProxy.setLocationRect(tempRect);
                if (layout instanceof BorderLine) {
                    borderProxy.changeBottomMobile(dy);
                    borderProxy.changeTopMobile(dy);
                } else {
                    borderProxy.changeBottomMobile(dy);
                }
                borderProxy.getLocationRect(tempRect);

                // The move is blocked when a resulting layout would get no taller than
                // getOriginSize() or reach past the top or bottom edge.
                if (borderProxy.getRectHeight() > scaleTool.getOriginSize()
                        && tempRect.top >= 0 && (int) tempRect.bottom <= scaleTool.getHeightPx()) {
                    continue;
                }
                limitBorder = false;
                break;
            }
            // Layouts below the border: an image layout only has its top edge moved.
            for (BaseLayout layout : rowBorder.getBottomLayouts()) {
                layout.getLocationRect(tempRect);
                borderProxy.setLocationRect(tempRect);
                if (layout instanceof BorderLine) {
                    borderProxy.changeBottomMobile(dy);
                    borderProxy.changeTopMobile(dy);
                } else {
                    borderProxy.changeTopMobile(dy);
                }
                borderProxy.getLocationRect(tempRect);
                if (borderProxy.getRectHeight() > scaleTool.getOriginSize()
                        && tempRect.top >= 0 && (int) tempRect.bottom <= scaleTool.getHeightPx()) {
                    continue;
                }
                originBorder = false;
                break;
            }
            // Moves the border only when both sides passed. The sign of dy picks which edge call
            // the border receives.
            if (originBorder && limitBorder) {
                if (dy > 0) {
                    rowBorder.changeBottomMobile(dy);
                } else {
                    rowBorder.changeTopMobile(dy);
                }
            }
        }
    }

    /**
     * Moves the grabbed column border by dx only when every neighbour on the left and on the right
     * passes the same proxy test as in moveRowBorders, checked on width and horizontal bounds.
     */
    public void moveColumnBorders(final float dx) {
        ScreenScaler scaleTool = ScreenScaler.getInstance();
        if (columnBorder != null) {
            boolean leftMovable = true;
            boolean rightMovable = true;
            // Left neighbours: another ColumnBorder is shifted as a whole, while an image layout
            // only has its right edge moved.
            for (BaseLayout layout : columnBorder.getLeftLayouts()) {
                layout.getLocationRect(tempRect);
                borderProxy.setLocationRect(tempRect);
                if (layout instanceof ColumnBorder) {
                    borderProxy.changeLeftMobile(dx);
                    borderProxy.changeRightMobile(dx);
                } else {
                    borderProxy.changeRightMobile(dx);
                }
                borderProxy.getLocationRect(tempRect);

                // The move is blocked when a resulting layout would get no wider than
                // getOriginSize() or reach past the left or right edge.
                if (borderProxy.getRectWidth() > scaleTool.getOriginSize()
                        && tempRect.left >= 0 && (int) tempRect.right <= scaleTool.getWidthPx()) {
                    continue;
                }
                leftMovable = false;
                break;
            }
            // Right neighbours: an image layout only has its left edge moved.
            for (BaseLayout layout : columnBorder.getRightLayouts()) {
                layout.getLocationRect(tempRect);
                borderProxy.setLocationRect(tempRect);

                if (layout instanceof ColumnBorder) {
                    borderProxy.changeLeftMobile(dx);
                    borderProxy.changeRightMobile(dx);

                } else {
                    borderProxy.changeLeftMobile(dx);
                }

                borderProxy.getLocationRect(tempRect);

                if (borderProxy.getRectWidth() > scaleTool.getOriginSize()
                        && tempRect.left >= 0 && (int) tempRect.right <= scaleTool.getWidthPx()) {
                    continue;
                }

                rightMovable = false;
                break;
            }
            if (rightMovable && leftMovable) {
                if (dx > 0) {
                    columnBorder.changeRightMobile(dx);
                } else {
                    columnBorder.changeLeftMobile(dx);
                }
            }
        }
    }

    @Override
    public void onLayoutSelected(ImageLayout selectedLImageLayout) {
        // The tapped layout is redrawn even when the overlays have not been created yet.
        selectedLImageLayout.invalidate();
        if (selectedLayout == null || hintControl == null)
            return;

        // Second tap on the selected layout: the hint returns to ALL mode and both overlays are
        // hidden.
        if (selectedLayout.getVisibility() == VISIBLE
                && selectedLayout.getSelectedImageLayout() == selectedLImageLayout) {
            hintControl.setHintControlState(HintControlLayout.HintMode.ALL);
            selectedLayout.setVisibility(INVISIBLE);
            hintControl.applyVisibility(INVISIBLE);
            if (editListener != null) {
                editListener.onEditVisibilityChanged(selectedLayout.getVisibility() == VISIBLE);
            }
            return;
        }

        RectF layoutRect = new RectF();
        selectedLImageLayout.getShowLocationRect(layoutRect);
        selectedLayout.setLocationRect(layoutRect);

        // Detaches the previous layout first, so only one image layout reports to the overlay at a
        // time.
        ImageLayout old = selectedLayout.getSelectedImageLayout();
        if (old != null) {
            old.setLayoutListener(null);
        }

        selectedLImageLayout.setLayoutListener(selectedLayout);
        selectedLayout.setSelectedImageLayout(selectedLImageLayout);

        hintControl.setHintControlState(HintControlLayout.HintMode.SINGLE);
        hintControl.setImageLayout(selectedLImageLayout);

        selectedLayout.setVisibility(View.VISIBLE);
        hintControl.showHint = true;
        hintControl.applyVisibility(VISIBLE);
        hintControl.invalidate();
        if (editListener != null) {
            editListener.onEditVisibilityChanged(selectedLayout.getVisibility() == VISIBLE);
        }
    }


    /**
     * Scratch RectLayout used to try a border move on a copy of each neighbour's rectangle before
     * the real move.
     */
    private RectLayout borderProxy;
    /**
     * Blue stroke paint of width 5, set up in the constructor.
     */
    private Paint borderPaint;
    /**
     * Shared scratch rectangle for the border checks, reused on every move to avoid allocation.
     */
    private RectF tempRect;
    private boolean touchEnabled;
    /**
     * Last pointer position that was applied. On each processed move it is updated, so every delta
     * covers only the distance since the previous move.
     */
    private PointF touchPoint;
    /**
     * Start point for swap-mode deltas. (0,0) marks it as unset and is restored on ACTION_UP.
     */
    private PointF switchTouchStart;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tells each layout how many pointers are down, but only when there are two or more.
        if (ev.getPointerCount() >= 2 && layoutPuzzle != null) {
            for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
                layout.setPoint(ev.getPointerCount());
            }
        }
        if (switchLeds != null) {
            return handleSwitchTouch(ev);
        }
        if (layoutPuzzle != null) {
            touchEnabled = layoutPuzzle.isEnabled();
        }
        if (touchEnabled && layoutPuzzle != null && layoutPuzzle.getBorderLines() != null) {
            boolean pointInBorder = false;
            // Clears the previous targets, then hit-tests row borders, column layers and bindings.
            // Each search stops at its first hit, but all three searches run.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                rowBorder = null;
                columnBorder = null;
                cornerHandle = null;
                touchPoint.set(ev.getX(), ev.getY());

                for (BorderLine border : layoutPuzzle.getBorderLines()) {
                    if (border.containsPoint(ev.getX(), ev.getY())) {
                        rowBorder = border;
                        pointInBorder = true;
                        break;
                    }
                }

                for (ColumnBorder layer : layoutPuzzle.getLayers()) {
                    if (layer.containsPoint(ev.getX(), ev.getY())) {
                        columnBorder = layer;
                        pointInBorder = true;
                        break;
                    }
                }

                if (layoutPuzzle.getBindings() != null) {
                    // Rebuilds the paths first so the binding hit test uses current positions.
                    rebuildPaths();
                    for (BindingLine line : layoutPuzzle.getBindings()) {
                        if (line.containsPoint(ev.getX(), ev.getY())) {
                            cornerHandle = line;
                            pointInBorder = true;
                            break;
                        }
                    }
                }
                if (pointInBorder) {
                    isDragging = true;
                    // Makes the puzzle non-interactive for the drag, so the event is consumed here
                    // and does not reach the image layouts.
                    layoutPuzzle.setInteractive(false);
                    if (hintControl != null) {
                        hintControl.showHint = true;
                        hintControl.setVisibility(VISIBLE);
                    }
                }

            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // Moves are applied only while the pointer is more than 10 px inside the bounds
                // given by getLeft, getRight, getTop and getBottom. Outside that band touchPoint
                // is not updated, so the next move inside resumes from the last applied point.
                if (ev.getX() > this.getLeft() + 10 && ev.getX() < this.getRight() - 10 && ev.getY() > this.getTop() + 10 && ev.getY() < this.getBottom() - 10) {

                    float delta;
                    delta = ev.getY() - touchPoint.y;
                    // Calls all three move methods. Each one returns without a change when its
                    // target was not grabbed on ACTION_DOWN.
                    moveRowBorders(delta);
                    delta = ev.getX() - touchPoint.x;
                    moveColumnBorders(delta);
                    moveMobileBorders(ev.getX() - touchPoint.x,
                            ev.getY() - touchPoint.y);
                    if (moveListener != null) {
                        moveListener.onMove();
                    }
                    touchPoint.y = ev.getY();
                    touchPoint.x = ev.getX();
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                layoutPuzzle.setInteractive(true);
                if (hintControl != null) {
                    // The hint hides only when nothing is selected, and showHint is cleared 200 ms
                    // later.
                    if (selectedLayout != null && selectedLayout.getVisibility() == INVISIBLE) {
                        hintControl.setVisibility(INVISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hintControl.showHint = false;
                            }
                        }, 200);
                    }
                }
            }
            if (hintControl != null) {
                hintControl.invalidate();
            }
            // While the puzzle is not interactive (during a drag), the event is consumed and a
            // layout pass is requested so the moved rectangles take effect.
            if (layoutPuzzle.isInteractive()) {
                return super.dispatchTouchEvent(ev);
            } else {
                requestLayout();
                return true;
            }
        }
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    public CollageLayoutState getLayoutPuzzle() {
        return layoutPuzzle;
    }

    public float getLayoutRoundScale() {
        return layoutRoundScale;
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    public SelectedLayout getSelectedLayout() {
        return selectedLayout;
    }

    public RelativeLayout getSelectedLayoutCan() {
        return selectedLayoutCan;
    }

    public void hideSelectedLayout() {
        if (selectedLayout != null) {
            selectedLayout.setVisibility(View.INVISIBLE);
        }

        hideHintIfUnselected();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }


    /**
     * Cycles the selected layout's drawer. A layout without a LayoutDrawer gets one. A layout that
     * has one is switched to a path drawer for the three path types, to a RoundLayoutDraw when
     * rounding is non-zero, or to no drawer.
     */
    public void refreshLayoutDraw() {
        if (selectedLayout != null) {
            ImageLayout layout = selectedLayout.getSelectedImageLayout();
            if (layout != null) {
                if (!(layout.getLayoutDraw() instanceof LayoutDrawer)) {
                    layout.setLayoutDraw(new LayoutDrawer(layout));
                } else {

                    if (layout instanceof ShapePathImageLayout) {
                        layout.setLayoutDraw(new PathLayoutDraw(layout,
                                ((ShapePathImageLayout) layout).getDrawPath()));
                    } else if (layout instanceof SpecialShapePathImageLayout) {
                        layout.setLayoutDraw(new PathLayoutDraw(layout,
                                ((SpecialShapePathImageLayout) layout)
                                        .getDrawPath()));
                    } else if (layout instanceof LinePathImageLayout) {
                        layout.setLayoutDraw(new PathLayoutDraw(layout,
                                ((LinePathImageLayout) layout)
                                        .getPath()));
                    } else {
                        if (layoutRoundScale != 0f) {
                            RoundLayoutDraw layoutDraw = new RoundLayoutDraw(
                                    layout);
                            layoutDraw.setRoundScale(layoutRoundScale);
                            layoutDraw.setLayoutScale(layoutPuzzle.getScale());
                            layout.setLayoutDraw(layoutDraw);

                        } else {
                            layout.setLayoutDraw(null);
                        }
                    }
                }
                layout.invalidate();
            }

        }
    }


    /**
     * Draws one image layout into an output canvas of w by h. The layout's on-screen rectangle is
     * mapped through ratioScale with the view's own width and height, the canvas is clipped to
     * that area, and the image is painted inside it. save and restore keep the clip from leaking
     * into the next layout.
     */
    public void drawLayout(ImageLayout layout, Canvas canvas, int w, int h) {
        canvas.save();
        final RectF rect = new RectF();
        layout.getShowLocationRect(rect);
        final ScreenScaler tool = ScreenScaler.getInstance();
        final RectF area = new RectF(tool.ratioScale(rect.left, w, getWidth()),
                tool.ratioScale(rect.top, h, getHeight()),
                tool.ratioScale(rect.right, w, getWidth()),
                tool.ratioScale(rect.bottom, h, getHeight()));

        canvas.clipRect(area);

        if (layout.getLayoutDraw() != null) {
            // Layouts with a custom drawer are drawn with a software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            layout.getLayoutDraw().drawInRect(canvas, w, h, getWidth(),
                    getHeight());

        } else {
            // Without a custom drawer, the drawable is expected to be a BitmapHolderDrawable.
            BitmapHolderDrawable drawable = (BitmapHolderDrawable) layout
                    .getDrawable();
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    Matrix imageMatrix = layout.getImageViewMatrix();
                    // Copies the image matrix so the layout's own matrix is left unchanged. It
                    // then offsets by the layout's on-screen position and scales by the ratio of
                    // output width to view width. For example, a 500 px view exported at 1000 px
                    // gives scale 2, so an image at left 50 lands at 100.
                    Matrix matrix = new Matrix();
                    matrix.set(imageMatrix);
                    float scale = w * 1.0f / getWidth();
                    matrix.postTranslate(rect.left, rect.top);
                    matrix.postScale(scale, scale);

                    canvas.drawBitmap(bitmap, matrix, null);
                }
            }
        }
        // The mask colour fills the whole clip area on top of the image.
        if (layout.isMaskColor()) {
            canvas.drawColor(layout.getMaskColor());
        }
        canvas.restore();
    }

    public void flipSelectedHorizontal() {
        if (selectedLayout != null) {
            ImageLayout layout = selectedLayout.getSelectedImageLayout();
            if (layout != null) {
                layout.flipHorizontal();
            }
        }
    }

    public void flipSelectedVertical() {
        if (selectedLayout != null) {
            ImageLayout layout = selectedLayout.getSelectedImageLayout();
            if (layout != null) {
                layout.flipVertical();
            }
        }

    }

    /**
     * Draws every image layout and then every sticker into the output canvas, so stickers sit on
     * top. It then reports two analytics events describing the result.
     */
    public void drawLayoutsAndReport(Canvas canvas, int w, int h) {
        if (layoutPuzzle != null) {
            // These Integers work as flags: a null value means the feature was not seen on any
            // layout.
            Integer hasFilter = null;
            Integer hasRound = null;
            Integer hasIrregular = null;
            for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
                if (layout.getGpuFilterType() != FilterPreset.NOFILTER) {
                    hasFilter = 1;
                }
                if (layout.getLayoutDraw() instanceof LayoutDrawer
                        || layout.getLayoutDraw() instanceof RoundLayoutDraw) {
                    hasRound = 1;
                }
                if (layout.getLayoutDraw() instanceof PathLayoutDraw) {
                    hasIrregular = 1;
                }
                drawLayout(layout, canvas, w, h);
            }

            for (StickerImageLayout sticker : layoutPuzzle.getStickerLayouts()) {
                final RectF rect = new RectF();
                sticker.getLocationRect(rect);
                final ScreenScaler tool = ScreenScaler.getInstance();
                final RectF area = new RectF(tool.ratioScale(rect.left, w,
                        getWidth()), tool.ratioScale(rect.top, h, getHeight()),
                        tool.ratioScale(rect.right, w, getWidth()),
                        tool.ratioScale(rect.bottom, h, getHeight()));

                Bitmap bitmap = sticker.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    final Rect r = new Rect(0, 0, bitmap.getWidth(),
                            bitmap.getHeight());
                    // Stretches the whole sticker bitmap into its scaled area.
                    canvas.drawBitmap(bitmap, r, area, null);
                }

            }


            Map<String, String> timeParams = new HashMap<String, String>();
            if (hasFilter != null)
                timeParams.put("isFilter", "YES");
            else
                timeParams.put("isFilter", "NO");
            if (paddingLayout == 0)
                timeParams.put("isPadding", "NO");
            else
                timeParams.put("isPadding", "YES");

            if (hasRound != null)
                timeParams.put("isRound", "YES");
            else
                timeParams.put("isRound", "NO");

            if (hasIrregular != null)
                timeParams.put("isIrregular", "YES");
            else
                timeParams.put("isIrregular", "NO");

            // Any w that differs from h is reported as "5:4", whatever the actual ratio.
            if (w == h)
                timeParams.put("isScale", "1:1");
            else
                timeParams.put("isScale", "5:4");
            // Events are sent only when a listener was set through setFlurryAgentListener.
            if (analyticsListener != null)
                analyticsListener.onEvent("share4",
                        timeParams);
            timeParams = new HashMap<String, String>();
            timeParams.put("templateName", layoutPuzzle.getLineOrder());
            if (analyticsListener != null)
                analyticsListener.onEvent("template4",
                        timeParams);
        }
    }

    /**
     * Hides the hint overlay when a selection overlay exists but is not visible.
     */
    public void hideHintIfUnselected() {
        if (selectedLayout != null && selectedLayout.getVisibility() != View.VISIBLE) {
            hintControl.setVisibility(INVISIBLE);

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Scrolls the selected layout by 1 percent of its width or height per call. For example, a 300
     * px wide layout moves 3 px.
     */
    public void scrollSelected(ScrollDirection dir) {
        if (selectedLayout != null) {
            ImageLayout layout = selectedLayout.getSelectedImageLayout();
            if (layout != null) {
                switch (dir) {
                    case BOTTOM:
                        layout.scrollBy(0.01f * layout.getWidth(), 0);
                        break;

                    case TOP:
                        layout.scrollBy(-0.01f * layout.getWidth(), 0);
                        break;

                    case RIGHT:
                        layout.scrollBy(0, 0.01f * layout.getHeight());
                        break;
                    case LEFT:
                        layout.scrollBy(0, -0.01f * layout.getHeight());
                        break;
                    default:
                        layout.scrollBy(0, 0);
                        break;

                }


            }

        }
    }

    /**
     * Scales the whole collage horizontally by times. Image layouts and row borders are scaled
     * through scaleRect, while column borders keep their width and only move their centre. The
     * view's layout width is then updated from the accumulated float size.
     */
    public void scaleWidth(float times) {
        ScreenScaler tool = ScreenScaler.getInstance();
        RectF rect = new RectF();
        for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
            layout.getLocationRect(rect);
            tool.scaleRect(rect, times, 1);
            new RectF().left = rect.left * times;
            layout.setLocationRect(rect);
            // Line-path layouts also rescale their own path data along x.
            if (layout instanceof LinePathImageLayout) {
                ((LinePathImageLayout) layout).scalingToX(times);
            }
        }
        for (BorderLine layout : layoutPuzzle.getBorderLines()) {
            layout.getLocationRect(rect);
            tool.scaleRect(rect, times, 1);
            layout.setLocationRect(rect);

        }
        for (ColumnBorder layout : layoutPuzzle.getLayers()) {
            layout.getLocationRect(rect);
            // Only the centre goes through scaleValue. For example, a border from 98 to 102 keeps
            // its half-width of 2 around the new centre, so thin handles stay the same thickness.
            float c = (rect.left) + (rect.width()) / 2.0f;
            c = tool.scaleValue(c, times);
            float halfWidth = rect.width() / 2.0f;
            rect.left = c - halfWidth;
            rect.right = c + halfWidth;
            layout.setLocationRect(rect);
        }
        if (layoutSize == null)
            layoutSize = new PointF(getWidth(), getHeight());
        // Assumes RelativeLayout params. The change is written into the params object but no
        // layout request is made here.
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) getLayoutParams();
        layoutSize.x = tool.scaleValue(layoutSize.x, times);
        // Adding 0.5 before the int cast rounds a non-negative width to the nearest pixel, so
        // 100.6 becomes 101.
        params.width = (int) (layoutSize.x + 0.5f);

        if (hintControl != null) {
            hintControl.scaleXBy(times);
        }
        invalidate();
    }

    /**
     * Vertical counterpart of scaleWidth. Here the row borders keep their height and move only
     * their centre, while column layers are scaled through scaleRect.
     */
    public void scaleHeight(float times) {
        ScreenScaler tool = ScreenScaler.getInstance();
        RectF rect = new RectF();
        for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
            layout.getLocationRect(rect);
            tool.scaleRect(rect, 1, times);
            layout.setLocationRect(rect);
            if (layout instanceof LinePathImageLayout) {
                ((LinePathImageLayout) layout).scalingToY(times);
            }
        }

        for (BorderLine layout : layoutPuzzle.getBorderLines()) {
            layout.getLocationRect(rect);

            float c = (rect.top) + (rect.height()) / 2.0f;
            c = tool.scaleValue(c, times);
            float halfHeight = rect.height() / 2.0f;
            rect.top = c - halfHeight;
            rect.bottom = c + halfHeight;
            layout.setLocationRect(rect);
        }

        for (ColumnBorder layout : layoutPuzzle.getLayers()) {
            layout.getLocationRect(rect);
            tool.scaleRect(rect, 1, times);
            layout.setLocationRect(rect);
        }
        if (layoutSize == null)
            layoutSize = new PointF(getWidth(), getHeight());

        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) getLayoutParams();
        layoutSize.y = tool.scaleValue(layoutSize.y, times);
        params.height = (int) (layoutSize.y + 0.5f);


        if (hintControl != null) {
            hintControl.scaleYBy(times);
        }
        invalidate();
    }

    /**
     * Stores the given padding, passes it to every image layout and binding, and returns the value
     * converted by ScreenScaler.scaleWidth.
     */
    public float setPaddingValue(float width) {

        ScreenScaler tool = ScreenScaler.getInstance();

        paddingLayout = tool.scaleWidth(width);
        paddingLayout = width;


        for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {

            layout.setPaddingLayout(width);
        }

        if (layoutPuzzle.getBindings() != null)
            for (BindingLine layout : layoutPuzzle.getBindings()) {
                layout.updatePadding(width);
            }

        return tool.scaleWidth(width);
    }


    private HideMenuListener hidesingmenu;

    /**
     * Enters swap mode by adding the floating copy and flagging every image layout with
     * setIsAvoid(true) until the drag reaches one.
     */
    public void showSwitchLayout(final SwitchLedsLayout select) {
        switchLeds = select;
        addView(select);
        for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
            layout.setIsAvoid(true);
            layout.invalidate();
        }

    }

    /**
     * Handles every event while swap mode is active and always consumes it. Moves drag the
     * floating copy by incremental deltas. ACTION_UP swaps with the layout under the finger, or
     * with the copy's own layout when no layout is hit.
     */
    public boolean handleSwitchTouch(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.set(event.getX(), event.getY());

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Seeds the start point on the first move after a reset, so the first delta is 0. A
            // move with either coordinate exactly 0 also re-seeds it.
            if (switchTouchStart.x == 0 || switchTouchStart.y == 0) {
                switchTouchStart.set(event.getX(), event.getY());
            }

            // The sign of each delta picks which edge of the copy receives it, as in
            // moveMobileBorders.
            float delta = event.getY() - switchTouchStart.y;
            if (delta > 0) {
                switchLeds.changeBottomMobile(delta);
            } else {
                switchLeds.changeTopMobile(delta);
            }

            delta = event.getX() - switchTouchStart.x;
            if (delta > 0) {
                switchLeds.changeRightMobile(delta);
            } else {
                switchLeds.changeLeftMobile(delta);
            }

            // Only the layout under the finger has setIsAvoid(false). All others stay flagged.
            for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
                if (layout.contains(event.getX(), event.getY())) {
                    layout.setIsAvoid(false);
                } else {
                    layout.setIsAvoid(true);
                }

                layout.invalidate();
            }

            switchTouchStart.x = event.getX();
            switchTouchStart.y = event.getY();
            invalidate();

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            switchTouchStart = new PointF(0, 0);

            // Set to null once a drop target is found.
            Integer flag = 1;
            for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
                layout.setIsAvoid(false);
                // The switchLeds check keeps later overlapping layouts from swapping after a
                // direct swap has already cleared the field.
                if (switchLeds != null && layout.contains(event.getX(), event.getY())) {
                    swapLayoutData(layout);
                    flag = null;
                }

                layout.invalidate();
            }
            // With no target under the finger, the copy swaps with its own image layout. The
            // source values are written back onto the source layout, and swap mode ends.
            if (flag != null && switchLeds != null) {
                swapLayoutData(switchLeds.getImageLayout());
            }


            invalidate();
        }
        return true;
    }

    EventListener analyticsListener;

    public void setFlurryAgentListener(EventListener listener) {
        this.analyticsListener = listener;

    }

    public void setHidesingmenu(HideMenuListener hidesingmenu) {
        this.hidesingmenu = hidesingmenu;
    }

    /**
     * Replaces the collage. The old puzzle's layouts are hidden, its sticker bitmaps are recycled
     * and all child views are removed. The new layouts and stickers are then added, and fresh
     * selection and hint overlays are built. Passing null only tears down.
     */
    public void setLayoutPuzzle(CollageLayoutState p) {
        if (layoutPuzzle != null) {
            for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
                if (layout != null) {
                    layout.setVisibility(INVISIBLE);
                }
            }

            for (StickerImageLayout layout : layoutPuzzle.getStickerLayouts()) {
                layout.recycleBitmap();
            }
            removeAllViews();
            selectedLayout = null;
            if (selectedLayoutCan != null) {
                selectedLayoutCan.removeAllViews();
            }
            hintControl = null;
        }
        layoutPuzzle = p;
        if (layoutPuzzle != null) {
            isDragging = false;
            layoutPuzzle.setView(this);
            // Each image layout reports taps back to onLayoutSelected.
            for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
                addView(layout);
                layout.setSelectedLayoutListener(this);
            }

            for (StickerImageLayout layout : layoutPuzzle.getStickerLayouts()) {
                layout.loadBitmap();
                addView(layout);
            }

            selectedLayout = new SelectedLayout(getContext());
            selectedLayout.setLayoutPuzzle(layoutPuzzle);
            selectedLayout.setVisibility(View.INVISIBLE);

            hintControl = new HintControlLayout(getContext(), layoutPuzzle);
            hintControl.showHint = false;

            // Resetting the accumulated size makes the next scale start from the actual view size.
            layoutSize = null;
            if (selectedLayoutCan != null) {
                selectedLayoutCan.addView(selectedLayout);
                selectedLayoutCan.addView(hintControl,
                        new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT));
            } else {
                addView(selectedLayout);
                addView(hintControl,
                        new LayoutParams(LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT));
            }

            // Rebuilds the paths after 500 ms, once the views have had a chance to be laid out,
            // and requests a new layout.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<ControlLine> lines = layoutPuzzle.getControlLines();
                    if (lines != null) {
                        rebuildPaths();
                        requestLayout();
                    }
                }
            }, 500);

            // Hides the hint shortly after setup unless the user started dragging or selected a layout
            handler.postDelayed(new Runnable() {
                // Captured when the Runnable is created, just after hintControl is built. If
                // another puzzle is set within the 1500 ms, hintControl differs and this runnable
                // changes nothing.
                private HintControlLayout initialHint;

                {
                    initialHint = hintControl;
                }

                @Override
                public void run() {
                    if (!isDragging) {
                        if (hintControl != null && selectedLayout != null) {
                            if (initialHint == hintControl) {
                                int selVis = selectedLayout.getVisibility();
                                if (selVis != View.VISIBLE) {
                                    hintControl.showHint = false;
                                    hintControl.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                }
            }, 1500);

            invalidate();
        }
    }

    /**
     * Applies corner rounding to every layout. Zero removes only RoundLayoutDraw drawers, leaving
     * path drawers in place. A non-zero value gives a RoundLayoutDraw to each layout without a
     * drawer and then updates the scale of every round drawer. Path layouts also receive the raw
     * value, and the paths are rebuilt.
     */
    public void setLayoutRound(float value) {
        layoutRoundScale = value;

        if (layoutRoundScale == 0) {
            for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
                if (layout.getLayoutDraw() instanceof RoundLayoutDraw) {
                    layout.setLayoutDraw(null);
                    layout.invalidate();
                }
            }
        } else {
            for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
                if (layout.getLayoutDraw() == null) {
                    RoundLayoutDraw layoutDraw = new RoundLayoutDraw(layout);
                    layoutDraw.setLayoutScale(layoutPuzzle.getScale());
                    layout.setLayoutDraw(layoutDraw);
                }
            }
            for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
                CanvasRenderer drawer = layout.getLayoutDraw();

                if (drawer instanceof RoundLayoutDraw) {
                    ((RoundLayoutDraw) drawer).setRoundScale(layoutRoundScale);
                    layout.invalidate();
                }
            }
        }

        for (ImageLayout layout : layoutPuzzle.getImageLayouts()) {
            if (layout instanceof LinePathImageLayout) {

                ((LinePathImageLayout) layout).setLayoutRound(value);

            }
            if (layout instanceof ShapePathImageLayout) {
                ((ShapePathImageLayout) layout).setLayoutRound(value);
            }
            if (layout instanceof SpecialShapePathImageLayout) {
                ((SpecialShapePathImageLayout) layout).setLayoutRound(value);
            }
        }

        if (layoutPuzzle.getControlLines() != null) {
            rebuildPaths();
        }
    }

    /**
     * Stores the value without touching any layout, so it takes effect only at the next
     * refreshLayoutDraw.
     */
    public void setLayoutRoundScale(float layoutRoundScale) {
        this.layoutRoundScale = layoutRoundScale;
    }

    public void setSelectedEditListener(SelectedEditListener listener) {
        editListener = listener;
    }

    public void setSelectedLayoutCan(RelativeLayout can) {
        selectedLayoutCan = can;
    }

    /**
     * Acts only on a visible selection. A value of -1 turns the mask off. Because -1 is the int
     * form of opaque white, that colour cannot be set as a mask.
     */
    public void setSeletLayoutColor(int maskColor) {
        if (selectedLayout != null
                && selectedLayout.getVisibility() == View.VISIBLE) {
            ImageLayout layout = selectedLayout.getSelectedImageLayout();
            if (layout != null) {

                if (maskColor == -1) {
                    layout.setIsMaskColor(false);
                } else {
                    layout.setIsMaskColor(true);
                    layout.setMaskColor(maskColor);

                }

                layout.invalidate();

            }
        }

    }

    /**
     * Rotates the selected bitmap 90 degrees about its centre and installs the result. The
     * layout's URI record is updated to match, and the new bitmap is returned. Returns null when
     * there is no selection or the bitmap is missing or recycled.
     */
    public Bitmap rotateSelected() {
        Bitmap bitmap = null;
        Matrix rotateMatrix;
        Bitmap rotateBitmap = null;
        if (selectedLayout != null) {
            ImageLayout layout = selectedLayout.getSelectedImageLayout();
            if (layout != null && (bitmap = layout.getmBitmap()) != null
                    && !bitmap.isRecycled()) {
                rotateMatrix = new Matrix();
                rotateMatrix.postRotate(90,
                        bitmap.getWidth() / 2,
                        bitmap.getHeight() / 2);
                rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(),
                        rotateMatrix, true);
                // Bitmap.createBitmap can return the source itself. Only when it does not is the
                // old bitmap detached from the layout first and then recycled, so the view never
                // keeps a recycled bitmap.
                if (bitmap != rotateBitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        layout.setImageBitmap(null);
                        bitmap.recycle();
                    }
                }

                layout.setImageBitmap(rotateBitmap,
                        layout.getDisplayMatrix(), 1, 4.0f);
                layout.getBitwithuri().rotate();
                return rotateBitmap;
            }
        }
        return null;
    }

    /**
     * Adds 0.15 to the current zoom, so 1.0 becomes 1.15.
     */
    public void zoomInSelected() {
        if (selectedLayout != null) {
            ImageViewTouchBase layout = selectedLayout.getSelectedImageLayout();
            if (layout != null) {
                layout.zoomTo(layout.getScale() + 0.15f, 100);
            }

        }

    }

    /**
     * Subtracts 0.15 from the current zoom, so 1.15 returns to 1.0.
     */
    public void zoomOutSelected() {
        if (selectedLayout != null) {
            ImageViewTouchBase layout = selectedLayout.getSelectedImageLayout();
            if (layout != null) {
                layout.zoomTo(layout.getScale() - 0.15f, 100);
            }
        }
    }

    public static interface HideMenuListener {

    }

    public static enum ScrollDirection {
        TOP, BOTTOM, RIGHT, LEFT
    }
}
