package core.base.internal.loader;

import com.torrono.sdk.ads.RewardedAdManager;

import core.base.internal.service.AdEventReporter;
import core.base.internal.service.NotifyUrlSender;

/**
 * Hears the answer to the win notice of a RewardedAdManager's ad; a notice the server did not take is
 * reported as an error with its HTTP code.
 */
public class RewardedWinCallback implements NotifyUrlSender.Callback {
    private final RewardedAdManager owner;

    public RewardedWinCallback(RewardedAdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int code, String body) {
        if (code != 200) {
            AdEventReporter.reportError(owner.adContent, "win notice", owner.context, "reward video", code);
        }
    }
}
