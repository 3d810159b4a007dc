/*
 * Draws a circle-style indicator inside the largest square centred in the view, in one of two
 * modes. In arc mode it strokes a rounded-cap arc from startAngle through sweepAngle, rotated
 * about the centre. Otherwise it fills a dark oval and, if drawableVisible is set, draws a pencil
 * drawable over its centre. onMeasure stores the centre that onDraw uses, so a draw before the
 * first measure sees a centre of zero.
 */
package pic.blur.collage.lib.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import pic.blur.collage.R;
import pic.blur.collage.utils.ScreenUtils;

public class PathView extends ImageView {

    private Paint strokePaint;
    private Paint fillPaint;
    private Drawable mDrawable;
    private int color = Color.parseColor("#1DE9B6");
    private @FloatRange(from = 0.0, to = 360.0) float startAngle = 0;
    private @FloatRange(from = 0.0, to = 360.0) float sweepAngle = 120;
    private float strokeWidth = 3;
    private float inset = 3;
    // extra inset of the filled oval; never assigned, so it stays 0
    private float gap;
    private float centerX, centerY, radiusX, radiusY;
    private boolean isArcMode = false;
    private boolean drawableVisible = false;
    private float rotation;
    private float alpha;

    public PathView(Context context) {
        this(context, null);
    }

    public PathView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PathView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new Handler();
        // Both fields start in dp and are converted to pixels once here, so every later use of
        // strokeWidth and inset is in pixels.
        strokeWidth = ScreenUtils.dp2px(getContext(), strokeWidth);
        inset = ScreenUtils.dp2px(getContext(), inset);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
        mDrawable = getResources().getDrawable(R.drawable.pathview_pencil_drawable);
        Path mPath = new Path();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#3e3e3e"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isArcMode) {
            strokePaint.setStyle(Paint.Style.STROKE);
            // The rotation stays on this canvas for the rest of the draw, so the arc's start angle
            // is measured from the rotated axis.
            canvas.rotate(rotation, centerX, centerY);
            // The rect is the largest centred square, shrunk by inset on each side: a 200×100 view
            // gives centre (100, 50) and, since centerX >= centerY, a rect from (50+inset, inset)
            // to (150−inset, 100−inset).
            canvas.drawArc(new RectF(centerX < centerY ? 0 + inset : centerX - centerY + inset, (centerX < centerY ? centerY - centerX : 0) + inset, centerX + (centerX < centerY ? centerX : centerY) - inset, centerY + (centerX < centerY ? centerX : centerY) - inset), startAngle, sweepAngle,
                    false, strokePaint);
        } else {
            // A filter that clears no flags and sets anti-alias and bitmap filtering turns both on
            // for everything drawn after it.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            strokePaint.setStyle(Paint.Style.FILL);
            canvas.drawOval(new RectF(centerX < centerY ? 0 + inset + gap : centerX - centerY + inset + gap, (centerX < centerY ? centerY - centerX : 0) + inset + gap, centerX + (centerX < centerY ? centerX : centerY) - inset - gap, centerY + (centerX < centerY ? centerX : centerY) - inset - gap), fillPaint);
            if (drawableVisible) {
                // Drawable alpha is an int from 0 to 255, so the float is truncated.
                mDrawable.setAlpha((int) alpha);
                // Bounds are a fixed 26dp by 18dp box centred on the view.
                mDrawable.setBounds((int) (centerX - ScreenUtils.dp2px(getContext(), 13)), (int) (centerY - ScreenUtils.dp2px(getContext(), 9)), (int) (centerX + ScreenUtils.dp2px(getContext(), 13)), (int) (centerY + ScreenUtils.dp2px(getContext(), 9)));
                mDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getSize returns an int, so the halving is integer division: a width of 201 gives a
        // centre of 100, not 100.5.
        centerX = MeasureSpec.getSize(widthMeasureSpec) / 2;
        centerY = MeasureSpec.getSize(heightMeasureSpec) / 2;
        radiusX = MeasureSpec.getSize(widthMeasureSpec) / 2;
        radiusY = MeasureSpec.getSize(heightMeasureSpec) / 2;
    }
}
