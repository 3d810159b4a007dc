/*
 * Draws a rounded rectangle filled with one color, optionally framed by an outline in a separate
 * stroke color. Each setter changes a field and then calls invalidate, and onDraw reads those
 * fields again on every pass, so the next frame shows the new state.
 */
package pic.blur.collage.widget.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import pic.blur.collage.application.FotoCollageApplication;
import pic.blur.collage.utils.ScreenUtils;

public class MyRoundView extends View {
    private int color = Color.BLACK;
    private int strokeColor = Color.parseColor("#FF5A5B");
    private boolean hasSide = false;
    /**
     * Starts as the application-wide border width. Only the three-argument constructor passes it
     * through dp2px, so a view built with the two-argument constructor keeps the unconverted value
     * until setStroke is called.
     */
    private int strokeWidth = FotoCollageApplication.borderwidth;
    private Context context;

    public MyRoundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }



    private void updateStrokeWidth() {
        strokeWidth = ScreenUtils.dp2px(context,strokeWidth);
    }

    /**
     * strokeWidth arrives in dp and is stored in pixels.
     */
    public void setStroke(int strokeWidth , int strokeColor){
        this.strokeWidth = ScreenUtils.dp2px(context,strokeWidth);
        this.strokeColor = strokeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //设置画笔
        mPaint.setColor(color); //设置画笔颜色
        mPaint.setStyle(Paint.Style.FILL); //实心
        mPaint.setAntiAlias(true); //设置抗锯齿
        RectF outlineRect = new RectF(0, 0, getWidth(), getHeight());//设置外部矩形
        // Inset by 4 px on each side, so a 100 x 60 view fills from 4 to 96 across and 4 to 56
        // down, leaving room for the outline drawn on the full bounds.
        RectF fillRect = new RectF(4, 4, getWidth() - 4, getHeight() - 4);//设置实心矩形
        if (hasSide) {
            canvas.drawRoundRect(fillRect, 5, 5, mPaint);  //设置绘制的圆角矩形和画笔
            mPaint.setColor(strokeColor); //修改画笔颜色
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setStyle(Paint.Style.STROKE); //设置空心
            // The outline is drawn after the fill so it sits on top. A stroke is centred on the
            // rect edge, so half its width lies outside the view bounds.
            canvas.drawRoundRect(outlineRect, 5, 5, mPaint);
        }else {
            canvas.drawRoundRect(fillRect, 5, 5, mPaint);}
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setIshasside(boolean isside) {
        this.hasSide = isside;
        invalidate();
    }

    public MyRoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        updateStrokeWidth();
    }
}
