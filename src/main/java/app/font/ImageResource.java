/*
 * Background item whose icon is decoded as an asset from its image file name through BitmapLoader,
 * or null when no file name is set.
 */
package app.font;

import android.graphics.Bitmap;

import lib.pic.base.core.bitmap.BitmapLoader;
import lib.pic.base.core.res.BackgroundItem;

public class ImageResource extends BackgroundItem {
    @Override
    public Bitmap getIconBitmap() {
        if (getImageFileName() != null) {
            return BitmapLoader.loadAsset(getResources(), this.imageFileName, 2);
        }
        return null;
    }
}
