package com.torrono.sdk.listener;

/**
 * Hears an interstitial, banner or native ad being shown, clicked and closed.
 */
public interface AdShowListener extends AdClickListener {
    void onAdShowed();

    void onAdClosed();
}
