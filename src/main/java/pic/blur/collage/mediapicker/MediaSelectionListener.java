package pic.blur.collage.mediapicker;

import java.util.List;

/**
 * Hears a gallery page's selection: the items just picked, or that nothing is picked any more.
 */
public interface MediaSelectionListener {
    void onHasSelected(List<MediaItem> items);

    void onHasNoSelected();
}
