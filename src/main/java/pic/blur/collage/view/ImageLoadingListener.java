package pic.blur.collage.view;

/**
 * Told when the collage editor starts and finishes loading the photos of its cells.
 */
public interface ImageLoadingListener {
    void onImagesLoading();

    void onImagesLoaded();
}
