package pic.blur.collage.collage.core;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.os.Build;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pic.blur.collage.collage.PaddingLayoutDraw;
import pic.blur.collage.collage.ScreenScaler;

/**
 * Clip-shape layout whose outline is rebuilt from its MaskHolder paths into drawPath, with the
 * origin at the top-left of showRect. Every builder resets and refills this same Path object,
 * because PaddingLayoutDraw holds that instance from construction. Assigning a new Path to
 * drawPath would leave the draw object with the old outline.
 */
public class SpecialShapePathImageLayout extends ImageLayout {
    private Path drawPath;
    private float layoutRound;
    protected List<MaskHolder> maskHolders;
    private int layoutType;

    public SpecialShapePathImageLayout(Context paramContext,int type)
    {
        super(paramContext);
        drawPath = new Path();
        layoutType  = 0;
        maskHolders = new ArrayList<>();
        setLayoutDraw(new PaddingLayoutDraw(this, drawPath));
        // On API 11 to 20 the view is switched to a software layer. On other levels the layer type
        // is left as it is.
        disableHardwareRendering(this);
        layoutType = type;
    }

    /**
     * layoutType 0 builds from each holder's getPath(), and any other value builds from
     * getBigPath(). Every setter that moves or resizes the layout goes through here.
     */
    private void selectType() {
        if(layoutType == 0)
        {
            buildPathSmall();
        }
        else { buildPathBig();}
    }

    public void addMaskHolder(MaskHolder paramMaskHolder)
    {
        maskHolders.add(paramMaskHolder);
    }

    /**
     * Fits every mask path into showRect, keeping its aspect ratio. Mask bounds need a non-zero
     * width and height, otherwise the scale becomes infinite or NaN.
     */
    public void buildPath()
    {
        RectF localRectF1 = new RectF();
        localRectF1.set(showRect);
        float f1 = localRectF1.left;
        float f2 = localRectF1.top;
        // Shifts the rect to the origin: showRect (20, 30, 220, 330) becomes (0, 0, 200, 300).
        localRectF1.top -= f2;
        localRectF1.bottom -= f2;
        localRectF1.left -= f1;
        localRectF1.right -= f1;
        RectF localRectF2 = new RectF(localRectF1);
        drawPath.reset();
        Iterator localIterator = maskHolders.iterator();
        while (true)
        {
            if (!localIterator.hasNext())
            {
                // Unless the only mask is of type 17, the whole rect is added after the masks, so
                // the outline covers the full area as well as the mask shapes.
                if ((maskHolders.size() != 1) || (((MaskHolder)maskHolders.get(0)).getType() != 17)) {
                    drawPath.addRect(localRectF2, Path.Direction.CCW);
                }
                drawPath.close();
                return;
            }
            MaskHolder localMaskHolder = (MaskHolder)localIterator.next();
            Path localPath = new Path(localMaskHolder.getPath());
            RectF localRectF3 = new RectF();
            localPath.computeBounds(localRectF3, false);
            Matrix localMatrix = new Matrix();
            // Scales by the shorter side and centres along the longer one. showRect 200x300 with
            // mask bounds 100x100 gives zoom 2 and a 200x200 shape, moved down (300 - 200) / 2 =
            // 50.
            if (showRect.width() < showRect.height())
            {
                float zoom5 = showRect.width() / localRectF3.width();
                localMatrix.setScale(zoom5, zoom5);
                localMatrix.postTranslate(0.0F, (showRect.height() - localRectF3.height() * zoom5) / 2.0F);
            }
            else
            {
                float zoom5 = showRect.height() / localRectF3.height();
                localMatrix.setScale(zoom5, zoom5);
                localMatrix.postTranslate((showRect.width() - localRectF3.width() * zoom5) / 2.0F, 0.0F);
            }
            localPath.transform(localMatrix);
            localPath.computeBounds(localRectF3, false);
            Path localPath2 = new Path();
            // Path.op needs API 19, and this test runs it only from API 20. Below that, or with no
            // rounding, the mask is added without corner clipping.
            if ((layoutRound != 0.0F) && (Build.VERSION.SDK_INT > 19))
            {
                // layoutRound is a fraction of the width: 0.1 on a 200 px wide rect gives a 20 px
                // corner radius.
                float f6 = layoutRound * showRect.width();
                RectF localRectF4 = new RectF(showRect);
                localRectF4.left -= f1;
                localRectF4.top -= f2;
                localRectF4.right -= f1;
                localRectF4.bottom -= f2;
                localPath2.addRoundRect(localRectF4, f6, f6, Path.Direction.CCW);
                Path localPath3 = new Path();
                localPath3.op(localPath, localPath2, Path.Op.INTERSECT);
                drawPath.addPath(localPath3);
            }
            else
            {
                drawPath.addPath(localPath);
            }
        }
    }

