/*
 * Drives an animation from a single background thread. start records the start time and schedules
 * frameTask about every 33 ms. Each run turns the elapsed share of the duration into an
 * interpolated value for the listener. Once time runs out it reports 1, calls onEnd and shuts its
 * executor down. onStart runs on the caller's thread, while onUpdate and onEnd from frames run on
 * the executor thread.
 */
package pic.blur.collage.widget.crop.animation;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduledAnimatorDriver implements CropAnimator {

    // about 30 frames per second
    private static final int FRAME_INTERVAL_MS = Math.round(1000 / 30f);
    ScheduledExecutorService executor;
    long duration;
    long startTime;
    boolean isRunning;
    private Interpolator interpolator;
    /**
     * A no-op default means callbacks need no null checks; setListener ignores null.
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

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // With duration 150 and 33 ms frames, the runs at 0 to 132 ms report interpolated
            // values, and the run at 165 ms forces the final 1 and ends.
            if (elapsed > duration) {
                isRunning = false;
                listener.onUpdate(1f);
                listener.onEnd();
                // Shutting down keeps the repeating task from running again.
                executor.shutdown();
                return;
            }
            // Caps overshooting interpolators at 1.
            float value = Math.min(interpolator.getInterpolation(elapsed / (float) duration), 1f);
            listener.onUpdate(value);
        }
    };

    public ScheduledAnimatorDriver(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public void cancel() {
        // After a natural end isRunning is false, so cancel sends no second onEnd.
        if (!isRunning || this.executor == null) {
            return;
        }
        isRunning = false;
        this.executor.shutdown();
        listener.onEnd();
    }

    @Override
    public void setListener(AnimationListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void start(long duration) {
        // Negative durations fall back to 150 ms.
        if (duration >= 0) {
            this.duration = duration;
        } else {
            this.duration = 150;
        }
        listener.onStart();
        this.startTime = SystemClock.uptimeMillis();
        // Shutting down the old executor stops an earlier run's frames without sending its onEnd.
        if (this.executor != null) {
            this.executor.shutdown();
        }
        this.isRunning = true;
        this.executor = Executors.newSingleThreadScheduledExecutor();
        // A zero initial delay makes the first update arrive immediately.
        this.executor.scheduleAtFixedRate(frameTask, 0, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }
}
