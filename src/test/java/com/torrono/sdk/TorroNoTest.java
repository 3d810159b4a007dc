/*
 * Robolectric tests of the ad SDK against an AdServerStub that records each request it receives.
 * They cover interstitial loading, showing and click reporting, the landscape layout, countdown
 * and close, banner refresh across pause and resume, no-fill logging, disk cache eviction, and
 * click handling with a deep link. setUp starts the server and initialises the SDK before every
 * test and tearDown stops it, so each test sees only its own requests. startSdk, waitFor and
 * received are package-private statics shared with TorroNoExample.
 */
package com.torrono.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import ad.reward.AdClickHandler;

import com.torrono.sdk.ads.InterstitialAdManager;
import com.torrono.sdk.listener.AdShowListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.ui.BannerAdView;
import com.torrono.sdk.ui.InterstitialAdActivity;
import com.torrono.sdk.ui.InterstitialLanActivity;
import com.torrono.stub.AdServerStub;

import core.base.internal.util.DiskCache;
import core.base.internal.util.DiskCacheConfig;
import core.base.internal.util.ListUtils;
import core.base.internal.util.headers.HeaderSource;
import core.base.internal.util.storage.FileNameGenerator;
import core.base.internal.util.storage.SizeLimitPolicy;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TorroNoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AdServerStub server;
    private Application app;

    /** Starts the stand-in ad server on stubs/adserver and points TorroNo.init at it. */
    static AdServerStub startSdk(Application app) throws Exception {
        // The server is given the stubs/adserver folder, resolved against the working directory.
        AdServerStub server = new AdServerStub(new File("stubs/adserver"));
        System.setProperty("torrono.api", server.baseUrl());
        System.setProperty("torrono.log", server.baseUrl());
        TorroNo.init(app, "app-1", "key-1");
        return server;
    }

    /** Runs the main looper, its clock in step with real time, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 s of wall time, each pass advancing the looper clock by 20 ms and
        // sleeping 20 ms. The final assertTrue evaluates the condition again, so a timeout fails
        // the test instead of returning quietly.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean received(AdServerStub server, String path, String text) {
        synchronized (server.received) {
            // Matching the path plus a space keeps "/track/imp" from matching a longer path that
            // starts with it; an empty text matches any record for the path.
            return server.received.stream().anyMatch(r -> r.startsWith(path + " ") && r.contains(text));
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = startSdk(app);
    }

    @After
    public void tearDown() {
        // Stops the server after each test, whether it passed or failed.
        server.stop();
    }

    @Test
    public void interstitialIsLoadedShownAndItsImpressionAndClickReported() throws Exception {
        List<String> heard = new ArrayList<>();
        InterstitialAdManager manager = new InterstitialAdManager(app);
        manager.setUnitId("interstitial-1");
        manager.setListener(ad -> heard.add("loaded " + ad.title));
        manager.registerAd(new AdShowListener() {
            @Override public void onAdShowed() { heard.add("showed"); }
            @Override public void onAdClosed() { heard.add("closed"); }
            @Override public boolean onAdClicked() { return false; }
        });
        manager.load();
        waitFor(manager::isReady);
        manager.showAd(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        InterstitialAdActivity activity = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get();
        // Clicking the center layout counts as the ad click. It must lead to four records: an
        // impression and a browser click type in the SDK log, plus a hit on /track/imp and one on
        // /track/click.
        activity.adView.centerLayout.performClick();

        waitFor(() -> received(server, "/tracking/sdk_log", "\"act\":\"impression\"")
            && received(server, "/tracking/sdk_log", "\"click_type\":\"browser\"")
            && received(server, "/track/imp", "") && received(server, "/track/click", ""));
        // The config request must carry the app id that startSdk passed to init.
        assertTrue(received(server, "/api/tracker/config/sdk_conf", "\"app_id\":\"app-1\""));
        // Only loaded and showed are heard, in that order: the ad is never closed here, and this
        // onAdClicked adds nothing.
        assertEquals(List.of("loaded Stand-in interstitial", "showed"), heard);
        // The ad activity's intent was taken above, so the next started intent is the click's,
        // which must carry the server's /landing URL.
        assertEquals(server.baseUrl() + "/landing", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /** In landscape the SDK opens InterstitialLanActivity, which shows a static ad's image in the full-size layout. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeInterstitialShowsTheImageInTheFullSizeLayout() throws Exception {
        InterstitialAdManager manager = new InterstitialAdManager(app);
        manager.setUnitId("interstitial-1");
        manager.load();
        waitFor(manager::isReady);
        manager.showAd(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // With the land qualifier, showAd starts InterstitialLanActivity rather than
        // InterstitialAdActivity.
        assertEquals(InterstitialLanActivity.class.getName(), intent.getComponent().getClassName());
        InterstitialLanActivity activity = Robolectric.buildActivity(InterstitialLanActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.adView.centerLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.adView.noImageLayout.getVisibility());
        // The static image's drawable must be a BitmapDrawable holding a bitmap, or the cast fails
        // the test.
        assertNotNull(((BitmapDrawable) activity.adView.fullMediaView.staticImage.getDrawable()).getBitmap());
    }

    /** An ad without a show type still counts down and then offers its close button. */
    @Test
    public void interstitialWithoutShowTypeShowsCloseWhenTheCountdownEnds() throws Exception {
        // The activity is built straight from a hand-made intent, bypassing the manager. Its
        // adContent JSON has no show type field and sets skip_after to 1.
        Intent intent = new Intent(app, InterstitialAdActivity.class)
            .putExtra("unitId", "interstitial-1")
            .putExtra("adContent", "{\"title\":\"No type\",\"app_icon\":\"icon.png\",\"iconId\":\"icon.png\",\"skip_after\":1}");
        InterstitialAdActivity activity = Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup().get();
        waitFor(() -> activity.adView.finished);
        // finished marks the end of the countdown, after which the close icon must be visible.
        assertEquals(View.VISIBLE, activity.adView.closeIcon.getVisibility());
    }

    /** Pausing and resuming the host while a refresh is pending still refreshes the banner once. */
    @Test
    public void bannerPausedAndResumedRefreshesOnce() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView banner = new BannerAdView(host);
        host.setContentView(banner);
        banner.loadAd("banner-1", null);
        waitFor(() -> banner.adContent != null);
        AdContent ad = banner.adContent;
        // A refresh_time of 1 and a fresh show schedule a quick refresh, which the pause and
        // resume that follow must neither drop nor duplicate.
        ad.refresh_time = 1;
        banner.show(ad);
        banner.onPause();
        banner.onResume();
        // The 1500 ms clock advance lets the pending refresh run. The wait needs at least two
        // ads_info requests: the first load and the refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> adRequests(server) >= 2);
        // One more second lets any duplicate refresh arrive before exactly two requests are
        // required.
        Thread.sleep(1000);
        assertEquals(2, adRequests(server));
    }

    static long adRequests(AdServerStub server) {
        synchronized (server.received) {
            return server.received.stream().filter(r -> r.startsWith("/api/adx/adx/ads_info ")).count();
        }
    }

    @Test
    public void loadWithNoFillReportsTheNoFillCode() throws Exception {
        InterstitialAdManager manager = new InterstitialAdManager(app);
        manager.setUnitId("unit-without-ads");
        manager.load();
        // Waits for an SDK log record with code 1002 for this unit, then checks that the manager
        // never became ready.
        waitFor(() -> received(server, "/tracking/sdk_log", "\"code\":1002"));
        assertFalse(manager.isReady());
    }

    @Test
    public void diskCacheEvictsTheFileUsedLongestAgoPastItsLimit() throws Exception {
        // The cache writes under the temporary folder, with 700 passed to SizeLimitPolicy.
        DiskCache cache = new DiskCache(new DiskCacheConfig(tmp.getRoot(), new FileNameGenerator(),
            new SizeLimitPolicy(700), ListUtils.createSourceStore(app), new HeaderSource()));
        // The access order is image, icon, image again, then video, with 50 ms pauses so each
        // access is later than the one before. Requesting image again returns the same path and
        // leaves icon as the file used longest ago, so adding video past the limit removes icon
        // while image and video stay.
        String image = cache.getProxyUrl(server.baseUrl() + "/media/image.png");
        Thread.sleep(50);
        String icon = cache.getProxyUrl(server.baseUrl() + "/media/icon.png");
        Thread.sleep(50);
        assertEquals(image, cache.getProxyUrl(server.baseUrl() + "/media/image.png"));
        Thread.sleep(50);
        String video = cache.getProxyUrl(server.baseUrl() + "/media/video.mp4");

        assertTrue(new File(image).exists() && new File(video).exists());
        assertFalse(new File(icon).exists());
    }

    @Test
    public void clickWithDeepLinkNoAppTakesOpensTheLinkInTheBrowser() {
        AdContent ad = new AdContent();
        ad.deep_link = "stubapp://open";
        ad.link = server.baseUrl() + "/landing";
        // The asserted intent is a VIEW of ad.link, not of the stubapp deep link; handleClick gets
        // null as its second argument.
        new AdClickHandler(app, "0", "banner").handleClick(ad, null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(ad.link, started.getDataString());
    }
}