    /**
     * Places each big mask against one side of the rect: type 5 on the right, type 3 on the left,
     * and type 17 at the bottom (gravity 80), at the top (gravity 48) or centred (gravity 17). No
     * enclosing rect is added, so only the masks form the outline.
     */
    public void buildPathBig()
    {
        float f1;
        float f2;

        RectF localRectF1 = new RectF();
        localRectF1.set(showRect);
        float f3 = localRectF1.left;
        f1 = localRectF1.top;
        localRectF1.top -= f1;
        localRectF1.bottom -= f1;
        localRectF1.left -= f3;
        localRectF1.right -= f3;
        RectF localRectF2 = new RectF(localRectF1);
        drawPath.reset();


        Iterator localIterator = maskHolders.iterator();



        while (true)
        {
            if (!localIterator.hasNext())
            {
                break;
            }
            MaskHolder localMaskHolder = (MaskHolder)localIterator.next();
            Path localPath = new Path(localMaskHolder.getBigPath());
            RectF localRectF3 = new RectF();
            localPath.computeBounds(localRectF3, false);
            int i = localMaskHolder.getType();
            int j = localMaskHolder.getGravity();
            // Free space left around the mask: a 200x300 rect with mask bounds 200x80 gives f1 =
            // 220 and f2 = 0.
            f1 = localRectF1.height() - localRectF3.height();
            f2 = localRectF1.width() - localRectF3.width();
            if (i == 5)
            {
                float f4 = localRectF1.height() / localRectF3.height();
                Matrix localMatrix3 = new Matrix();
                localMatrix3.setScale(f4, f4);
                localPath.transform(localMatrix3);
                localPath.computeBounds(localRectF3, false);
                f1 = localRectF1.height() - localRectF3.height();
                float f5 = localRectF1.width() - localRectF3.width();
                localRectF2.right -= localRectF3.width();
                Matrix localMatrix4 = new Matrix();
                // Gravity 48 keeps the mask at the top, 80 pushes it down by all the free height,
                // and anything else centres it with half.
                if (j == 48) {
                    // Moves the mask right by the free width, so its right side meets the rect's
                    // right edge when its bounds start at x = 0.
                    localMatrix4.setTranslate(f5, 0.0F);
                } else if (j == 80) {
                    localMatrix4.setTranslate(f5, f1);
                } else {
                    localMatrix4.setTranslate(f5, f1 / 2.0F);
                }

                localPath.transform(localMatrix4);
                drawPath.addPath(localPath);
            }else if (i == 3)
            {
                float f4 = localRectF1.height() / localRectF3.height();
                Matrix localMatrix3 = new Matrix();
                localMatrix3.setScale(f4, f4);
                localPath.transform(localMatrix3);
                localPath.computeBounds(localRectF3, false);
                f1 = localRectF1.height() - localRectF3.height();
                localRectF2.left += localRectF3.width();
                Matrix localMatrix4 = new Matrix();
                if (j == 48) {
                    localMatrix4.setTranslate(0.0F, 0.0F);
                } else if (j == 80) {
                    localMatrix4.setTranslate(0.0F, f1);
                } else {
                    localMatrix4.setTranslate(0.0F, f1 / 2.0F);
                }

                localPath.transform(localMatrix4);
                drawPath.addPath(localPath);
            }
            else if (i == 17)
            {
                if (j == 80)
                {
                    float f4 = localRectF1.width() / localRectF3.width();
                    Matrix localMatrix3 = new Matrix();
                    localMatrix3.setScale(f4, f4);
                    localPath.transform(localMatrix3);
                    localPath.computeBounds(localRectF3, false);
                    f1 = localRectF1.height() - localRectF3.height();
                    f2 = localRectF1.width() - localRectF3.width();
                    localRectF2.bottom -= localRectF3.height();
                    Matrix localMatrix4 = new Matrix();
                    if (localMaskHolder.getGravity() == 3) {
                        localMatrix4.setTranslate(0.0F, f1);
                    } else if (localMaskHolder.getGravity() == 5) {
                        localMatrix4.setTranslate(f2, f1);
                    } else {
                        localMatrix4.setTranslate(f2 / 2.0F, f1);
                    }

                    localPath.transform(localMatrix4);
                    drawPath.addPath(localPath);
                }

                else if (j == 48)
                {
                    float f4 = localRectF1.width() / localRectF3.width();
                    float f5 = localRectF1.width() / localRectF3.width();
                    Matrix localMatrix3 = new Matrix();
                    if (f5 > f4) {
                        localMatrix3.setScale(f5, f5);
                    } else {
                        localMatrix3.setScale(f4, f4);
                    }

                    localPath.transform(localMatrix3);
                    localPath.computeBounds(localRectF3, false);
                    f2 = localRectF1.width() - localRectF3.width();
                    localRectF2.top += localRectF3.height();
                    Matrix localMatrix4 = new Matrix();
                    if (localMaskHolder.getGravity() == 3) {
                        localMatrix4.setTranslate(0.0F, 0.0F);
                    } else if (localMaskHolder.getGravity() == 5) {
                        localMatrix4.setTranslate(f2, 0.0F);
                    } else {
                        localMatrix4.setTranslate(f2 / 2.0F, 0.0F);
                    }

                    localPath.transform(localMatrix4);
                    drawPath.addPath(localPath);
                }


                else if (j == 17) {
                    Matrix localMatrix3 = new Matrix();
                    // Same shorter-side fit and centring as in buildPath.
                    if (showRect.width() < showRect.height()) {
                        float zoom5 = showRect.width() / localRectF3.width();
                        localMatrix3.setScale(zoom5, zoom5);
                        localMatrix3.postTranslate(0.0F, (showRect.height() - localRectF3.height() * zoom5) / 2.0F);
                    } else {
                        float zoom5 = showRect.height() / localRectF3.height();
                        localMatrix3.setScale(zoom5, zoom5);
                        localMatrix3.postTranslate((showRect.width() - localRectF3.width() * zoom5) / 2.0F, 0.0F);
                    }
                    localPath.transform(localMatrix3);
                    localPath.computeBounds(localRectF3, false);
                    drawPath.addPath(localPath);


                }
            }

        }
        drawPath.close();



    }

