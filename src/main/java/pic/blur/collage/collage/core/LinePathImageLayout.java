/*
 * Turns a closed ring of ControlLine objects into the clipping Path of one collage cell, which a
 * PathLayoutDraw draws because it holds the same Path instance. buildPath intersects each line
 * with the next one, with the last wrapping to the first, to get the polygon corners. It then
 * scales copies of the lines, optionally gives each copy a padding point, and traces the polygon
 * with straight edges or with quadratic-curve corners sized by layoutRound. The Path is stored
 * relative to the top-left of locationRect, its bounding box in view coordinates, so contains
 * shifts touches by that offset before testing. Scale and padding changes rebuild and invalidate
 * at once, while setLineList and setLayoutRound only show after the next buildPath.
 */
package pic.blur.collage.collage.core;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pic.blur.collage.collage.PathLayoutDraw;
import pic.blur.collage.collage.ScreenScaler;

public class LinePathImageLayout extends ImageLayout {
    /**
     * Draws with the same Path object as this class; setPath updates both so they stay in step.
     */
    private PathLayoutDraw executor;
    private Path path;
    protected List<ControlLine> lineList; // 控制线
    /**
     * Rules run by changeLineData; setPaddingLayout gives each one the padding through setStep
     * before they are applied.
     */
    private List<LineVisibilityRule> handlers;
    /**
     * After buildPath it holds one corner per line from the scaled clones, in view coordinates,
     * and the rounding loop indexes it in step with the line list.
     */
    private List<PointF> vertexPointList; // 控制线的顶点，也即路径上的点
    /**
     * Filled only when layoutRound is nonzero: three entries per corner (start, the corner itself
     * as control, end), in view coordinates.
     */
    private List<PointF> bezierPointList; // 贝塞尔曲线需要三个点(start, control, end)确定一根曲线
    /**
     * Built from lineList itself, not the clones, then multiplied by scaleX and scaleY; no
     * locationRect offset is removed.
     */
    private List<PointF> oriVertexPointList; // 原始控制线的顶点，也即路径上的点

    /**
     * Corner cut factor, multiplied by ScreenScaler's width conversion of 500 and capped per edge;
     * 0 gives sharp corners.
     */
    private float layoutRound;

    /**
     * Cumulative factors: scalingToX and scalingToY multiply into them rather than replacing them.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    /**
     * Zero skips the padding-point step entirely; otherwise it is the offset distance from each
     * line's midpoint.
     */
    private float padding = 0; //刀片之间的距离
    /**
     * Maps a line's getKey() to "top", "bottom", "left" or "right" to pick one of its two offset
     * points; when null, padding points are not touched.
     */
    private Map<String, String> paddingOrientation; //刀片的方位

    /**
     * Reused on every build; read by contains and getShowLocationRect.
     */
    private RectF locationRect = new RectF();

