/*
 * Handles the web view of an HTML ad by reporting render timing on page load and turning
 * navigation into ad clicks. When a page finishes loading, it reports the milliseconds since
 * ad.start. When the page tries to navigate, the click path first cancels the pending refreshTask
 * on the handler. It then either lets the listener claim the click, reporting a browser click
 * event, or opens the url through ListUtils. Both branches track the click and keep the url out of
 * the web view.
 */
package ad.reward;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrono.sdk.listener.AdShowListener;
import com.torrono.sdk.response.AdContent;

import core.base.internal.service.AdClickTracker;
import core.base.internal.service.AdEventReporter;
import core.base.internal.util.ListUtils;

/**
 * Client of an HTML creative's web view: reports the page rendered, and turns a link the page
 * opens into an ad click (the given refresh task is dropped, the browser opens unless the listener
 * handles the click).
 */
public class AdWebViewClient extends WebViewClient {
    private final AdContent ad;
    private final Context context;
    private final String scene;
    private final AdShowListener listener;
    private final Handler handler;
    private final Runnable refreshTask;

    public AdWebViewClient(AdContent ad, Context context, String scene, AdShowListener listener,
                           Handler handler, Runnable refreshTask) {
        this.ad = ad;
        this.context = context;
        this.scene = scene;
        this.listener = listener;
        this.handler = handler;
        this.refreshTask = refreshTask;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Render time is the current time minus ad.start, sent as a string. For example, a start
        // of 1000 and a now of 3500 give "2500". It is sent on every onPageFinished call.
        AdEventReporter.reportRendered(ad, "", String.valueOf(System.currentTimeMillis() - ad.start),
            context, "false", scene);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (handler != null) {
            // Removing the callback means a queued refreshTask no longer runs once a click has
            // happened. A null handler skips this step.
            handler.removeCallbacks(refreshTask);
        }
        String url = request.getUrl().toString();
        // onAdClicked returning true means the listener handled the click, so only the event is
        // reported. A false result or no listener opens the url in a browser instead.
        if (listener != null && listener.onAdClicked()) {
            AdEventReporter.reportEvent(ad, context, "0", "browser", "click", scene);
        } else {
            ListUtils.openBrowser(context, url, ad, "0", scene);
        }
        AdClickTracker.trackClick(ad);
        // Returning true stops the web view from loading the url itself.
        return true;
    }
}