    /**
     * Builds from getPath() and reads placement from getType(): 80 bottom, 48 top, 5 right, 3
     * left, 0 clipped against the rect, 17 centred. maskHolders must not be empty, because the
     * check after the loop reads element 0.
     */
    public void buildPathSmall()
    {
        Iterator localIterator;
        RectF localRectF1;
        float f1;


        float f6;
        float f7;

        localRectF1 = new RectF();
        localRectF1.set(showRect);
        float f8 = localRectF1.left;
        float f9 = localRectF1.top;
        localRectF1.top -= f9;
        localRectF1.bottom -= f9;
        localRectF1.left -= f8;
        localRectF1.right -= f8;
        RectF localRectF9 = new RectF(localRectF1);
        drawPath.reset();
        localIterator = maskHolders.iterator();
        while (true)
        {
            if (!localIterator.hasNext())
            {
                if ((layoutRound != 0.0F) && (maskHolders.size() == 1))
                    break;
                // The rect is added unless the only mask is of type 17 or 0, and never when the
                // first mask is inverted.
                if (((maskHolders.size() != 1) || ((((MaskHolder)maskHolders.get(0)).getType() != 17) && (((MaskHolder)maskHolders.get(0)).getType() != 0))) && (!maskHolders.get(0).isBorderless()))
                    drawPath.addRect(localRectF9, Path.Direction.CCW);
                break;
            }
            MaskHolder localMaskHolder = (MaskHolder)localIterator.next();
            Path localPath4 = new Path(localMaskHolder.getPath());
            RectF localRectF10 = new RectF();

            localPath4.computeBounds(localRectF10, false);
            // the type is a Gravity value telling which edge the mask sits on
            int i = localMaskHolder.getType();



            if (i == 80)
            {
                localMaskHolder.getName().equals("test2");
                // Width and height are scaled separately, so the mask is stretched to the rect's
                // full width and height.
                f6 = localRectF1.width() / localRectF10.width();


                f7 = localRectF1.height() / localRectF10.height();


                Matrix localMatrix11 = new Matrix();
                if (localMaskHolder.getName().equals("test2")) {
                    f6 *= 0.6f;
                    f7 *= 0.0f;

                }


                localMatrix11.setScale(f6, f7);



                localPath4.transform(localMatrix11);
                localPath4.computeBounds(localRectF10, false);
                // f4 is the height left above the scaled mask, and the translate pushes the mask
                // down onto the bottom edge.
                float f4 = localRectF1.height() - localRectF10.height();
                localRectF9.bottom -= localRectF10.height();
                Matrix localMatrix8 = new Matrix();
                localMatrix8.setTranslate(0.0F, f4);



                localPath4.transform(localMatrix8);
                drawPath.addPath(localPath4);


            } else if (i == 48)
            {
                // Scaled uniformly to the rect's width: width 200 and a 100x40 mask give scale 2
                // and a 200x80 top band.
                float f5 = localRectF1.width() / localRectF10.width();
                Matrix localMatrix11 = new Matrix();
                localMatrix11.setScale(f5, f5);
                localPath4.transform(localMatrix11);
                localPath4.computeBounds(localRectF10, false);
                localRectF9.top += localRectF10.height();
                Matrix localMatrix12 = new Matrix();
                localMatrix12.setTranslate(0.0F, 0.0F);
                localPath4.transform(localMatrix12);
                drawPath.addPath(localPath4);
            }
            else if (i == 5)
            {
                // Scaled to the rect's height, then moved right by the free width. A 200x300 rect
                // and a 50x100 mask give scale 3, a 150x300 shape and a shift of 50.
                float f4 = localRectF1.height() / localRectF10.height();
                Matrix localMatrix8 = new Matrix();
                localMatrix8.setScale(f4, f4);
                localPath4.transform(localMatrix8);
                localPath4.computeBounds(localRectF10, false);
                float f5 = localRectF1.width() - localRectF10.width();
                localRectF9.right -= localRectF10.width();
                Matrix localMatrix9 = new Matrix();
                localMatrix9.setTranslate(f5, 0.0F);
                localPath4.transform(localMatrix9);
                drawPath.addPath(localPath4);
            }
            else if (i == 3)
            {
                float f5 = localRectF1.height() / localRectF10.height();
                Matrix localMatrix8 = new Matrix();
                localMatrix8.setScale(f5, f5);
                localPath4.transform(localMatrix8);
                localPath4.computeBounds(localRectF10, false);
                localRectF9.left += localRectF10.width();
                Matrix localMatrix10 = new Matrix();
                localMatrix10.setTranslate(0.0F, 0.0F);
                localPath4.transform(localMatrix10);
                drawPath.addPath(localPath4);
            }
            else if (i == 0)
            {
                // Side length in pixels of the square region used for clipping. Anything outside
                // 0..f10 after the int cast is dropped.
                float f10 = ScreenScaler.getInstance().scaleWidth(1000.0F);
                getPaddingLayout();

                Matrix localMatrix5 = new Matrix();
                // Moves the mask up and left by the padding.
                localMatrix5.postTranslate(-getPaddingLayout(), -getPaddingLayout());
                localPath4.transform(localMatrix5);
                localPath4.computeBounds(localRectF10, false);
                Path localPath5 = new Path();
                if (layoutRound != 0.0F)
                {
                    float f5 = layoutRound * showRect.width();
                    // This rect is in showRect's own coordinates, not at the origin. The result is
                    // shifted by -f8, -f9 only after clipping.
                    localPath5.addRoundRect(showRect, f5, f5, Path.Direction.CCW);
                }
                else
                {
                    localPath5.addRect(showRect, Path.Direction.CCW);
                }
                Rect localRect = new Rect(0, 0, (int)f10, (int)f10);
                Region localRegion = new Region(localRect);
                Region localRegion2 = new Region(localRect);
                localRegion2.setPath(localPath4, new Region(localRect));
                localRegion.setPath(localPath5, new Region(localRect));
                // Regions hold whole-pixel rectangles, so the intersection is rebuilt below as a
                // union of rects and curved edges become stepped.
                localRegion.op(localRegion2, Region.Op.INTERSECT);
                RegionIterator localRegionIterator = new RegionIterator(localRegion);
                Rect localRect2 = new Rect();
                Path localPath6 = new Path();
                while (true)
                {
                    if (!localRegionIterator.next(localRect2))
                    {
                        Matrix localMatrix6 = new Matrix();
                        localMatrix6.setTranslate(-f8, -f9);
                        localPath6.transform(localMatrix6);
                        drawPath.addPath(localPath6);
                        break;
                    }
                    RectF localRectF11 = new RectF(localRect2);
                    localPath6.addRect(localRectF11, Path.Direction.CCW);
                }
            }
            else if (i == 17)
            {
                Matrix localMatrix7 = new Matrix();
                if (showRect.width() < showRect.height())
                {
                    f1 = showRect.width() / localRectF10.width();
                    localMatrix7.setScale(f1, f1);
                    localMatrix7.postTranslate(0.0F, (showRect.height() - localRectF10.height() * f1) / 2.0F);
                }
                else
                {
                    f1 = showRect.height() / localRectF10.height();
                    localMatrix7.setScale(f1, f1);
                    localMatrix7.postTranslate((showRect.width() - localRectF10.width() * f1) / 2.0F, 0.0F);
                }
                localPath4.transform(localMatrix7);
                localPath4.computeBounds(localRectF10, false);
                drawPath.addPath(localPath4);
            }
        }
    }

