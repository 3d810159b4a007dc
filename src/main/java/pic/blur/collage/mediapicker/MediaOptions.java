/*
 * Carries a gallery page's picking rules as a Serializable value, so it can travel between
 * screens. The builder gathers the flags and the start selection, and build() hands the builder to
 * the private constructor, which reads its fields once. Until a setter is called, every flag is
 * false and the selection is an empty list.
 */
package pic.blur.collage.mediapicker;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a gallery page may pick: photos or videos, one or several of each, and the items already
 * selected when it opens. Made with {@link MediaOptionsBuilder}.
 */
public class MediaOptions implements Serializable {
    private final boolean multiplePhotos;
    private final boolean multipleVideos;
    private final boolean photosOnly;
    private final ArrayList<MediaItem> selectedMedia;

    private MediaOptions(MediaOptionsBuilder builder) {
        multiplePhotos = builder.multiplePhotos;
        multipleVideos = builder.multipleVideos;
        photosOnly = builder.photosOnly;
        selectedMedia = builder.selectedMedia;
    }

    public boolean canSelectMultiPhoto() {
        return multiplePhotos;
    }

    public boolean canSelectMultiVideo() {
        return multipleVideos;
    }

    public boolean isPhotosOnly() {
        return photosOnly;
    }

    public ArrayList<MediaItem> getSelectedMedia() {
        return selectedMedia;
    }

    public static class MediaOptionsBuilder {
        private boolean multiplePhotos;
        private boolean multipleVideos;
        private boolean photosOnly;
        /**
         * Starts empty, so getSelectedMedia is non-null unless a caller passes null to
         * setSelectedMedia.
         */
        private ArrayList<MediaItem> selectedMedia = new ArrayList<>();

        public MediaOptionsBuilder allowMultiplePhotos(boolean allow) {
            multiplePhotos = allow;
            return this;
        }

        public MediaOptionsBuilder allowMultipleVideos(boolean allow) {
            multipleVideos = allow;
            return this;
        }

        /**
         * Takes no argument: once called on a builder, nothing on that builder turns photosOnly
         * off again.
         */
        public MediaOptionsBuilder photosOnly() {
            photosOnly = true;
            return this;
        }

        public MediaOptionsBuilder setSelectedMedia(ArrayList<MediaItem> selected) {
            selectedMedia = selected;
            return this;
        }

        /**
         * Each call makes a new options object from the builder's current values, so one builder
         * can produce several.
         */
        public MediaOptions build() {
            return new MediaOptions(this);
        }
    }
}
