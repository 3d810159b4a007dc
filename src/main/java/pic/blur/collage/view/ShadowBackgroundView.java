/*
 * Draws a drop shadow behind each image cell of a collage layout, choosing one of four shadow
 * painters per cell from the type of that cell's layout drawer. The view's own onDraw uses the
 * cell rectangles shifted by the view padding and the shared shadowProps. drawShadows paints the
 * same shadows onto an external canvas, rescaling each rectangle, path and shadow config from
 * layout coordinates to that canvas's size. currentShadow is shared state: setShape swaps it for
 * each cell before its bounds and path are set and it draws. setPuzzle must be called before
 * drawShadows, and onDraw draws nothing until it has been.
 */
package pic.blur.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

import pic.blur.collage.collage.LayoutDrawer;
import pic.blur.collage.collage.PaddingLayoutDraw;
import pic.blur.collage.collage.PathLayoutDraw;
import pic.blur.collage.collage.ScreenScaler;
import pic.blur.collage.collage.config.CollageLayoutState;
import pic.blur.collage.collage.core.ImageLayout;
import pic.blur.collage.collage.core.LinePathImageLayout;
import pic.blur.collage.collage.core.ShapePathImageLayout;
import pic.blur.collage.collage.core.SpecialShapePathImageLayout;
import pic.blur.collage.utils.ScreenUtils;
import pic.blur.collage.widget.shadow.BlurShadowPainter;
import pic.blur.collage.widget.shadow.OvalShadowPainter;
import pic.blur.collage.widget.shadow.RectShadowPainter;
import pic.blur.collage.widget.shadow.RoundRectShadowPainter;
import pic.blur.collage.widget.shadow.ShadowConfig;
import pic.blur.collage.widget.shadow.ShadowDepth;
import pic.blur.collage.widget.shadow.ShadowPainter;

public class ShadowBackgroundView extends View {
    private CollageLayoutState puzzle;
    /**
     * Multiplied by roundSize to give the corner radius of the round-rect painter; stays 0 until
     * setLayoutRound is called.
     */
    private float layoutRound = 0;
    /**
     * Replaced by the layout state's scale in setPuzzle.
     */
    private float roundSize = ScreenScaler.designWidth;
    /**
     * Reused by onDraw for every cell so that drawing allocates no rectangles.
     */
    private RectF rect;
    /**
     * Passed as the outline width, and only to the blur painter in onDraw.
     */
    private float pathStrokeWidth;

    public enum ShapeType {
        RECT,
        OVAL,
        PATH,
        SPECIAL_PATH
    }

    private ShadowConfig shadowProps;
    private RectShadowPainter pathShadow;
    private RoundRectShadowPainter rectShadow;
    private OvalShadowPainter ovalShadow;
    private BlurShadowPainter specialShadow;

    /**
     * Starts as rectShadow and is reassigned by setShape for each cell drawn.
     */
    private ShadowPainter currentShadow = null;

    public ShadowBackgroundView(Context context) {
        super(context);
        initShadows();
    }

