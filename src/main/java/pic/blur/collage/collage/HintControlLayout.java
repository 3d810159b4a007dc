/*
 * Draws drag hints over the collage. Each hint is a long red line that fades toward its ends, plus
 * a short thick red bar with a white core at its middle. In ALL mode onDraw walks the column
 * borders, the horizontal border lines and the binding control lines of the shared
 * CollageLayoutState. In SINGLE mode it marks only the sides of imageLayout that
 * getShowOrientation finds next to a border, plus the movable edges of a polygonal layout.
 * drawHintSegment and drawGradientLine share the endpoint ordering and the geometry, and nothing
 * is drawn until showHint is true.
 */
package pic.blur.collage.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import java.util.List;

import lib.pic.base.core.bitmap.BitmapLoader;
import pic.blur.collage.collage.config.CollageLayoutState;
import pic.blur.collage.collage.core.BaseLayout;
import pic.blur.collage.collage.core.BindingLine;
import pic.blur.collage.collage.core.BorderLine;
import pic.blur.collage.collage.core.ColumnBorder;
import pic.blur.collage.collage.core.ControlLine;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.R;
import pic.blur.collage.collage.core.LinePathImageLayout;
import pic.blur.collage.utils.ScreenUtils;

/**
 * 绘制可拖动边线提示的layout。
 *
 * @see LinePathImageLayout
 */
public class HintControlLayout extends View implements BaseLayout {
    /**
     * ALL hints every border and binding of the layout; SINGLE hints only around imageLayout.
     */
    public enum HintMode {
        SINGLE, ALL
    }

    private CollageLayoutState layoutModel;
    /**
     * Chosen by setHintControlState; ALL unless changed.
     */
    private HintMode hintMode = HintMode.ALL;
    /**
     * The stroke widths and edgeInset start as dp values and are converted to pixels in the
     * constructor.
     */
    private float whiteStrokeWidth = 4;
    /**
     * Edge rectangle for the hints: set by setLocationRect, but overwritten in SINGLE mode by the
     * selected layout's location on each draw.
     */
    private RectF hintRect;
    /**
     * Public switch checked first in onDraw; while it is false the view draws nothing, not even
     * its base content.
     */
    public boolean showHint = false;
    private float redStrokeWidth = 2.5f;
    /**
     * Distance in pixels by which the faded line stops short of each end of an edge.
     */
    private float edgeInset = 5f;
    /**
     * Accumulated multipliers applied only to binding control-line points; scaleXBy and scaleYBy
     * multiply into them rather than replace them.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    /**
     * The short bar runs from insetRatio to 1 - insetRatio of an edge, so 0.38 covers the middle
     * 24%: a 100 px edge gives a bar from 38 to 62.
     */
    private float insetRatio = 0.38f;
    private float thickStrokeWidth = 6;

    private Paint redPaint;
    private Paint whitePaint;
    private Paint gradientPaint;
    private ImageLayout imageLayout;
    /**
     * Location rect grown by padding on all four sides; null until setLocationRect runs.
     */
    private RectF paddedRect;
    /**
     * Read only by setLocationRect, so a new value affects the view's bounds only after the next
     * setLocationRect call.
     */
    private float padding;
    private Bitmap hintBitmap;

