/*
 * Builds the share caption text, filling its static fields from app resources on the first call to
 * buildCaption.
 */
package app.share;

import android.app.Activity;
import android.content.Context;

import lib.pic.base.core.storage.StorageUtil;
import pic.blur.collage.R;

public class ShareCaption {
    public static String captionPrefix;
    public static String squareTag;

    public static String buildCaption(Activity activity) {
        String packageName = activity.getPackageName();
        // squareTag serves as the initialised flag, so initCaption runs only on the first call.
        if (squareTag == null) {
            initCaption(activity);
        }
        // Any other package gets a generated name instead of the caption.
        if (!packageName.equals("photo.collage.maker.photoeditor.shape")) {
            return StorageUtil.buildName("photo.collage.maker.photoeditor.shape");
        }
        // Caption prefix plus a fixed handle: with app_name "Pics" this gives "(Pics#demotag
        // )@demo_handle_two".
        return captionPrefix + "@demo_handle_two";
    }

    public static void initCaption(Context context) {
        squareTag = "@demo_handle_one";
        captionPrefix = "(" + context.getResources().getString(R.string.app_name) + "#demotag )";
    }
}
