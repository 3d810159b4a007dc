package pic.blur.collage.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;

import lib.pic.base.core.bitmap.BitmapLoader;
import lib.base.core.common.resource.BackgroundResource;

/**
 * A background resource entry carrying an asset path, display text and icon size and outline; most
 * fields are package-visible and set by same-package code.
 */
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

    public Bitmap loadAssetBitmap(Context paramContext) {
        return BitmapLoader.loadFromFile(paramContext, getAssetPath());
    }


    @Override
    public String getShowText() {
        return this.showText;
    }

    public int getIconHeight() {
        return this.iconHeight;
    }

    /**
     * Picks the loader by icon type: ASSERT reads resourceName from assets, CACHE passes
     * resourceName to loadFromFile, and any other type returns null.
     */
    public Bitmap loadIcon(Context paramContext) {
        if (getIconType() != SourceType.ASSERT) {
            if (getIconType() == SourceType.CACHE) {
                return BitmapLoader.loadFromFile(paramContext, getResourceName());
            }
            return null;
        }
        return BitmapLoader.loadAsset(paramContext.getResources(), getResourceName());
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

    /**
     * Empty string rather than null until setAssetPath is called; loadAssetBitmap passes it as it
     * stands.
     */
    String assetPath = "";

    private String showText;

    int iconWidth;

    int iconHeight;

    public Path iconPath;

    public void setResourceName(String paramString) {
        this.resourceName = paramString;
    }

    public void setIndex(int paramInt) {
        this.index = paramInt;
    }

    public int getIndex() {
        return index;
    }

    public void setResourceId(int paramInt) {
        this.resourceId = paramInt;
    }

    public void setAssetPath(String paramString) {
        this.assetPath = paramString;
    }

    @Override
    public void setShowText(String paramString) {
        this.showText = paramString;
    }

    public void setIconHeight(int paramInt) {
        this.iconHeight = paramInt;
    }

    public void setIconPath(Path paramPath) {
        this.iconPath = paramPath;
    }

    public void setIconWidth(int paramInt) {
        this.iconWidth = paramInt;
    }
}
