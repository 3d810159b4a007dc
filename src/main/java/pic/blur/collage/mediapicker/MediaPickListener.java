package pic.blur.collage.mediapicker;

/**
 * Told of a finished single pick.
 */
public interface MediaPickListener {
    void onSuccess(MediaItem item);
}
