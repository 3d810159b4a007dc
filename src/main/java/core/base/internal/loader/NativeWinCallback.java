package core.base.internal.loader;

import com.torrono.sdk.ads.NativeAdManager;

import core.base.internal.service.AdEventReporter;
import core.base.internal.service.NotifyUrlSender;

/**
 * Hears the answer to the win notice of a NativeAdManager's ad; a notice the server did not take is
 * reported as an error with its HTTP code.
 */
public class NativeWinCallback implements NotifyUrlSender.Callback {
    private final NativeAdManager owner;

    public NativeWinCallback(NativeAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, String body) {
        if (code != 200) {
            AdEventReporter.reportError(owner.adLoader.loadedAds.get(owner.unitId), "win notice", owner.context, "native", code);
        }
    }
}
