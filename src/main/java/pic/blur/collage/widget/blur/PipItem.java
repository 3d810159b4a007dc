/*
 * Describes one picture-in-picture resource on top of BackgroundResource. It holds identity
 * (resource name, id, index), an asset path, display text, icon size and path. It also holds the
 * frame data a shape uses: mask and overlay image paths, a shape Path, a target rectangle and a
 * download state. The bitmap loaders choose their source from the inherited getIconType(), so the
 * icon type has to be set before loadIcon, getMaskBitmap or getOverlayBitmap gives the intended
 * source.
 */
package pic.blur.collage.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;

import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.res.BackgroundResource;

public class PipItem extends BackgroundResource {

    public String getAssetPath() {
        return this.assetPath;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * Reads assetPath through loadFromFile, the file loader, not through the asset loader;
     * assetPath starts as an empty string rather than null.
     */
    public Bitmap loadAssetBitmap(Context context) {
        return BitmapLoader.loadFromFile(context, getAssetPath());
    }


    @Override
    public String getShowText() {
        return this.showText;
    }

    public int getIconHeight() {
        return this.iconHeight;
    }

    /**
     * The source is chosen by icon type. ASSERT loads resourceName from the app assets and CACHE
     * loads it as a file. Any other type returns null without reading anything.
     */
    public Bitmap loadIcon(Context context) {
        if (getIconType() != SourceType.ASSERT) {
            if (getIconType() == SourceType.CACHE) {
                return BitmapLoader.loadFromFile(context, getResourceName());
            }
            return null;
        }
        return BitmapLoader.loadAsset(context.getResources(), getResourceName());
    }

    public Path getIconPath() {
        return this.iconPath;
    }

    public int getIconWidth() {
        return this.iconWidth;
    }

    private String resourceName;

    int resourceId;

    int index;

    String assetPath = "";

    private String showText;

    int iconWidth;

    int iconHeight;

    public Path iconPath;

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    @Override
    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public void setIconPath(Path iconPath) {
        this.iconPath = iconPath;
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    private String maskPath;

    private String overlayPath;

    private Path shapePath;

    private int left;

    private int top;

    private int right;

    private int bottom;

    /**
     * 0 not downloaded, 1 downloading, 2 downloaded.
     */
    private int downloadState;

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    public void setOverlayPath(String overlayPath) {
        this.overlayPath = overlayPath;
    }

    public Path getShapePath() {
        return this.shapePath;
    }

    public void setShapePath(Path shapePath) {
        this.shapePath = shapePath;
    }

    /**
     * The mask image: an asset for built-in shapes, a file in the download folder otherwise.
     */
    public Bitmap getMaskBitmap(Context context) {
        return loadImage(context, maskPath);
    }

    public Bitmap getOverlayBitmap(Context context) {
        return loadImage(context, overlayPath);
    }

    /**
     * The mask and overlay getters share this loader. A null path returns null at once. Otherwise
     * ASSERT reads from assets, and every other icon type reads from a file, including CACHE and
     * an unset type. Unlike loadIcon, it does not return null just because the type is not ASSERT
     * or CACHE.
     */
    private Bitmap loadImage(Context context, String path) {
        if (path == null) {
            return null;
        }
        if (getIconType() == SourceType.ASSERT) {
            return BitmapLoader.loadAsset(context.getResources(), path);
        }
        return BitmapLoader.loadFromFile(context, path);
    }

    /**
     * Bounds of the photo window on the 612x612 template.
     */
    public int getTargetLeft() {
        return this.left;
    }

    public int getTargetTop() {
        return this.top;
    }

    public int getTargetRight() {
        return this.right;
    }

    public int getTargetBottom() {
        return this.bottom;
    }

    /**
     * The setters use plain names while the getters are getTargetLeft and the like. Both read and
     * write the same four fields, with no check that left <= right or top <= bottom.
     */
    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }
}
