/*
 * A zoomable collage cell that shows one bitmap through the ShapeViewTouch base and places itself
 * in a RelativeLayout parent through margins. locationRect is the cell's slot in parent
 * coordinates, and showRect is that slot inset by paddingLayout on every side; the layout params
 * follow showRect. Edge moves shift both rects and pass the same delta to an optional linked
 * BaseLayout, so neighbouring cells stay aligned. setLocationRect must run before edge moves,
 * padding changes or touches, and setLayoutPuzzle before any touch, since those paths read these
 * fields. When a drag leaves the cell, the shared CollageLayoutState is asked to show a clone, and
 * clonetoSwitchLeds builds that copy with this cell's bitmap, matrix and settings.
 */
package pic.blur.collage.collage.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import pic.blur.collage.collage.CanvasRenderer;
import pic.blur.collage.collage.ImageBorderDraw;
import pic.blur.collage.collage.LayoutSpec;
import pic.blur.collage.collage.PaddingLayoutDraw;
import pic.blur.collage.collage.ScreenScaler;
import pic.blur.collage.collage.SwitchLedsLayout;
import pic.blur.collage.collage.config.CollageLayoutState;
import pic.blur.collage.gpufilters.instafilter.lib.filter.gpu.FilterPreset;
import pic.blur.collage.imagezoom.ImageViewTouch;
import pic.blur.collage.imagezoom.ImageViewTouchBase;
import pic.blur.collage.imagezoom.ShapeViewTouch;

/**
 * 拼图中显示单张图片的可缩放布局
 */
public class ImageLayout extends ShapeViewTouch implements BaseLayout, ImageViewTouch.OnImageViewTouchSingleTapListener {

    /** 画布绘制 */
    private CanvasRenderer layoutDraw;

    /** 选中的布局接口响应 */
    private SelectedLayoutListener selectedLayoutListener;

    public interface SelectedLayoutListener {
        void onLayoutSelected(ImageLayout imageLayout);
    }

    /**
     * The slot before padding, in parent coordinates; contains and the clone methods use its
     * left/top as the cell origin.
     */
    protected RectF locationRect;
    /**
     * The padded area the view actually occupies; changeViewLocation and createViewLocation copy
     * it into the margins and size.
     */
    protected RectF showRect;

    /**
     * Set only by the first setLocationRect call, so changeToOriRect can return to the initial
     * slot after later edge moves.
     */
    private RectF oriRect;

    /** 边缘 */
    private float paddingLayout;

    private Bitmap mBitmap;

    private FilterPreset gpuFilterType = FilterPreset.NOFILTER;

    private MotionEvent event;
    /**
     * When true and no layoutDraw is set, onDraw lays a semi-transparent black tint over the
     * image.
     */
    private boolean isAvoid = false;

    private boolean isMaskColor;
    private int maskColor;
    private Uri oriImageUri;
    private int imageSize;
    /**
     * 是否允许自由移动图片
     */
    private boolean isFreeMove = false;
    public boolean isAutoChange;

    /** 标识图的名字 */
    private String name = null;

    /**
     * Linked layout that receives the same edge deltas, location rect and add*Layout calls as this
     * one; null means nothing is forwarded.
     */
    private BaseLayout layoutListener;

    /**
     * 顺序
     */
    private int order = 0;
    /**
     * Read in onTouchEvent: a move outside the cell while this is above 1 resets it to 0 instead
     * of showing a clone.
     */
    private int point = 0;

    private CollageLayoutState layoutPuzzle;

    private PhotoItem bitwithuri;

    private LayoutSpec imageExtras;
    private float sizeHeight = ScreenScaler.computeScaleByScreenSize(getContext());
    private float sizeWidth = ScreenScaler.computeScaleByWidth(getContext());


    public ImageLayout(Context context) {
        super(context, null);
        iniView();
    }