    /**
     * The layout model is kept by reference, so each onDraw reads its current borders and
     * bindings.
     */
    public HintControlLayout(Context context, CollageLayoutState layoutModel) {
        super(context);
        this.layoutModel = layoutModel;
        edgeInset = ScreenUtils.dp2px(context, edgeInset);
        redStrokeWidth = ScreenUtils.dp2px(context, redStrokeWidth);
        thickStrokeWidth = ScreenUtils.dp2px(context, thickStrokeWidth);
        whiteStrokeWidth = ScreenUtils.dp2px(context, whiteStrokeWidth);

        // gradientPaint draws the thin faded line and redPaint the thick bar; whitePaint draws a
        // thinner bar over it, so the bar shows white with red edges.
        gradientPaint = new Paint();
        gradientPaint.setColor(Color.parseColor("#FB5065"));
        gradientPaint.setStrokeWidth(redStrokeWidth);
        gradientPaint.setStrokeCap(Paint.Cap.ROUND);

        redPaint = new Paint();
        redPaint.setColor(Color.parseColor("#FB5065"));
        redPaint.setStrokeWidth(thickStrokeWidth);
        redPaint.setStrokeCap(Paint.Cap.ROUND);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStrokeWidth(whiteStrokeWidth);
        whitePaint.setStrokeCap(Paint.Cap.ROUND);

        hintRect = new RectF();
        gradientPaint.setAntiAlias(true);
        whitePaint.setAntiAlias(true);
        redPaint.setAntiAlias(true);
    }

    /**
     * This view is not linked to neighboring layouts and does not follow edge moves, so these
     * BaseLayout callbacks are empty, and getLocationRect leaves the passed rect unchanged.
     */
    @Override
    public void addLeftLayout(BaseLayout l) {

    }

    @Override
    public void addTopLayout(BaseLayout l) {

    }

    @Override
    public void addRightLayout(BaseLayout l) {

    }

    @Override
    public void addBottomLayout(BaseLayout l) {

    }

    @Override
    public void changeLeftMobile(float x) {

    }

    @Override
    public void changeRightMobile(float x) {

    }

    @Override
    public String getName() {
        return null;
    }

    public void setName(String name) {

    }

    @Override
    public void changeTopMobile(float y) {

    }

    @Override
    public void changeBottomMobile(float y) {

    }

    @Override
    public void getLocationRect(RectF locationRect) {

    }

    /**
     * Rebuilds RelativeLayout params from paddedRect. Adding 0.5 before the int cast rounds
     * non-negative values, so a left of 10.6 becomes margin 11. The truncated size passed to the
     * constructor is then replaced by the rounded width and height.
     */
    private void updateLayoutParams() {
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams((int) paddedRect.width(), (int) paddedRect.height());
        rl.leftMargin = (int) (paddedRect.left + 0.5f);
        rl.topMargin = (int) (paddedRect.top + 0.5f);
        rl.width = (int) (paddedRect.width() + 0.5f);
        rl.height = (int) (paddedRect.height() + 0.5f);
        setLayoutParams(rl);
    }

