/*
 * Shares a bitmap through ShareHelper with no target, the tag "share" and an empty caption.
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;

public class GenericShare {
    public static void shareBitmap(Activity activity, Bitmap bitmap) {
        ShareHelper.share(activity, null, "share", "", bitmap);
    }
}