    /**
     * The Path is created before PathLayoutDraw so the drawer is bound to the instance that
     * buildPath later fills.
     */
    public LinePathImageLayout(Context context) {
        super(context);
        lineList = new ArrayList<>();
        path = new Path();
        executor = new PathLayoutDraw(this, path);
        setLayoutDraw(executor);
        vertexPointList = new ArrayList<>();
        bezierPointList = new ArrayList<>();
        oriVertexPointList = new ArrayList<>();
    }
    public LinePathImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineList = new ArrayList<>();
        path = new Path();
        executor = new PathLayoutDraw(this, path);
        setLayoutDraw(executor);
        vertexPointList = new ArrayList<>();
        bezierPointList = new ArrayList<>();
        oriVertexPointList = new ArrayList<>();
    }

    @Override
    public void changeLeftMobile(float offLeft) {
    }

    @Override
    public void changeRightMobile(float offLeft) {

    }

    @Override
    public void changeTopMobile(float offLeft) {

    }

    @Override
    public void changeBottomMobile(float offLeft) {

    }

    public void scalingToXY(float scaleX, float scaleY) {
    }

    /**
     * Factors compound: starting at 1, two calls of scalingToX(2) leave scaleX at 4, and the path
     * is rebuilt from lineList each time.
     */
    public void scalingToX(float scaleX) {
        this.scaleX *= scaleX;
        buildPath();
        invalidate();
    }

    public void scalingToY(float scaleY) {
        this.scaleY *= scaleY;
        buildPath();
        invalidate();
    }

    /**
     * Puts the given view on a software layer when the API level is HONEYCOMB or later; older
     * levels are left unchanged.
     */
    private void enabledHardwareRendering(View renderingView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            renderingView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void buildPath() {
        // All three lists and the path are emptied first, so each call rebuilds from lineList and
        // the current scale, padding and rounding alone.
        vertexPointList.clear();
        bezierPointList.clear();
        oriVertexPointList.clear();

        path.reset();

        ControlLine curAngleLine; // 当前遍历到的控制线
        ControlLine nextAngleLine; // 当前遍历到的控制线的下一根线
        PointF interPoint ; // 两根控制线的交点
        for (int i = 0; i < lineList.size(); i++) {
            curAngleLine = lineList.get(i);
            if (i == lineList.size() - 1) {
                nextAngleLine = lineList.get(0);
            } else {
                nextAngleLine = lineList.get(i + 1);
            }

            interPoint = findIntersection(curAngleLine, nextAngleLine);
            curAngleLine.setPoint(new PointF(interPoint.x , interPoint.y));
            nextAngleLine.setPoint(new PointF(interPoint.x , interPoint.y));
            if (interPoint != null) {
                vertexPointList.add(interPoint);
                oriVertexPointList.add(new PointF(interPoint.x , interPoint.y)); // 在这存下原始结果
            }
        }
        // Only the copies in oriVertexPointList are scaled; the vertexPointList entries from this
        // pass are dropped at the second clear below.
        for (PointF pointF : oriVertexPointList) {
            pointF.x *= scaleX;
            pointF.y *= scaleY;
        }


        // Later steps call setPoints and setPaddingPoint on these clones, not on lineList's
        // entries. A failing clone is printed and ends the loop, so later lines get no clone.
        List<ControlLine> controlLineList = new ArrayList<>();
        if (lineList !=null) {
            try {
                for (ControlLine e:lineList) {
                    ControlLine clone = (ControlLine) e.clone();
                    controlLineList.add(clone);
                }
            }
            catch (CloneNotSupportedException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        ControlLine controlLine;
        for (int i = 0;i < controlLineList.size(); i++) {
            controlLine = controlLineList.get(i);
            // Each clone's endpoints are multiplied by scaleX and scaleY before anything else
            // reads them.
            controlLine.setPoints(controlLine.getStartPoint().x * scaleX, controlLine.getStartPoint().y * scaleY,
                    controlLine.getEndPoint().x * scaleX, controlLine.getEndPoint().y * scaleY);
            if (padding != 0) {
                // p1 and p2 sit padding away from the line's midpoint, one on each side: vertical
                // lines are offset in x, horizontal lines in y.
                PointF mid = new PointF(controlLine.getStartPoint().x + (controlLine.getEndPoint().x - controlLine.getStartPoint().x) / 2, controlLine.getStartPoint().y + (controlLine.getEndPoint().y - controlLine.getStartPoint().y) / 2);
                PointF p1 = new PointF();
                PointF p2 = new PointF();
                if (controlLine.getStartPoint().x == controlLine.getEndPoint().x) {//垂直线
                    p1 = new PointF(mid.x - padding, mid.y);
                    p2 = new PointF(mid.x + padding, mid.y);
                } else if (controlLine.getStartPoint().y == controlLine.getEndPoint().y) {//水平线
                    p1 = new PointF(mid.x, mid.y - padding);
                    p2 = new PointF(mid.x, mid.y + padding);
                } else {
                    // On a slanted line the offset splits into xMove = |sin(angle)|·padding and
                    // yMove = |cos(angle)|·padding, since sin 90° is 1; angle 30° with padding 10
                    // gives xMove 5 and yMove ≈ 8.66. direction picks which diagonal pair p1 and
                    // p2 form.
                    float xMove = (float) Math.abs(Math.sin(Math.toRadians(controlLine.angle)) * (padding / Math.sin(Math.toRadians(90))));
                    float yMove = (float) Math.abs(Math.sin(Math.toRadians(90.0 - controlLine.angle)) * (padding / Math.sin(Math.toRadians(90))));
                    if (controlLine.direction < 0) {
                        p1 = new PointF(mid.x - xMove, mid.y - yMove);
                        p2 = new PointF(mid.x + xMove, mid.y + yMove);
                    } else {
                        p1 = new PointF(mid.x + xMove, mid.y - yMove);
                        p2 = new PointF(mid.x - xMove, mid.y + yMove);
                    }
                }

                //获取到刀片的方向
                if (paddingOrientation != null) {
                    // "top" and "left" take p1, "bottom" and "right" take p2, and any other value,
                    // including a missing key, clears the padding point.
                    String orientation = paddingOrientation.get(controlLine.getKey());
                    if ("top".equals(orientation)) {
                        controlLine.setPaddingPoint(p1);
                    } else if ("bottom".equals(orientation)) {
                        controlLine.setPaddingPoint(p2);
                    } else if ("left".equals(orientation)) {
                        controlLine.setPaddingPoint(p1);
                    } else if ("right".equals(orientation)) {
                        controlLine.setPaddingPoint(p2);
                    } else {
                        controlLine.setPaddingPoint(null);
                    }
                }
            }
        }

        // Second pass: corners are recomputed from the scaled clones and traced once, only to
        // measure the polygon's bounds.
        vertexPointList.clear();
        // 根据控制线生成固定的路径
        path.reset();
        boolean isStart = true;  // 判断当前点是否为路径上第一个点，是就移动到
        for (int i = 0; i < controlLineList.size(); i++) {
            curAngleLine = controlLineList.get(i);
            if (i == controlLineList.size() - 1) {
                nextAngleLine = controlLineList.get(0);
            } else {
                nextAngleLine = controlLineList.get(i + 1);
            }

            interPoint = findIntersection(curAngleLine, nextAngleLine);
            if (interPoint != null) {
                vertexPointList.add(interPoint);
                if (isStart) {
                    path.moveTo(interPoint.x, interPoint.y);
                    isStart = false;
                } else {
                    path.lineTo(interPoint.x, interPoint.y);
                }
            }
        }

        path.close();

        // 算出当前路径所处矩形，添加偏移量
        locationRect.set(0, 0, 0, 0);
        // locationRect becomes the polygon's bounding box in view coordinates; every point of the
        // final path is then shifted by its left and top.
        path.computeBounds(locationRect, false);
        setLocationRect(locationRect);

        // 重置路径
        path.reset();

        // 根据圆角比例，生成贝塞尔曲线
        if (layoutRound != 0) {
            // The base cut length is ScreenScaler's width conversion of 500, so a given
            // layoutRound scales with the screen.
            float valueFloat = ScreenScaler.getInstance().scaleWidth(500);
            isStart = true;

            PointF vertex; // 当前顶点
            PointF nextVertex; // 下一个顶点
            PointF prevVertex; // 上一个顶点
            PointF startCornPoint = new PointF(-1, -1); // 圆角起点
            PointF endCornPoint = new PointF(-1, -1); // 圆角终点
            float nextCurDistance;
            ControlLine nextControlLine;
            for (int i = 0; i < controlLineList.size(); i++) {
                // Corner i joins line i, the edge from the previous corner, and line i+1, the edge
                // to the next corner; all three corners are shifted into path-local coordinates.
                // vertexPointList must hold one entry per line for these indexes to match.
                curAngleLine = controlLineList.get(i);

                // 当前顶点
                vertex = new PointF(vertexPointList.get(i).x - locationRect.left, vertexPointList.get(i).y - locationRect.top);

                // 如果最后一根线
                if (i == controlLineList.size() - 1) {
                    nextControlLine = controlLineList.get(0);
                    nextVertex = new PointF(vertexPointList.get(0).x - locationRect.left, vertexPointList.get(0).y - locationRect.top);
                } else {
                    nextControlLine = controlLineList.get(i + 1);
                    nextVertex = new PointF(vertexPointList.get(i + 1).x - locationRect.left, vertexPointList.get(i + 1).y - locationRect.top);
                }

                // 上一个顶点
                if (i == 0) {
                    // Corner 0 wraps to the last corner as its previous one.
                    prevVertex = new PointF(vertexPointList.get(vertexPointList.size() - 1).x - locationRect.left, vertexPointList.get(vertexPointList.size() - 1).y - locationRect.top);
                } else {
                    prevVertex = new PointF(vertexPointList.get(i - 1).x - locationRect.left, vertexPointList.get(i - 1).y - locationRect.top);
                }

                startCornPoint = new PointF(-1, -1);
                // midPoint has the same coordinates as vertex; both corner points are offsets from
                // it.
                PointF midPoint = new PointF(vertexPointList.get(i).x - locationRect.left, vertexPointList.get(i).y - locationRect.top);
                endCornPoint = new PointF(-1, -1);

                // Start cut length: layoutRound·valueFloat, capped at half the edge to the
                // previous corner. With layoutRound 0.1 and valueFloat 500 it is 50; a 60-long
                // edge caps it at 30, so the cuts of that edge's two corners together fit on it.
                float maxLength = layoutRound * valueFloat;
                double x = Math.sqrt(Math.pow(vertex.x - prevVertex.x, 2) + Math.pow(vertex.y - prevVertex.y, 2));
                nextCurDistance = 2;
                if (x / nextCurDistance < maxLength) {
                    maxLength = (float) x / nextCurDistance;
                }

                // The vertical test compares floored x values, while the horizontal test below
                // uses exact y equality.
                boolean contains = (Math.floor(curAngleLine.getStartPoint().x)) == Math.floor(curAngleLine.getEndPoint().x);
                if (contains) { // 垂直线
                    startCornPoint.x = midPoint.x;
                    startCornPoint.y = midPoint.y - maxLength;
                    // The start point first steps maxLength toward smaller y; if it lands below
                    // the y span between corner and previous corner, or at or past its maximum, it
                    // steps toward larger y instead.
                    if (!(Math.min(vertex.y, prevVertex.y) <= startCornPoint.y) || startCornPoint.y >= Math.max(vertex.y, prevVertex.y)) {
                        startCornPoint.y = midPoint.y + maxLength;
                    }
                } else if (curAngleLine.getStartPoint().y == curAngleLine.getEndPoint().y) {
                    startCornPoint.y = midPoint.y;
                    startCornPoint.x = midPoint.x - maxLength;
                    // The same rule along x for a horizontal edge.
                    if (!(Math.min(vertex.x, prevVertex.x) <= startCornPoint.x) || startCornPoint.x >= Math.max(vertex.x, prevVertex.x)) {
                        startCornPoint.x = midPoint.x + maxLength;
                    }
                } else {
                    // On a slanted edge the cut splits into xLen = |cos(angle)|·maxLength and yLen
                    // = |sin(angle)|·maxLength; direction chooses whether y moves up or down.
                    double xLen = Math.abs(Math.sin(Math.toRadians(90.0 - curAngleLine.angle)) * (maxLength / Math.sin(Math.toRadians(90))));
                    double yLen = Math.abs((maxLength / Math.sin(Math.toRadians(90))) * Math.sin(Math.toRadians(curAngleLine.angle)));
                    if (curAngleLine.direction < 0) {
                        startCornPoint.x = (float) (midPoint.x - xLen);
                        startCornPoint.y = (float) (midPoint.y + yLen);
                    } else {
                        startCornPoint.x = (float) (midPoint.x - xLen);
                        startCornPoint.y = (float) (midPoint.y - yLen);
                    }

                    // 判断圆角是否处于交点和上个圆弧之中，不满足，需要重新计算
                    if (!lineContains(vertex, prevVertex, startCornPoint)) {
                        if (prevVertex.x < midPoint.x) {
                            startCornPoint.x = (float) (midPoint.x - xLen);
                        } else {
                            startCornPoint.x = (float) (midPoint.x + xLen);
                        }
                        if (prevVertex.y < midPoint.y) {
                            startCornPoint.y = (float) (midPoint.y - yLen);
                        } else {
                            startCornPoint.y = (float) (midPoint.y + yLen);
                        }
                    }
                }
                // The end point repeats these steps against the next line and next corner, with
                // its own cap of half that edge.
                maxLength = layoutRound * valueFloat;
                x = Math.sqrt(Math.pow(vertex.x - nextVertex.x, 2) + Math.pow(vertex.y - nextVertex.y, 2));
                if (x / nextCurDistance < maxLength) {
                    maxLength = (float) x / nextCurDistance;
                }

                if (nextControlLine.getStartPoint().x == nextControlLine.getEndPoint().x) {
                    //垂直方向
                    endCornPoint.x = midPoint.x;
                    endCornPoint.y = midPoint.y - maxLength;
                    if (!(Math.min(vertex.y, nextVertex.y) <= endCornPoint.y) || endCornPoint.y >= Math.max(vertex.y, nextVertex.y)) {
                            endCornPoint.y = midPoint.y + maxLength;
                    }
                } else if (nextControlLine.getStartPoint().y == nextControlLine.getEndPoint().y) {
                    endCornPoint.y = midPoint.y;
                    endCornPoint.x = midPoint.x - maxLength;
                    if (!(Math.min(vertex.x, nextVertex.x) <= endCornPoint.x) || endCornPoint.x >= Math.max(vertex.x, nextVertex.x)) {
                        endCornPoint.x = midPoint.x + maxLength;
                    }
                } else {
                    double xLen = Math.abs(Math.sin(Math.toRadians(90f - nextControlLine.angle)) * (maxLength / Math.sin(Math.toRadians(90))));
                    double yLen = Math.abs((maxLength / Math.sin(Math.toRadians(90))) * Math.sin(Math.toRadians(nextControlLine.angle)));
                    if (nextControlLine.direction < 0) {
                        endCornPoint.x = (float) (midPoint.x + xLen);
                        endCornPoint.y = (float) (midPoint.y - yLen);
                    } else {
                        endCornPoint.x = (float) (midPoint.x + xLen);
                        endCornPoint.y = (float) (midPoint.y + yLen);
                    }

                    // 判断圆角是否处于交点和下个顶点之间，不满足，需要重新计算
                    if (!lineContains(vertex, nextVertex, endCornPoint)) {
                        if (nextVertex.x < midPoint.x) {
                            endCornPoint.x = (float) (midPoint.x - xLen);
                        } else {
                            endCornPoint.x = (float) (midPoint.x + xLen);
                        }
                        if (nextVertex.y < midPoint.y) {
                            endCornPoint.y = (float) (midPoint.y - yLen);
                        } else {
                            endCornPoint.y = (float) (midPoint.y + yLen);
                        }
                    }
                }

                // 移动并绘制圆弧
                if (isStart) {
                    path.moveTo(startCornPoint.x, startCornPoint.y);
                    isStart = false;
                } else {
                    path.lineTo(startCornPoint.x, startCornPoint.y);

                }
                path.quadTo(vertex.x, vertex.y, endCornPoint.x, endCornPoint.y);

                // 存储贝塞尔曲线关键点，用于确定圆角范围
                bezierPointList.add(new PointF(startCornPoint.x + locationRect.left, startCornPoint.y + locationRect.top));
                bezierPointList.add(new PointF(vertex.x + locationRect.left, vertex.y + locationRect.top));
                bezierPointList.add(new PointF(endCornPoint.x + locationRect.left, endCornPoint.y + locationRect.top));
            }
        } else { // 绘制直线
            isStart = true;
            // Without rounding the polygon is traced straight through the corners, shifted into
            // path-local coordinates.
            for (PointF pointF : vertexPointList) {
                if (isStart) {
                    path.moveTo(pointF.x - locationRect.left, pointF.y - locationRect.top);
                    isStart = false;
                } else {
                    path.lineTo(pointF.x - locationRect.left, pointF.y - locationRect.top);
                }
            }
        }

        path.close();

        // Runs at the end of every build, on this view.
        enabledHardwareRendering(this);
    }

    /**
     * 判断点是否在线段之间
     */
    private boolean lineContains(PointF p1, PointF p2, PointF p) {
        // Only the axis-aligned box spanned by p1 and p2 is checked, so any point inside that box
        // counts, even off the segment.
        if (Math.min(p1.x, p2.x) <= p.x && p.x <= Math.max(p1.x, p2.x)) {
            if (Math.min(p1.y, p2.y) <= p.y && p.y <= Math.max(p1.y, p2.y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 求解两条直线的交点坐标
     */
    private PointF findIntersection(ControlLine line, ControlLine otherLine) {
        float x;
        float y;
        // Solves A·x + B·y + C = 0 for both lines by Cramer's rule; parallel lines make the shared
        // denominator zero, which in float arithmetic yields infinite or NaN coordinates instead
        // of an exception.
        x = (line.coefB * otherLine.coefC - otherLine.coefB * line.coefC) / (line.coefA * otherLine.coefB - otherLine.coefA * line.coefB);
        y = (line.coefC * otherLine.coefA - otherLine.coefC * line.coefA) / (line.coefA * otherLine.coefB - otherLine.coefA * line.coefB);
        return new PointF(x, y);
    }


    /**
     * 求解一个点到一个直线的距离
     */
    private double pointToLineDistance(ControlLine line, PointF point) {
        // Distance |A·x + B·y + C| / √(A² + B²) from the point to the line given by the line's
        // coefficients.
        double distance = Math.abs(line.coefA * point.x + line.coefB * point.y + line.coefC) /
                Math.sqrt((line.coefA * line.coefA + line.coefB * line.coefB));
        return distance;
    }


    /**
     * Applies each rule in list order; a null list does nothing.
     */
    public void changeLineData() {
        if (handlers != null) {
            for (LineVisibilityRule handler : handlers) {
                handler.apply();
            }
        }
    }

    /**
     * Replaces the list without rebuilding; call buildPath for it to show.
     */
    public void setLineList(List<ControlLine> lineList) {
        this.lineList = lineList;
    }

    public Path getPath() {
        return path;
    }

    /**
     * The drawer is switched too, and the next buildPath fills the new Path.
     */
    public void setPath(Path path) {
        this.path = path;
        executor.setPath(path);
    }


    /**
     * Returns the live list, which every buildPath clears and refills.
     */
    public List<PointF> getVertexPointList() {
        return vertexPointList;
    }

    public float getLayoutRound() {
        return layoutRound;
    }

    /**
     * Read only in buildPath, so a change shows after the next rebuild.
     */
    public void setLayoutRound(float layoutRound) {
        this.layoutRound = layoutRound;
    }

    public List<PointF> getBezierPointList() {
        return bezierPointList;
    }

    public List<ControlLine> getLineList() {
        return lineList;
    }

    /**
     * 判断触摸点是否在路径区域内
     */
    @Override
    public boolean contains(float x, float y) {
        // Touches are in view coordinates: anything outside locationRect is rejected, the rest is
        // shifted into the path's local space. The region is clipped to the path's bounds with
        // truncated int edges and the point is truncated too, so hits are tested on the integer
        // pixel grid.
        Region region = new Region();
        // 对检查路径做相关处理
        if (path != null) {
            // 存储path，判断触点位置
            RectF rectF = new RectF();

            if (locationRect.contains(x, y)) {
                // 触点对应path的位置
                x = x - locationRect.left;
                y = y - locationRect.top;

                // 当前可移动路径
                path.computeBounds(rectF, true);
                region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                return region.contains((int) x, (int) y);
            }
        }
        return false;
    }

    @Override
    public void getShowLocationRect(RectF rect) {
        // Copies the values, so the caller's rect never aliases locationRect.
        rect.set(locationRect);
    }

    @Override
    public void setPaddingLayout(float padding) {
        // Rules get the new step before changeLineData applies them, and only then is the path
        // rebuilt from the adjusted lines and redrawn.
        this.padding = padding;
        if (handlers != null) {
            for (LineVisibilityRule handler : handlers) {
                handler.setStep(padding);
            }
        }
        changeLineData();
        buildPath();
        invalidate();
    }

    @Override
    public float getPaddingLayout() {
        return padding;
    }


    public List<PointF> getOriVertexPointList() {
        return oriVertexPointList;
    }

    public void setHandlers(List<LineVisibilityRule> handlers) {
        this.handlers = handlers;
    }

    public List<LineVisibilityRule> getHandlers() {
        return handlers;
    }

    /**
     * Read only inside buildPath, so set it before the build it should affect.
     */
    public void setPaddingOrientation(Map<String, String> paddingOrientation) {
        this.paddingOrientation = paddingOrientation;
    }
}