    /**
     * Orders the endpoints left to right by rounded x, or top to bottom when the rounded x values
     * match. It then strokes the line with a radial gradient centered on the midpoint, with a
     * radius of half the length.
     */
    private void drawGradientLine(Canvas canvas, PointF start, PointF end) {
        PointF startCopy = new PointF();
        PointF endCopy = new PointF();
        if (Math.round(start.x) < Math.round(end.x)) {
            startCopy.set(start);
            endCopy.set(end);
        } else if (Math.round(start.x) != Math.round(end.x)) {
            startCopy.set(end);
            endCopy.set(start);
        } else {
            if (start.y < end.y) {
                startCopy.set(start);
                endCopy.set(end);
            } else {
                startCopy.set(end);
                endCopy.set(start);
            }
        }
        float centerX = startCopy.x + (endCopy.x - startCopy.x) / 2;
        float centerY = startCopy.y + (endCopy.y - startCopy.y) / 2;
        float radius = (float) (Math.sqrt(Math.pow((startCopy.x - endCopy.x), 2) + Math.pow((startCopy.y - endCopy.y), 2)) / 2);
        // Color stops 0.7 and 1 keep the color solid out to 70% of the radius and fade it to zero
        // alpha at the endpoints: a 200 px line is solid over its middle 140 px.
        gradientPaint.setShader(new RadialGradient(centerX, centerY, radius,
                new int[]{Color.parseColor("#FB5065"), Color.parseColor("#00FB5065")},
                new float[]{0.7f, 1}, Shader.TileMode.CLAMP));
        canvas.drawLine(startCopy.x, startCopy.y, endCopy.x, endCopy.y, gradientPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showHint) {
            return;
        }
        super.onDraw(canvas);

        if (hintBitmap == null || hintBitmap.isRecycled()) {
            hintBitmap = BitmapLoader.loadResource(getResources(), R.drawable.icon_hint);
        }

        // In ALL mode hints follow the center line of each border element's location rect;
        // locationRect and the two points are reused across the first two loops.
        if (hintMode == HintMode.ALL) {
            RectF locationRect = new RectF();
            PointF oriPoint1 = new PointF();
            PointF oriPoint2 = new PointF();
            // getLayers holds the column borders, so each gets a vertical hint at its center x,
            // inset by edgeInset at the top and bottom.
            for (BaseLayout baseLayout : layoutModel.getLayers()) {
                baseLayout.getLocationRect(locationRect);

                oriPoint1.x = locationRect.left + locationRect.width() / 2f;
                oriPoint1.y = locationRect.top + edgeInset;
                oriPoint2.x = locationRect.left + locationRect.width() / 2f;
                oriPoint2.y = locationRect.bottom - edgeInset;
                drawGradientLine(canvas, oriPoint1, oriPoint2);

                // Keeps the x set above and only moves y in to the 38%–62% span for the short bar.
                oriPoint1.y = locationRect.top + insetRatio * locationRect.height();
                oriPoint2.y = locationRect.bottom - insetRatio * locationRect.height();
                canvas.drawLine(oriPoint1.x, oriPoint1.y, oriPoint2.x, oriPoint2.y, redPaint);
                canvas.drawLine(oriPoint1.x, oriPoint1.y, oriPoint2.x, oriPoint2.y, whitePaint);
            }

            // Horizontal border lines get the same treatment turned sideways: a hint along their
            // center y.
            for (BaseLayout baseLayout : layoutModel.getBorderLines()) {
                baseLayout.getLocationRect(locationRect);

                oriPoint1.x = locationRect.left + edgeInset;
                oriPoint1.y = locationRect.top + locationRect.height() / 2f;
                oriPoint2.x = locationRect.right - edgeInset;
                oriPoint2.y = locationRect.top + locationRect.height() / 2f;
                drawGradientLine(canvas, oriPoint1, oriPoint2);

                oriPoint1.x = locationRect.left + insetRatio * locationRect.width();
                oriPoint2.x = locationRect.right - insetRatio * locationRect.width();
                canvas.drawLine(oriPoint1.x, oriPoint1.y, oriPoint2.x, oriPoint2.y, redPaint);
                canvas.drawLine(oriPoint1.x, oriPoint1.y, oriPoint2.x, oriPoint2.y, whitePaint);
            }

            // Binding control-line points are scaled by the accumulated scaleX and scaleY before
            // drawing, unlike the rects above. Fresh points receive copies, so the line's own
            // start and end are not changed.
            for (BindingLine bindingLine : layoutModel.getBindings()) {
                ControlLine l = bindingLine.getControlLine();

                oriPoint1 = new PointF();
                oriPoint1.set(l.getStartPoint());
                oriPoint1.x = oriPoint1.x * scaleX;
                oriPoint1.y = oriPoint1.y * scaleY;

                oriPoint2 = new PointF();
                oriPoint2.set(l.getEndPoint());
                oriPoint2.x = oriPoint2.x * scaleX;
                oriPoint2.y = oriPoint2.y * scaleY;

                // The line's slope picks the diagonal direction along which drawHintSegment
                // insets.
                drawHintSegment(canvas, l.slope, oriPoint1, oriPoint2);
            }
        } else if (hintMode == HintMode.SINGLE && imageLayout != null) {
            // Unlike ALL mode, these hints sit on the layout's own edges (x at left or right, y at
            // top or bottom), one for each side that getShowOrientation flags with 1.
            Rect showOrientation = getShowOrientation();
            imageLayout.getLocationRect(hintRect);
            PointF oriPoint1 = new PointF();
            PointF oriPoint2 = new PointF();
            if (showOrientation.left == 1) {
                oriPoint1.x = hintRect.left;
                oriPoint1.y = hintRect.top + edgeInset;
                oriPoint2.x = hintRect.left;
                oriPoint2.y = hintRect.bottom - edgeInset;
                drawGradientLine(canvas, oriPoint1, oriPoint2);

                oriPoint1.y = hintRect.top + insetRatio * hintRect.height();
                oriPoint2.y = hintRect.bottom - insetRatio * hintRect.height();
                canvas.drawLine(oriPoint1.x, oriPoint1.y, oriPoint2.x, oriPoint2.y, redPaint);
                canvas.drawLine(oriPoint1.x, oriPoint1.y, oriPoint2.x, oriPoint2.y, whitePaint);
            }

            if (showOrientation.right == 1) {
                oriPoint1.x = hintRect.right;
                oriPoint1.y = hintRect.top + edgeInset;
                oriPoint2.x = hintRect.right;
                oriPoint2.y = hintRect.bottom - edgeInset;
                drawGradientLine(canvas, oriPoint1, oriPoint2);

                oriPoint1.y = hintRect.top + insetRatio * hintRect.height();
                oriPoint2.y = hintRect.bottom - insetRatio * hintRect.height();
                canvas.drawLine(oriPoint1.x, oriPoint1.y, oriPoint2.x, oriPoint2.y, redPaint);
                canvas.drawLine(oriPoint1.x, oriPoint1.y, oriPoint2.x, oriPoint2.y, whitePaint);
            }

            if (showOrientation.top == 1) {
                oriPoint1.x = hintRect.left + edgeInset;
                oriPoint1.y = hintRect.top;
                oriPoint2.x = hintRect.right - edgeInset;
                oriPoint2.y = hintRect.top;
                drawGradientLine(canvas, oriPoint1, oriPoint2);

                oriPoint1.x = hintRect.left + insetRatio * hintRect.width();
                oriPoint2.x = hintRect.right - insetRatio * hintRect.width();
                canvas.drawLine(oriPoint1.x, oriPoint1.y, oriPoint2.x, oriPoint2.y, redPaint);
                canvas.drawLine(oriPoint1.x, oriPoint1.y, oriPoint2.x, oriPoint2.y, whitePaint);
            }

            if (showOrientation.bottom == 1) {
                oriPoint1.x = hintRect.left + edgeInset;
                oriPoint1.y = hintRect.bottom;
                oriPoint2.x = hintRect.right - edgeInset;
                oriPoint2.y = hintRect.bottom;
                drawGradientLine(canvas, oriPoint1, oriPoint2);

                oriPoint1.x = hintRect.left + insetRatio * hintRect.width();
                oriPoint2.x = hintRect.right - insetRatio * hintRect.width();
                canvas.drawLine(oriPoint1.x, oriPoint1.y, oriPoint2.x, oriPoint2.y, redPaint);
                canvas.drawLine(oriPoint1.x, oriPoint1.y, oriPoint2.x, oriPoint2.y, whitePaint);
            }

            // A polygonal layout also gets a hint for each movable edge. Edge i joins vertex i-1
            // to vertex i, and edge 0 joins the last vertex to the first, which closes the
            // outline. getLineList must have at least as many entries as there are vertices.
            if (imageLayout instanceof LinePathImageLayout) {
                if (hintBitmap == null || hintBitmap.isRecycled()) {
                    hintBitmap = BitmapLoader.loadResource(getResources(), R.drawable.icon_hint);
                }
                gradientPaint.setStyle(Paint.Style.FILL);
                LinePathImageLayout imageRegionLayout = (LinePathImageLayout) imageLayout;
                List<PointF> oriVertexPointList = imageRegionLayout.getOriVertexPointList();
                List<ControlLine> regionList = imageRegionLayout.getLineList();
                PointF oriEndPoint;
                for (int index = 0; index < oriVertexPointList.size(); index++) {
                    ControlLine l = regionList.get(index);
                    if (l.isMovable()) {
                        oriPoint1 = oriVertexPointList.get(index);
                        if (index == 0) {
                            oriEndPoint = oriVertexPointList.get(oriVertexPointList.size() - 1);
                        } else {
                            oriEndPoint = oriVertexPointList.get(index - 1);
                        }

                        drawHintSegment(canvas, l.slope, oriEndPoint, oriPoint1);
                    }
                }
            }
        }
    }

