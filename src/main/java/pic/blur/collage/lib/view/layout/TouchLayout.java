/*
 * Draws a tap glow as one filled circle at the fixed point (300, 300), colored by a radial
 * gradient whose radius matches glowWidth. setColor, or the listener passed by setPalette, turns a
 * color into HSV and builds the gradient shader, and startAnimation then runs two 400 ms animators
 * together. One animator grows radius from 0 to glowWidth and the other fades the paint alpha from
 * 255 to 0, so the circle expands while it disappears. Both animators write the radius and paint
 * fields that onDraw reads, and each update asks for a redraw.
 */
package pic.blur.collage.lib.view.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import pic.blur.collage.lib.view.PaletteUtil;
import pic.blur.collage.utils.ScreenUtils;

public class TouchLayout extends View {

    private Paint paint;
    /**
     * Reused buffer that Color.colorToHSV fills in place on each color change.
     */
    private float[] hsv = new float[3];
    private int radius;
    private int centerX, centerY;
    private int glowWidth;

    public TouchLayout(Context context) {
        this(context, null);
    }

    public TouchLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        radius = 0;
        // glowWidth is the final circle radius and the gradient radius, converted from 20 dp
        // through ScreenUtils.dp2px.
        glowWidth = ScreenUtils.dp2px(getContext(), 20.0F);
        // The center is set only here, and the gradient is built around the same point, so the
        // gradient stays centered on the circle.
        centerX = 300;
        centerY = 300;
    }

    /**
     * Keeps hue, saturation and value and changes only alpha: 60 at the center and 200 at the rim,
     * so the glow is brighter at the edge; pure red (0, 1, 1) gives 0x3CFF0000 and 0xC8FF0000.
     */
    public int[] buildGradientColors(float[] hsv) {
        int[] gradientColors = new int[2];
        gradientColors[0] = Color.HSVToColor(60, hsv);
        gradientColors[1] = Color.HSVToColor(200, hsv);
        return gradientColors;
    }

    public void startAnimation() {
        // Every call starts again from 0: with glowWidth 60px, each call goes 0→60.
        ValueAnimator zoomAnimator = ValueAnimator.ofInt(0, glowWidth);
        zoomAnimator.setDuration(400);
        zoomAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Integer) animation.getAnimatedValue();
                // invalidate may only be called on the UI thread, so other threads use
                // postInvalidate.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    invalidate();
                } else {
                    postInvalidate();
                }

            }
        });
        zoomAnimator.setTarget(this);
        zoomAnimator.start();

        // Same duration and interpolator as the radius animator, so the fade stays in step with
        // the growth; paint alpha scales the shader's colors.
        ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 0);
        alphaAnimator.setDuration(400);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                paint.setAlpha((Integer) animation.getAnimatedValue());
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    invalidate();
                } else {
                    postInvalidate();
                }
            }
        });
        alphaAnimator.setTarget(this);
        alphaAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first animation, radius is 0 and nothing is visible.
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        // The gradient is sized to glowWidth, the radius the following animation ends at. REPEAT
        // tiles the gradient beyond that.
        paint.setShader(new RadialGradient(centerX, centerY, glowWidth, buildGradientColors(hsv), new float[]{0, 1}, Shader.TileMode.REPEAT));
        startAnimation();
    }

    public void setPalette(int resId) {
        // The shader is replaced inside the listener, while startAnimation below runs right after
        // init returns, whenever onPalette is called.
        PaletteUtil.getInstance().init(getResources(), resId, new PaletteUtil.PaletteListener() {
            @Override
            public void onPalette(Drawable drawable, int color) {
                Color.colorToHSV(color, hsv);
                paint.setShader(new RadialGradient(centerX, centerY, glowWidth, buildGradientColors(hsv), new float[]{0, 1}, Shader.TileMode.REPEAT));
            }
        });
        startAnimation();
    }
}
