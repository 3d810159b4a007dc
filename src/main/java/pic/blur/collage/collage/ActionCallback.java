/*
 * Declares two callbacks, onStart and onStop, with no arguments.
 */
package pic.blur.collage.collage;

public interface ActionCallback {
    void onStart();
    void onStop();
}
