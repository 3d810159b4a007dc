/*
 * Draws a 270-degree arc around the centre of its bounds and turns it while started. The
 * animator's update listener stores the angle in rotation and invalidates, so draw() repaints the
 * arc from that angle. start() and stop() only drive the animator. The public ring holds the
 * radius and colour that draw() reads, so changes to it show on the next redraw.
 */
package com.mitavio.testsuite.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * The turning ring the upload button shows while an upload runs.
 */
public class UploadSpinnerDrawable extends Drawable implements Animatable {
    public final Ring ring = new Ring();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sweeps from 0 to 360 degrees; with the 1000 ms duration, endless repeat and linear
     * interpolator set below, the arc turns at a steady 360 degrees per second.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    private final float density;
    private float rotation;

    public UploadSpinnerDrawable(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            rotation = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    public void setStrokeWidth(float strokeWidth) {
        paint.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float cx = getBounds().exactCenterX();
        float cy = getBounds().exactCenterY();
        // The oval is a square twice centerRadius wide around the exact centre; with centerRadius
        // left at 0 it collapses to a point.
        RectF oval = new RectF(cx - ring.centerRadius, cy - ring.centerRadius, cx + ring.centerRadius, cy + ring.centerRadius);
        // colorIndex must lie within colors; the default array has one entry, so only index 0 is
        // valid until setColors() is called.
        paint.setColor(ring.colors[ring.colorIndex]);
        canvas.drawArc(oval, rotation, 270f, false, paint);
    }

    /**
     * Big enough for the ring and its stroke.
     */
    @Override
    public int getIntrinsicWidth() {
        // One density-pixel of slack is added to the diameter plus the stroke, which straddles the
        // ring's path; e.g. radius 10, stroke 4 and density 2 give 20 + 4 + 2 = 26 pixels.
        return (int) (2 * ring.centerRadius + paint.getStrokeWidth() + density);
    }

    @Override
    public int getIntrinsicHeight() {
        return getIntrinsicWidth();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    /**
     * The ring's colours, the one in use, and its radius in pixels.
     */
    public static class Ring {
        public int[] colors = {0xFFFFFFFF};
        public int colorIndex;
        public float centerRadius;

        public void setColors(int[] colors) {
            this.colors = colors;
        }

        public void setColorIndex(int colorIndex) {
            this.colorIndex = colorIndex;
        }
    }
}