    /**
     * Draws the hint for a slanted or straight segment; the sign of slope decides
     * in which direction the y offsets are applied.
     */
    private void drawHintSegment(Canvas canvas, float slope, PointF startPoint, PointF endPoint) {
        PointF lastPoint = new PointF();
        PointF currentPoint = new PointF();

        // Same ordering as drawGradientLine: lastPoint is the left end, or the upper end when the
        // rounded x values match.
        if (Math.round(startPoint.x) < Math.round(endPoint.x)) {
            lastPoint.set(startPoint);
            currentPoint.set(endPoint);
        } else if (Math.round(startPoint.x) != Math.round(endPoint.x)) {
            lastPoint.set(endPoint);
            currentPoint.set(startPoint);
        } else {
            if (startPoint.y < endPoint.y) {
                lastPoint.set(startPoint);
                currentPoint.set(endPoint);
            } else {
                lastPoint.set(endPoint);
                currentPoint.set(startPoint);
            }
        }

        double length = Math.sqrt(Math.pow((lastPoint.x - currentPoint.x), 2) + Math.pow(lastPoint.y - currentPoint.y, 2));
        // s*|dx| measured from one end lands edgeInset short of the other end, so the two points
        // below swap ends. For a horizontal segment from x 0 to 100 with edgeInset 5, s is 0.95,
        // offsetX is 95, and the faded line runs from 95 back to 5.
        float s = (float) ((length - edgeInset) / length);
        float offsetX = Math.abs(currentPoint.x - lastPoint.x) * s;
        float offsetY = Math.abs(currentPoint.y - lastPoint.y) * s;

        PointF oriPoint1 = new PointF();
        PointF oriPoint2 = new PointF();
        // slope <= 0 is treated as y falling as x grows, so the y offsets go up from lastPoint and
        // down from currentPoint: (0,100) to (100,0) with inset 5 gives about (96.5,3.5) and
        // (3.5,96.5).
        if (slope <= 0) {
            oriPoint1.x = lastPoint.x + offsetX;
            oriPoint1.y = lastPoint.y - offsetY;
            oriPoint2.x = currentPoint.x - offsetX;
            oriPoint2.y = currentPoint.y + offsetY;
        } else if (Math.round(lastPoint.x) == Math.round(currentPoint.x)) {
            oriPoint1.x = lastPoint.x;
            oriPoint1.y = lastPoint.y + edgeInset;
            oriPoint2.x = currentPoint.x;
            oriPoint2.y = currentPoint.y - edgeInset;
        } else {
            oriPoint1.x = lastPoint.x + offsetX;
            oriPoint1.y = lastPoint.y + offsetY;
            oriPoint2.x = currentPoint.x - offsetX;
            oriPoint2.y = currentPoint.y - offsetY;
        }

        drawGradientLine(canvas, oriPoint1, oriPoint2);

        // The short bar takes insetRatio of the x and y extents from each end, giving the middle
        // 24% of the segment. The branch choice mirrors the one for the faded line.
        float insetX = Math.abs(currentPoint.x - lastPoint.x) * insetRatio;
        float insetY = Math.abs(currentPoint.y - lastPoint.y) * insetRatio;

        if (slope <= 0) {
            oriPoint1.x = lastPoint.x + insetX;
            oriPoint1.y = lastPoint.y - insetY;
            oriPoint2.x = currentPoint.x - insetX;
            oriPoint2.y = currentPoint.y + insetY;
        } else if (Math.round(lastPoint.x) == Math.round(currentPoint.x)) {
            oriPoint1.x = lastPoint.x;
            oriPoint1.y = lastPoint.y + insetY;
            oriPoint2.x = currentPoint.x;
            oriPoint2.y = currentPoint.y - insetY;
        } else {
            oriPoint1.x = lastPoint.x + insetX;
            oriPoint1.y = lastPoint.y + insetY;
            oriPoint2.x = currentPoint.x - insetX;
            oriPoint2.y = currentPoint.y - insetY;
        }
        canvas.drawLine(oriPoint1.x, oriPoint1.y, oriPoint2.x, oriPoint2.y, redPaint);
        canvas.drawLine(oriPoint1.x, oriPoint1.y, oriPoint2.x, oriPoint2.y, whitePaint);
    }

