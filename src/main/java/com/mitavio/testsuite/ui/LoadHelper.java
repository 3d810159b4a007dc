/*
 * Takes one row's test ad from load to show. loadAd builds a LoadCallback that writes the result
 * into the row's TestIdEntry and redraws the row. It then starts the SDK with an SdkInitCallback
 * that holds the activity, the placement, that callback and the row index. loadAfterInit chooses
 * the load path by ad type, and showAd later switches on the same type. Banners pass from load to
 * show only through the static BANNERS map.
 */
package com.mitavio.testsuite.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.mitavio.sdk.InitConfiguration;
import com.mitavio.sdk.OmAds;
import com.mitavio.sdk.banner.AdSize;
import com.mitavio.sdk.banner.BannerAd;
import com.mitavio.sdk.banner.BannerAdListener;
import com.mitavio.sdk.interstitial.InterstitialAd;
import com.mitavio.sdk.interstitial.InterstitialAdListener;
import com.mitavio.sdk.utils.error.Error;
import com.mitavio.sdk.utils.model.Scene;
import com.mitavio.sdk.video.RewardedVideoAd;
import com.mitavio.sdk.video.RewardedVideoListener;
import com.mitavio.testsuite.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and shows the test ad of a row through the mediation SDK: it starts the SDK with the
 * suite's app id, loads the ad unit by its type, marks the row loaded or failed, and shows a
 * loaded banner in a BannerDialog and an interstitial or rewarded video through the SDK.
 */
public final class LoadHelper {
    /**
     * Holds loaded banner views by ad unit id. A new load of the same unit replaces the old view,
     * and showAd removes the view it shows, so each load can be shown once.
     */
    private static final Map<String, View> BANNERS = new HashMap<>();

    private LoadHelper() {
    }

