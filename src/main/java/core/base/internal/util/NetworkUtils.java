package core.base.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check made before a request is sent or a video is played.
 */
public class NetworkUtils {

    /**
     * True when a connected network exists. The tag names what asks (a screen or a url) and does
     * not change the answer.
     */
    public static boolean isNetworkAvailable(Context context, String tag) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
