/*
 * Draws one bitmap under a matrix rebuilt each frame from the scale, offset and rotation values
 * held in BaseMatrixImageView, rather than through the base class's drawable. Touches, whether
 * they come from the system or are forwarded by setOnTouchEvent or settext, run the base handler
 * and then request a redraw, so the updated values show on the next frame. checkMaxScale and the
 * two-pointer helpers clamp a zoom factor and measure finger spread and midpoint.
 */
package pic.blur.collage.widget.stickers.diy_sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CutoutMatrixImageView extends BaseMatrixImageView {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final float MAX_SCALE = 3f;
    /**
     * Static, so this value is shared by every instance of the view; it is the lower bound that
     * checkMaxScale clamps to.
     */
    private static float mStartScale;
    private static float mCurScale = 1;
    private int count = 0;
    private int mode = NONE;// 当前操作的模式
    private float oriDis = 1f;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    private long startTime = 0;
    private Matrix matrix = new Matrix();// 最终矩阵，记录此时图片的形态，显示时从这个属性提取数据进行显示
    private Matrix savedMatrix = new Matrix();
    private Bitmap mbitmap;

    public CutoutMatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The matrix restarts from identity each frame and applies scale, then translate, then
        // rotate. The rotation has no pivot, so it turns the already moved image about the view's
        // top-left corner. A zero scale is skipped rather than collapsing the image.
        matrix.reset();
        if (out_scale!=0) {
            matrix.postScale(out_scale, out_scale);
        }
        if (out_deltaX!=0 || out_deltaY!=0) {
            matrix.postTranslate(out_deltaX, out_deltaY);
        }
        if (out_degree != 0) {
            matrix.postRotate(out_degree);
        }
        if (null != mbitmap && mbitmap!= null) {
            if (!mbitmap.isRecycled()) {//这里需要判断bitmap是否被回收,避免crash
                canvas.drawBitmap(mbitmap, matrix, new Paint());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handler runs before invalidate, so onDraw sees its new values; returning false
        // reports the event as unconsumed.
        super.onTouchEvent(event);
        invalidate();
        return false;
    }


    /**
     * 设置图片
     * @param bitmap
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The bitmap is kept only in this field and is not passed to the superclass; onDraw draws
        // it directly.
        mbitmap = bitmap;
        invalidate();
    }

    public void setOnTouchEvent(MotionEvent event) {
        onTouchEvent(event);
    }

    public void settext(MotionEvent event) {
        onTouchEvent(event);
    }


    private float isZoomChanged() {
        float values[] = new float[9];
        getImageMatrix().getValues(values);
        float scale = values[0];
        if (scale == mStartScale) {
            return 2f;
        } else {
            return mStartScale / scale;
        }
    }

    /**
     * 检测是否超过最大缩放范围
     *
     * @param scale  比例
     * @param values 矩阵数值
     * @return
     */
    private float checkMaxScale(float scale, float values[]) {
        // Keeps the resulting X scale between mStartScale and MAX_SCALE, then applies it about the
        // view centre. For example, a current scale of 2 asked to double would reach 4, so the
        // factor becomes 3 / 2 = 1.5.
        if (values[Matrix.MSCALE_X] * scale > MAX_SCALE) {
            scale = MAX_SCALE / values[Matrix.MSCALE_X];
        } else if (values[Matrix.MSCALE_X] * scale < mStartScale) {
            scale = mStartScale / values[Matrix.MSCALE_X];
        }
        matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
        return scale;
    }

    // 计算两点之间的距离
    private float distance(MotionEvent event) {
        // The event needs at least two pointers; fingers at (0,0) and (3,4) give 5.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 计算两点的中心点
    private PointF middle(MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        return new PointF(x, y);
    }
}