    public ShadowBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initShadows();
    }

    /**
     * shadowProps is read once here at Depth3 and serves only onDraw; drawShadows builds a fresh
     * config for each cell instead.
     */
    private void initShadows() {
        shadowProps = new ShadowConfig();
        shadowProps.readFrom(getContext(), ShadowDepth.Depth3);
        ovalShadow = new OvalShadowPainter();
        rectShadow = new RoundRectShadowPainter();
        pathShadow = new RectShadowPainter();
        specialShadow = new BlurShadowPainter(getContext());
        currentShadow = rectShadow;
        rect = new RectF();
    }

    /**
     * 将RectF转换为正方形，原则是短边不变。仅在椭圆阴影时生效。
     */
    private void makeSquare(RectF rectF) {
        // Only the oval painter needs a square box, so every other painter keeps the rectangle
        // unchanged.
        if (currentShadow != ovalShadow) {
            return;
        }
        // The longer side is trimmed equally on both ends, keeping the square centred; for
        // example, a 100x60 rect gets padding 20, leaving a 60x60 square from left+20 to right-20.
        if (rectF.width() < rectF.height()) {
            float padding = (rectF.height() - rectF.width()) / 2f;
            rectF.top += padding;
            rectF.bottom -= padding;
        } else {
            float padding = (rectF.width() - rectF.height()) / 2f;
            rectF.left += padding;
            rectF.right -= padding;
        }
    }

    /**
     * 把指定的View设置为软件绘制层。
     *
     * @param view 需要使用软件绘制的View
     */
    public void enableSoftwareLayer(View view) {
        // Affects the view that is passed in, which need not be this one.
        if (Build.VERSION.SDK_INT >= 11) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Maps every cell from layout coordinates to the target canvas: extraScale and ratio scale x
     * and y, padding offsets them, and viewWidth/bitmapSize and viewHeight/highImageSize drive the
     * per-axis ratioScale conversion.
     */
    public void drawShadows(Canvas canvas, float extraScale, float ratio, float padding, int viewWidth, int viewHeight, int bitmapSize, int highImageSize) {
        ScreenScaler screenScaler = ScreenScaler.getInstance();
        Matrix matrix = new Matrix();
        // The translate is posted before the scale, so a point maps to ((x + padding/2) *
        // extraScale, (y + padding/2) * ratio).
        matrix.postTranslate(padding / 2, padding / 2);
        matrix.postScale(extraScale, ratio);
        RectF rect = new RectF();
        for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
            imageLayout.getShowLocationRect(rect);
            matrix.mapRect(rect);
            // Horizontal edges are converted against bitmapSize and vertical edges against
            // highImageSize, so each axis has its own conversion.
            RectF drawRectF = new RectF(ScreenScaler.ratioScale(rect.left, viewWidth, bitmapSize),
                    ScreenScaler.ratioScale(rect.top, viewHeight, highImageSize),
                    ScreenScaler.ratioScale(rect.right, viewWidth, bitmapSize),
                    ScreenScaler.ratioScale(rect.bottom, viewHeight, highImageSize));
            // The radius is scaled against the canvas's longer side, not this view's width as in
            // onDraw.
            rectShadow.setRadius(screenScaler.scaleByRatio(roundSize * layoutRound, Math.max(canvas.getWidth(), canvas.getHeight())));
            // The checks run in order, so the first drawer type that matches decides the painter.
            if (imageLayout.getLayoutDraw() instanceof PaddingLayoutDraw) {
                setShape(ShapeType.SPECIAL_PATH);
            } else if (imageLayout.getLayoutDraw() instanceof LayoutDrawer) {
                setShape(ShapeType.OVAL);
            } else if (imageLayout.getLayoutDraw() instanceof PathLayoutDraw) {
                setShape(ShapeType.PATH);
            } else {
                setShape(ShapeType.RECT);
            }
            makeSquare(drawRectF);

            specialShadow.setSize(viewWidth, viewHeight);
            // A new config is built for each cell, so the rescaling below never builds up on
            // shadowProps or on earlier cells.
            ShadowConfig scaleShadowConfig = new ShadowConfig();
            scaleShadowConfig.readFrom(getContext(), ShadowDepth.Depth3);
            // Blur and offset are converted by the ratio of viewHeight to this view's height, so
            // only vertical scaling applies to them.
            scaleShadowConfig.blurTop = ScreenScaler.ratioScale(scaleShadowConfig.blurTop, viewHeight, getHeight());
            scaleShadowConfig.blurBottom = ScreenScaler.ratioScale(scaleShadowConfig.blurBottom, viewHeight, getHeight());
            scaleShadowConfig.offsetTop = ScreenScaler.ratioScale(scaleShadowConfig.offsetTop, viewHeight, getHeight());
            scaleShadowConfig.offsetBottom = ScreenScaler.ratioScale(scaleShadowConfig.offsetBottom, viewHeight, getHeight());
            currentShadow.setBounds(scaleShadowConfig, (int) drawRectF.left, (int) drawRectF.top, (int) drawRectF.right, (int) drawRectF.bottom);


            // For path-based cells the bounds are restarted at the origin, because the path below
            // is already built in canvas coordinates.
            if (currentShadow instanceof RectShadowPainter && imageLayout instanceof LinePathImageLayout) {
                currentShadow.setBounds(scaleShadowConfig, 0, 0, (int) drawRectF.right, (int) drawRectF.bottom);
                Path drawPath = new Path();
                List<PointF> bezierPoints;
                boolean moveTo = true;
                int index = 0;
                LinePathImageLayout linePathImageLayout = (LinePathImageLayout) imageLayout;
                // A rounded layout stores its outline as point triples: a corner point joined by a
                // line, then a quadratic curve through the next point (control) to the one after
                // (end).
                if (linePathImageLayout.getLayoutRound() != 0) {
                    bezierPoints = linePathImageLayout.getBezierPointList();
                    while (index < bezierPoints.size()) {
                        // Both x and y are converted with viewWidth/bitmapSize and extraScale, not
                        // with the height ratio used for rectangles.
                        float x = padding / 2 * 2 + ScreenScaler.ratioScale(bezierPoints.get(index).x, viewWidth, bitmapSize) * extraScale;
                        float y = padding / 2 * 2 + ScreenScaler.ratioScale(bezierPoints.get(index).y, viewWidth, bitmapSize) * extraScale;
                        if (moveTo) {
                            drawPath.moveTo(x, y);
                            moveTo = false;
                        }
                        drawPath.lineTo(x, y);
                        drawPath.quadTo(padding / 2 * 2 + ScreenScaler.ratioScale(bezierPoints.get(index + 1).x, viewWidth, bitmapSize) * extraScale,
                                padding / 2 * 2 + ScreenScaler.ratioScale(bezierPoints.get(index + 1).y, viewWidth, bitmapSize) * extraScale,
                                padding / 2 * 2 + ScreenScaler.ratioScale(bezierPoints.get(index + 2).x, viewWidth, bitmapSize) * extraScale,
                                padding / 2 * 2 + ScreenScaler.ratioScale(bezierPoints.get(index + 2).y, viewWidth, bitmapSize) * extraScale);
                        // Moves on to the next triple of points.
                        index = index + 3;
                    }
                } else {
                    // An unrounded layout is drawn as a straight-edged polygon through its
                    // vertices in list order.
                    List<PointF> vertex = linePathImageLayout.getVertexPointList();
                    for (PointF pointF : vertex) {
                        float x = padding / 2 * 2 + ScreenScaler.ratioScale(pointF.x, viewWidth, bitmapSize) * extraScale;
                        float y = padding / 2 * 2 + ScreenScaler.ratioScale(pointF.y, viewWidth, bitmapSize) * extraScale;
                        Log.i("MyData", "name " + linePathImageLayout.getName() + " x " + x + " y " + y);
                        if (moveTo) {
                            drawPath.moveTo(x, y);
                            moveTo = false;
                        }
                        drawPath.lineTo(x, y);
                    }
                }
                // Closing joins the last point back to the first, so the outline is a closed
                // shape.
                drawPath.close();
                ((RectShadowPainter) currentShadow).setShadowPath(drawPath);
            } else if (currentShadow instanceof RectShadowPainter && imageLayout instanceof ShapePathImageLayout) {
                currentShadow.setBounds(scaleShadowConfig, 0, 0, (int) drawRectF.right, (int) drawRectF.bottom);
                Path tempPath = new Path(((ShapePathImageLayout) imageLayout).getDrawPath());
                // One uniform scale, taken from the width, is used on both axes so the shape keeps
                // its proportions.
                float scale = viewWidth * extraScale / bitmapSize;
                Matrix pathMatrix = new Matrix();
                pathMatrix.setScale(scale, scale);
                RectF showRect = new RectF();
                imageLayout.getShowLocationRect(showRect);
                // Moves the scaled path to the cell's converted top-left corner, using extraScale
                // horizontally and ratio vertically.
                pathMatrix.postTranslate(padding / 2 * 2 + ScreenScaler.ratioScale(showRect.left, viewWidth, bitmapSize) * extraScale,
                        padding / 2 * 2 + ScreenScaler.ratioScale(showRect.top, viewHeight, highImageSize) * ratio);
                tempPath.transform(pathMatrix);
                tempPath.close();
                ((RectShadowPainter) currentShadow).setShadowPath(tempPath);
            } else if (currentShadow instanceof BlurShadowPainter && imageLayout instanceof SpecialShapePathImageLayout) {
                currentShadow.setBounds(scaleShadowConfig, 0, 0, (int) drawRectF.right, (int) drawRectF.bottom);
                Path tempPath = new Path(((SpecialShapePathImageLayout) imageLayout).getDrawPath());
                float scale = viewWidth * extraScale / bitmapSize;
                Matrix pathMatrix = new Matrix();
                pathMatrix.setScale(scale, scale);
                RectF showRect = new RectF();
                imageLayout.getShowLocationRect(showRect);
                pathMatrix.postTranslate(padding / 2 * 2 + ScreenScaler.ratioScale(showRect.left, viewWidth, bitmapSize) * extraScale,
                        padding / 2 * 2 + ScreenScaler.ratioScale(showRect.top, viewHeight, highImageSize) * ratio);
                tempPath.transform(pathMatrix);
                tempPath.close();
                ((RectShadowPainter) currentShadow).setShadowPath(tempPath);
            }
            // The blur painter renders to a bitmap rather than drawing straight to the canvas: the
            // bitmap's alpha is extracted through a blurred paint and then drawn.
            if (currentShadow instanceof BlurShadowPainter) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setAlpha(80);
                // Alpha 80 of 255 makes the shadow faint, and the blur radius is 15.
                paint.setMaskFilter(new BlurMaskFilter(Float.valueOf("15f"), BlurMaskFilter.Blur.NORMAL));
                // extractAlpha fills offset with where the blurred alpha bitmap sits relative to
                // the source.
                int[] offset = new int[2];
                Bitmap shadow = ((BlurShadowPainter) currentShadow).createShadowBitmap(2f);
                Bitmap extractedBitmap = shadow.extractAlpha(paint, offset);
                // The canvas is shifted by the offset converted from dp before the draw and
                // shifted back after it, so later cells are not displaced.
                canvas.translate(-ScreenUtils.dp2px(getContext(), offset[0]), -ScreenUtils.dp2px(getContext(), offset[1]));
                canvas.drawBitmap(extractedBitmap, 0, 0, paint);
                canvas.translate(ScreenUtils.dp2px(getContext(), offset[0]), ScreenUtils.dp2px(getContext(), offset[1]));
            } else {
                currentShadow.drawShadow(canvas);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each cell is drawn in layout coordinates, moved only by this view's padding.
        super.onDraw(canvas);
        if (puzzle != null) {
            for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
                imageLayout.getShowLocationRect(rect);
                // The whole rectangle moves by the left and top padding, so its size is unchanged.
                rect.left += getPaddingLeft();
                rect.right += getPaddingLeft();
                rect.top += getPaddingTop();
                rect.bottom += getPaddingTop();
                // The radius here comes from scaleWidth, while drawShadows uses scaleByRatio
                // against the canvas size.
                rectShadow.setRadius(ScreenScaler.getInstance().scaleWidth(roundSize * layoutRound));
                if (imageLayout.getLayoutDraw() instanceof PaddingLayoutDraw) {
                    setShape(ShapeType.SPECIAL_PATH);
                } else if (imageLayout.getLayoutDraw() instanceof LayoutDrawer) {
                    setShape(ShapeType.OVAL);
                } else if (imageLayout.getLayoutDraw() instanceof PathLayoutDraw) {
                    setShape(ShapeType.PATH);
                } else {
                    setShape(ShapeType.RECT);
                }
                makeSquare(rect);
                // Only the blur painter takes an outline width.
                if (currentShadow instanceof BlurShadowPainter) {
                    ((BlurShadowPainter) currentShadow).setOutlineWidth(pathStrokeWidth);
                }
                // Bounds are set before any shadow path so that the path calls below follow them.
                currentShadow.setBounds(shadowProps, (int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
                // Paths are passed as the layouts hold them, with no transform applied.
                if (currentShadow instanceof RectShadowPainter && imageLayout instanceof LinePathImageLayout) {
                    ((RectShadowPainter) currentShadow).setShadowPath(((LinePathImageLayout) imageLayout).getPath());
                }
                if (currentShadow instanceof RectShadowPainter && imageLayout instanceof ShapePathImageLayout) {
                    ((RectShadowPainter) currentShadow).setShadowPath(((ShapePathImageLayout) imageLayout).getDrawPath());
                }
                if (currentShadow instanceof BlurShadowPainter && imageLayout instanceof SpecialShapePathImageLayout) {
                    ((BlurShadowPainter) currentShadow).setShadowPath(((SpecialShapePathImageLayout) imageLayout).getDrawPath());
                }
                // Every cell is drawn by whichever painter setShape chose for it.
                currentShadow.drawShadow(canvas);
            }
        }
    }

    /**
     * Takes effect on the next draw, when the round-rect radius is recomputed.
     */
    public void setLayoutRound(float round) {
        this.layoutRound = round;
    }

    public void setPathStrokeWidth(float strokeWidth) {
        pathStrokeWidth = strokeWidth;
    }


    /**
     * layoutState must be non-null, because its scale is read at once to replace roundSize.
     */
    public void setPuzzle(CollageLayoutState layoutState) {
        this.puzzle = layoutState;
        roundSize = layoutState.getScale();
    }

    /**
     * 按是否矩形切换阴影绘制器。
     *
     * @param rect 是否矩形拼图
     */
    @Deprecated
    public void setShape(boolean rect) {
        // true maps to the RECT painter and false to the OVAL painter.
        if (rect) {
            if (!(currentShadow instanceof RoundRectShadowPainter)) {
                currentShadow = rectShadow;
            }
        } else {
            if (!(currentShadow instanceof OvalShadowPainter)) {
                currentShadow = ovalShadow;
            }
        }
    }

    /**
     * The painter is only replaced when the current one is not already an instance of the target
     * class, so repeated calls with the same type keep the current instance.
     */
    public void setShape(ShapeType shapeType) {
        if (shapeType == ShapeType.RECT) {
            if (!(currentShadow instanceof RoundRectShadowPainter)) {
                currentShadow = rectShadow;
            }
        } else if (shapeType == ShapeType.OVAL) {
            if (!(currentShadow instanceof OvalShadowPainter)) {
                currentShadow = ovalShadow;
            }
        } else if (shapeType == ShapeType.PATH) {
            if (!(currentShadow instanceof RectShadowPainter)) {
                currentShadow = pathShadow;
            }
        } else if (shapeType == ShapeType.SPECIAL_PATH) {
            if (!(currentShadow instanceof BlurShadowPainter)) {
                currentShadow = specialShadow;
            }
        }
    }
}
