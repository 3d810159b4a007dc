// Stand-in for the ad mediation SDK com.mitavio.sdk (not served by any registry): interstitial.InterstitialAdListener.
package com.mitavio.sdk.interstitial;

import com.mitavio.sdk.utils.error.Error;
import com.mitavio.sdk.utils.model.Scene;

/**
 * Told about the interstitial's availability and each show.
 */
public interface InterstitialAdListener {

    void onInterstitialAdAvailabilityChanged(boolean available);

    void onInterstitialAdShowed(Scene scene);

    void onInterstitialAdShowFailed(Scene scene, Error error);

    void onInterstitialAdClicked(Scene scene);

    void onInterstitialAdClosed(Scene scene);
}
