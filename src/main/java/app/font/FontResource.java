/*
 * Describes a font entry that turns its stored paths into an Android Typeface, choosing the loader
 * from the source type set on it. Callers fill it through the setters and then call loadTypeface
 * with a Context. Every failure path returns null rather than throwing.
 */
package app.font;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import lib.pic.base.core.res.BackgroundResource;

public class FontResource extends BackgroundResource {
    private String assetPath;
    private String filePath;
    private String fontKey;
    private Bitmap iconBitmap;
    private BackgroundResource.SourceType sourceType;

    @Override
    public String getType() {
        return "FontRes";
    }

    public String getAssetPath() {
        return this.assetPath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    @Override
    public Bitmap getIconBitmap() {
        // With no icon held, each call allocates a fresh blank 100x100 RGB_565 bitmap, so callers
        // never receive null.
        if (this.iconBitmap == null) {
            return Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
        }
        return this.iconBitmap;
    }

    public Typeface loadTypeface(Context context) {
        // Without a source type there is nothing to load from, so the result is null.
        if (this.sourceType == null) {
            return null;
        }
        if (this.sourceType == BackgroundResource.SourceType.ASSERT) {
            try {
                // The entry named "Default" maps to the system default face and never opens its
                // asset path, so that path may be empty.
                if ("Default".equals(getName())) {
                    return Typeface.DEFAULT;
                }
                return Typeface.createFromAsset(context.getAssets(), this.assetPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.sourceType == BackgroundResource.SourceType.ONLINE && getAssetPath() != null) {
            try {
                return Typeface.createFromFile(getAssetPath());
            } catch (Throwable ignored) {
            }
        }
        // Reached when loading fails or for any other source type.
        return null;
    }

    public String getFontKey() {
        return this.fontKey;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setSourceType(BackgroundResource.SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setFontKey(String fontKey) {
        this.fontKey = fontKey;
    }
}
