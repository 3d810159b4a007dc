/*
 * Turns a list of mask shapes into one clip path for an image cell in a collage, sized to the
 * cell's showRect and expressed relative to its top-left corner. Each MaskHolder supplies a
 * template Path and a gravity; edge gravities stretch the mask across one side and shrink the
 * leftover rectangle, CENTER fits the mask inside the cell, and NO_GRAVITY intersects it with the
 * cell through Regions. buildPath picks the small or big variant by the type given at
 * construction, and every setter or edge move that changes geometry rebuilds the path. The same
 * drawPath object is shared with PathLayoutDraw and used by contains for hit testing.
 */
package pic.blur.collage.collage.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import pic.blur.collage.collage.PathLayoutDraw;
import pic.blur.collage.collage.ScreenScaler;

/**
 * Mask holders must be added before any geometry call that triggers buildPath, since both build
 * variants read maskHolders.get(0) and throw IndexOutOfBoundsException on an empty list.
 */
public class ShapePathImageLayout extends ImageLayout {
    /**
     * Built in place by reset and addPath rather than reassigned, because PathLayoutDraw receives
     * this exact instance in the constructor and would keep drawing a stale object otherwise.
     */
    protected Path drawPath = new Path();
    /**
     * Zero selects buildPathSmall; any other value selects buildPathBig.
     */
    private int type = 0;
    protected List<MaskHolder> maskHolders;
    /**
     * A fraction of a width, not pixels: for example 0.1 on a 300-pixel-wide cell gives a 30-pixel
     * corner radius; 0 turns rounding off.
     */
    protected float layoutRound;
    private PathLayoutDraw layoutDraw;

    /**
     * The draw helper is created after maskHolders so the view is fully wired before any rebuild
     * runs.
     */
    public ShapePathImageLayout(Context context, int type) {
        super(context);

        this.type = type;
        maskHolders = new ArrayList<MaskHolder>();

        layoutDraw = new PathLayoutDraw(this, drawPath);
        setLayoutDraw(layoutDraw);
    }