    /**
     * Marks with 1 each side of the current image layout that borders a movable line.
     */
    public Rect getShowOrientation() {
        // The Rect fields act as 0/1 flags and are all 0 when the layout touches no border.
        CollageLayoutState collageLayoutState = layoutModel;
        Rect result = new Rect();
        // A layout in a border line's top list lies above that line, so its bottom side is
        // flagged; a layout in the bottom list gets its top side flagged.
        for (BorderLine borderLine : collageLayoutState.getBorderLines()) {
            if (borderLine.getTopLayouts().indexOf(imageLayout) != -1) {
                result.bottom = 1;
            }
            if (borderLine.getBottomLayouts().indexOf(imageLayout) != -1) {
                result.top = 1;
            }
        }

        // A layout in a column's left list lies left of the column, so its right side is flagged,
        // and the other way round; indexOf matches by equals.
        for (ColumnBorder columnBorder : collageLayoutState.getLayers()) {
            if (columnBorder.getLeftLayouts().indexOf(imageLayout) != -1) {
                result.right = 1;
            }
            if (columnBorder.getRightLayouts().indexOf(imageLayout) != -1) {
                result.left = 1;
            }
        }
        return result;
    }

    public void setImageLayout(ImageLayout imageLayout) {
        this.imageLayout = imageLayout;
    }

