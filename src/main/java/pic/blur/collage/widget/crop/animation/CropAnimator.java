/*
 * Runs a timed animation that reports to an AnimationListener; start takes milliseconds and cancel
 * stops it early.
 */
package pic.blur.collage.widget.crop.animation;

public interface CropAnimator {
    void setListener(AnimationListener listener);

    void start(long duration);

    void cancel();

}
