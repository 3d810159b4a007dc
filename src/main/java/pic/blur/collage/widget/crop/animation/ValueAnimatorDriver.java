/*
 * Adapts one ValueAnimator running from 0 to 1 to the AnimationListener. The constructor registers
 * this object as both its lifecycle and update listener and sets the interpolator. start sets the
 * duration and starts the animator, and each animator callback is forwarded.
 */
package pic.blur.collage.widget.crop.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

/**
 * An implementation of the {@link CropAnimator} that uses the Android
 * {@link ValueAnimator}.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ValueAnimatorDriver implements
    CropAnimator, Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    /**
     * A no-op default means forwarding never checks for null; setListener ignores null.
     */
    private AnimationListener listener = new AnimationListener() {
        @Override
        public void onEnd() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public void onUpdate(float value) {

        }
    };
    /**
     * Created once and reused, so each start restarts the same animator with the latest duration.
     */
    private ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);

    public ValueAnimatorDriver(final Interpolator interpolator) {
        animator.addListener(this);
        animator.addUpdateListener(this);
        animator.setInterpolator(interpolator);
    }

    @Override
    public void cancel() {
        this.animator.cancel();
    }

    @Override
    public void setListener(AnimationListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void start(long duration) {
        if (duration >= 0) {
            // Negative durations fall back to 150 ms, as in ScheduledAnimatorDriver.
            animator.setDuration(duration);
        } else {
            animator.setDuration(150);
        }
        this.animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Passes the animator's fraction rather than its animated value.
        this.listener.onUpdate(animation.getAnimatedFraction());
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.listener.onStart();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.listener.onEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancellation is reported to the listener as onEnd too.
        this.listener.onEnd();
    }

    /**
     * No repeat count is set, so this is not reached.
     */
    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
