/*
 * Rendering depends on a linked ImageLayout, set through setImageLayout, whose image matrix is
 * rescaled on each draw. The view itself takes no part in touch handling.
 */
package pic.blur.collage.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pic.blur.collage.collage.core.ImageLayout;

// 按 outW、outH 缩放绘制位图，移动时只改变布局边距
public class SwitchLedsLayout extends ImageLayout {

    /**
     * Target draw size in pixels; while outW or outH is 0, onDraw paints nothing.
     */
    public float outW = 0;

    public float outH = 0;

    private ImageLayout imageLayout;

    /**
     * Only this constructor sets FIT_XY; the one-argument constructor passes null attrs and keeps
     * the inherited scale type.
     */
    public SwitchLedsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Returning true consumes each touch that reaches this view, so it does not fall through to
     * the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //不允许点击
        return true;
    }

    public ImageLayout getImageLayout() {
        return imageLayout;
    }

    public void setImageLayout(ImageLayout imageLayout) {
        this.imageLayout = imageLayout;
    }

    public SwitchLedsLayout(Context context) {
        super(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Bitmap mBitmap = this.getmBitmap();

        if (mBitmap != null && !mBitmap.isRecycled() && canvas != null && outW != 0 && outH != 0) {

            // imageLayout must be set before the first draw that has a bitmap and a nonzero size.
            // Each axis is stretched separately: a 500x250 bitmap with outW 1000 and outH 500
            // gives scales 2 and 2.
            Matrix matrix = imageLayout.getImageMatrix();

            matrix.setScale(outW / mBitmap.getWidth(), outH / mBitmap.getHeight());
            canvas.drawBitmap(mBitmap, imageLayout.getImageMatrix(), null);
        }
    }

    @Override
    public void changeBottomMobile(float vY) {

        // Only the size of the delta counts, so the direction comes from the method: top and left
        // subtract, bottom and right add. The float is truncated, so -12.7 moves 12 pixels. The
        // params must be RelativeLayout.LayoutParams, or the cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = layoutParams.topMargin + (int) Math.abs(vY);
        setLayoutParams(layoutParams);
    }

    @Override
    public void changeLeftMobile(float vX) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = layoutParams.leftMargin - (int) Math.abs(vX);
        setLayoutParams(layoutParams);
    }

    @Override
    public void changeRightMobile(float vX) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = layoutParams.leftMargin + (int) Math.abs(vX);
        setLayoutParams(layoutParams);
    }

    @Override
    public void changeTopMobile(float vY) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.topMargin = layoutParams.topMargin - (int) Math.abs(vY);
        setLayoutParams(layoutParams);
    }
}