    /**
     * Inflated from XML, type keeps its default of 0, so this view always builds with
     * buildPathSmall.
     */
    public ShapePathImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskHolders = new ArrayList<MaskHolder>();
        layoutDraw = new PathLayoutDraw(this, drawPath);
        setLayoutDraw(layoutDraw);
    }

    /**
     * Shared entry point for every rebuild triggered by geometry or rounding changes.
     */
    private void buildPath() {
        if (type == 0) {
            buildPathSmall();
        } else {
            buildPathBig();
        }
    }

    public void addMaskHolder(MaskHolder holder) {
        maskHolders.add(holder);
    }

    /**
     * In this variant LEFT and RIGHT masks stretch only vertically, CENTER masks fit by the
     * smaller of the two scale factors, and any rounding is applied by clipping the finished path
     * with one rounded rectangle.
     */
    public void buildPathBig() {
        // Moves a copy of showRect to the origin, so a 300x400 cell at (50,60) becomes
        // (0,0,300,400); the masks are built in these local coordinates.
        RectF clone = new RectF();
        clone.set(showRect);
        float left = clone.left;
        float top = clone.top;
        clone.top -= top;
        clone.bottom -= top;
        clone.left -= left;
        clone.right -= left;

        // Starts as the whole cell and is trimmed by each edge mask, leaving the area the masks do
        // not cover.
        RectF mRc = new RectF(clone);

        // Clearing first matters because the same path is rebuilt on every change; without it
        // shapes would accumulate.
        drawPath.reset();

        for (MaskHolder maskHolder : maskHolders) {
            Path maskTemp = maskHolder.getPath();
            if (maskHolder.getName().equals("test")) {

            }

            Path clonePath = new Path(maskTemp);
            RectF rectF = new RectF();
            clonePath.computeBounds(rectF, false);

            int gravity = maskHolder.getGravity();

            // Scales the mask uniformly so its width matches the cell, then drops it to the bottom
            // edge; a 100x20 mask on a 300x400 cell scales by 3 to 60 high, moves down by 340, and
            // mRc.bottom becomes 340.
            if (gravity == Gravity.BOTTOM) {
                float scalex = clone.width() / rectF.width();
                Matrix m = new Matrix();
                m.setScale(scalex, scalex);
                clonePath.transform(m);
                clonePath.computeBounds(rectF, false);

                float transy = clone.height() - rectF.height();
                mRc.bottom -= rectF.height();

                m = new Matrix();
                m.setTranslate(0, transy);
                clonePath.transform(m);
                drawPath.addPath(clonePath);
            } else if (gravity == Gravity.TOP) {
                // Same width fit as BOTTOM, but the mask stays at the top and the free rectangle
                // starts below its scaled height.
                float scalex = clone.width() / rectF.width();
                Matrix mx = new Matrix();
                mx.setScale(scalex, scalex);
                clonePath.transform(mx);

                clonePath.computeBounds(rectF, false);
                mRc.top += rectF.height();

                Matrix my = new Matrix();
                my.setTranslate(0, 0);
                clonePath.transform(my);
                drawPath.addPath(clonePath);
            } else if (gravity == Gravity.RIGHT) {
                // Stretches only vertically here, so the mask keeps its own width; the free
                // rectangle loses that width from its right side.
                float scaley = clone.height() / rectF.height();
                Matrix mx = new Matrix();
                mx.setScale(1, scaley);
                clonePath.transform(mx);

                clonePath.computeBounds(rectF, false);
                float transx = clone.width() - rectF.width();
                mRc.right -= rectF.width();

                Matrix my = new Matrix();
                my.setTranslate(transx, 0);
                clonePath.transform(my);
                drawPath.addPath(clonePath);
            } else if (gravity == Gravity.LEFT) {
                float scaley = clone.height() / rectF.height();
                Matrix mx = new Matrix();
                mx.setScale(1, scaley);
                clonePath.transform(mx);

                clonePath.computeBounds(rectF, false);
                mRc.left += rectF.width();

                Matrix my = new Matrix();
                my.setTranslate(0, 0);
                clonePath.transform(my);
                drawPath.addPath(clonePath);
            } else if (gravity == Gravity.NO_GRAVITY) {
                // The Region work below happens inside a square of ScreenScaler's scaled 1000
                // units; any part of the mask or cell outside that square is dropped.
                float screen = ScreenScaler.getInstance().scaleWidth(1000);
                Rect rectSmall = new Rect(0, 0, (int) screen, (int) screen);

                getPaddingLayout();

                Matrix paddingMatrix = new Matrix();
                // Shifts the mask up and left by the layout padding before it is compared with the
                // cell.
                paddingMatrix.postTranslate(-getPaddingLayout(), -getPaddingLayout());
                clonePath.transform(paddingMatrix);
                clonePath.computeBounds(rectF, false);

                Path mShowPath = new Path();

                // This comparison uses showRect in its original position, not the origin-shifted
                // copy; the result is moved into local coordinates only at the end.
                if (layoutRound != 0) {
                    float round = showRect.width() * layoutRound;
                    mShowPath.addRoundRect(showRect, round, round, Path.Direction.CCW);
                } else {
                    mShowPath.addRect(showRect, Path.Direction.CCW);
                }

                Region mBiggerR = new Region(rectSmall); // vung can cat
                Region mRMath = new Region(rectSmall); // vung anh
                mRMath.setPath(clonePath, new Region(rectSmall));
                mBiggerR.setPath(mShowPath, new Region(rectSmall));

                // Keeps only the area inside both the cell outline and the mask.
                mBiggerR.op(mRMath, Region.Op.INTERSECT);

                RegionIterator mI = new RegionIterator(mBiggerR);
                Rect item = new Rect();

                Path mP = new Path();
                RectF mRight = new RectF();
                // A Region is a set of integer rectangles, so the intersection is rebuilt as
                // stacked rectangles and curved mask edges become stepped at pixel precision.
                while (mI.next(item)) {
                    mRight.set(item);
                    mP.addRect(mRight, Path.Direction.CCW);
                }

                Matrix mPadd = new Matrix();
                // Moves the result from showRect's position into the local coordinates the rest of
                // drawPath uses.
                mPadd.setTranslate(-left, -top);
                mP.transform(mPadd);
                drawPath.addPath(mP);
            } else if (gravity == Gravity.CENTER) {
                Matrix fitMatrix = new Matrix();

                // Picks the smaller scale so the whole mask fits: a 100x100 mask in a 300x400 cell
                // gives 3 against 4, so 3, then centres it with dx 0 and dy 50.
                float scaleBitmap = showRect.width() / rectF.width();
                float scaleByHeight = showRect.height() / rectF.height();
                if (scaleBitmap > scaleByHeight) {
                    scaleBitmap = scaleByHeight;
                }

                fitMatrix.setScale(scaleBitmap, scaleBitmap);
                float dx = (showRect.width() - rectF.width() * scaleBitmap) / 2;
                float dy = (showRect.height() - rectF.height() * scaleBitmap) / 2;
                fitMatrix.postTranslate(dx, dy);

                clonePath.transform(fitMatrix);
                clonePath.computeBounds(rectF, false);

                Path mShowPath = new Path();
                // With rounding on, the fitted mask is intersected with a rounded copy of the cell
                // so the mask's corners follow the cell's rounded corners.
                if (layoutRound != 0) {
                    float round = showRect.width() * layoutRound;
                    RectF showRc = new RectF(showRect);
                    showRc.left -= left;
                    showRc.top -= top;
                    showRc.right -= left;
                    showRc.bottom -= top;

                    mShowPath.addRoundRect(showRc, round, round, Path.Direction.CCW);

                    // The clip square uses the longer side so neither the mask nor the cell is cut
                    // short before the intersection.
                    int sizeMax = (int) Math.max(showRect.width(), showRect.height());
                    Rect rectSmall = new Rect(0, 0, sizeMax, sizeMax);
                    Region mBiggerR = new Region(rectSmall); // vung can cat
                    Region mRMath = new Region(rectSmall); // vung anh
                    mRMath.setPath(clonePath, new Region(rectSmall));
                    mBiggerR.setPath(mShowPath, new Region(rectSmall));

                    mBiggerR.op(mRMath, Region.Op.INTERSECT);

                    RegionIterator mI = new RegionIterator(mBiggerR);
                    Rect item = new Rect();

                    Path mP = new Path();
                    RectF mRight = new RectF();
                    while (mI.next(item)) {
                        mRight.set(item);
                        mP.addRect(mRight, Path.Direction.CCW);
                    }

                    drawPath.addPath(mP);
                } else {
                    // Without rounding the fitted mask is used exactly, with no rectangle
                    // approximation.
                    drawPath.addPath(clonePath);
                }
            }
        }

        // The free rectangle is added on top of the masks unless the first holder is marked
        // borderless; only the first holder decides this.
        if (!maskHolders.get(0).isBorderless()) {
            drawPath.addRect(mRc, Path.Direction.CCW);
        }

        if (layoutRound != 0) {
            if (maskHolders.size() == 1) {
                // Overwrites mRc with the bounds of everything built so far, so rounding is
                // measured on the whole shape rather than the leftover rectangle.
                drawPath.computeBounds(mRc, true);
                float round = mRc.width() * layoutRound;
                Path mClip = new Path();
                mClip.addRoundRect(mRc, new float[]{round, round, round, round, round, round, round, round}, Path.Direction.CCW);
                // Path.op exists only from KitKat on; on older releases the single-mask shape
                // stays unrounded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    drawPath.op(mClip, Path.Op.INTERSECT);
                }
            }
        }
        // Closes the last contour before the path is drawn or hit-tested.
        drawPath.close();
    }

    /**
     * Differs from the big variant in three ways: LEFT and RIGHT masks scale uniformly, CENTER
     * masks fit by the cell's shorter side, and rounding goes on the free rectangle's corners away
     * from the mask instead of clipping the whole shape.
     */
    public void buildPathSmall() {
        RectF clone = new RectF();
        clone.set(showRect);

        float left = clone.left;
        float top = clone.top;
        clone.top -= top;
        clone.bottom -= top;
        clone.left -= left;
        clone.right -= left;

        RectF mRc = new RectF(clone);

        drawPath.reset();

        for (MaskHolder maskHolder : maskHolders) {
            Path maskTemp = maskHolder.getPath();
            if (maskHolder.getName().equals("test")) {

            }

            Path clonePath = new Path(maskTemp);
            RectF rectF = new RectF();
            clonePath.computeBounds(rectF, false);

            int gravity = maskHolder.getGravity();

            if (gravity == Gravity.BOTTOM) {
                float scalex = clone.width() / rectF.width();
                Matrix m = new Matrix();
                m.setScale(scalex, scalex);
                clonePath.transform(m);
                clonePath.computeBounds(rectF, false);

                float transy = clone.height() - rectF.height();
                mRc.bottom -= rectF.height();

                m = new Matrix();
                m.setTranslate(0, transy);
                clonePath.transform(m);
                drawPath.addPath(clonePath);
            } else if (gravity == Gravity.TOP) {
                float scalex = clone.width() / rectF.width();
                Matrix mx = new Matrix();
                mx.setScale(scalex, scalex);
                clonePath.transform(mx);

                clonePath.computeBounds(rectF, false);
                mRc.top += rectF.height();

                Matrix my = new Matrix();
                my.setTranslate(0, 0);
                clonePath.transform(my);
                drawPath.addPath(clonePath);
            } else if (gravity == Gravity.RIGHT) {
                float scaley = clone.height() / rectF.height();
                Matrix mx = new Matrix();
                // Uniform scale keeps the mask's proportions, so its width, and the amount trimmed
                // from mRc, grows with the cell's height.
                mx.setScale(scaley, scaley);
                clonePath.transform(mx);

                clonePath.computeBounds(rectF, false);
                float transx = clone.width() - rectF.width();
                mRc.right -= rectF.width();

                Matrix my = new Matrix();
                my.setTranslate(transx, 0);
                clonePath.transform(my);
                drawPath.addPath(clonePath);
            } else if (gravity == Gravity.LEFT) {
                float scaley = clone.height() / rectF.height();
                Matrix mx = new Matrix();
                mx.setScale(scaley, scaley);
                clonePath.transform(mx);

                clonePath.computeBounds(rectF, false);
                mRc.left += rectF.width();

                Matrix my = new Matrix();
                my.setTranslate(0, 0);
                clonePath.transform(my);
                drawPath.addPath(clonePath);
            } else if (gravity == Gravity.NO_GRAVITY) {
                float screen = ScreenScaler.getInstance().scaleWidth(1000);
                Rect rectSmall = new Rect(0, 0, (int) screen, (int) screen);

                getPaddingLayout();

                Matrix paddingMatrix = new Matrix();
                paddingMatrix.postTranslate(-getPaddingLayout(), -getPaddingLayout());
                clonePath.transform(paddingMatrix);
                clonePath.computeBounds(rectF, false);

                Path mShowPath = new Path();

                if (layoutRound != 0) {
                    float round = showRect.width() * layoutRound;
                    mShowPath.addRoundRect(showRect, round, round, Path.Direction.CCW);
                } else {
                    mShowPath.addRect(showRect, Path.Direction.CCW);
                }

                Region mBiggerR = new Region(rectSmall); // vung can cat
                Region mRMath = new Region(rectSmall); // vung anh
                mRMath.setPath(clonePath, new Region(rectSmall));
                mBiggerR.setPath(mShowPath, new Region(rectSmall));

                mBiggerR.op(mRMath, Region.Op.INTERSECT);

                RegionIterator mI = new RegionIterator(mBiggerR);
                Rect item = new Rect();

                Path mP = new Path();
                RectF mRight = new RectF();
                while (mI.next(item)) {
                    mRight.set(item);
                    mP.addRect(mRight, Path.Direction.CCW);
                }

                Matrix mPadd = new Matrix();
                mPadd.setTranslate(-left, -top);
                mP.transform(mPadd);
                drawPath.addPath(mP);
            } else if (gravity == Gravity.CENTER) {
                Matrix fitMatrix = new Matrix();
                float dx;
                float dy;
                // Fits by whichever cell side is shorter: a 300x400 cell with a 100x100 mask
                // scales by 300/100 = 3, so dx is 0 and dy is (400 - 300) / 2 = 50.
                if (showRect.width() < showRect.height()) {
                    float scaleBitmap = showRect.width() / rectF.width();
                    fitMatrix.setScale(scaleBitmap, scaleBitmap);

                    dx = 0;
                    dy = (showRect.height() - rectF.height() * scaleBitmap) / 2;
                    fitMatrix.postTranslate(dx, dy);
                } else {
                    float scaleBitmap = showRect.height() / rectF.height();
                    fitMatrix.setScale(scaleBitmap, scaleBitmap);

                    dx = (showRect.width() - rectF.width() * scaleBitmap) / 2;
                    dy = 0;
                    fitMatrix.postTranslate(dx, dy);
                }

                clonePath.transform(fitMatrix);
                clonePath.computeBounds(rectF, false);

                Path mShowPath = new Path();
                if (layoutRound != 0) {
                    float round = showRect.width() * layoutRound;
                    RectF showRc = new RectF(showRect);
                    showRc.left -= left;
                    showRc.top -= top;
                    showRc.right -= left;
                    showRc.bottom -= top;

                    mShowPath.addRoundRect(showRc, round, round, Path.Direction.CCW);

                    int sizeMax = (int) Math.max(showRect.width(), showRect.height());
                    Rect rectSmall = new Rect(0, 0, sizeMax, sizeMax);
                    Region mBiggerR = new Region(rectSmall); // vung can cat
                    Region mRMath = new Region(rectSmall); // vung anh
                    mRMath.setPath(clonePath, new Region(rectSmall));
                    mBiggerR.setPath(mShowPath, new Region(rectSmall));

                    mBiggerR.op(mRMath, Region.Op.INTERSECT);

                    RegionIterator mI = new RegionIterator(mBiggerR);
                    Rect item = new Rect();

                    Path mP = new Path();
                    RectF mRight = new RectF();
                    while (mI.next(item)) {
                        mRight.set(item);
                        mP.addRect(mRight, Path.Direction.CCW);
                    }

                    drawPath.addPath(mP);
                } else {
                    drawPath.addPath(clonePath);
                }
            }
        }

        // With rounding and one edge mask, the free rectangle gets rounded corners only on the
        // side facing away from the mask, so the join with the mask stays square.
        if (layoutRound != 0) {
            if (maskHolders.size() == 1) {
                int gravity = maskHolders.get(0).getGravity();
                float round = mRc.width() * layoutRound;
                if (gravity == Gravity.BOTTOM) {
                    // Radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left,
                    // so a BOTTOM mask rounds only the top two corners.
                    drawPath.addRoundRect(mRc, new float[]{round, round, round, round, 0, 0, 0, 0}, Path.Direction.CCW);
                } else if (gravity == Gravity.TOP) {
                    drawPath.addRoundRect(mRc, new float[]{0, 0, 0, 0, round, round, round, round}, Path.Direction.CCW);
                } else if (gravity == Gravity.LEFT) {
                    drawPath.addRoundRect(mRc, new float[]{0, 0, round, round, round, round, 0, 0}, Path.Direction.CCW);
                } else if (gravity == Gravity.RIGHT) {
                    drawPath.addRoundRect(mRc, new float[]{round, round, 0, 0, 0, 0, round, round}, Path.Direction.CCW);
                }
            } else {
                if (!maskHolders.get(0).isBorderless()) {
                    drawPath.addRect(mRc, Path.Direction.CCW);
                }
            }
        } else {
            // A single CENTER or NO_GRAVITY mask already describes the whole shape, so no
            // rectangle is added; in every other case the first holder's borderless flag decides.
            if (maskHolders.size() == 1 && (maskHolders.get(0).getGravity() == Gravity.CENTER || maskHolders.get(0).getGravity() == Gravity.NO_GRAVITY)) {

            } else {
                if (!maskHolders.get(0).isBorderless()) {
                    drawPath.addRect(mRc, Path.Direction.CCW);
                }
            }
        }
        drawPath.close();
    }


    @Override
    public void changeBottomMobile(float dy) {
        super.changeBottomMobile(dy);
        buildPath();
    }

    @Override
    public void changeLeftMobile(float dx) {
        super.changeLeftMobile(dx);
        buildPath();
    }

    @Override
    public void changeRightMobile(float dx) {
        super.changeRightMobile(dx);
        buildPath();
    }

    @Override
    public void changeTopMobile(float dy) {
        super.changeTopMobile(dy);
        buildPath();
    }

    @Override
    public boolean contains(float x, float y) {
        Region region = new Region();
        if (drawPath != null) {
            RectF rect = new RectF();
            if (locationRect.contains(x, y)) {
                x -= locationRect.left;
                y -= locationRect.top;
                drawPath.computeBounds(rect, true);
                // The clip region comes from the path's bounds truncated to integers, and the
                // point is truncated too, so tests are made at whole-pixel precision.
                region.setPath(drawPath, new Region((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom));
                return region.contains((int) x, (int) y);
            }
        }
        return false;
    }

    /**
     * Returns the live instance, which changes whenever buildPath runs.
     */
    public Path getDrawPath() {
        return drawPath;
    }

    /**
     * Rebuilds and then invalidates, because rounding changes only the drawn shape, not the view's
     * size.
     */
    public void setLayoutRound(float layoutRound) {
        this.layoutRound = layoutRound;
        buildPath();
        invalidate();
    }

    @Override
    public void setLocationRect(RectF loc) {
        super.setLocationRect(loc);
        buildPath();

    }

    @Override
    public void setPaddingLayout(float paddingLayout) {
        super.setPaddingLayout(paddingLayout);
        buildPath();
        requestLayout();
    }
}
