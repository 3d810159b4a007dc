package lib.pic.base.core.share;

import android.graphics.Bitmap;

/**
 * The finished picture handed from an editor to the save and share screens.
 */
public class ShareBitmapHolder {
    public static Bitmap bitmap;
}