    /**
     * position is the adapter row; the callback gets it back as index, so adapter.showResult
     * redraws only that row.
     */
    public static void loadAd(int position, Context context, int mediationId, TestIdEntry entry, TestItemAdapter adapter) {
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onLoaded(int index) {
                entry.status = ItemStatus.SUCCESS;
                entry.loaded = true;
                adapter.showResult(index);
            }

            @Override
            public void onError(int index, String code, String message) {
                Logger.error("Mediation " + mediationId + ", ad unit " + entry.adUnitId + " failed: " + code + " " + message);
                entry.status = ItemStatus.FAILED;
                entry.loaded = false;
                adapter.showResult(index);
            }
        };
        // The SDK is started with the app id SuiteSession holds for this run, with SDK logging on.
        InitConfiguration configuration = new InitConfiguration.Builder()
                .appKey(SuiteSession.getInstance().appId)
                .logEnable(true)
                .build();
        // activityOf unwraps the context first, so the caller may pass a wrapper around an
        // activity.
        OmAds.init(configuration, new SdkInitCallback(activityOf(context),
                new Placement(entry.adUnitId, entry.adType), callback, position));
    }

    /**
     * A banner is kept until it is shown; an interstitial or rewarded video counts as loaded
     * once the SDK says it is available. The SDK's show results appear as toasts.
     */
    public static void loadAfterInit(Activity activity, int mediationId, Placement placement, LoadCallback callback, int index) {
        // Only banner, interstitial and rewarded have a load path; any other type is reported at
        // once as an error with code -1.
        switch (placement.adType) {
            case AdTypeNames.BANNER:
                BannerAd bannerAd = new BannerAd(placement.id, new BannerAdListener() {
                    @Override
                    public void onBannerAdLoaded(String id, View view) {
                        // The view is stored under the placement id, which loadAd took from
                        // entry.adUnitId, because showAd looks it up by that same key.
                        BANNERS.put(placement.id, view);
                        callback.onLoaded(index);
                    }

                    @Override
                    public void onBannerAdLoadFailed(String id, Error error) {
                        callback.onError(index, String.valueOf(error.getErrorCode()), error.getErrorMessage());
                    }

                    @Override
                    public void onBannerAdClicked(String id) {
                    }
                });
                bannerAd.setAdSize(AdSize.BANNER);
                bannerAd.loadAd();
                break;
            case AdTypeNames.INTERSTITIAL:
                // The listener is set on the class, not on an instance, so each interstitial load
                // replaces the listener of the one before; show toasts then name the placement of
                // the latest load.
                InterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialAdAvailabilityChanged(boolean available) {
                        // Only a change to available counts. A change to unavailable marks the row
                        // neither loaded nor failed.
                        if (available) {
                            callback.onLoaded(index);
                        }
                    }

                    @Override
                    public void onInterstitialAdShowed(Scene scene) {
                        showResult(R.string.adts_ad_shown, placement.id);
                    }

                    @Override
                    public void onInterstitialAdShowFailed(Scene scene, Error error) {
                        showResult(R.string.adts_ad_show_failed, error.getErrorMessage());
                    }

                    @Override
                    public void onInterstitialAdClicked(Scene scene) {
                    }

                    @Override
                    public void onInterstitialAdClosed(Scene scene) {
                    }
                });
                // If the SDK already holds a ready interstitial, the row is marked loaded right
                // after loadAd, without waiting for an availability change.
                InterstitialAd.loadAd();
                if (InterstitialAd.isReady()) {
                    callback.onLoaded(index);
                }
                break;
            case AdTypeNames.REWARDED:
                RewardedVideoAd.setAdListener(new RewardedVideoListener() {
                    @Override
                    public void onRewardedVideoAvailabilityChanged(boolean available) {
                        if (available) {
                            callback.onLoaded(index);
                        }
                    }

                    @Override
                    public void onRewardedVideoAdShowed(Scene scene) {
                        showResult(R.string.adts_ad_shown, placement.id);
                    }

                    @Override
                    public void onRewardedVideoAdShowFailed(Scene scene, Error error) {
                        showResult(R.string.adts_ad_show_failed, error.getErrorMessage());
                    }

                    @Override
                    public void onRewardedVideoAdClicked(Scene scene) {
                    }

                    @Override
                    public void onRewardedVideoAdClosed(Scene scene) {
                    }

                    @Override
                    public void onRewardedVideoAdStarted(Scene scene) {
                    }

                    @Override
                    public void onRewardedVideoAdEnded(Scene scene) {
                    }

                    @Override
                    public void onRewardedVideoAdRewarded(Scene scene) {
                    }
                });
                // Works like the interstitial path: a video that is already ready marks the row
                // loaded at once.
                RewardedVideoAd.loadAd();
                if (RewardedVideoAd.isReady()) {
                    callback.onLoaded(index);
                }
                break;
            default:
                callback.onError(index, "-1", AdTypeNames.name(placement.adType) + " ads are not in the SDK (mediation " + mediationId + ")");
                break;
        }
    }

    /**
     * Shows what an earlier load left ready. A banner from BANNERS opens in a BannerDialog on the
     * unwrapped activity. An interstitial or rewarded video goes through the SDK, whose results
     * arrive as toasts through the listeners set in loadAfterInit.
     */
    public static void showAd(int position, Context context, int mediationId, TestIdEntry entry, TestItemAdapter adapter) {
        switch (entry.adType) {
            case AdTypeNames.BANNER:
                View banner = BANNERS.remove(entry.adUnitId);
                // No stored view means the banner was never loaded or was already shown, so the
                // show-failed toast names the ad unit id.
                if (banner == null) {
                    showResult(R.string.adts_ad_show_failed, entry.adUnitId);
                    return;
                }
                BannerDialog dialog = new BannerDialog(activityOf(context));
                dialog.setAdView(banner);
                dialog.show();
                break;
            case AdTypeNames.INTERSTITIAL:
                InterstitialAd.showAd(entry.adUnitId);
                break;
            case AdTypeNames.REWARDED:
                RewardedVideoAd.showAd();
                break;
            default:
                showResult(R.string.adts_ad_show_failed, entry.adUnitId);
                break;
        }
    }

    /**
     * Formats the string resource with detail as its argument through the application context, and
     * shows it in the suite's shared toast. MediationRegistry throws IllegalStateException when no
     * application has been registered.
     */
    private static void showResult(int textRes, String detail) {
        MediationRegistry.showToast(MediationRegistry.getContext().getString(textRes, detail));
    }

    private static Activity activityOf(Context context) {
        // Walks down the ContextWrapper chain until it reaches an Activity. A context with no
        // activity beneath it makes the final cast throw ClassCastException.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
