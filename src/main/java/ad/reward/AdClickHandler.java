/*
 * Carries out a click on an ad. If a listener is given and its onAdClicked returns true, the
 * handler does no navigation and only reports a click event tagged with the ad's action kind.
 * Otherwise it acts on the ad itself, in priority order: it opens a deep link, opens a market URL,
 * downloads an APK through the system DownloadManager, or opens an http(s) link. The mode and
 * scene strings given to the constructor are passed unchanged to every report and helper call.
 * downloadFileName checks that the APK's file name resolves inside the app's external Downloads
 * folder before it is used.
 */
package ad.reward;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import core.base.internal.util.ListUtils;
import core.base.internal.service.AdEventReporter;

import com.torrono.sdk.listener.AdClickListener;
import com.torrono.sdk.response.AdContent;

import java.io.File;
import java.io.IOException;

public class AdClickHandler {
    /**
     * Used for system services, toasts and download destinations, and passed to every report and
     * helper call.
     */
    public Context context;
    public String adMode;
    public String adScene;

    /**
     * The fallback branch calls startsWith and contains on ad.link, so the ad needs a non-null
     * link whenever it has no deep link.
     */
    public void handleClick(AdContent ad, AdClickListener listener) {
        String clickUrl = ad.link;

        // The listener is asked first. If onAdClicked returns true, the handler only reports the
        // click. If none of the four action checks match, it reports nothing.
        if (listener != null && listener.onAdClicked()) {
            if (ad.isDeepLinkAction()) {
                AdEventReporter.reportEvent(ad, this.context, adMode, "deeplink", "click", adScene);
            } else if (ad.isApkAction()) {
                AdEventReporter.reportEvent(ad, this.context, adMode, "apk", "click", adScene);
            } else if (ad.isBrowserAction()) {
                AdEventReporter.reportEvent(ad, this.context, adMode, "browser", "click", adScene);
            } else if (ad.isGpMarketAction()) {
                AdEventReporter.reportEvent(ad, this.context, adMode, "market", "click", adScene);
            } 
        } else {
            // Logika Fallback
            if (ad.deep_link != null && !TextUtils.isEmpty(ad.deep_link)) {
                ListUtils.openDeepLink(this.context, ad.app_bundle, ad.deep_link, clickUrl, ad, adMode, adScene);
            } else if (clickUrl.startsWith("market://")) {
                ListUtils.openMarket(this.context, clickUrl, ad, adMode, adScene);
            } else if (clickUrl.contains(".apk")) {
                String appName = ad.app_name;
                try {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(clickUrl));
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // Without an app name a fixed file name is used. Otherwise downloadFileName
                    // validates "<app_name>.apk", and if it rejects the name, the exception is
                    // caught below and the "download error" toast is shown.
                    if (appName == null) {
                        request.setDestinationInExternalFilesDir(this.context, Environment.DIRECTORY_DOWNLOADS, "appName.apk");
                    } else {
                        request.setDestinationInExternalFilesDir(this.context, Environment.DIRECTORY_DOWNLOADS,
                            downloadFileName(this.context, appName + ".apk"));
                    }
                    DownloadManager dm = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                    Toast.makeText(this.context, "downloading...", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("AdClicker", e.getMessage());
                    Toast.makeText(this.context, "download error", Toast.LENGTH_LONG).show();
                }
                // The apk click is reported whether or not the download was enqueued.
                AdEventReporter.reportEvent(ad, this.context, adMode, "apk", "click", adScene);
            } else if (clickUrl.startsWith("http://") || clickUrl.startsWith("https://")) {
                ListUtils.openBrowser(this.context, clickUrl, ad, adMode, adScene);
            }
        }
    }
    /**
     * Decodes the name, resolves it against the app's external Downloads folder and canonicalizes
     * it. A name such as "../x.apk" resolves outside the folder and throws IOException. It returns
     * the original, undecoded name. When getExternalFilesDir returns null (external storage
     * unavailable), it throws IllegalStateException, which handleClick's catch also handles.
     */
    private static String downloadFileName(Context context, String name) throws IOException {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (base == null) {
            throw new IllegalStateException("Failed to get external storage files directory");
        }
        // The trailing separator keeps a sibling folder whose name only starts the same (for
        // example "Downloads2") from passing the prefix check.
        String basePath = base.getCanonicalPath() + File.separator;
        String path = new File(base, Uri.decode(name)).getCanonicalPath();
        if (!path.startsWith(basePath)) {
            throw new IOException("Invalid file name: " + name);
        }
        return name;
    }

    public AdClickHandler(Context context, String adMode, String adScene) {
        this.context = context;
        this.adMode = adMode;
        this.adScene = adScene;
    }
}
