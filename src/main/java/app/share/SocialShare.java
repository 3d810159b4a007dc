/*
 * Shares a bitmap with the ShareCaption caption through ShareHelper, one method per target:
 * Facebook, or the EMAIL target under the tag "sahrema".
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;

import app.common.ShareTarget;

public class SocialShare {
    public static void shareToFacebook(Activity activity, Bitmap bitmap) {
        ShareHelper.share(activity, ShareTarget.FACEBOOK, "sharefb", ShareCaption.buildCaption(activity), bitmap);
    }

    public static void shareToAltNetwork(Activity activity, Bitmap bitmap) {
        ShareHelper.share(activity, ShareTarget.EMAIL, "sahrema", ShareCaption.buildCaption(activity), bitmap);
    }
}
