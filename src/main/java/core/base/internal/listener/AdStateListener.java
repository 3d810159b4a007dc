package core.base.internal.listener;

/**
 * Hears the video of a MediaView start, complete or fail.
 */
public interface AdStateListener {
    void onVideoStarted();

    void onVideoCompleted();

    void onVideoFailed();
}
