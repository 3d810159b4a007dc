/*
 * Fires an interstitial's impression once, on the first attach of the view it is registered on. It
 * unregisters itself, tells the ad view, and calls the impression trackers only when the content
 * is non-null and has any.
 */
package ad.reward;

import android.view.View;

import com.torrono.sdk.response.AdContent;

import core.base.internal.service.AdEventReporter;
import core.base.internal.util.ListUtils;

/**
 * Reports an interstitial's impression when its view first reaches a window.
 */
public class ImpressionAttachListener implements View.OnAttachStateChangeListener {
    private final InterstitialAdView adView;
    private final AdContent content;

    public ImpressionAttachListener(InterstitialAdView adView, AdContent content) {
        this.adView = adView;
        this.content = content;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Removing itself before reporting makes this a one-shot listener, so an attach after a
        // detach reports nothing.
        v.removeOnAttachStateChangeListener(this);
        adView.reportImpression(content);
        if (content != null && !ListUtils.isEmpty(content.imp_trackers)) {
            AdEventReporter.trackImpression(content, adView.getContext(), "interstitial", adView.hasVideo(content));
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
