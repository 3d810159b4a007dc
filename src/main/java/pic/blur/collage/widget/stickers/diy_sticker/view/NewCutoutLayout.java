/*
 * Hosts a BaseMatrixImageView under a CutoutView and sizes both to the area where the image is
 * actually drawn. This layout intercepts every touch and forwards each event to both children, so
 * path drawing and image moves share one gesture. About 300 ms after construction it resizes the
 * children and tells the cutout view how far the image is inset. getResultBitmap cuts the image
 * using the image view's matrix and points and keeps the path for getPath; the other public
 * methods pass settings through to one child.
 */
package pic.blur.collage.widget.stickers.diy_sticker.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import pic.blur.collage.R;

public class NewCutoutLayout extends FrameLayout {

    private BaseMatrixImageView imageView;
    private CutoutView cutoutView;
    private View overlayView;

    public int layoutWidth;
    public int layoutHeight;
    private Path path;
    private int imageMeasuredWidth;
    private int imageMeasuredHeight;

    public NewCutoutLayout(Context context) {
        this(context, null);
    }

    public NewCutoutLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewCutoutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pcb_ds_layout_cutout, this, true);

        imageView = findViewById(R.id.cutout_image);
        cutoutView = findViewById(R.id.cutout_view);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        overlayView = findViewById(R.id.cutout_overlay);

        // Records the measured size only once, because the listener removes itself on its first
        // call.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageMeasuredWidth = imageView.getMeasuredWidth();
                imageMeasuredHeight = imageView.getMeasuredHeight();
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLayoutParams();

                // Equal heights mean the image fills the height and is centred across the width,
                // so the horizontal inset is passed; otherwise the vertical inset is passed. For
                // example, a 1080x1500 layout showing a 1080x720 image takes the false branch with
                // a y inset of (1500 - 720) / 2 = 390. With no drawable, the sizes equal the
                // layout's own, so the true branch passes 0.
                if (getHeight() == layoutHeight) {
                    cutoutView.setBitmapWidthAndHeight(true, (getWidth() - layoutWidth) / 2f, 0f);
                } else {
                    cutoutView.setBitmapWidthAndHeight(false, 0f, (getHeight() - layoutHeight) / 2f);
                }
            }
        }, 300);
    }

    /**
     * 根据图片大小更新布局
     */
    private void updateLayoutParams() {
        layoutWidth = getWidth();
        layoutHeight = getHeight();

        ImageView image = this.imageView;
        if (image != null && image.getDrawable() != null) {
            int width = imageView.getDrawable().getBounds().width();
            int height = imageView.getDrawable().getBounds().height();
            // getValues fills the first nine entries, and indices 0 and 4 are the X and Y scale.
            // Drawable size times scale gives the on-screen size: for example, 2000x1333 at 0.54
            // gives 1080x719.
            float[] matrixValues = new float[10];
            Matrix matrix = imageView.getImageMatrix();
            matrix.getValues(matrixValues);
            float scaleX = matrixValues[0];
            float scaleY = matrixValues[4];
            layoutWidth = (int) (width * scaleX);
            layoutHeight = (int) (height * scaleY);
        }
        // Both children get the same centred params, so the cutout view covers the same rectangle
        // as the image view.
        LayoutParams layoutParams = new LayoutParams(layoutWidth, layoutHeight);
        layoutParams.gravity = Gravity.CENTER;
        cutoutView.setLayoutParams(layoutParams);

        this.imageView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Always reports the event as handled, so this layout keeps receiving every event after
        // ACTION_DOWN.
        super.dispatchTouchEvent(ev);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting everything stops children from handling touches themselves; every event
        // reaches onTouchEvent below instead.
        return true;
    }

    /**
     * 清除画笔
     */
    public void clearPath() {
        cutoutView.clearPath();
    }

    public int[] getLocation() {
        int[] location = {0, 0};
        cutoutView.getLocationInWindow(location);
        return location;
    }

    /**
     * Null until getResultBitmap has produced a real cutout.
     */
    public Path getPath() {
        return path;
    }

    /**
     * 获取抠图结果
     *
     * @return
     */
    public Bitmap getResultBitmap() {
        Bitmap resultBitmap = null;
        // Null is tested before isRecycled, so that call is never made on null. Any failing check
        // returns an empty 20x20 ARGB_8888 bitmap instead of a cutout.
        if (imageView.getMbitmap() == null || imageView.getWidth() <= 0 || imageView.getHeight() <= 0 || imageView.getMbitmap().isRecycled()) {
            resultBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        } else {
            resultBitmap = cutoutView.drawCutoutCanvas(imageView.getMbitmap(),
                    imageView.getBaseMatrix(), imageView.getNewmaxPoints(), imageView.getWidth(),
                    imageView.getHeight());
            path = cutoutView.getPath();
        }

        return resultBitmap;
    }

    public Boolean isPathNull() {
        return cutoutView.isPathNull();
    }

    /**
     * 设置蒙层图片
     *
     * @param maskRes
     * @param updateMaskPath
     */
    public void setMaskBitmapAt(int maskRes, Boolean updateMaskPath) {
        cutoutView.setMaskBitmap(maskRes, updateMaskPath);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event goes to the cutout view first and then to the image view, and each is given
        // the other view.
        cutoutView.setOnTouchEvent(event, imageView);
        imageView.setOnTouchEvent(event, cutoutView);

        return true;
    }

    public void setDraw(boolean isDraw) {
        cutoutView.setDraw(isDraw);
    }

    /**
     * 设置编辑图片
     *
     * @param editBitmap
     */
    public void setEditBitmap(Bitmap editBitmap) {
        imageView.setImageBitmap(editBitmap);
    }

    public void setIsDiy(Boolean isDiy) {
        imageView.setIsDiy(isDiy);
    }

    public void setLocationParam(Activity activity) {
        cutoutView.setLocationParram(activity, getLocation());
    }

    public void setMaskBitmap(Bitmap mMaskBitmap) {
        cutoutView.setMaskBitmap(mMaskBitmap);
    }

    /**
     * 设置当前手指坐标监听
     *
     * @param mListener
     */
    public void setOnPointerMoveListener(CutoutView.OnPointerMoveListener mListener) {
        if (null != cutoutView) {
            cutoutView.setOnPointerMoveListener(mListener);
        }
    }
}
