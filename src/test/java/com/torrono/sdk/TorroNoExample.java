/*
 * Runs the ad SDK end to end against an AdServerStub as an app would, then prints what happened.
 * An interstitial is loaded, shown and closed; a rewarded video is loaded, played to its end and
 * rewarded; and a banner is loaded into a plain host activity. Every listener callback appends a
 * line to heard, while TorroNoTest's waitFor and received pump the main looper and search the
 * requests the server recorded. At the end the recorded requests are printed, with the event and
 * unit id picked out of each SDK log body.
 */
package com.torrono.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torrono.sdk.ads.InterstitialAdManager;
import com.torrono.sdk.ads.RewardedAdManager;
import com.torrono.sdk.listener.AdShowListener;
import com.torrono.sdk.listener.RewardedAdListener;
import com.torrono.sdk.ui.BannerAdView;
import com.torrono.sdk.ui.InterstitialAdActivity;
import com.torrono.sdk.ui.RewardedActivity;
import com.torrono.stub.AdServerStub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The caller's part of the ad SDK against the stand-in ad server: TorroNo.init, an interstitial, a
 * rewarded video that plays to its end and whose listener hears the reward, and a banner. Prints what the listeners heard
 * and what the server recorded. Not run by a plain `mvn test`:
 *   mvn -q test -Dtest=TorroNoExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TorroNoExample {
    /**
     * A synchronized list, so each add from a callback and each contains check inside waitFor
     * takes the list's lock.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdServerStub server = TorroNoTest.startSdk(app);

        InterstitialAdManager interstitial = new InterstitialAdManager(app);
        interstitial.setUnitId("interstitial-1");
        interstitial.setListener(ad -> heard.add("interstitial loaded: " + ad.title));
        interstitial.registerAd(showListener("interstitial"));
        interstitial.load();
        TorroNoTest.waitFor(interstitial::isReady);
        // The ad is shown only once isReady holds; Robolectric records the intent showAd starts,
        // and the activity is built from it.
        interstitial.showAd(app);
        InterstitialAdActivity shown = Robolectric.buildActivity(InterstitialAdActivity.class,
            shadowOf(app).getNextStartedActivity()).setup().get();
        TorroNoTest.waitFor(() -> shown.adView.finished);
        // The close icon is clicked only after the ad view reports finished.
        shown.adView.closeIcon.performClick();

        RewardedAdManager rewarded = new RewardedAdManager(app);
        rewarded.setUnitId("rewarded-1");
        rewarded.setListener(ad -> heard.add("rewarded loaded: " + ad.title));
        rewarded.registerAd(rewardedListener());
        rewarded.load();
        // Once ready, the content's proxyUrl is known; it is registered with the player shadow
        // with zero preparation delay, so playback can begin as soon as it is prepared.
        TorroNoTest.waitFor(rewarded::isReady);
        // Robolectric's MediaPlayer plays only sources it is told about: the cached video, 20 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rewarded.adContent.proxyUrl),
            new ShadowMediaPlayer.MediaInfo(20000, 0));
        rewarded.showAd(app);
        RewardedActivity video = Robolectric.buildActivity(RewardedActivity.class,
            shadowOf(app).getNextStartedActivity()).setup().get();
        // The video plays to its end on the main looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // The reward callback, the completed flag and a play_f log record on the server are all
        // required before moving on; the 20 s clock advance above is what lets playback reach its
        // end.
        TorroNoTest.waitFor(() -> heard.contains("rewarded: reward earned") && video.adView.videoCompleted
            && TorroNoTest.received(server, "/tracking/sdk_log", "\"act\":\"play_f\""));
        System.out.println("The rewarded video completed: " + video.adView.videoCompleted);
        video.onBackPressed();

        // A bare Activity hosts the banner, which becomes its content view so it sits in a window.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerAdView(host);
        host.setContentView(banner);
        banner.setAdLoadListener(ad -> heard.add("banner loaded: " + ad.title));
        banner.setAdShowListener(showListener("banner"));
        banner.loadAd("banner-1", null);
        // The wait ends on the first SDK log record whose body names the banner scene.
        TorroNoTest.waitFor(() -> TorroNoTest.received(server, "/tracking/sdk_log", "\"scene\":\"banner\""));

        System.out.println("The listeners heard:");
        heard.forEach(h -> System.out.println("  " + h));
        System.out.println("The stand-in server recorded:");
        // The list is locked while iterating so records appended meanwhile cannot change it
        // mid-loop.
        synchronized (server.received) {
            for (String r : server.received) {
                // Each record is the request path, a space, then the body, so it must contain a
                // space. For SDK log records the body is parsed as a JSON object and its act and
                // unitid appended: a body with act impression and unitid interstitial-1 prints as
                // "/tracking/sdk_log  impression interstitial-1". A body lacking either key would
                // make getAsString throw.
                String path = r.substring(0, r.indexOf(' '));
                if (path.equals("/tracking/sdk_log")) {
                    JsonObject event = JsonParser.parseString(r.substring(path.length() + 1)).getAsJsonObject();
                    path += "  " + event.get("act").getAsString() + " " + event.get("unitid").getAsString();
                }
                System.out.println("  " + path);
            }
        }
        // The server is stopped here because this class has no teardown.
        server.stop();
    }

    /**
     * Each callback records the event under the given name; onAdClicked also returns false.
     */
    private AdShowListener showListener(String name) {
        return new AdShowListener() {
            @Override public void onAdShowed() { heard.add(name + ": showed"); }
            @Override public void onAdClosed() { heard.add(name + ": closed"); }
            @Override public boolean onAdClicked() { heard.add(name + ": clicked"); return false; }
        };
    }

    /**
     * Records every rewarded callback, including the reward that the run waits for; onAdClicked
     * returns false.
     */
    private RewardedAdListener rewardedListener() {
        return new RewardedAdListener() {
            @Override public void onRewardedAdOpened() { heard.add("rewarded: opened"); }
            @Override public void onRewardedAdClosed() { heard.add("rewarded: closed"); }
            @Override public void onRewardedAdFailedToShow() { heard.add("rewarded: failed to show"); }
            @Override public void onUserEarnedReward() { heard.add("rewarded: reward earned"); }
            @Override public boolean onAdClicked() { heard.add("rewarded: clicked"); return false; }
        };
    }
}
