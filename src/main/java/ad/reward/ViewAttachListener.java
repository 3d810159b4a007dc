/*
 * Reports a native ad's impression on attach, guarded by the layout's attachPending flag rather
 * than by unregistering. The listener therefore stays registered, and only attaches that happen
 * while the flag is set report. The trackers run only for non-null content with impression
 * trackers.
 */
package ad.reward;

import android.view.View;

import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.ui.NativeAdLayout;

import core.base.internal.service.AdEventReporter;
import core.base.internal.util.ListUtils;

/**
 * Reports a native ad's impression the first time its container reaches a window.
 */
public class ViewAttachListener implements View.OnAttachStateChangeListener {
    private final NativeAdLayout layout;

    public ViewAttachListener(NativeAdLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The flag is cleared after reporting, so later attaches skip this block until
        // attachPending is set true again.
        if (layout.attachPending) {
            AdContent content = layout.adContent;
            layout.reportImpression(content);
            if (content != null && !ListUtils.isEmpty(content.imp_trackers)) {
                AdEventReporter.trackImpression(content, layout.getContext(), "native", layout.hasVideo(content));
            }
            NativeAdLayout.setAttachPending(layout, false);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
