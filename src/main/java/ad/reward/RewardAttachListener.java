/*
 * Fires a rewarded ad's impression once, on the first attach of the view it is registered on. It
 * unregisters itself, tells the ad view, and calls the impression trackers only when the content
 * is non-null and has any.
 */
package ad.reward;

import android.view.View;

import com.torrono.sdk.response.AdContent;

import core.base.internal.service.AdEventReporter;
import core.base.internal.util.ListUtils;

/**
 * Reports a rewarded ad's impression when its view first reaches a window.
 */
public class RewardAttachListener implements View.OnAttachStateChangeListener {
    private final RewardAdView adView;
    private final AdContent content;

    public RewardAttachListener(RewardAdView adView, AdContent content) {
        this.adView = adView;
        this.content = content;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Removing itself before reporting makes this listener one-shot, so a re-attach after a
        // detach reports nothing more.
        v.removeOnAttachStateChangeListener(this);
        adView.reportImpression(content);
        if (content != null && !ListUtils.isEmpty(content.imp_trackers)) {
            AdEventReporter.trackImpression(content, adView.getContext(), "reward video", adView.hasVideo(content));
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
