package com.torrono.sdk.listener;

/**
 * Hears a click on an ad. Returning true means the caller handles the click itself, so the SDK
 * only reports it and opens nothing.
 */
public interface AdClickListener {
    boolean onAdClicked();
}