    public ImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();
    }

    /**
     * 更改view 的大小
     */
    private void changeViewLocation() {
        // An inverted rect comes from padding larger than half the slot, e.g. a 20 px wide slot
        // with padding 12 gives left = l+12 and right = l+8; the old params are then kept.
        if (showRect.left > showRect.right || showRect.top > showRect.bottom) {
            return;
        }
        // Requires params already set by createViewLocation. Adding 0.5 before the int cast rounds
        // positive values to the nearest pixel, e.g. 10.6 becomes 11.
        RelativeLayout.LayoutParams layoutP = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutP.leftMargin = (int) (showRect.left + 0.5f);
        layoutP.topMargin = (int) (showRect.top + 0.5f);
        layoutP.width = (int) (showRect.width() + 0.5f);
        layoutP.height = (int) (showRect.height() + 0.5f);
    }

    /**
     * 生成相对布局
     */
    private void createViewLocation() {
        // The sizes passed to the constructor are truncated, then replaced by the rounded values
        // below before the params are applied.
        RelativeLayout.LayoutParams layoutP =
                new RelativeLayout.LayoutParams((int) showRect.width(), (int) showRect.height());
        layoutP.leftMargin = (int) (showRect.left + 0.5f);
        layoutP.topMargin = (int) (showRect.top + 0.5f);
        layoutP.width = (int) (showRect.width() + 0.5f);
        layoutP.height = (int) (showRect.height() + 0.5f);
        setLayoutParams(layoutP);
    }

    private void iniView() {
        // A listener that returns false leaves the long press unconsumed, though setting it makes
        // the view long-clickable.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        // Single taps reach onSingleTapConfirmed, which reports this cell to the selection
        // listener.
        setSingleTapListener(this);
    }

    /**
     * 移动
     */
    @Override
    public void changeBottomMobile(float mobile) {
        // Positive deltas move the bottom edge down. The height changes only while the rect stays
        // non-inverted, and +1 pads the truncated size, e.g. 99.3 becomes 100.
        locationRect.bottom += mobile;
        showRect.bottom += mobile;
        if (showRect.top < showRect.bottom) {
            RelativeLayout.LayoutParams layoutP = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutP.height = (int) (showRect.height() + 1);
        }
        if (layoutListener != null) {
            layoutListener.changeBottomMobile(mobile);
        }
    }

    @Override
    public void changeLeftMobile(float mobile) {
        // The left edge moves by the delta, and both the left margin and width change. The margin
        // is truncated, not rounded as in changeViewLocation.
        locationRect.left += mobile;
        showRect.left += mobile;
        if (showRect.left < showRect.right) {
            RelativeLayout.LayoutParams layoutP = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutP.leftMargin = (int) (showRect.left);
            layoutP.width = (int) (showRect.width() + 1);
        }
        if (layoutListener != null) {
            layoutListener.changeLeftMobile(mobile);
        }
    }

    @Override
    public void changeTopMobile(float mobile) {
        // Moving the top edge changes both the top margin and the height, so the bottom stays in
        // place.
        locationRect.top += mobile;
        showRect.top += mobile;
        if (showRect.top < showRect.bottom) {
            RelativeLayout.LayoutParams layoutP = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutP.topMargin = (int) (showRect.top);
            layoutP.height = (int) (showRect.height() + 1);
        }
        if (layoutListener != null) {
            layoutListener.changeTopMobile(mobile);
        }
    }

    @Override
    public void changeRightMobile(float mobile) {
        // Only the width changes here, because the left margin is unaffected by the right edge.
        locationRect.right += mobile;
        showRect.right += mobile;
        if (showRect.left < showRect.right) {
            RelativeLayout.LayoutParams layoutP = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutP.width = (int) (showRect.width() + 1);
        }
        if (layoutListener != null) {
            layoutListener.changeRightMobile(mobile);
        }
    }

    /**
     * 沿垂直或水平方向平移所持有的Bitmap使其居中
     */
    public void centerDisplay(boolean isVertical) {
        // Integer division halves the size difference, e.g. a 1200 px tall bitmap in an 800 px
        // view shifts by 200; an odd difference drops the half pixel.
        if (isVertical) {
            if (mBitmap != null) {
                postTranslate(0, (mBitmap.getHeight() - getHeight()) / 2);
            }
        } else {
            if (mBitmap != null) {
                postTranslate((mBitmap.getWidth() - getWidth()) / 2, 0);
            }
        }
    }

    public void changeToOriRect() {
        // Restores only locationRect. showRect and the view params keep their values until
        // setLocationRect or setPaddingLayout runs.
        locationRect = new RectF(oriRect);
    }

    /**
     * 获取绘制器
     */
    public CanvasRenderer getLayoutDraw() {
        return layoutDraw;
    }

    /**
     * 设置绘制器
     */
    public void setLayoutDraw(CanvasRenderer layoutDraw) {
        this.layoutDraw = layoutDraw;
    }

    public void setSelectedLayoutListener(SelectedLayoutListener listener) {
        this.selectedLayoutListener = listener;
    }

    @Override
    public void setLocationRect(RectF locationRect) {
        if (oriRect == null) {// 只调用一次
            oriRect = new RectF(locationRect);
        }
        // Stores copies, so later changes to the caller's RectF do not move this cell.
        this.locationRect = new RectF(locationRect);
        showRect = new RectF();
        // E.g. slot (0,0,300,200) with padding 10 gives showRect (10,10,290,190), so the view sits
        // at margin 10,10 with size 280×180.
        showRect.left = locationRect.left + paddingLayout;
        showRect.right = locationRect.right - paddingLayout;
        showRect.top = locationRect.top + paddingLayout;
        showRect.bottom = locationRect.bottom - paddingLayout;
        createViewLocation();

        if (layoutListener != null) {
            // The linked layout gets the unpadded argument, not showRect.
            layoutListener.setLocationRect(locationRect);
        }
    }

    public void rotationLayout() {
        rotation();
        zoomTo(getScale());
        invalidate();
    }

    public void flipHorizontal() {
        // A -1 scale mirrors the current matrix, so two calls cancel out. Unlike flipHorizontal2,
        // this variant also calls lock on the photo item.
        postScale(-1, 1);
        zoomTo(getScale());
        invalidate();
        if (bitwithuri != null) {
            bitwithuri.lock();
        }
    }

    public void flipHorizontal2() {
        postScale(-1, 1);
        zoomTo(getScale());
        invalidate();
    }

    public void flipVertical() {//垂直
        // Mirrors top to bottom. Unlike flipVertical2, this also calls select on the photo item.
        postScale(1, -1);
        zoomTo(getScale());
        invalidate();
        if (bitwithuri != null) {
            bitwithuri.select();
        }
    }

    public void flipVertical2() {//垂直
        postScale(1, -1);
        zoomTo(getScale());
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Free move lowers the minimum zoom to 0.1 so the image can shrink inside the cell;
        // otherwise it cannot go below 1. The maximum is 4 in both cases.
        if (isFreeMove) {
            setImageBitmap(bm, null, 0.1f, 4f);
        } else {
            setImageBitmap(bm, null, 1f, 4f);
        }
    }

    public void setImageBitmap(Bitmap bm, Matrix matrix) {
        if (isFreeMove) {
            setImageBitmap(bm, matrix, 0.1f, 4f);
        } else {
            setImageBitmap(bm, matrix, 1f, 4f);
        }
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap, final Matrix matrix, float minZoom, float maxZoom) {
        // The bitmap is kept here and handed to the photo item before the base class receives it.
        // The display type is set to NONE first.
        mBitmap = bitmap;
        if (bitwithuri != null) {
            bitwithuri.setBitmap(bitmap);
        }
        setDisplayType(ImageViewTouchBase.DisplayType.NONE);
        super.setImageBitmap(bitmap, matrix, minZoom, maxZoom);
    }

    /**
     * 设置滤镜后的图片，先按原数据的旋转角度进行旋转
     */
    public void setImageBitmapfilter(Bitmap bitmap, Matrix matrix) {
        // Java's % keeps the sign, so -90 stays -90, which postRotate accepts. Rotating about the
        // centre with createBitmap yields a new bitmap sized to the rotated bounds, e.g. 400×300
        // at 90° becomes 300×400.
        if (bitwithuri != null && bitwithuri.getRotation() % 360 != 0) {//if(原数据中存在旋转则为其进行旋转)
            int rotation = bitwithuri.getRotation() % 360;
            Matrix rotateMatrix = new Matrix();
            rotateMatrix.postRotate(rotation, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotateMatrix, true);
        }
        setImageBitmap(bitmap, matrix);
    }

    public Bitmap getmBitmap() {
        return mBitmap;
    }

    /*
     * 单击确认后通知选中监听
     * */
    @Override
    public void onSingleTapConfirmed() {
        if (selectedLayoutListener != null) {
            selectedLayoutListener.onLayoutSelected(this);
        }

    }


    /**
     * 是否在该布局中，包含边界
     */
    public boolean contains(float left, float top) {

        // The border drawer tests cell-local points, so the locationRect origin is subtracted.
        // Otherwise the point is tested against the slot rectangle in parent coordinates.
        if (getLayoutDraw() instanceof ImageBorderDraw) {
            ImageBorderDraw draw = (ImageBorderDraw) getLayoutDraw();

            return draw.containsPoint(left - locationRect.left,
                    top - locationRect.top);
        } else {
            RectF rect = new RectF();
            getLocationRect(rect);
            return rect.contains(left, top);
        }
    }

    /**
     * 获取顺序
     */
    public int getOrder() {
        return order;
    }

    /**
     * 设置顺序
     */
    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public boolean equals(Object o) {// 布局名，控件名可做对比
        // Any BaseLayout with the same name counts as equal, so two unnamed layouts compare equal.
        // Non-layout objects compare by identity.
        if (o instanceof BaseLayout) {
            BaseLayout layout = (BaseLayout) o;
            return this.name == null ? layout.getName() == null : this.name.equals(layout.getName());
        } else {
            return this == o;
        }
    }

    @Override
    public void getLocationRect(RectF abc) {
        abc.set(locationRect);
    }

    public void getShowLocationRect(RectF abc) {
        abc.set(showRect);
    }

    /**
     * @return the name
     */
    @Override
    public String getName() {
        return name;
    }

    @Override
    public void addTopLayout(BaseLayout layout) {
        if (layoutListener != null) {
            layoutListener.addTopLayout(layout);
        }
    }

    @Override
    public void addRightLayout(BaseLayout layout) {
        if (layoutListener != null) {
            layoutListener.addRightLayout(layout);
        }
    }

    @Override
    public void addBottomLayout(BaseLayout layout) {
        if (layoutListener != null) {
            layoutListener.addBottomLayout(layout);
        }
    }

    @Override
    public void addLeftLayout(BaseLayout layout) {
        if (layoutListener != null) {
            layoutListener.addLeftLayout(layout);
        }
    }

    /**
     * @param setName the name to set
     */
    public void setName(String setName) {
        this.name = setName;
    }

    public float getPaddingLayout() {
        return paddingLayout;
    }

    public void setPaddingLayout(float paddingLayout) {
        // With a PaddingLayoutDraw the drawer takes the value and this field keeps its old one, so
        // showRect below is rebuilt with the previous padding. Requires setLocationRect to have
        // run first.
        if (layoutDraw instanceof PaddingLayoutDraw) {
            ((PaddingLayoutDraw) layoutDraw).setPadding(paddingLayout);
        } else {
            this.paddingLayout = paddingLayout;
        }

        showRect.left = locationRect.left + this.paddingLayout;
        showRect.right = locationRect.right - this.paddingLayout;
        showRect.top = locationRect.top + this.paddingLayout;
        showRect.bottom = locationRect.bottom - this.paddingLayout;

        changeViewLocation();

    }

    @Override
    public void onDraw(Canvas canvas) {
        // A custom drawer replaces both the base drawing and the tint overlays.
        if (layoutDraw != null) {
            layoutDraw.drawMasked(canvas);
        } else {
            super.onDraw(canvas);
            // The avoid tint is drawn first, and the mask colour goes on top of it.
            if (isAvoid) {
                canvas.drawColor(Color.parseColor("#99000000"));
            }
            if (isMaskColor) {
                canvas.drawColor(maskColor);
            }

        }
    }


    public boolean isAvoid() {
        return isAvoid;
    }

    public void setIsAvoid(boolean isAvoid) {
        this.isAvoid = isAvoid;
    }


    @Override
    protected void panBy(double dx, double dy) {
        // In free move the raw drag delta translates the matrix directly, bypassing the base class
        // panning. mScrollRect is reused as scratch, and only left/top are read.
        if (isFreeMove) {
            mScrollRect.set((float) dx, (float) dy, 0, 0);
            RectF rect = mScrollRect;
            postTranslate(rect.left, rect.top);
        } else {
            super.panBy(dx, dy);
        }
    }

    /**
     * Returns 0 for any argument.
     */
    public float centreDistance(BaseLayout selectedView) {
        return 0f;
    }

    public void setIsMaskColor(boolean isMaskColor) {
        this.isMaskColor = isMaskColor;
    }

    public boolean isMaskColor() {
        return isMaskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public Uri getOriImageUri() {
        return oriImageUri;
    }

    public void setOriImageUri(Uri oriImageUri) {
        this.oriImageUri = oriImageUri;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public FilterPreset getGpuFilterType() {
        return gpuFilterType;
    }

    public void setGpuFilterType(FilterPreset gpuFilterType) {
        this.gpuFilterType = gpuFilterType;
    }

    public void setFreeMove(boolean freeMove) {
        isFreeMove = freeMove;
    }

    public void setLayoutListener(BaseLayout layoutListener) {
        this.layoutListener = layoutListener;
    }


    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setLayoutPuzzle(CollageLayoutState layoutPuzzle) {
        this.layoutPuzzle = layoutPuzzle;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean isTouch = false;
        this.event = event;

        // layoutPuzzle is used here without a null check. When the state is not interactive,
        // returning false on ACTION_DOWN means Android sends no further events of that gesture to
        // this view.
        if (!layoutPuzzle.isInteractive())
            return false;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Event coordinates are view-local; adding the locationRect origin gives the
            // coordinates contains works with. The base class only sees the down event when it
            // lands inside.
            isTouch = contains(event.getX() + locationRect.left, event.getY() + locationRect.top);

            if (isTouch) {
                super.onTouchEvent(event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            isTouch = contains(event.getX() + locationRect.left, event.getY() + locationRect.top);

            // Leaving the cell while dragging hands the gesture to the collage state at the
            // view-local point, unless point is above 1, which only resets it.
            if (!isTouch) {
                if (point > 1) {
                    point = 0;
                } else {
                    if (layoutPuzzle != null) {
                        layoutPuzzle.setEnabled(true);
                        layoutPuzzle.showCloneInView(this, new PointF(event.getX(), event.getY()));
                    }

                }
            } else {
                // Inside the cell the base class pans or zooms and the state is disabled, so the
                // two do not both react to the drag.
                super.onTouchEvent(event);
                if (layoutPuzzle != null) {
                    layoutPuzzle.setEnabled(false);
                }

            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Release always re-enables the state and reaches the base class. isTouch stays false
            // here, so ACTION_UP returns false.
            if (layoutPuzzle != null) {
                layoutPuzzle.setEnabled(true);
            }

            super.onTouchEvent(event);
        }
        return isTouch;
    }


    /**
     * 复制为以触摸点为中心的 SwitchLedsLayout，并设置图片以及滤镜
     */
    public SwitchLedsLayout clonetoSwitchLeds(PointF point) {
        SwitchLedsLayout imageLayout = new SwitchLedsLayout(getContext());


        RectF rectF = new RectF();
        getLocationRect(rectF);

        // Without a bitmap rect, the returned layout has no location, bitmap or settings.
        if (getBitmapRect() == null) {
            return imageLayout;
        }

        float outH = getBitmapRect().bottom - getBitmapRect().top;
        float outW = getBitmapRect().right - getBitmapRect().left;

        // Caps both sides at 500 while keeping the aspect ratio. E.g. 1000×600 first becomes
        // 833.3×500 by height, then 500×300 by width.
        float Max = 500;//最大允许。

        if (outH > Max) {
            outW = outW * Max / outH;
            outH = Max;
        }
        if (outW > Max) {
            outH = outH * Max / outW;
            outW = Max;
        }


        // The point is converted to parent coordinates and written back, so the caller's PointF
        // changes too.
        float left = point.x + rectF.left;
        float top = point.y + rectF.top;

        point.x = left;
        point.y = top;

        // The clone is centred on the touch point.
        rectF.set(left - outW / 2, top - outH / 2, left + outW / 2, top + outH / 2);

        imageLayout.outW = outW;
        imageLayout.outH = outH;

        imageLayout.setLocationRect(rectF);
        imageLayout.setName(getName());


        // The clone shares this bitmap and the current display matrix, with zoom range 1–4
        // regardless of free move.
        imageLayout.setImageBitmap(mBitmap, getDisplayMatrix(), 1f, 4f);
        imageLayout.setImageLayout(this);

        imageLayout.setIsMaskColor(isMaskColor);
        imageLayout.setMaskColor(maskColor);
        imageLayout.setOriImageUri(oriImageUri);
        imageLayout.setImageSize(imageSize);
        imageLayout.setGpuFilterType(gpuFilterType);
        imageLayout.setBitwithuri(bitwithuri);

        return imageLayout;
    }


    /**
     * 复制为覆盖当前图片显示区域的 SwitchLedsLayout
     */
    public SwitchLedsLayout clonetoSwitchLeds() {

        SwitchLedsLayout imageLayout = new SwitchLedsLayout(getContext());


        RectF rectF = new RectF();
        getLocationRect(rectF);

        // The clone covers the bitmap's displayed bounds offset by the cell origin, at full size
        // with no 500 cap.
        float outH = getBitmapRect().bottom - getBitmapRect().top;
        float outW = getBitmapRect().right - getBitmapRect().left;

        float left = rectF.left + getBitmapRect().left;
        float top = rectF.top + getBitmapRect().top;

        rectF.set(left, top, left + outW, top + outH);

        imageLayout.outW = outW;
        imageLayout.outH = outH;

        imageLayout.setLocationRect(rectF);
        imageLayout.setName(getName());

        imageLayout.setImageBitmap(mBitmap, getDisplayMatrix(), 1f, 4f);
        imageLayout.setImageLayout(this);

        imageLayout.setIsMaskColor(isMaskColor);
        imageLayout.setMaskColor(maskColor);
        imageLayout.setOriImageUri(oriImageUri);
        imageLayout.setImageSize(imageSize);
        imageLayout.setGpuFilterType(gpuFilterType);
        imageLayout.setBitwithuri(bitwithuri);

        return imageLayout;
    }

    public PhotoItem getBitwithuri() {
        return bitwithuri;
    }

    public void setBitwithuri(PhotoItem bitwithuri) {
        this.bitwithuri = bitwithuri;
    }


    public LayoutSpec getImageExtras() {
        return imageExtras;
    }

    public void setImageExtras(LayoutSpec imageExtras) {
        this.imageExtras = imageExtras;
    }
}
