// Stand-in for the ad mediation SDK com.mitavio.sdk (not served by any registry): banner.BannerAdListener.
package com.mitavio.sdk.banner;

import android.view.View;

import com.mitavio.sdk.utils.error.Error;

/**
 * Told when a banner has loaded its view, failed, or been clicked.
 */
public interface BannerAdListener {

    void onBannerAdLoaded(String placementId, View view);

    void onBannerAdLoadFailed(String placementId, Error error);

    void onBannerAdClicked(String placementId);
}
