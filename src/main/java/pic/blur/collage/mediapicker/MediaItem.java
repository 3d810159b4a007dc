package pic.blur.collage.mediapicker;

import android.net.Uri;

import java.io.Serializable;

/**
 * One photo or video picked in the gallery, known by its content uri. Two items are equal when
 * their uris are, so a picker can find an item again from a fresh cursor row.
 */
public class MediaItem implements Serializable {
    private final String uri;

    public MediaItem(Uri uri) {
        this.uri = uri.toString();
    }

    public Uri getUri() {
        return Uri.parse(uri);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaItem && ((MediaItem) o).uri.equals(uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
