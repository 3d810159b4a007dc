package ad.reward;

import com.torrono.sdk.ui.BannerAdView;

import core.base.internal.service.AdEventReporter;
import core.base.internal.service.NotifyUrlSender;

/**
 * Hears the answer to a banner's win notice; a notice the server did not take is reported as an
 * error with its HTTP code.
 */
public class WinNoticeCallback implements NotifyUrlSender.Callback {
    private final BannerAdView bannerView;

    public WinNoticeCallback(BannerAdView bannerView) {
        this.bannerView = bannerView;
    }

    @Override
    public void onResult(int code, String body) {
        if (code != 200) {
            AdEventReporter.reportError(bannerView.adContent, "win notice", bannerView.getContext(), "banner", code);
        }
    }
}
