package com.torrono.sdk.listener;

import com.torrono.sdk.response.AdContent;

/**
 * Receives an ad once it and its images and video are loaded.
 */
public interface AdLoadListener {
    void onAdSucLoad(AdContent adContent);
}