    /**
     * Multiplies into the running scale, so two calls with 2 leave scaleX at 4.
     */
    public void scaleXBy(float k) {
        scaleX *= k;
    }

    public void scaleYBy(float k) {
        scaleY *= k;
    }

    public void setHintControlState(HintMode hintMode) {
        this.hintMode = hintMode;
    }

    @Override
    public void setLocationRect(RectF locationRect) {
        // Copies the rect, pads it on each side and installs new layout params: with a padding of
        // 10, a 100-wide rect at left 50 becomes a 120-wide view at margin 40.
        hintRect = new RectF(locationRect);
        paddedRect = new RectF();
        paddedRect.left = hintRect.left - padding;
        paddedRect.right = hintRect.right + padding;
        paddedRect.top = hintRect.top - padding;
        paddedRect.bottom = hintRect.bottom + padding;
        updateLayoutParams();
    }

    public void setPaddingLayout(float padding) {
        this.padding = padding;
    }

    /**
     * Applies the visibility at once: it clears any running fade and skips the animation that
     * setVisibility would attach.
     */
    public void applyVisibility(int visibility) {
        clearAnimation();
        super.setVisibility(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a real change attaches an animation, fading in when becoming visible and out
        // otherwise, so repeated calls with the same value do not restart it.
        if (visibility != getVisibility()) {
            clearAnimation();
            setAnimation(visibility == View.VISIBLE ? AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in) :
                    AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out));
        }
        super.setVisibility(visibility);
    }
}
