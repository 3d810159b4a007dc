/*
 * Shares a bitmap as an email attachment. shareBitmapByEmail writes the bitmap through BitmapCache
 * as a JPEG, turns the saved path into a file Uri, and passes that Uri to sendEmailWithUri.
 * sendEmailWithUri rewraps it as a FileProvider content URI and opens a chooser of email apps. A
 * null or recycled bitmap, or an exception while saving, shows the share_failed toast.
 */
package app.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import lib.pic.base.core.storage.StorageUtil;
import pic.blur.collage.R;
import pic.blur.collage.utils.BitmapCache;

import java.io.File;
import java.util.ArrayList;

public class EmailShare {
    public static void shareBitmapByEmail(Activity activity, Bitmap bitmap) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                Uri fileUri;
                String savedPath = BitmapCache.put(StorageUtil.buildName(activity.getPackageName()) + ".jpg", bitmap);
                // If saving returns a null path, nothing is sent and no toast appears, because the
                // return below is still reached.
                if (!(savedPath == null || (fileUri = Uri.fromFile(new File(savedPath))) == null)) {
                    sendEmailWithUri(activity, fileUri);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(activity, activity.getResources().getString(R.string.share_failed), Toast.LENGTH_LONG).show();
    }

    public static void sendEmailWithUri(Activity activity, Uri uri) {
        if (uri == null) {
            Toast.makeText(activity, activity.getResources().getString(R.string.share_failed), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
        String[] recipients = new String[]{"", ""};
        String[] ccRecipients = new String[0];
        intent.putExtra("android.intent.extra.EMAIL", recipients);
        intent.putExtra("android.intent.extra.CC", ccRecipients);
        intent.putExtra("android.intent.extra.TEXT", "body");
        intent.putExtra("android.intent.extra.SUBJECT", "subject");
        ArrayList attachments = new ArrayList();
        // The authority is the package name, so a FileProvider with that authority must cover the
        // saved file's path. Otherwise getUriForFile throws IllegalArgumentException, which this
        // method does not catch.
        attachments.add(FileProvider.getUriForFile(activity, activity.getPackageName(), new File(uri.getPath())));
        // Lets the chosen email app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", attachments);
        intent.setType("image/*");
        intent.setType("message/rfc822");
        activity.startActivity(Intent.createChooser(intent, "Choose Email Client"));
    }
}
