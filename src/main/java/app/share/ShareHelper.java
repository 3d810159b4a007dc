package app.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.common.ShareTarget;

/**
 * Sends the app's content out: a picture to a given app (or to the system chooser), a link to
 * the app, and a mail to the developers.
 */
public class ShareHelper {

    /**
     * Writes the picture to the cache as fileName.jpg and sends it with the caption. The intent
     * goes straight to the target's app when it is installed, else through the chooser; EMAIL
     * and a null target always use the chooser.
     */
    public static void share(Activity activity, ShareTarget target, String fileName, String caption, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        File file = new File(activity.getCacheDir(), fileName + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(target == ShareTarget.EMAIL ? "message/rfc822" : "image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, caption);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (target != null && target.getPackageName() != null) {
            intent.setPackage(target.getPackageName());
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return;
            }
            intent.setPackage(null);
        }
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Offers the app's store page as text, through the chooser titled title.
     */
    public static void shareApp(Context context, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * Opens a mail to the given addresses in a mail app picked through the chooser titled title.
     */
    public static void sendEmail(Context context, String[] to, String subject, String title, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        if (body != null) {
            intent.putExtra(Intent.EXTRA_TEXT, body);
        }
        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
