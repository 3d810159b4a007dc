/*
 * Shares a bitmap toward Instagram through ShareHelper with the ShareCaption caption, after
 * rejecting a null or recycled bitmap with a toast. Both values of direct lead to the same
 * ShareHelper call.
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import app.common.ShareTarget;
import pic.blur.collage.R;

public class InstagramShare {
    public static void shareImage(Activity activity, Bitmap bitmap, boolean direct) {
        // Checked here because both branches below pass the bitmap on without checking it.
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(activity, activity.getResources().getString(R.string.share_failed), Toast.LENGTH_LONG).show();
        } else if (direct) {
            ShareHelper.share(activity, ShareTarget.INSTAGRAM, "shareig", ShareCaption.buildCaption(activity), bitmap);
        } else {
            shareToInstagram(activity, bitmap);
        }
    }

    private static void shareToInstagram(Activity activity, Bitmap bitmap) {
        ShareHelper.share(activity, ShareTarget.INSTAGRAM, "shareig", ShareCaption.buildCaption(activity), bitmap);
    }
}
