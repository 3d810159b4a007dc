package lib.pic.base.core.res;

import android.graphics.Bitmap;

/**
 * A BackgroundResource that also has a full-size image (a background, a sticker, a brush),
 * read from its own source and fitted to the view by scaling or tiling.
 */
public class BackgroundItem extends BackgroundResource {

    /**
     * How the image fills the view: scaled, or repeated as tiles.
     */
    public enum ScaleType {
        SCALE, TITLE
    }

    protected String imageFileName;
    protected SourceType imageType;
    private ScaleType scaleType = ScaleType.SCALE;
    private boolean online;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public SourceType getImageType() {
        return imageType;
    }

    public void setImageType(SourceType imageType) {
        this.imageType = imageType;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * The full-size image from its asset or file; null when it has none.
     */
    public Bitmap getLocalImageBitmap() {
        return decode(imageType, imageFileName);
    }
}
