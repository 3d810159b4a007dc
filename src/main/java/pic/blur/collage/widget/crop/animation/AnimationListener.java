/*
 * Callbacks a CropAnimator fires when it starts, at each progress update, and when it ends or is
 * cancelled.
 */
package pic.blur.collage.widget.crop.animation;

public interface AnimationListener {
    void onStart();

    void onUpdate(float value);

    void onEnd();
}
