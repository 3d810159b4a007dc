/*
 * Builds the clip shape of a collage cell from a list of mask shapes fitted to the cell's
 * showRect, and uses it for drawing and touch hit-testing. selectType() picks buildPathSmall() for
 * type 0 and buildPathBig() for any other type. It reruns after every edge move, location change,
 * padding change or corner-round change, so drawPath follows the cell's size. The builders reset
 * and refill the one drawPath object handed to PaddingLayoutDraw at construction, so drawing picks
 * up each rebuild without a new draw object. contains() turns the same path into a Region to test
 * touches.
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
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pic.blur.collage.collage.PaddingLayoutDraw;
import pic.blur.collage.collage.ScreenScaler;

public class SpecialShapePathImageLayout extends ImageLayout {
    /**
     * Created once, then only reset and refilled and never replaced, because PaddingLayoutDraw
     * keeps this same instance.
     */
    private Path drawPath;
    /**
     * Corner rounding as a fraction of showRect width: radius = layoutRound * width, so 0.1 on a
     * 300 px wide cell gives 30 px. Zero turns rounding off.
     */
    private float layoutRound;
    protected List<MaskHolder> maskHolders;
    /**
     * 0 selects buildPathSmall(); every other value selects buildPathBig().
     */
    private int layoutType;

    public SpecialShapePathImageLayout(Context context,int type)
    {
        super(context);
        drawPath = new Path();
        layoutType  = 0;
        maskHolders = new ArrayList<>();
        // drawPath must exist before this line, since the draw object captures that instance.
        setLayoutDraw(new PaddingLayoutDraw(this, drawPath));
        disableHardwareRendering(this);
        layoutType = type;
    }

    private void selectType() {
        if(layoutType == 0)
        {
            buildPathSmall();
        }
        else { buildPathBig();}
    }

    /**
     * Only appends; the path is not rebuilt until the next call that runs selectType().
     */
    public void addMaskHolder(MaskHolder maskHolder)
    {
        maskHolders.add(maskHolder);
    }

    /**
     * Fits every mask to the cell with no side placement. Each mask is scaled uniformly to the
     * cell's width when the cell is taller than wide, otherwise to its height, and centred along
     * the other axis. Example: a 300x600 cell and a 100x100 mask give zoom 3 and a 300x300 shape,
     * shifted down by (600 - 300) / 2 = 150. The scale is about (0, 0), so any offset of the mask
     * bounds from the origin is scaled too.
     */
    public void buildPath()
    {
        RectF rect = new RectF();
        rect.set(showRect);
        float offsetX = rect.left;
        float offsetY = rect.top;
        // The rect is moved to the origin because the path is built in the cell's own coordinates.
        rect.top -= offsetY;
        rect.bottom -= offsetY;
        rect.left -= offsetX;
        rect.right -= offsetX;
        RectF fullRect = new RectF(rect);
        drawPath.reset();
        Iterator iterator = maskHolders.iterator();
        while (true)
        {
            if (!iterator.hasNext())
            {
                // The full cell rect is added in every case except a single CENTER mask, which
                // then forms the whole shape alone.
                if ((maskHolders.size() != 1) || (maskHolders.get(0).getType() != Gravity.CENTER)) {
                    drawPath.addRect(fullRect, Path.Direction.CCW);
                }
                drawPath.close();
                return;
            }
            MaskHolder maskHolder = (MaskHolder)iterator.next();
            Path maskPath = new Path(maskHolder.getPath());
            RectF maskBounds = new RectF();
            maskPath.computeBounds(maskBounds, false);
            Matrix matrix = new Matrix();
            if (showRect.width() < showRect.height())
            {
                float zoom = showRect.width() / maskBounds.width();
                matrix.setScale(zoom, zoom);
                matrix.postTranslate(0.0F, (showRect.height() - maskBounds.height() * zoom) / 2.0F);
            }
            else
            {
                float zoom = showRect.height() / maskBounds.height();
                matrix.setScale(zoom, zoom);
                matrix.postTranslate((showRect.width() - maskBounds.width() * zoom) / 2.0F, 0.0F);
            }
            maskPath.transform(matrix);
            maskPath.computeBounds(maskBounds, false);
            Path roundPath = new Path();
            // Path.op needs API 19 or later. The mask is intersected with a rounded rect of the
            // cell so its corners follow the rounding.
            if ((layoutRound != 0.0F) && (Build.VERSION.SDK_INT > 19))
            {
                float radius = layoutRound * showRect.width();
                RectF roundRect = new RectF(showRect);
                roundRect.left -= offsetX;
                roundRect.top -= offsetY;
                roundRect.right -= offsetX;
                roundRect.bottom -= offsetY;
                roundPath.addRoundRect(roundRect, radius, radius, Path.Direction.CCW);
                Path clippedPath = new Path();
                clippedPath.op(maskPath, roundPath, Path.Op.INTERSECT);
                drawPath.addPath(clippedPath);
            }
            else
            {
                drawPath.addPath(maskPath);
            }
        }
    }

    /**
     * Places each mask from getBigPath() against one side of the cell. RIGHT and LEFT masks are
     * scaled to the cell's height and pushed to that side. CENTER masks are scaled to the width
     * and set at the bottom or top, or fitted like buildPath() when their gravity is CENTER. Masks
     * of other types add nothing, and no filler rect is added, so only the masks are drawn.
     */
    public void buildPathBig()
    {
        float f1;
        float freeWidth;

        RectF rect = new RectF();
        rect.set(showRect);
        float offsetX = rect.left;
        // f1 first holds the top offset of showRect and is reused below for the free height.
        f1 = rect.top;
        rect.top -= f1;
        rect.bottom -= f1;
        rect.left -= offsetX;
        rect.right -= offsetX;
        RectF remainingRect = new RectF(rect);
        drawPath.reset();


        Iterator iterator = maskHolders.iterator();



        while (true)
        {
            if (!iterator.hasNext())
            {
                break;
            }
            MaskHolder maskHolder = (MaskHolder)iterator.next();
            Path maskPath = new Path(maskHolder.getBigPath());
            RectF maskBounds = new RectF();
            maskPath.computeBounds(maskBounds, false);
            int type = maskHolder.getType();
            int gravity = maskHolder.getGravity();
            // Free space left around the mask: a 200x300 rect with mask bounds 200x80 gives f1 =
            // 220 and freeWidth = 0.
            f1 = rect.height() - maskBounds.height();
            freeWidth = rect.width() - maskBounds.width();
            // Example: a 400x300 cell and a 50x100 mask give scale 3 and a 150x300 shape. shiftX =
            // 250 puts it on the right edge, and f1 = 0 leaves no vertical room, so gravity
            // changes nothing. A shorter shape is placed by gravity: TOP at 0, BOTTOM at f1,
            // otherwise at f1 / 2.
            if (type == Gravity.RIGHT)
            {
                float scale = rect.height() / maskBounds.height();
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(scale, scale);
                maskPath.transform(scaleMatrix);
                maskPath.computeBounds(maskBounds, false);
                f1 = rect.height() - maskBounds.height();
                float shiftX = rect.width() - maskBounds.width();
                remainingRect.right -= maskBounds.width();
                Matrix translateMatrix = new Matrix();
                if (gravity == Gravity.TOP) {
                    translateMatrix.setTranslate(shiftX, 0.0F);
                } else if (gravity == Gravity.BOTTOM) {
                    translateMatrix.setTranslate(shiftX, f1);
                } else {
                    translateMatrix.setTranslate(shiftX, f1 / 2.0F);
                }

                maskPath.transform(translateMatrix);
                drawPath.addPath(maskPath);
            }else if (type == Gravity.LEFT)
            {
                // Same fit as RIGHT, but the shape stays at the left edge and only its vertical
                // position depends on gravity.
                float scale = rect.height() / maskBounds.height();
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(scale, scale);
                maskPath.transform(scaleMatrix);
                maskPath.computeBounds(maskBounds, false);
                f1 = rect.height() - maskBounds.height();
                remainingRect.left += maskBounds.width();
                Matrix translateMatrix = new Matrix();
                if (gravity == Gravity.TOP) {
                    translateMatrix.setTranslate(0.0F, 0.0F);
                } else if (gravity == Gravity.BOTTOM) {
                    translateMatrix.setTranslate(0.0F, f1);
                } else {
                    translateMatrix.setTranslate(0.0F, f1 / 2.0F);
                }

                maskPath.transform(translateMatrix);
                drawPath.addPath(maskPath);
            }
            else if (type == Gravity.CENTER)
            {
                if (gravity == Gravity.BOTTOM)
                {
                    // Scaled to the cell width and pushed down by the free height f1 so its bottom
                    // meets the cell's bottom.
                    float scale = rect.width() / maskBounds.width();
                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.setScale(scale, scale);
                    maskPath.transform(scaleMatrix);
                    maskPath.computeBounds(maskBounds, false);
                    f1 = rect.height() - maskBounds.height();
                    freeWidth = rect.width() - maskBounds.width();
                    remainingRect.bottom -= maskBounds.height();
                    Matrix translateMatrix = new Matrix();
                    if (maskHolder.getGravity() == Gravity.LEFT) {
                        translateMatrix.setTranslate(0.0F, f1);
                    } else if (maskHolder.getGravity() == Gravity.RIGHT) {
                        translateMatrix.setTranslate(freeWidth, f1);
                    } else {
                        translateMatrix.setTranslate(freeWidth / 2.0F, f1);
                    }

                    maskPath.transform(translateMatrix);
                    drawPath.addPath(maskPath);
                }

                else if (gravity == Gravity.TOP)
                {
                    // Scaled to the cell width and kept at the top edge. The spare width places
                    // it: LEFT at 0, RIGHT flush right, otherwise centred.
                    float scale = rect.width() / maskBounds.width();
                    float secondScale = rect.width() / maskBounds.width();
                    Matrix scaleMatrix = new Matrix();
                    if (secondScale > scale) {
                        scaleMatrix.setScale(secondScale, secondScale);
                    } else {
                        scaleMatrix.setScale(scale, scale);
                    }

                    maskPath.transform(scaleMatrix);
                    maskPath.computeBounds(maskBounds, false);
                    freeWidth = rect.width() - maskBounds.width();
                    remainingRect.top += maskBounds.height();
                    Matrix translateMatrix = new Matrix();
                    if (maskHolder.getGravity() == Gravity.LEFT) {
                        translateMatrix.setTranslate(0.0F, 0.0F);
                    } else if (maskHolder.getGravity() == Gravity.RIGHT) {
                        translateMatrix.setTranslate(freeWidth, 0.0F);
                    } else {
                        translateMatrix.setTranslate(freeWidth / 2.0F, 0.0F);
                    }

                    maskPath.transform(translateMatrix);
                    drawPath.addPath(maskPath);
                }


                else if (gravity == Gravity.CENTER) {
                    Matrix scaleMatrix = new Matrix();
                    if (showRect.width() < showRect.height()) {
                        float zoom = showRect.width() / maskBounds.width();
                        scaleMatrix.setScale(zoom, zoom);
                        scaleMatrix.postTranslate(0.0F, (showRect.height() - maskBounds.height() * zoom) / 2.0F);
                    } else {
                        float zoom = showRect.height() / maskBounds.height();
                        scaleMatrix.setScale(zoom, zoom);
                        scaleMatrix.postTranslate((showRect.width() - maskBounds.width() * zoom) / 2.0F, 0.0F);
                    }
                    maskPath.transform(scaleMatrix);
                    maskPath.computeBounds(maskBounds, false);
                    drawPath.addPath(maskPath);


                }
            }

        }
        drawPath.close();



    }

    /**
     * Puts each mask from getPath() on the side given by its type and trims remainingRect by the
     * space the mask takes. It then fills what is left with a rect. Example: a 400x300 cell with a
     * TOP mask of 100x20 gives scale 4 and an 80 px high shape, and remainingRect becomes the
     * 400x220 area under it.
     */
    public void buildPathSmall()
    {
        Iterator iterator;
        RectF rect;
        float zoom;


        float scaleX;
        float scaleY;

        rect = new RectF();
        rect.set(showRect);
        float offsetX = rect.left;
        float offsetY = rect.top;
        rect.top -= offsetY;
        rect.bottom -= offsetY;
        rect.left -= offsetX;
        rect.right -= offsetX;
        RectF remainingRect = new RectF(rect);
        drawPath.reset();
        iterator = maskHolders.iterator();
        while (true)
        {
            if (!iterator.hasNext())
            {
                // A single mask on a rounded cell is drawn alone.
                if ((layoutRound != 0.0F) && (maskHolders.size() == 1))
                    break;
                // The filler rect is skipped when the only mask is CENTER or NO_GRAVITY, or when
                // the first holder is borderless. With no holders at all the size test is true and
                // get(0) throws, so this builder needs at least one holder.
                if (((maskHolders.size() != 1) || ((maskHolders.get(0).getType() != Gravity.CENTER) && (maskHolders.get(0).getType() != Gravity.NO_GRAVITY))) && (!maskHolders.get(0).isBorderless()))
                    drawPath.addRect(remainingRect, Path.Direction.CCW);
                break;
            }
            MaskHolder maskHolder = (MaskHolder)iterator.next();
            Path maskPath = new Path(maskHolder.getPath());
            RectF maskBounds = new RectF();

            maskPath.computeBounds(maskBounds, false);
            // the type is a Gravity value telling which edge the mask sits on
            int type = maskHolder.getType();



            if (type == Gravity.BOTTOM)
            {
                maskHolder.getName().equals("test2");
                // BOTTOM masks scale on each axis separately, so they do not keep their aspect
                // ratio.
                scaleX = rect.width() / maskBounds.width();


                scaleY = rect.height() / maskBounds.height();


                Matrix scaleMatrix = new Matrix();
                if (maskHolder.getName().equals("test2")) {
                    scaleX *= 0.6f;
                    scaleY *= 0.0f;

                }


                scaleMatrix.setScale(scaleX, scaleY);



                maskPath.transform(scaleMatrix);
                maskPath.computeBounds(maskBounds, false);
                // shiftY is the height left above the scaled mask, and the translate pushes the mask
                // down onto the bottom edge.
                float shiftY = rect.height() - maskBounds.height();
                remainingRect.bottom -= maskBounds.height();
                Matrix translateMatrix = new Matrix();
                translateMatrix.setTranslate(0.0F, shiftY);



                maskPath.transform(translateMatrix);
                drawPath.addPath(maskPath);


            } else if (type == Gravity.TOP)
            {
                // Scaled uniformly to the cell width. The zero translate leaves it at the top, and
                // remainingRect starts below it.
                float scale = rect.width() / maskBounds.width();
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(scale, scale);
                maskPath.transform(scaleMatrix);
                maskPath.computeBounds(maskBounds, false);
                remainingRect.top += maskBounds.height();
                Matrix translateMatrix = new Matrix();
                translateMatrix.setTranslate(0.0F, 0.0F);
                maskPath.transform(translateMatrix);
                drawPath.addPath(maskPath);
            }
            else if (type == Gravity.RIGHT)
            {
                // Scaled to the cell height and shifted by the spare width so its right edge meets
                // the cell's right edge.
                float scale = rect.height() / maskBounds.height();
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(scale, scale);
                maskPath.transform(scaleMatrix);
                maskPath.computeBounds(maskBounds, false);
                float shiftX = rect.width() - maskBounds.width();
                remainingRect.right -= maskBounds.width();
                Matrix translateMatrix = new Matrix();
                translateMatrix.setTranslate(shiftX, 0.0F);
                maskPath.transform(translateMatrix);
                drawPath.addPath(maskPath);
            }
            else if (type == Gravity.LEFT)
            {
                // Scaled to the cell height and left at x = 0; remainingRect starts to its right.
                float scale = rect.height() / maskBounds.height();
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.setScale(scale, scale);
                maskPath.transform(scaleMatrix);
                maskPath.computeBounds(maskBounds, false);
                remainingRect.left += maskBounds.width();
                Matrix translateMatrix = new Matrix();
                translateMatrix.setTranslate(0.0F, 0.0F);
                maskPath.transform(translateMatrix);
                drawPath.addPath(maskPath);
            }
            else if (type == Gravity.NO_GRAVITY)
            {
                // Side length in pixels of the square region used for clipping. Anything outside
                // 0..regionSize after the int cast is dropped.
                float regionSize = ScreenScaler.getInstance().scaleWidth(1000.0F);
                getPaddingLayout();

                Matrix paddingMatrix = new Matrix();
                paddingMatrix.postTranslate(-getPaddingLayout(), -getPaddingLayout());
                maskPath.transform(paddingMatrix);
                maskPath.computeBounds(maskBounds, false);
                Path clipPath = new Path();
                if (layoutRound != 0.0F)
                {
                    float radius = layoutRound * showRect.width();
                    // This rect is in showRect's own coordinates, not at the origin. The result is
                    // shifted by -offsetX, -offsetY only after clipping.
                    clipPath.addRoundRect(showRect, radius, radius, Path.Direction.CCW);
                }
                else
                {
                    clipPath.addRect(showRect, Path.Direction.CCW);
                }
                // Both shapes become Regions limited to the square from (0, 0) to regionSize, and
                // their intersection is read back as axis-aligned rectangles. The resulting path
                // is built from those rectangles, so curved edges turn into pixel steps.
                Rect regionRect = new Rect(0, 0, (int)regionSize, (int)regionSize);
                Region clipRegion = new Region(regionRect);
                Region maskRegion = new Region(regionRect);
                maskRegion.setPath(maskPath, new Region(regionRect));
                clipRegion.setPath(clipPath, new Region(regionRect));
                clipRegion.op(maskRegion, Region.Op.INTERSECT);
                RegionIterator regionIterator = new RegionIterator(clipRegion);
                Rect part = new Rect();
                Path steppedPath = new Path();
                while (true)
                {
                    // When the iterator is exhausted, the collected rectangles are moved to the
                    // cell's own origin and added once.
                    if (!regionIterator.next(part))
                    {
                        Matrix translateMatrix = new Matrix();
                        translateMatrix.setTranslate(-offsetX, -offsetY);
                        steppedPath.transform(translateMatrix);
                        drawPath.addPath(steppedPath);
                        break;
                    }
                    RectF partRect = new RectF(part);
                    steppedPath.addRect(partRect, Path.Direction.CCW);
                }
            }
            else if (type == Gravity.CENTER)
            {
                // Same centring fit as buildPath().
                Matrix matrix = new Matrix();
                if (showRect.width() < showRect.height())
                {
                    zoom = showRect.width() / maskBounds.width();
                    matrix.setScale(zoom, zoom);
                    matrix.postTranslate(0.0F, (showRect.height() - maskBounds.height() * zoom) / 2.0F);
                }
                else
                {
                    zoom = showRect.height() / maskBounds.height();
                    matrix.setScale(zoom, zoom);
                    matrix.postTranslate((showRect.width() - maskBounds.width() * zoom) / 2.0F, 0.0F);
                }
                maskPath.transform(matrix);
                maskPath.computeBounds(maskBounds, false);
                drawPath.addPath(maskPath);
            }
        }
    }

    @Override
    public void changeBottomMobile(float dy)
    {
        // The rebuild runs after super, so it reads showRect after the base class has handled the
        // move.
        super.changeBottomMobile(dy);
        selectType();
    }

    @Override
    public void changeLeftMobile(float dx)
    {
        super.changeLeftMobile(dx);
        selectType();
    }

    @Override
    public void changeRightMobile(float dx)
    {
        super.changeRightMobile(dx);
        selectType();
    }

    @Override
    public void changeTopMobile(float dy)
    {
        super.changeTopMobile(dy);
        selectType();
    }

    @Override
    public boolean contains(float x, float y)
    {
        // A point counts only when it lies inside locationRect and inside drawPath. It is
        // converted to the cell's own coordinates and truncated to ints: with locationRect
        // starting at (100, 50), a touch at (130.7, 80.2) is tested as (30, 30).
        Region region = new Region();
        if (this.drawPath != null)
        {
            RectF bounds = new RectF();
            if (this.locationRect.contains(x, y))
            {
                RectF location = this.locationRect;
                float relativeX = x - location.left;
                float relativeY = y - location.top;
                this.drawPath.computeBounds(bounds, true);
                // The clip region is the path's own bounds, so the Region covers exactly the
                // path's area.
                region.setPath(drawPath, new Region((int)bounds.left, (int)bounds.top, (int)bounds.right, (int)bounds.bottom));
                return region.contains((int)relativeX, (int)relativeY);
            }
        }
        return false;
    }

    public void disableHardwareRendering(View view)
    {
        // Views on API 11 to 20 switch to a software layer; others keep their current layer type.
        if ((Build.VERSION.SDK_INT >= 11) && (Build.VERSION.SDK_INT < 21)) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public Path getDrawPath()
    {
        return this.drawPath;
    }

    public List<MaskHolder> getMaskHolders()
    {
        return this.maskHolders;
    }

    /**
     * Only the size of rect is used: (10, 10, 110, 60) gives a closed 100x50 rectangle starting at
     * (0, 0).
     */
    public Path getPath(RectF rect)
    {
        Path path = new Path();
        path.moveTo(0.0F, 0.0F);
        path.lineTo(rect.width(), 0.0F);
        path.lineTo(rect.width(), rect.height());
        path.lineTo(0.0F, rect.height());
        path.close();
        return path;
    }

    /**
     * Rebuilds the shape with the new rounding and invalidates so the view is redrawn.
     */
    public void setLayoutRound(float round)
    {
        this.layoutRound = round;
        selectType();
        invalidate();
        disableHardwareRendering(this);
    }

    @Override
    public void setLocationRect(RectF rect)
    {
        super.setLocationRect(rect);
        selectType();
    }

    /**
     * Replaces the whole list without rebuilding drawPath; the next edge, location, padding or
     * round change does that.
     */
    public void setMaskHolders(List<MaskHolder> maskHolders)
    {
        this.maskHolders = maskHolders;
    }

    @Override
    public void setPaddingLayout(float padding)
    {
        // The rebuild runs after super so the shape is fitted to showRect as the base class leaves
        // it, and requestLayout() then asks for a new layout pass.
        super.setPaddingLayout(padding);
        selectType();
        disableHardwareRendering(this);
        requestLayout();
    }
}