    /**
     * Rebuilds after the base call so the path follows the moved edge. The other three edge
     * setters do the same.
     */
    @Override
    public void changeBottomMobile(float paramFloat)
    {
        super.changeBottomMobile(paramFloat);
        selectType();
    }

    @Override
    public void changeLeftMobile(float paramFloat)
    {
        super.changeLeftMobile(paramFloat);
        selectType();
    }

    @Override
    public void changeRightMobile(float paramFloat)
    {
        super.changeRightMobile(paramFloat);
        selectType();
    }

    @Override
    public void changeTopMobile(float paramFloat)
    {
        super.changeTopMobile(paramFloat);
        selectType();
    }

    /**
     * Hit test. The point must lie inside locationRect, and it is then made relative to that
     * rect's top-left. With locationRect at (100, 50), a touch at (130, 80) is tested as (30, 30).
     * Coordinates are truncated to ints.
     */
    @Override
    public boolean contains(float paramFloat1, float paramFloat2)
    {
        Region localRegion = new Region();
        if (this.drawPath != null)
        {
            RectF localRectF = new RectF();
            if (this.locationRect.contains(paramFloat1, paramFloat2))
            {
                RectF localRectF2 = this.locationRect;
                float f1 = paramFloat1 - localRectF2.left;
                float f2 = paramFloat2 - localRectF2.top;
                this.drawPath.computeBounds(localRectF, true);
                // The region comes from the filled path, clipped to the path's bounds, so only
                // points the path covers return true.
                localRegion.setPath(drawPath, new Region((int)localRectF.left, (int)localRectF.top, (int)localRectF.right, (int)localRectF.bottom));
                return localRegion.contains((int)f1, (int)f2);
            }
        }
        return false;
    }

