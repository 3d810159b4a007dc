/*
 * Ties a banner's impression reporting and refresh scheduling to window attachment. On attach, if
 * the banner's refreshEnabled flag is set, it reports one impression, fires the impression
 * trackers when the content has any, and clears the flag so that a later re-attach does not report
 * again. It then schedules a refresh if the banner's current content is recorded as not clicked.
 * On detach it removes the pending refresh task from the banner's main handler.
 */
package ad.reward;

import android.util.Log;
import android.view.View;

import core.base.internal.util.ListUtils;
import core.base.internal.service.AdEventReporter;

import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.ui.BannerAdView;

public class BannerAttachListener implements View.OnAttachStateChangeListener {
    public final BannerAdView bannerView;
    public final AdContent content;

    @Override public void onViewAttachedToWindow(View v) {
        Log.d("bannerAdView", "onViewAttachToWindow");
        if (bannerView.refreshEnabled) {
            bannerView.reportImpression(content);
            if (content != null) {
                if (!ListUtils.isEmpty(content.imp_trackers)) {
                    AdEventReporter.trackImpression(content, bannerView.getContext(), "banner",
                        bannerView.hasVideo(content));
                }
            }
            BannerAdView.setRefreshEnabled(bannerView, false);
        }
        // A missing entry and true both skip this step; only an explicit false schedules a
        // refresh. The lookup uses the banner's current adContent, not the content field held
        // here.
        if (BannerAdView.clickStates.get(bannerView.adContent) != null
            && !BannerAdView.clickStates.get(bannerView.adContent)) {
            AdContent adContent = bannerView.adContent;
            if (adContent != null) bannerView.scheduleRefresh(adContent);
        }
    }

    @Override public void onViewDetachedFromWindow(View v) {
        Log.d("bannerAdView", "onViewDetachedFromWindow");
        // This stops refreshing while the view is off-screen; the next attach can schedule it
        // again.
        bannerView.mainHandler.removeCallbacks(bannerView.refreshTask);
    }

    public BannerAttachListener(BannerAdView bannerView, AdContent content) {
        this.bannerView = bannerView;
        this.content = content;
    }
}