    public void disableHardwareRendering(View paramView)
    {
        if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT < 21)) {
            paramView.setLayerType(1, null);
        }
    }

    /**
     * Returns the live object that the builders reset and refill.
     */
    public Path getDrawPath()
    {
        return this.drawPath;
    }

    public List<MaskHolder> getMaskHolders()
    {
        return this.maskHolders;
    }

    public Path getPath(RectF paramRectF)
    {
        Path localPath = new Path();
        localPath.moveTo(0.0F, 0.0F);
        localPath.lineTo(paramRectF.width(), 0.0F);
        localPath.lineTo(paramRectF.width(), paramRectF.height());
        localPath.lineTo(0.0F, paramRectF.height());
        localPath.close();
        return localPath;
    }

    /**
     * Corner radius as a fraction of showRect width, where 0 means square corners. The path is
     * rebuilt before invalidate() so the redraw uses it.
     */
    public void setLayoutRound(float paramFloat)
    {
        this.layoutRound = paramFloat;
        selectType();
        invalidate();
        disableHardwareRendering(this);
    }

    @Override
    public void setLocationRect(RectF paramRectF)
    {
        super.setLocationRect(paramRectF);
        selectType();
    }

    /**
     * Keeps the caller's list, so later addMaskHolder calls add to it. Nothing is rebuilt until a
     * setter calls selectType().
     */
    public void setMaskHolders(List<MaskHolder> paramList)
    {
        this.maskHolders = paramList;
    }

    @Override
    public void setPaddingLayout(float paramFloat)
    {
        super.setPaddingLayout(paramFloat);
        selectType();
        disableHardwareRendering(this);
        requestLayout();
    }
}
